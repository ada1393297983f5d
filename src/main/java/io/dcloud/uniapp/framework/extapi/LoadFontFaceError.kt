/*
 * Abstract `UniError` for font loading that makes subclasses supply `errCode`.
 */
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uniapp.UniError

abstract class LoadFontFaceError : UniError() {
    abstract override var errCode: Number
}
