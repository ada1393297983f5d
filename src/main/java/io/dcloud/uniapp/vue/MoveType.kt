/*
 * Enumerates three move kinds, each with a fixed integer value.
 */
package io.dcloud.uniapp.vue

import io.dcloud.uts.UTSEnumInt

internal enum class MoveType(override val value: Int) : UTSEnumInt {
    ENTER(0),
    LEAVE(1),
    REORDER(2);
}
