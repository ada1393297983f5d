/*
 * Arguments for restyling the whole tab bar: colors, background, border style and mid button, all
 * optional and null when unset.
 */
package io.dcloud.uniapp.framework.extapi

import io.dcloud.uniapp.AsyncApiResult
import io.dcloud.uts.UTSObject

/**
 * Of the result callbacks, fail is typed as SetTabBarError, not the general UniError.
 */
open class SetTabBarStyleOptions (
    open var color: String? = null,
    open var selectedColor: String? = null,
    open var backgroundColor: String? = null,
    open var backgroundImage: String? = null,
    open var backgroundRepeat: String? = null,
    open var borderStyle: String? = null,
    open var midButton: MidButtonOptions? = null,
    open var success: ((res: AsyncApiSuccessResult) -> Unit)? = null,
    open var fail: ((res: SetTabBarError) -> Unit)? = null,
    open var complete: ((res: AsyncApiResult) -> Unit)? = null,
) : UTSObject()
