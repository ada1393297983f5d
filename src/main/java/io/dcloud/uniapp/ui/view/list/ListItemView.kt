package io.dcloud.uniapp.ui.view.list

import android.content.Context
import io.dcloud.uniapp.ui.view.UniView

/**
 * Host view of a list-item: children are laid out absolutely like any UniView.
 */
class ListItemView(context: Context) : UniView(context)
