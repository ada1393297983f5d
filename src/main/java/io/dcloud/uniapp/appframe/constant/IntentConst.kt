/*
 * Key names for the app id and page id values.
 */
package io.dcloud.uniapp.appframe.constant

object IntentConst {
    val APPID = "appid"
    val PAGE_ID = "pageId"
}
