/*
 * Stores four fields as a UTSObject: non-null i and r marked @JsonNotNull, and nullable k and f
 * defaulting to null.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

class VNodeNormalizedRefAtom(
    @JsonNotNull
    var i: ComponentInternalInstance,

    /**
     * reactive ref
     */
    @JsonNotNull
    var r: Any,
    var k: String? = null,
    var f: Boolean? = null
) : UTSObject() {
}
