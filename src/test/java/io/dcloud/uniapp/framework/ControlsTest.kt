package io.dcloud.uniapp.framework

import android.os.Looper
import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.CreateVueComponent
import io.dcloud.uniapp.vue.LIFECYCLE_MOUNTED
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.createVNode
import io.dcloud.uniapp.vue.setupComponent
import io.dcloud.uniapp.vue.shared.invokeHook
import io.dcloud.uts.UTSArray
import io.dcloud.uts.utsArrayOf
import io.dcloud.uts.utsMapOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ControlsTest {
    private fun <T : VueComponent> setup(type: CreateVueComponent, props: Map<String, Any?>, parent: ComponentInternalInstance? = null): T {
        val ins = ComponentInternalInstance()
        ins.parent = parent
        ins.props.putAll(props)
        @Suppress("UNCHECKED_CAST")
        return setupComponent(ins, type) as T
    }

    @Test
    fun radioGroupKeepsOneRadioCheckedAndEmitsItsValue() {
        val values = UTSArray<String>()
        val group = setup<UniRadioGroup>(UniRadioGroupClass, mapOf())
        group.`$`.vnode = createVNode("radio-group", utsMapOf<String, Any?>("onChange" to fun(e: RadioGroupChangeEvent) { values.push(e.value) }))
        val radioProps = mapOf("checked" to false, "disabled" to false, "color" to "#007aff", "backgroundColor" to "#ffffff", "borderColor" to "#d1d1d1", "iconColor" to "#ffffff")
        val a = setup<UniRadio>(UniRadioClass, radioProps + ("value" to "a"), group.`$`)
        val b = setup<UniRadio>(UniRadioClass, radioProps + ("value" to "b"), group.`$`)
        invokeHook(a.`$`, LIFECYCLE_MOUNTED)
        invokeHook(b.`$`, LIFECYCLE_MOUNTED)
        b._onClick()
        a._onClick()
        a._onClick()
        b.`$props`["disabled"] = true
        b._onClick()
        assertEquals(utsArrayOf("b", "a"), values)
        assertEquals(true, a.radioChecked)
        assertEquals(false, b.radioChecked)
    }

    @Test
    fun sliderValueIsClampedAndRoundedToStep() {
        val slider = setup<UniSlider>(UniSliderClass, mapOf("min" to 0, "max" to 10, "step" to 3, "value" to 5, "disabled" to false))
        assertEquals(6, slider.sliderValue)
        slider.`$props`["value"] = 11
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(9, slider.sliderValue)
        val half = setup<UniSlider>(UniSliderClass, mapOf("min" to 0, "max" to 1, "step" to 0.5, "value" to 0))
        assertEquals(utsArrayOf<Number>(0, 3, 0.5), utsArrayOf(slider._fixValue(-5), slider._fixValue(4), half._fixValue(0.7)))
    }
}
