/*
 * A function value that constructs a new GenPagesTemplateCustomRefresherRefreshBoxRefreshBox from
 * the component instance it receives, once per call.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

val GenPagesTemplateCustomRefresherRefreshBoxRefreshBoxClassFactory: (instance: ComponentInternalInstance) -> GenPagesTemplateCustomRefresherRefreshBoxRefreshBox = fun(instance): GenPagesTemplateCustomRefresherRefreshBoxRefreshBox {
    return GenPagesTemplateCustomRefresherRefreshBoxRefreshBox(instance)
}
