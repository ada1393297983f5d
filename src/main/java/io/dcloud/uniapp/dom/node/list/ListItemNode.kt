/*
 * List row node, built lazily at layout time. Its recycle view type comes from the "type"
 * attribute, and stickiness comes from "sticky", read once at construction. A "refresher" slot
 * marks the row as a pull header. needDeleteExistHostView reports whether an existing host view,
 * once recreated, is detached.
 */
package io.dcloud.uniapp.dom.node.list

import io.dcloud.uniapp.dom.node.DomNode
import io.dcloud.uniapp.dom.node.PageNode
import io.dcloud.uniapp.interfaces.INodeData
import io.dcloud.uniapp.ui.view.list.IRecycleItemTypeChange
import io.dcloud.uniapp.util.UniUtil

open class ListItemNode(data: INodeData, pageNode: PageNode) : DomNode(data, pageNode) {
  var itemId: Int = id.hashCode()
  private var mShouldSticky: Boolean = false

  val ITEM_VIEW_TYPE = "type"
  val ITEM_STICKY = "sticky"

  private var mRecycleItemTypeChangeListener: IRecycleItemTypeChange? = null

  override fun layoutBefore() {
    super.layoutBefore()
    // 需要懒加载
    lazy = true
  }

  open val itemViewType: Int
    get() {
      // A numeric type becomes an Int, and a string becomes its hashCode, so two equal strings
      // share a view type. Anything else gives 0.
      val obj = attributes[ITEM_VIEW_TYPE]
      return if (obj is kotlin.Number) {
        UniUtil.getInt(obj, 0)
      } else if (obj is String) {
        obj.hashCode()
      } else {
        0
      }
    }

  fun setRecycleItemTypeChangeListener(recycleItemTypeChangeListener: IRecycleItemTypeChange?) {
    mRecycleItemTypeChangeListener = recycleItemTypeChangeListener
  }

  open fun shouldSticky(): Boolean = mShouldSticky

  open var isPullHeader = false
  open var isPullFooter = false

  init {
    mShouldSticky = UniUtil.getBoolean(attributes[ITEM_STICKY], false)
  }


  fun isViewExist(): Boolean = component?.hostView != null


  /**
   * If a host view already exists, it is recreated, and the result is true when the new view has
   * no parent.
   */
  fun needDeleteExistHostView(): Boolean {
    var needDelete = false
    if (isViewExist()) {
      component?.createComponentHostView()
      if (component?.hostView?.parent == null) {
        needDelete = true
      }
    }
    return needDelete
  }

  private fun slot(slot: String?) {
    // Only "refresher" sets the flag, and nothing here clears it again.
    if (slot == "refresher") {
      isPullHeader = true
    }
  }

  override fun setAttrProp(
    key: String, value: Any?, componentProps: MutableMap<String, Any?>?
  ): Boolean {
    if (key == "slot") {
      slot(UniUtil.getString(value))
      componentProps?.put(key, value)
      return true
    } else {
      return super.setAttrProp(key, value, componentProps)
    }
  }
}
