/*
 * Declares what a scroll container offers: its offsets, orientation, sticky-style binding,
 * scrolling to a component and a map of sticky components.
 */
package io.dcloud.uniapp.ui.component

interface Scrollable {

    var id:String
    fun getScrollX(): Int
    fun getScrollY(): Int
    fun getOrientation(): Int
    fun isScrollable():Boolean
    fun bindStickStyle(component:IComponent)
    fun unbindStickStyle(component:IComponent)
    fun scrollTo(component:IComponent,options:Map<String,Any?>?)
    fun getStickMap():Map<String,Map<String,IComponent>>
}
