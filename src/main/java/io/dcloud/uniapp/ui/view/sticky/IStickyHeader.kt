/*
 * Contract for a view that can pin as a sticky header: it carries its section, proxy container,
 * source scroll view, push-up partner, translation, draw order and offset values.
 */
package io.dcloud.uniapp.ui.view.sticky

import android.view.View
import android.view.ViewGroup

interface IStickyHeader {
    val zIndex: Int

    var id: String
    var stickyView: View
    var parentContainer: UniStickyProxyView?
    var isAttachSticky: Boolean
    var pushUpStickyHeader: IStickyHeader?

    var isSectionFirstHeader: Boolean
    var isSectionLastHeader: Boolean

    var stickyTranslationX: Float
    var stickyTranslationY: Float

    var isTranslation: Boolean
    var expectPushUpStickyHeader: IStickyHeader?

    var stickySection: IStickySection?

    var offsetTop: Int
    var stickyTop: Int
    var originalScrollView: ViewGroup?
}
