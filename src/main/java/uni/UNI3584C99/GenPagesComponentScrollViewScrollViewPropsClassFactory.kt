/*
 * Lambda that wraps a given component internal instance in a new
 * GenPagesComponentScrollViewScrollViewProps page object.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

val GenPagesComponentScrollViewScrollViewPropsClassFactory = { instance: ComponentInternalInstance -> GenPagesComponentScrollViewScrollViewProps(instance)
}
