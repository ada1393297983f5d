/*
 * Declares LoadingLayout as a UniView subclass that adds no members.
 */
package io.dcloud.uniapp.ui.view.refresh

import android.content.Context
import io.dcloud.uniapp.ui.view.UniView

class LoadingLayout(context: Context) : UniView(context)
