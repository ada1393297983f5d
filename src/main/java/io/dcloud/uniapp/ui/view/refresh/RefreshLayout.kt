/*
 * Declares RefreshLayout as a UniView subclass that adds no members.
 */
package io.dcloud.uniapp.ui.view.refresh

import android.content.Context
import io.dcloud.uniapp.ui.view.UniView

class RefreshLayout(context: Context) :
    UniView(context)
