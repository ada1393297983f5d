package io.dcloud.uniapp.appframe.ui

import android.content.Context
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * The page's pull-down refresh container: the page content is its child, the loading header its header.
 */
class PageRefreshLayout(context: Context) : SmartRefreshLayout(context)
