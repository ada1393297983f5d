/*
 * Lambda that wraps a given component internal instance in a new GenPagesComponentSwiperSwiper.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

val GenPagesComponentSwiperSwiperClassFactory = { instance: ComponentInternalInstance -> GenPagesComponentSwiperSwiper(instance)
}
