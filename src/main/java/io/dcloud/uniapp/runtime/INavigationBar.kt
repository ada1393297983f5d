/*
 * Declares navigation-bar hooks for adding and removing double-click callbacks, one at a time or
 * all at once, and for updating from a scroll offset.
 */
package io.dcloud.uniapp.runtime

@AbiMatchKeep
interface INavigationBar {
    @AbiMatchKeep
    fun addNavigationBarDoubleClickListener(callback: () -> Unit)

    @AbiMatchKeep
    fun removeNavigationBarDoubleClickListener(callback: () -> Unit)

    @AbiMatchKeep
    fun removeAllNavigationBarDoubleClickListener()

    @AbiMatchKeep
    fun updateByScroll(scrollY: Float)
}
