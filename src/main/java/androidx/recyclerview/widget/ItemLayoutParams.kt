/*
 * Implemented by an adapter to fill lp with an item's size and margins.
 */
package androidx.recyclerview.widget

/**
 * Lets the layout manager read an item's size and margins by adapter position, laid out or not.
 */
interface ItemLayoutParams {
    fun getItemLayoutParams(position: Int, lp: RecyclerView.LayoutParams)
}
