/*
 * Lambda that wraps a given component internal instance in a new
 * GenPagesComponentScrollViewScrollViewRefresher page object.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

val GenPagesComponentScrollViewScrollViewRefresherClassFactory = { instance: ComponentInternalInstance -> GenPagesComponentScrollViewScrollViewRefresher(instance)
}
