/*
 * Declares an empty UniView subclass with no members of its own.
 */
package io.dcloud.uniapp.ui.view.swiper2

import android.content.Context

import io.dcloud.uniapp.ui.view.UniView

class SwiperScrollFrame(context: Context) : UniView(context) {

}
