/*
 * A DOM-style document contract: a root INode that creates element, text and comment nodes, looks
 * nodes up and holds the container view. startRender takes a completion callback that defaults to
 * doing nothing. notifyLayout and destroy drive its layout and end. runAsyncDomTask pairs a work
 * function with a callback that takes an Any? result.
 */
package io.dcloud.uniapp.runtime

import android.view.View
import io.dcloud.uniapp.interfaces.INodeData

@AbiMatchKeep
interface IDocument : INode {
    var characterSet: String
    val body: INode
    var activeElement: INode?
    var firstElementChild: INode?
    var lastElementChild: INode?
    var childElementCount: Int
    var hidden: Boolean
    var visibilityState: String?
    var defaultView: View?
    var dir: String?
    var location: String?
    var readyState: String?
    var URL: String?

    fun createElement(tagName: String): INode
    /**
     * These overloads differ in whether an id, a tag, node data or an attribute map is given.
     */
    fun createElement(id: String, tagName: String): INode
    fun createElement(data: INodeData): INode
    fun createElement(tagName: String, data: Map<String, Any?>): INode
    fun createTextNode(data: String): INode
    fun createComment(text: String): INode
    fun getElementById(id: String): INode?
    fun getElementsByTagName(name: String): List<INode>
    fun <T : INode?> getRealDomNodeById(id: String): T?
    fun getContainerView(): View?
    fun startRender(callback: () -> Unit = {})
    fun notifyLayout()
    fun destroy()
    fun runAsyncDomTask(function: () -> Any?, callback: (Any?) -> Unit)
    fun append(vararg nodes: INode)
    fun prepend(vararg nodes: INode)
}
