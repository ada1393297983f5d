/*
 * Linear layout manager that adds nothing to CustomLinearLayoutManager.
 */
package io.dcloud.uniapp.ui.view.list

import android.content.Context

import androidx.recyclerview.widget.CustomLinearLayoutManager

class UniLinearLayoutManager(context: Context) : CustomLinearLayoutManager(context)
