/*
 * Turns CSS-style flex, length and edge shorthand values, given as strings or numbers, into
 * flexbox settings. Results go out through the setter lambdas passed in, not as return values.
 * Strings are trimmed, lowercased and split on single spaces, and the number of tokens picks which
 * shorthand form applies. Unit strings are converted by UniUtil.value2FlexValue.
 */
package io.dcloud.uniapp.dom

import io.dcloud.uniapp.dom.flexbox.FlexNodeStyle.Edge
import io.dcloud.uniapp.dom.flexbox.FlexValue
import io.dcloud.uniapp.util.UniUtil
import java.util.Locale

object CssPropsValueParse {
    /**
     * flex解析器
     */
    fun parseFlex(flex: Any?, growSetter: (Float) -> Unit, shrinkSetter: (Float) -> Unit, basisSetter: (FlexValue) -> Unit) {
        // Exceptions from bad tokens are caught and printed at the end. Setters already called
        // before the failure stay applied, so "2 abc" sets grow to 2 and leaves shrink and basis
        // untouched.
        try {
            if (flex is String) {
                val value = flex.trim().lowercase(Locale.ROOT)
                // The keyword forms set only grow and shrink and leave basis unchanged.
                if(value.equals("auto")){
                    growSetter(1.0f)
                    shrinkSetter(1.0f)
                    return
                }else if(value.equals("none")){
                    growSetter(0.0f)
                    shrinkSetter(0.0f)
                    return
                }else if(value.equals("initial")){
                    growSetter(0.0f)
                    shrinkSetter(1.0f)
                    return
                }
                val elements = value.splitToSequence(" ")
                // A single non-negative number n gives grow n, shrink 1 and basis 0%, so "3"
                // yields 3/1/0%.
                if(1 == elements.count()){
                    try {
                        val elementAt=elements.elementAt(0).toFloat()
                        // A negative number such as "-1" parses but fails this check, so nothing
                        // is set.
                        if(elementAt>=0){
                            growSetter(elementAt)
                            basisSetter(FlexValue.percent(0f))
                            shrinkSetter(1.0f)
                            return
                        }
                    }catch (e:Exception){
                        // a single length value is taken as flex-basis
                        val element = elements.elementAt(0).trim()
                        // Only tokens ending in px, rpx or % count as a basis. Any other
                        // unparsable word sets nothing.
                        if(element.endsWith("px")||element.endsWith("rpx")||element.endsWith('%')){
                            growSetter(1.0f)
                            shrinkSetter(1.0f)
                            basisSetter(UniUtil.value2FlexValue(element, 0f))
                            return
                        }
                    }
                }else if(2 == elements.count()){//grow shrink
                    // With two tokens the first must be a number. The second is read as a basis if
                    // it has a unit, and as shrink otherwise.
                    growSetter(elements.elementAt(0).toFloat())
                    val element = elements.elementAt(1).trim()
                    // "2 30px" gives grow 2, shrink 1, basis 30px, while "2 3" gives grow 2,
                    // shrink 3, basis 0%.
                    if(element.endsWith("px")||element.endsWith("rpx")||element.endsWith('%')){
                        shrinkSetter(1f)
                        basisSetter(UniUtil.value2FlexValue(element, 0f))
                        return
                    }else{
                        shrinkSetter(element.toFloat())
                        basisSetter(FlexValue.percent(0f))
                        return
                    }
                }else if(3 == elements.count()){//grow shrink basis
                    val growValue = elements.elementAt(0).toFloat()
                    growSetter(growValue)
                    val elementAt = elements.elementAt(1)
                    val shrinkValue = elementAt.toFloat()
                    shrinkSetter(shrinkValue)
                    val elementAt2 = elements.elementAt(2)
                    val element = elementAt2.trim()
                    // The three-token form passes NaN as the default, unlike the 0 used by the
                    // shorter forms.
                    basisSetter(UniUtil.value2FlexValue(element,Float.NaN))
                    return
                }
            }else if(flex is Number){
                // A numeric flex works like the single-number string form. Inputs that are neither
                // strings nor numbers set nothing.
                growSetter(flex.toFloat())
                shrinkSetter(1f)
                basisSetter(FlexValue.percent(0f))
                return
            }
        }catch (e:Exception){
            println("set flex$e ")
        }
    }

    /**
     * 解析 val data = Any?
     * @param value data
     */
    fun parseUnit(value: Any?, valueSetter: (FlexValue) -> Unit, defaultData: Float = 0f) {
        val ret = UniUtil.value2FlexValue(value,defaultData)
        valueSetter.invoke(ret)
    }

    /**
     * 解析一个边距
     * @param edgeValue data
     */
    fun parseEdge(edgeValue: Any?, valueSetter: (Edge, FlexValue) -> Unit) {
        // Strings map in CSS shorthand order, and a bare number goes through value2px to every
        // edge as a point value. There is no try/catch here, so anything thrown reaches the
        // caller.
        when (edgeValue) {
            is Number -> valueSetter.invoke(Edge.EDGE_ALL,FlexValue.point(UniUtil.value2px(edgeValue)))
            is String -> {
                val value = edgeValue.trim().lowercase(Locale.ROOT)
                val elements = value.splitToSequence(" ")
                if (1 == elements.count()) {
                    valueSetter.invoke(Edge.EDGE_ALL,UniUtil.value2FlexValue(elements.elementAt(0)))
                }else if(2 == elements.count()){
                    // The first token sets top and bottom, and the second sets left and right.
                    val data0 = elements.elementAt(0)
                    val data1 = elements.elementAt(1)
                    val data0Value=UniUtil.value2FlexValue(data0)
                    val data1Value=UniUtil.value2FlexValue(data1)
                    valueSetter.invoke(Edge.EDGE_TOP,data0Value)
                    valueSetter.invoke(Edge.EDGE_BOTTOM,data0Value)
                    valueSetter.invoke(Edge.EDGE_LEFT,data1Value)
                    valueSetter.invoke(Edge.EDGE_RIGHT,data1Value)
                }else if(3 == elements.count()){
                    // Top, then left and right together, then bottom.
                    val data0 = elements.elementAt(0)
                    val data1 = elements.elementAt(1)
                    val data2 = elements.elementAt(2)
                    val data0Value=UniUtil.value2FlexValue(data0)
                    val data1Value=UniUtil.value2FlexValue(data1)
                    val data2Value=UniUtil.value2FlexValue(data2)
                    valueSetter.invoke(Edge.EDGE_TOP,data0Value)
                    valueSetter.invoke(Edge.EDGE_LEFT,data1Value)
                    valueSetter.invoke(Edge.EDGE_RIGHT,data1Value)
                    valueSetter.invoke(Edge.EDGE_BOTTOM,data2Value)
                }else if(elements.count() >= 4){
                    // Top, right, bottom, left, in clockwise order. Tokens after the fourth are
                    // ignored.
                    val data0 = elements.elementAt(0)
                    val data1 = elements.elementAt(1)
                    val data2 = elements.elementAt(2)
                    val data3 = elements.elementAt(3)
                    val data0Value=UniUtil.value2FlexValue(data0)
                    val data1Value=UniUtil.value2FlexValue(data1)
                    val data2Value=UniUtil.value2FlexValue(data2)
                    val data3Value=UniUtil.value2FlexValue(data3)
                    valueSetter.invoke(Edge.EDGE_TOP,data0Value)
                    valueSetter.invoke(Edge.EDGE_RIGHT,data1Value)
                    valueSetter.invoke(Edge.EDGE_BOTTOM,data2Value)
                    valueSetter.invoke(Edge.EDGE_LEFT,data3Value)
                }
            }
        }
    }
}
