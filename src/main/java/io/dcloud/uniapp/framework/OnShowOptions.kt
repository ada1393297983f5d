/*
 * Options object holding a single path string, annotated JsonNotNull.
 */
package io.dcloud.uniapp.framework

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class OnShowOptions(
    @JsonNotNull
    open var path: String
) : UTSObject()
