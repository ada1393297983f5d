package io.dcloud.uniapp.appframe.ui.navigation

import kotlinx.serialization.Serializable

/**
 * 导航栏样式
 */
@Serializable
class NavigationBarStyle constructor(
    /**
     * 是否自动设置返回按钮
     *
     * @property autoBackButton
     */
    val autoBackButton: Boolean = true,

    /**
     * 返回按钮样式
     *
     * @property backButton
     */
    val backButton: BackButton = BackButton(),

    /**
     * 导航栏的背景颜色
     *
     * @property backgroundColor
     */
    val backgroundColor: String = "#FFF7F7F7",

    /**
     * 导航栏背景图
     *
     * @property backgroundImage
     */
    val backgroundImage: String? = null,

    /**
     * 导航栏背景图平铺方式
     *
     * @property backgroundRepeat
     */
    val backgroundRepeat: String? = null,

    /**
     * 毛玻璃效果
     *
     * @property blurEffect
     */
    val blurEffect: String = "none",

    val buttons: List<Button>? = null,

    val coverage: String = "132px",

    /**
     * 是否在左上角显示 Home 按钮
     *
     * @property homeButton
     */
    val homeButton: Boolean = false,

    val searchInput: SearchInput? = null,

    val splitLine: SplitLine? = null,

    /**
     * 副标题文字颜色
     *
     * @property subtitleColor
     */
    val subtitleColor: String? = null,

    /**
     * 副标题文字内容超出时隐藏方式
     *
     * @property subtitleOverflow
     */
    val subtitleOverflow: String = "ellipsis",

    /**
     * 设置副标题文字字号，默认为 12px
     *
     * @property subtitleSize
     */
    val subtitleSize: String = "12px",

    /**
     * 设置副标题文字
     *
     * @property subtitleText
     */
    val subtitleText: String? = null,

    val titleAlign: String = "auto",

    /**
     * 导航栏标题颜色
     *
     * @property titleColor
     */
    val titleColor: String = "#FF000000",

    /**
     * 导航栏标题里面的图标
     *
     * @property titleIcon
     */
    val titleIcon: String? = null,

    /**
     * 导航栏标题图标半径大小
     *
     * @property titleIconRadius
     */
    val titleIconRadius: String? = null,

    /**
     * 标题内容超出时隐藏方式
     *
     * @property titleOverflow
     */
    val titleOverflow: String = "ellipsis",

    /**
     * 导航栏上的文字内容
     *
     * @property titleText
     */
    val titleText: String? = null,

    /**
     * 标题文字字号，默认为 17px
     *
     * @property titleSize
     */
    val titleSize: String = "17px",

    /**
     * 导航栏类型
     *
     * @property type
     */
    val type: String = "default",
) {

}
