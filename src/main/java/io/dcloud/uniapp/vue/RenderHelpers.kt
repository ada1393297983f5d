/*
 * Overloads of renderList choose a helper by source type (object, string, number or array), and
 * each helper builds one VNode per item through renderItem. A null source is passed straight
 * through to the helper.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

open class RenderHelpers {
    companion object {
        /**
         * Only the object overload passes a String key; the other overloads pass numeric keys.
         */
        fun <T : UTSObject> renderList(source : T?,renderItem : (value: Any?, key: String, index: Number) -> VNode): UTSArray<VNode> {
			return renderObjectList(source, renderItem);
		}

		fun renderList(source : String?,renderItem : (value: String, key: Number, index: Number) -> VNode): UTSArray<VNode> {
			return renderStringList(source, renderItem);
		}

		fun renderList(source : Number?,renderItem : (value: Number, key: Number, index: Number) -> VNode): UTSArray<VNode> {
			return renderNumberList(source, renderItem);
		}

		fun <T> renderList(source : UTSArray<T>?,renderItem : (value: T, key: Number, index: Number) -> VNode): UTSArray<VNode> {
			return renderArrayList(source, renderItem);
		}
    }
}
