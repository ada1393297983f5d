/*
 * Makes a refresh header whose content is another component's host view, on top of
 * BaseSmartRefreshHeader with the translate spinner style unless another is given.
 */
package io.dcloud.uniapp.ui.component.refresh

import android.content.Context
import android.view.ViewGroup
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import io.dcloud.uniapp.ui.component.IComponent
import io.dcloud.uniapp.ui.view.refresh.core.BaseSmartRefreshHeader

class CustomRefreshHeader(
    context: Context,
    val childComponent: IComponent,
    parent: IComponent,
    spinnerStyle: SpinnerStyle = SpinnerStyle.Translate
) :
    BaseSmartRefreshHeader(
        context,
        parent,
        spinnerStyle
    ) {

    fun initContentView() {
        childComponent.hostView.let {
            if (it != null) {
                // A view can have only one parent, so it is removed from any other parent before
                // being added here.
                if (it.parent != null && it.parent != this) {
                    (it.parent as ViewGroup).removeView(it)
                }
                addView(it)
            }
        }
    }
}
