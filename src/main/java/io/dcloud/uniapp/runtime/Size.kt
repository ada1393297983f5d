package io.dcloud.uniapp.runtime

/**
 * @property windowWidth 当前窗口的宽度
 * @property windowHeight 可使用窗口高度，单位 px
 * @property screenWidth 屏幕宽度，单位 px
 * @property screenHeight 屏幕高度，单位 px
 */
class Size(
    public val windowWidth:Float,
    public val windowHeight:Float,
    public val screenWidth:Float,
    public val screenHeight:Float) {

}
