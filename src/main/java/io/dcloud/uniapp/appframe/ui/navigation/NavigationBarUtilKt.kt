/*
 * Extension mapping an alignment name to edit text gravity; any name other than center, left or
 * right leaves gravity unchanged.
 */
@file:JvmName("NavigationBarUtilKt")

package io.dcloud.uniapp.appframe.ui.navigation

import android.view.Gravity
import androidx.appcompat.widget.AppCompatEditText

fun AppCompatEditText.setGravity(align: String) {
    when (align) {
        "center" -> {
            gravity = Gravity.CENTER
        }
        "left" -> {
            gravity = Gravity.START
        }
        "right" -> {
            gravity = Gravity.END
        }
    }
}
