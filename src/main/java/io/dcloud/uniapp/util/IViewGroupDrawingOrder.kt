/*
 * Contract for a view group that exposes its drawing-order manager and enables custom child
 * drawing order.
 */
package io.dcloud.uniapp.util

interface IViewGroupDrawingOrder {
    fun getDrawingOrderManager(): ViewGroupDrawingOrderManager

    fun enableChildrenDrawingOrder(count: Int)

}
