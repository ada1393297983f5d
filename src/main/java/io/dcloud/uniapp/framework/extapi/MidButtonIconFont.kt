package io.dcloud.uniapp.framework.extapi

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class MidButtonIconFont(
    @JsonNotNull
    open var text: String,
    @JsonNotNull
    open var selectedText: String,
    open var fontSize: String? = null,
    open var color: String? = null,
    open var selectedColor: String? = null,
) : UTSObject()
