/*
 * A list item container that builds a plain ListItemView from the context; everything else comes
 * from BasicContainerComponent.
 */
package io.dcloud.uniapp.ui.component.list

import android.content.Context
import io.dcloud.uniapp.appframe.PageProxy
import io.dcloud.uniapp.ui.component.BasicContainerComponent
import io.dcloud.uniapp.ui.component.IComponentData
import io.dcloud.uniapp.ui.view.list.ListItemView

class ListItemComponent(proxy: PageProxy, componentData: IComponentData) :
  BasicContainerComponent<ListItemView>(proxy, componentData) {

  override fun initComponentView(context: Context): ListItemView {
    return ListItemView(context)
  }
}
