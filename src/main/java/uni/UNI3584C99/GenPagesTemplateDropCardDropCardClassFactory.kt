/*
 * A function value that builds a new GenPagesTemplateDropCardDropCard from the supplied component
 * instance.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

val GenPagesTemplateDropCardDropCardClassFactory: (instance: ComponentInternalInstance) -> GenPagesTemplateDropCardDropCard = fun(instance): GenPagesTemplateDropCardDropCard {
    return GenPagesTemplateDropCardDropCard(instance)
}
