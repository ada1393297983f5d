package io.dcloud.uniapp.ui.view.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import io.dcloud.uniapp.dom.node.list.ListItemNode

/**
 * bindNode is the list-item node whose views the holder shows now; null for an empty holder.
 */
class UniRecyclerViewHolder(itemView: View, var bindNode: ListItemNode?) : RecyclerView.ViewHolder(itemView)
