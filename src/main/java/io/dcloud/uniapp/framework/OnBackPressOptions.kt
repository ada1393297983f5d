/*
 * Options object for back-press handling, whose from field must hold a non-null string.
 */
package io.dcloud.uniapp.framework

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class OnBackPressOptions(
    @JsonNotNull
    var from: String,
) : UTSObject()
