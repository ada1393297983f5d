/*
 * Turns a container component's children into RecyclerView items: each adapter position is the
 * child at that index, and its component data holds a ListItemNode. getItemViewType saves the
 * position so that the next onCreateViewHolder, which only gets a view type, can find the node.
 * Pull header and footer nodes get an empty FrameLayout. When binding, a holder's views pass to a
 * new node by swapping, diffing and patching, or rebuilding. The lazy flag is set on the node a
 * holder leaves and cleared on the node it takes, and item sizes come from each child's layout
 * size.
 */
package io.dcloud.uniapp.ui.view.list

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import java.util.WeakHashMap

import androidx.recyclerview.widget.ItemLayoutParams
import androidx.recyclerview.widget.RecyclerView

import io.dcloud.uniapp.dom.flexbox.FlexNodeStyle
import io.dcloud.uniapp.dom.node.list.ListItemNode
import io.dcloud.uniapp.runtime.INode
import io.dcloud.uniapp.ui.component.BasicComponentData
import io.dcloud.uniapp.ui.component.BasicContainerComponent
import io.dcloud.uniapp.ui.component.IComponent

class RecyclerListAdapter<URV : UniRecyclerView>(
  private val uniRecyclerView: URV,
  private val component: BasicContainerComponent<out ViewGroup>
) : RecyclerView.Adapter<UniRecyclerViewHolder>(), IRecycleItemTypeChange,
  ItemLayoutParams {

  // Position recorded in getItemViewType, used by the following onCreateViewHolder call
  var positionToCreateHolder: Int = 0
  val TAG = "RecyclerListAdapter"
  /**
   * Maps an item view to the holder last bound to it. Weak keys let discarded views drop out.
   * Binding uses it to find the other holder when two holders swap contents.
   */
  private val holderOfView = WeakHashMap<View, UniRecyclerViewHolder>()

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UniRecyclerViewHolder {
    // Depends on getItemViewType having just stored the position. A position with no node gives a
    // holder with an empty FrameLayout and no node.
    val node = this.getChildNodeByAdapterPosition(positionToCreateHolder)
    node ?: return UniRecyclerViewHolder(FrameLayout(parent.context), null)
    // Runs for every node, including pull header and footer, though those holders get a new
    // FrameLayout instead of this view.
    val view = createItemHostView(node)
    // A pull header only counts at position 0; a pull footer counts at any position.
    return if (positionToCreateHolder == 0 && node.isPullHeader) {
      UniRecyclerViewHolder(FrameLayout(parent.context), node)
    } else if (node.isPullFooter) {
      UniRecyclerViewHolder(FrameLayout(parent.context), node)
    } else {
      if (view == null) {
        throw IllegalArgumentException("onCreateViewHolder error!,isDestroy:${node.isDestroy},viewType:${viewType},id:${node.id},view:$uniRecyclerView")
      }
      UniRecyclerViewHolder(view, node)
    }
  }

  private fun createItemHostView(itemNode: ListItemNode?): View? {
    // The !! throws on a null node. Old host views are deleted first unless the node is sticky.
    // The node is then marked non-lazy, its subtree's host views are created under the recycler
    // id, and its component's host view is returned, which may be null.
    if (itemNode!!.needDeleteExistHostView() && !itemNode.shouldSticky()) {
      deleteExistItemHostView(itemNode)
    }
    itemNode.lazy = false
    this.component.proxy.createHostViewRecursive(this.uniRecyclerView.recyclerId, itemNode.id)
    return itemNode.component!!.hostView
  }

  fun deleteExistItemHostView(itemNode: ListItemNode?) {
    // The reverse of createItemHostView: marks the node lazy, deletes its subtree's host views and
    // removes its type-change listener.
    itemNode!!.lazy = true
    this.component.proxy.deleteHostViewRecursive(itemNode.id)
    itemNode.setRecycleItemTypeChangeListener(null)
  }

  override fun toString(): String = "RecyclerListAdapter: itemCount:${this.itemCount}"

  override fun onBindViewHolder(recyclerViewHolder: UniRecyclerViewHolder, position: Int) {
    val itemView = recyclerViewHolder.itemView
    setLayoutParams(itemView, position)
    val bindNode: INode? = recyclerViewHolder.bindNode
    val node: ListItemNode? = this.getChildNodeByAdapterPosition(position)
    // The node the holder leaves is marked lazy, and the node it takes is marked non-lazy.
    bindNode?.lazy = true
    node?.lazy = false
    holderOfView[itemView] = recyclerViewHolder
    val shownIn = node?.component?.hostView
    if (bindNode is ListItemNode && node != null && bindNode !== node && shownIn != null && shownIn !== itemView) {
      // The node still shows in another, recycled holder: the two holders trade their contents.
      holderOfView[shownIn]?.bindNode = bindNode
      ListItemDiffUtils.swapItemViews(this.component.proxy, bindNode, node)
    } else if (bindNode != null && node != null && bindNode !== node) {
      val diff = ListItemDiffUtils.diff(bindNode, node)
      ListItemDiffUtils.deleteViews(this.component.proxy, diff)
      ListItemDiffUtils.replaceComponentView(this.component.proxy, node, diff)
      ListItemDiffUtils.doPatch(this.component.proxy, diff)
    }
    if (node != null && itemView is ListItemView && node.component?.hostView !== itemView) {
      // The node's views were deleted or never made: it is built anew in this holder's view.
      ListItemDiffUtils.rebuildInto(this.component.proxy, bindNode, node, itemView)
    }
    // Registers the adapter so item-type changes reach onRecycleItemTypeChanged.
    if (node != null) {
      node.setRecycleItemTypeChangeListener(this)
      recyclerViewHolder.bindNode = node
    } else {
      recyclerViewHolder.bindNode = null
    }
  }

  private fun setLayoutParams(itemView: View, position: Int) {
    val layoutParams = getLayoutParams(itemView)
    val listItemNode = getChildNodeByAdapterPosition(position)
    // Missing nodes and pull header or footer nodes keep the view's current layout params.
    if (listItemNode == null || listItemNode.isPullFooter || listItemNode.isPullHeader) {
      return
    }

    if (ListUtils.isLinearLayout(this.uniRecyclerView)) {
      layoutParams.height = listItemNode.height.toInt()
      layoutParams.width = listItemNode.width.toInt()
    } else {
      layoutParams.height = listItemNode.height.toInt()
      layoutParams.width = listItemNode.width.toInt()
    }
    itemView.layoutParams = layoutParams
  }

  /**
   * Without RecyclerView params, falls back to MATCH_PARENT width and 0 height.
   */
  private fun getLayoutParams(itemView: View): RecyclerView.LayoutParams {
    val layoutParams = itemView.layoutParams
    val lp = if (layoutParams is RecyclerView.LayoutParams) {
      layoutParams
    } else {
      null
    }
    return lp ?: RecyclerView.LayoutParams(
      RecyclerView.LayoutParams.MATCH_PARENT,
      0
    )
  }

  /**
   * Has a side effect: records the position for onCreateViewHolder.
   */
  override fun getItemViewType(position: Int): Int {
    this.setPositionToCreate(position)
    val node = getChildNodeByAdapterPosition(position) ?: return RecyclerView.INVALID_TYPE
    return node.itemViewType
  }

  private fun setPositionToCreate(position: Int) {
    this.positionToCreateHolder = position
  }

  fun getChildNodeByAdapterPosition(position: Int): ListItemNode? {
    val listItem = getListItemComponent(position) ?: return null
    return getListItemNode(listItem)
  }

  private fun getListItemNode(component: IComponent): ListItemNode? {
    // Null if the data is not BasicComponentData or its node is not a ListItemNode.
    val data = component.componentData as? BasicComponentData
    val node = data?.node
    return node as? ListItemNode
  }

  private fun getListItemComponent(position: Int): IComponent? {
    val recyclerComponent = getRecyclerComonent()
    // With childCount 3, positions 0 to 2 are valid, and 3 or -1 give null.
    if (position >= recyclerComponent.childCount || position < 0) {
      return null
    }
    return recyclerComponent.getChildAt(position)
  }

  override fun getItemCount(): Int = this.getNodeCount()

  fun getNodeCount(): Int = this.component.childCount

  fun getItemHeight(position: Int): Int = this.getNodeHeight(position)

  fun getNodeHeight(position: Int): Int {
    // An out-of-range position gives 0.
    val listItemComponent = getListItemComponent(position) ?: return 0
    return listItemComponent.layoutHeight
  }

  fun getItemWidth(position: Int): Int = this.getNodeWidth(position)

  fun getNodeWidth(position:Int): Int {
    val listItemComponent = getListItemComponent(position) ?: return 0
    return listItemComponent.layoutWidth
  }

  fun getRecyclerComonent(): IComponent {
    return component
  }

  override fun onRecycleItemTypeChanged(oldType: Int, newType: Int, listItemNode: ListItemNode) {
    // Forwards the change to the recycler view.
    this.uniRecyclerView.updateItemType(oldType, newType, listItemNode)
  }

  override fun getItemId(position: Int): Long {
    // Returns -1900L when there is no node; otherwise the node id.
    val node = this.getChildNodeByAdapterPosition(position) ?: return -1900L
    return node.id.toLong()
  }

  override fun getItemLayoutParams(position: Int, lp: RecyclerView.LayoutParams) {
    // Out of range leaves lp as it is. Otherwise it sets layout size plus top and left margins
    // from flex style.
    val listItemComponent = getListItemComponent(position) ?: return

    lp.height = listItemComponent.layoutHeight
    lp.width = listItemComponent.layoutWidth
    lp.run {
      topMargin = listItemComponent.componentData.getMargin(FlexNodeStyle.Edge.EDGE_TOP).toInt()
      leftMargin = listItemComponent.componentData.getMargin(FlexNodeStyle.Edge.EDGE_LEFT).toInt()
    }
  }
}
