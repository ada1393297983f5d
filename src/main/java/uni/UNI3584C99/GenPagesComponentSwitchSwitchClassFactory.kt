/*
 * Lambda that wraps a given component internal instance in a new GenPagesComponentSwitchSwitch.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

val GenPagesComponentSwitchSwitchClassFactory = { instance: ComponentInternalInstance -> GenPagesComponentSwitchSwitch(instance)
}
