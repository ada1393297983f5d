/*
 * Callback for a click on a component's host view, given the view that was clicked.
 */
package io.dcloud.uniapp.ui.component

import android.view.View

interface OnClickListener {
    fun onHostViewClick(view: View)
}
