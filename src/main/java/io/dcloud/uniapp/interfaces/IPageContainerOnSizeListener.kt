/*
 * Receives a page's new width and height, with the page's id.
 */
package io.dcloud.uniapp.interfaces

interface IPageContainerOnSizeListener {
    fun onSizeChanged(pageId: String, width: Float, height: Float)
}
