/*
 * Holds the optional size, text, icon and background settings for the tab bar's middle button.
 * SetTabBarStyleAction copies each field into a map under the same key.
 */
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uts.UTSObject

open class MidButtonOptions (
    var width: String? = null,
    var height: String? = null,
    var text: String? = null,
    var iconPath: String? = null,
    var iconWidth: String? = null,
    var backgroundImage: String? = null,
    var iconfont: MidButtonIconFont? = null
): UTSObject() {
}
