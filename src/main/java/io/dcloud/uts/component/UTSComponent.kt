package io.dcloud.uts.component

import android.view.View
import io.dcloud.uniapp.appframe.PageProxy
import io.dcloud.uniapp.ui.component.BasicComponent
import io.dcloud.uniapp.ui.component.IComponentData

/**
 * The leaf counterpart of UTSContainer: a uts component whose host view holds no child components.
 */
abstract class UTSComponent<T : View>(proxy: PageProxy, componentData: IComponentData) : BasicComponent<T>(proxy, componentData), IUTSComWrap<T>
