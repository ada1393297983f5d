/*
 * Holds the optional style, weight and variant strings that describe a font face.
 */
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uts.UTSObject

open class LoadFontFaceOptionDesc (
    var style: String? = null,
    var weight: String? = null,
    var variant: String? = null,
): UTSObject() {
}
