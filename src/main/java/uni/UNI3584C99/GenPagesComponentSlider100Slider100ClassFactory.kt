/*
 * Lambda that wraps a given component internal instance in a new
 * GenPagesComponentSlider100Slider100.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

val GenPagesComponentSlider100Slider100ClassFactory = { instance: ComponentInternalInstance -> GenPagesComponentSlider100Slider100(instance)
}
