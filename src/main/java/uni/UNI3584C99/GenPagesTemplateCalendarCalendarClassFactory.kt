/*
 * A function value that creates a new GenPagesTemplateCalendarCalendar from the component instance
 * passed on each call.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

val GenPagesTemplateCalendarCalendarClassFactory: (instance: ComponentInternalInstance) -> GenPagesTemplateCalendarCalendar = fun(instance): GenPagesTemplateCalendarCalendar {
    return GenPagesTemplateCalendarCalendar(instance)
}
