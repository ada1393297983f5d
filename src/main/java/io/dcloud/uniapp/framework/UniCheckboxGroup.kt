/*
 * Groups checkbox children inside a view that renders the default slot, and reports which of them
 * are checked. Children register and unregister through _checkboxGroupUpdateHandler, which keeps
 * them in the reactive $checkboxList in registration order. _changeHandler then walks that list,
 * reads each child's checkboxChecked and checkboxValue from its $data, and emits one "change"
 * event carrying the checked values. Both handlers are assigned in the constructor, so they exist
 * before any child can call them.
 */
package io.dcloud.uniapp.framework

import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.VNode
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.createElementVNode
import io.dcloud.uniapp.vue.normalizeCssStyles
import io.dcloud.uniapp.vue.renderSlot
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts.utsArrayOf
import io.dcloud.uts.utsMapOf

@Suppress("USELESS_CAST", "UNCHECKED_CAST")
open class UniCheckboxGroup : io.dcloud.uniapp.vue.VueComponent {
    constructor(instance: ComponentInternalInstance) : super(instance) {
        // Registers ("add") or unregisters a child checkbox
        this._checkboxGroupUpdateHandler = fun(vm: VueComponent, type: String){
            // Any type other than "add" is treated as a removal.
            if (type == "add") {
                ((this.`$checkboxList`))?.push(vm)
            } else {
                // Only the first match is removed, and a vm that was never added leaves the list
                // unchanged.
                val _index = this.`$checkboxList`.indexOf(vm)
                if (_index != -1) {
                    ((this.`$checkboxList`))?.splice(_index, 1)
                }
            }
        }
        // Emits "change" with the values of all checked children
        this._changeHandler = fun(){
            val value = utsArrayOf<String>()
            ((this.`$checkboxList`))?.forEach(fun(vm: VueComponent){
                // Unchecked children are skipped, so values keep registration order; for example,
                // children A (checked, "x"), B (unchecked) and C (checked, "z") emit ["x","z"].
                // The casts require every child's $data to hold a Boolean checkboxChecked and a
                // String checkboxValue.
                if (!(vm.`$data`.get("checkboxChecked") as Boolean) == true) {
                    return
                }
                value.push(vm.`$data`.get("checkboxValue") as String)
            }
            )
            this.`$emit`("change", CheckboxGroupChangeEvent(value))
        }
    }
    override fun `$render`(): VNode {
        return createElementVNode("view", null, utsArrayOf(
            renderSlot(this.`$slots`, "default")
        ))
    }
    /**
     * Backed by the "$checkboxList" entry of $data, which data() seeds with an empty array.
     */
    open var `$checkboxList`: UTSArray<VueComponent>
        get() {
            return this.`$data`.get("\$checkboxList") as UTSArray<VueComponent>
        }
        set(value) {
            this.`$data`.set("\$checkboxList", value as UTSArray<VueComponent>)
        }
    open lateinit var _checkboxGroupUpdateHandler: (vm: VueComponent, type: String) -> Unit
    open lateinit var _changeHandler: () -> Unit
    companion object {
        var name = "CheckboxGroup"
        val styles: Map<String, Map<String, Map<String, Any>>>
            get() {
                return normalizeCssStyles(UTSArray())
            }
    }
    override fun data(): Map<String, Any?> {
        return utsMapOf("\$checkboxList" to UTSArray<VueComponent>())
    }
}
