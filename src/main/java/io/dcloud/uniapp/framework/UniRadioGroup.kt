/*
 * Keeps radio components in a reactive list and renders the default slot inside a view. Members
 * are added or removed by the update handler, and the change handler unchecks the other members
 * before emitting a change event with the chosen member's radioValue.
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

open class UniRadioGroup(instance: ComponentInternalInstance): VueComponent(instance){
	open var `$radioList`: UTSArray<VueComponent> by `$data`;
	
	open var _radioGroupUpdateHandler = fun (vm: VueComponent, type: String){
		if (type == "add") {
			this.`$radioList`.push(vm);
		} else {
			// Any type other than "add" removes; a component never added gives index -1 and is
			// ignored.
			val index = this.`$radioList`.indexOf(vm);
			if (index != -1) {
				this.`$radioList`.splice(index, 1);
			}
		}
	}
	
	open var _changeHandler = fun (vm:VueComponent) {
		val index = this.`$radioList`.indexOf(vm);
		// If vm is not in the list, index is -1, so no position matches and every member is
		// unchecked.
		this._resetRadioGroupValue(index);
		 val value = vm.`$data`["radioValue"] as String;
		this.`$emit`("change", RadioGroupChangeEvent(value));
	}
	
	// Unchecks every radio except the one at the given position.
	open var _resetRadioGroupValue = fun (key: Number) {
		this.`$radioList`.forEach { vm: VueComponent, index: Number ->
			if (key != index) {
				vm.`$data`["radioChecked"] = false
			}
		}
	}
	
	companion object {
		var name = "RadioGroup"
		val styles: Map<String, Map<String, Map<String, Any>>>
			get() {
				return normalizeCssStyles(UTSArray())
			}
		}

	
	
	/**
	 * Seeds an empty list so the delegated $radioList property has a value before any member is
	 * added.
	 */
	override fun data(): Map<String, Any?> {
		return utsMapOf("\$radioList" to UTSArray<VueComponent>())
	}

	override fun `$render`() : VNode {
		return createElementVNode("view", null, utsArrayOf(
			renderSlot(this.`$slots`, "default"),
		));
	}
}
