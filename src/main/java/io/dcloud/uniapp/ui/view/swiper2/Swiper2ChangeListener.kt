/*
 * Told the newly selected real page index and its cause, such as "touch".
 */
package io.dcloud.uniapp.ui.view.swiper2

interface Swiper2ChangeListener {
    fun onChange(current:Int,source:String)
}
