/*
 * An event naming the node that starts a nested scroll.
 */
package io.dcloud.uniapp.runtime

class StartNestedScrollEvent(type: String, var node: INode) : Event(type)
