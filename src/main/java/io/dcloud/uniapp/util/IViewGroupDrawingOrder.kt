package io.dcloud.uniapp.util

/**
 * Implementations expose one manager that holds their children's drawing order.
 */
interface IViewGroupDrawingOrder {
    val drawingOrderManager: ViewGroupDrawingOrderManager

    fun enableChildrenDrawingOrder(count: Int)

}
