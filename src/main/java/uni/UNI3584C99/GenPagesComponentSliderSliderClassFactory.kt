/*
 * Lambda that wraps a given component internal instance in a new GenPagesComponentSliderSlider.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

val GenPagesComponentSliderSliderClassFactory = { instance: ComponentInternalInstance -> GenPagesComponentSliderSlider(instance)
}
