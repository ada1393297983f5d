package io.dcloud.uniapp.runtime

/**
 * The page event of a tap on a tab bar item, sent to the tab page the item opens: the item's index,
 * pagePath and text as the tabBar list holds them.
 */
class TabItemTapEvent(type: String, var index: Int, var pagePath: String, var text: String) : PageEvent(type)
