/*
 * Unmounts each child from index start to the end of the array, passing instance and doRemove to
 * unmount.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uniapp.runtime.IDocument
import io.dcloud.uts.UTSArray

val unmountChildren = fun(document: IDocument, children: UTSArray<VNode>, instance: ComponentInternalInstance?, doRemove: Boolean, start: Int) {
	for (i in start ..< (children.length as Int)) {
		unmount(document, children[i], instance, doRemove);
	}
}
