/*
 * Extends INode with tab-bar control. Items are appended by node or by page id, and switchSelect
 * takes both a page id and an index. The show, hide, badge, red-dot, style and item calls each
 * take an untyped options map.
 */
package io.dcloud.uniapp.runtime

interface ITabsNode : INode {
    var currentItemId: String?
    fun isTabBarVisible(): Boolean
    fun appendItem(itemNode: INode)
    fun appendItem(pageId: String)
    fun appendCustomTabBar(tabBar: INode, direction: String)
    fun initTabBar(style: Map<String, Any?>)
    fun switchSelect(pageId: String, index: Int)
    fun hideTabBar(op: Map<String, Any?>)
    fun showTabBar(op: Map<String, Any?>)
    fun setTabBarBadge(op: Map<String, Any?>)
    fun removeTabBarBadge(op: Map<String, Any?>)
    fun showTabBarRedDot(op: Map<String, Any?>)
    fun hideTabBarRedDot(op: Map<String, Any?>)
    fun setTabBarStyle(op: Map<String, Any?>)
    fun setTabBarItem(op: Map<String, Any?>)
}
