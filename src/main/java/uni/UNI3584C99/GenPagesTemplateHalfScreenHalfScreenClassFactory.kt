/*
 * A function value that creates a new GenPagesTemplateHalfScreenHalfScreen on each call from the
 * given component instance.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

val GenPagesTemplateHalfScreenHalfScreenClassFactory: (instance: ComponentInternalInstance) -> GenPagesTemplateHalfScreenHalfScreen = fun(instance): GenPagesTemplateHalfScreenHalfScreen {
    return GenPagesTemplateHalfScreenHalfScreen(instance)
}
