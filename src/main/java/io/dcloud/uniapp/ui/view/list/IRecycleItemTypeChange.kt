package io.dcloud.uniapp.ui.view.list

import io.dcloud.uniapp.dom.node.list.ListItemNode

/**
 * listView适配器单元组件回收后type发生改变
 */
interface IRecycleItemTypeChange {
    /**
     * 单元组件回收后type发生改变时回调
     * @param oldType 回收前的type
     * @param newType 回收后的type
     * @param listItemNode node
     */
    fun onRecycleItemTypeChanged(oldType: Int, newType: Int, listItemNode: ListItemNode)
}
