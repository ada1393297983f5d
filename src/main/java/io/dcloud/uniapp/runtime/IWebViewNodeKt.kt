/*
 * Extends INode with web view navigation, reload, stop and script evaluation.
 */
package io.dcloud.uniapp.runtime

interface IWebViewNode : INode {
    fun back()
    fun forward()
    fun reload()
    fun stop()
    fun evalJS(js: String)
}
