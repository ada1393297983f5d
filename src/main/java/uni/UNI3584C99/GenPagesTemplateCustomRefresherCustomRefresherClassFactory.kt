/*
 * A function value that constructs a new GenPagesTemplateCustomRefresherCustomRefresher for each
 * component instance it is given, and does nothing else.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

val GenPagesTemplateCustomRefresherCustomRefresherClassFactory: (instance: ComponentInternalInstance) -> GenPagesTemplateCustomRefresherCustomRefresher = fun(instance): GenPagesTemplateCustomRefresherCustomRefresher {
    return GenPagesTemplateCustomRefresherCustomRefresher(instance)
}
