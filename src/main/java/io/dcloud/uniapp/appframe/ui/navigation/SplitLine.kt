package io.dcloud.uniapp.appframe.ui.navigation

import kotlinx.serialization.Serializable

/**
 * 导航栏底部的分割线效果
 *
 * @property color 分割线的颜色
 * @property height 分割线的高度
 */
@Serializable
data class SplitLine constructor(
    val color: String = "#FFCCCCCC",
    val height: String = "1px",
) {

}
