/*
 * Serializable settings for the navigation bar search box, each field falling back to its default
 * when absent.
 */
package io.dcloud.uniapp.appframe.ui.navigation

import kotlinx.serialization.Serializable

/**
 * Colors stay strings such as #8FFFFFFF and sizes strings such as 0px; nothing here parses them.
 */
@Serializable
data class SearchInput constructor(
    // 自动聚焦
    val autoFocus: Boolean = false,

    // 输入框内字体对齐方式
    val align: String = "center",

    // 背景色
    val backgroundColor: String = "#8FFFFFFF",

    // 圆角，默认值为 0px，即直角
    val borderRadius: String = "0px",

    // 提示语
    val placeholder: String? = null,

    // 未输入文字输入框提示语颜色
    val placeholderColor: String = "#FFCCCCCC",

    // 是否禁用搜索框
    val disabled: Boolean = false,

    // 字体颜色
    val color: String = "#FF000000",
)
