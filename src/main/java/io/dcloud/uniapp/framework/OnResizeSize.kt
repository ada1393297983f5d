/*
 * Holds four numeric screen and window dimensions in one UTSObject, which OnResizeOptions nests as
 * size.
 */
package io.dcloud.uniapp.framework

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class OnResizeSize (
    @JsonNotNull
    var screenHeight: Number,
    @JsonNotNull
    var screenWidth: Number,
    @JsonNotNull
    var windowHeight: Number,
    @JsonNotNull
    var windowWidth: Number
): UTSObject();
