/*
 * Lambda that wraps a given component internal instance in a new
 * GenPagesComponentScrollViewScrollViewCustomRefresherProps page object.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

val GenPagesComponentScrollViewScrollViewCustomRefresherPropsClassFactory = { instance: ComponentInternalInstance -> GenPagesComponentScrollViewScrollViewCustomRefresherProps(instance)
}
