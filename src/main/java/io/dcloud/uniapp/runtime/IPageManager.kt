/*
 * Creates pages, finds them by id, records page closes and exposes the top page.
 */
package io.dcloud.uniapp.runtime

interface IPageManager {
    val topPage: IPage?
    fun createPage(pageUrl: String, pageId: String, pageStyle: Map<String, Any>): IPage
    fun findPageById(pageId: String): IPage?
    fun onPageClose(pageId: String, pageUrl: String?)
    fun destroy()
}
