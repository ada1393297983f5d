/*
 * RecyclerView holder for one navigation button; the cast fails at construction if the item view
 * is not an AppCompatTextView.
 */
package io.dcloud.uniapp.appframe.ui.navigation

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The item layout is the button itself.
 */
class ButtonsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val button: AppCompatTextView = view as AppCompatTextView
}
