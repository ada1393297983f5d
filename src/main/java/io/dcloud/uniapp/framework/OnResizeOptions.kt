/*
 * Pairs a deviceOrientation string with an OnResizeSize, both marked @JsonNotNull.
 */
package io.dcloud.uniapp.framework

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class OnResizeOptions (
    @JsonNotNull
    var deviceOrientation: String,
    @JsonNotNull
    var size: OnResizeSize
): UTSObject();
