/*
 * A picker-view container that renders a relatively positioned view around an absolutely
 * positioned, row-direction wrapper holding the default slot. Child columns register and
 * unregister through _pickerViewUpdateHandler, which keeps $items and valueSync aligned by index.
 * Columns read their starting index from the value prop through getItemValue and report user
 * changes through setItemValue, which updates valueSync and emits a change event. A watcher on
 * value pushes each entry to the matching column's setCurrent method and then replaces valueSync
 * with a copy.
 */
package io.dcloud.uniapp.framework

import io.dcloud.uniapp.vue.ComponentInternalInstance
import io.dcloud.uniapp.vue.VNode
import io.dcloud.uniapp.vue.VueComponent
import io.dcloud.uniapp.vue.WatchOptions
import io.dcloud.uniapp.vue.createElementVNode
import io.dcloud.uniapp.vue.normalizeCssStyles
import io.dcloud.uniapp.vue.normalizePropsOptions
import io.dcloud.uniapp.vue.renderSlot
import io.dcloud.uts.Map
import io.dcloud.uts.UTSArray
import io.dcloud.uts.compareTo
import io.dcloud.uts.utsArrayOf
import io.dcloud.uts.utsMapOf

open class UniPickerView(instance: ComponentInternalInstance): VueComponent(instance) {
    override fun `$render`(): VNode {
        return createElementVNode("view", utsMapOf("class" to "uni-picker-view"), utsArrayOf(
                createElementVNode("view", utsMapOf("class" to "uni-picker-view-wrapper"), utsArrayOf(
                        renderSlot(this.`$slots`, "default")
                    ))
            ));
    }
    /**
     * Selected index for each column, by position; defaults to an empty array.
     */
    open var value: UTSArray<Number> by `$props`
    open var indicatorStyle: String by `$props`
    open var maskTopStyle: String by `$props`
    open var maskBottomStyle: String by `$props`
    open var `$items`: UTSArray<VueComponent> by `$data`
    open var valueSync: UTSArray<Number> by `$data`
    override fun data(): Map<String, Any?> {
        return utsMapOf("\$items" to utsArrayOf<VueComponent>(), "valueSync" to utsArrayOf<Number>())
    }
    // Registers ("add") or unregisters a picker-view column and keeps valueSync aligned with it
    open var _pickerViewUpdateHandler = fun(vm: VueComponent, type: String){
        if (type == "add") {
            this.`$items`.push(vm)
            // A 0 is pushed only when columns outnumber valueSync, so entries already copied from
            // value are kept; with value [2, 5] and one column added, $items has 1 and valueSync
            // 2, so nothing is pushed.
            if (this.`$items`.length > this.valueSync.length) {
                this.valueSync.push(0)
            }
        } else {
            // Lookup is by instance, and an unregistered vm is ignored; both arrays are spliced at
            // the same index to keep them aligned.
            val index = this.`$items`.indexOf(vm)
            if (index != -1) {
                this.`$items`.splice(index, 1)
                this.valueSync.splice(index, 1)
            }
        }
    }
    open var getItemValue = fun(vm: VueComponent): Number {
        val index = this.`$items`.indexOf(vm)
        // Reads the value prop, not valueSync, so the column at index 2 with value [1, 4] gets 0.
        return if (index != -1 && this.value.length > index) {
            this.value[index]
        } else {
            0
        }
    }
    open var setItemValue = fun(vm: VueComponent, kVal: Number){
        val index = this.`$items`.indexOf(vm)
        if (index != -1) {
            // The slot write is skipped when valueSync is too short, but the change event is still
            // emitted.
            if (this.valueSync.length > index) {
                this.valueSync[index] = kVal
            }
            // The event gets a copy, so listeners never hold the live valueSync array.
            this.`$emit`("change", PickerViewChangeEvent(this.valueSync.slice()));
        }
    }
    init {
        this.`$watch`(fun(): Any? {
            return this.value
        }
        , fun(values: UTSArray<Number>){
            values.forEach(fun(kVal: Number, index: Number){
                // Entries past the registered columns are skipped; this return leaves only the
                // lambda for that entry.
                if (this.`$items`.length <= index) {
                    return
                }
                this.`$items`[index].`$callMethod`("setCurrent", kVal);
            }
            );
            // The whole of values is copied, so valueSync can end up longer than $items.
            this.valueSync = values.slice();
        }
        , WatchOptions(null, true));
    }
    companion object {
        var props = normalizePropsOptions(utsMapOf("value" to utsMapOf("type" to "Array", "default" to utsArrayOf<Any>()), "indicatorStyle" to utsMapOf("type" to "String", "default" to ""), "maskTopStyle" to utsMapOf("type" to "String", "default" to ""), "maskBottomStyle" to utsMapOf("type" to "String", "default" to "")));
        var propsNeedCastKeys = utsArrayOf(
            "value",
            "indicatorStyle",
            "maskTopStyle",
            "maskBottomStyle"
        );
        var name = "PickerView";
        val styles: Map<String, Map<String, Map<String, Any>>>
            get() {
                return normalizeCssStyles(utsArrayOf(styles0))
            }
        val styles0: Map<String, Map<String, Map<String, Any>>>
            get() {
                // The wrapper fills its parent through zero insets and clips overflow, laying
                // columns out side by side.
                return utsMapOf("uni-picker-view" to utsMapOf("" to utsMapOf("position" to "relative")), "uni-picker-view-wrapper" to utsMapOf("" to utsMapOf("display" to "flex", "flexDirection" to "row", "position" to "absolute", "top" to 0, "left" to 0, "right" to 0, "bottom" to 0, "overflow" to "hidden")));
            }
    }
}
