/*
 * Lambda that wraps a given component internal instance in a new
 * GenPagesComponentScrollViewScrollView.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

val GenPagesComponentScrollViewScrollViewClassFactory = { instance: ComponentInternalInstance -> GenPagesComponentScrollViewScrollView(instance)
}
