/*
 * A UTSObject record with one scrollTop number marked @JsonNotNull.
 */
package io.dcloud.uniapp.framework

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class OnPageScrollOptions (
    @JsonNotNull
    var scrollTop: Number
): UTSObject();
