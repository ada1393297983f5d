/*
 * A function value that builds a new GenPagesTemplateDropCardCardCard from the supplied component
 * instance.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

val GenPagesTemplateDropCardCardCardClassFactory: (instance: ComponentInternalInstance) -> GenPagesTemplateDropCardCardCard = fun(instance): GenPagesTemplateDropCardCardCard {
    return GenPagesTemplateDropCardCardCard(instance)
}
