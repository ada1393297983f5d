/*
 * Lambda that wraps a given component internal instance in a new
 * GenPagesComponentScrollViewScrollViewRefresherProps page object.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

val GenPagesComponentScrollViewScrollViewRefresherPropsClassFactory = { instance: ComponentInternalInstance -> GenPagesComponentScrollViewScrollViewRefresherProps(instance)
}
