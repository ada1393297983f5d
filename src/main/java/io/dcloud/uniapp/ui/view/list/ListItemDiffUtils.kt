/*
 * diff walks the old and new item trees in parallel by child index. It records pairs of components
 * whose node names match, and old components that have no match. deleteViews, replaceComponentView
 * and doPatch then use that record in order: drop the unmatched views, hand each matched old view
 * to its new component, then create from the new root and apply the new data. swapItemViews and
 * rebuildInto are alternatives that move a whole item at once or rebuild it into a given view.
 */
package io.dcloud.uniapp.ui.view.list

import android.view.ViewGroup
import io.dcloud.uniapp.appframe.PageProxy
import io.dcloud.uniapp.dom.node.DomNode
import io.dcloud.uniapp.dom.node.list.ListItemNode
import io.dcloud.uniapp.runtime.INode
import io.dcloud.uniapp.ui.component.IComponent

/**
 * Moves the views of a recycled list-item to the item now bound: components of the same tag at the
 * same place in both trees hand their view over, the rest are deleted or created.
 */
internal object ListItemDiffUtils {
    class Diff {
        var root: IComponent? = null
        /**
         * Filled in pre-order, with the old component first in each pair.
         */
        val same = ArrayList<Pair<IComponent, IComponent>>()
        val removed = ArrayList<IComponent>()
    }

    fun diff(oldNode: INode, newNode: INode): Diff = Diff().also { walk(oldNode, newNode, it) }

    private fun walk(oldNode: INode?, newNode: INode?, diff: Diff) {
        val old = (oldNode as? DomNode)?.component
        val new = (newNode as? DomNode)?.component
        // A mismatch ends the walk at that node. The old component is queued for removal, and its
        // children are neither visited nor listed separately.
        if (oldNode != null && newNode != null && old != null && new != null && oldNode.nodeName == newNode.nodeName) {
            diff.same.add(old to new)
            // Children are compared by position, so an inserted child shifts every later pair.
            // Example: old [text, image] against new [view, text, image] matches nothing below the
            // root.
            val count = maxOf(oldNode.childNodes.size, newNode.childNodes.size)
            for (i in 0 until count) {
                walk(oldNode.childNodes.getOrNull(i), newNode.childNodes.getOrNull(i), diff)
            }
        } else if (old != null) {
            diff.removed.add(old)
        }
    }

    /**
     * Trades the contents of the two items' root views: each keeps its own subtree and takes the
     * other's root view, so the new item shows in this holder and the old one in the other.
     */
    fun swapItemViews(proxy: PageProxy, oldNode: ListItemNode, newNode: ListItemNode) {
        val old = oldNode.component ?: return
        val new = newNode.component ?: return
        val oldView = old.hostView as? ViewGroup ?: return
        val newView = new.hostView as? ViewGroup ?: return
        val oldChildren = (0 until oldView.childCount).map { oldView.getChildAt(it) }
        val newChildren = (0 until newView.childCount).map { newView.getChildAt(it) }
        // Both child lists are captured before removal, because removeAllViews empties the parents
        // and a view must be detached before it can be added to another parent.
        oldView.removeAllViews()
        newView.removeAllViews()
        newChildren.forEach { oldView.addView(it) }
        oldChildren.forEach { newView.addView(it) }
        old.replaceHostView(newView)
        new.replaceHostView(oldView)
        // The old component rebinds its data to the view it now holds. The new component's subtree
        // goes through createHostViewRecursive under its parent's id, and is skipped when it has
        // no parent.
        old.bindData()
        proxy.createHostViewRecursive(new.getParent()?.id ?: return, new.id)
    }

    fun rebuildInto(proxy: PageProxy, oldNode: INode?, newNode: ListItemNode, itemView: ViewGroup) {
        (oldNode as? DomNode)?.component?.let { if (it.hostView === itemView) proxy.deleteHostViewRecursive(it.id) }
        // The new item's existing host views are deleted first, so its root can take itemView.
        proxy.deleteHostViewRecursive(newNode.id)
        itemView.removeAllViews()
        val root = newNode.component ?: return
        root.replaceHostView(itemView)
        proxy.createHostViewRecursive(root.getParent()?.id ?: return, root.id)
    }

    fun deleteViews(proxy: PageProxy, diff: Diff) {
        diff.removed.forEach { proxy.deleteHostViewRecursive(it.id) }
    }

    fun replaceComponentView(proxy: PageProxy, node: ListItemNode, diff: Diff) {
        // Must run after deleteViews. It records the root for doPatch, which does nothing if this
        // step was skipped.
        diff.same.forEach { (old, new) -> proxy.replaceComponentView(old.id, new.id) }
        diff.root = node.component
    }

    /**
     * Attaches the handed-over views to their new parents, creates the missing ones and applies the
     * new item's data and layout.
     */
    fun doPatch(proxy: PageProxy, diff: Diff) {
        val root = diff.root ?: return
        val parentId = root.getParent()?.id ?: return
        // Creation starts from the new root under its parent's id; a root without a parent ends
        // the patch here.
        proxy.createHostViewRecursive(parentId, root.id)
        // a handed-over view keeps the extra data of the old item (a text's layout) until given the new one
        diff.same.forEach { (_, new) -> new.componentData.extraData?.let { new.updateExtra(it) } }
    }
}
