/*
 * Extends INode with a single mutable text string.
 */
package io.dcloud.uniapp.interfaces

import io.dcloud.uniapp.runtime.INode

interface IComment : INode {
    var text: String
}
