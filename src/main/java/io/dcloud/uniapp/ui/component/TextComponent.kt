/*
 * Renders text through a UniTextView, drawing a precomputed Layout supplied as extra data and
 * applying font families that may not be loadable yet. Font family changes from attributes or
 * styles are looked up through TypeFaceUtil. When no typeface comes back, or there is no host
 * view, a single local broadcast receiver waits for a type_face_available message naming the
 * requested family and applies it then. The receiver is registered at most once per component and
 * unregistered in destroy.
 */
package io.dcloud.uniapp.ui.component

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.text.Layout

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import io.dcloud.uniapp.appframe.PageProxy
import io.dcloud.uniapp.ui.view.text.UniTextView
import io.dcloud.uniapp.util.TypeFaceUtil
import io.dcloud.uniapp.util.UniStyleUtil

open class TextComponent(proxy: PageProxy, componentData: IComponentData) :
  BasicComponent<UniTextView>(proxy, componentData) {
  override fun initComponentView(context: Context): UniTextView {
    return UniTextView(context)
  }

  /**
   * extraData is applied only after super creates the host view, because updateExtra does nothing
   * while hostView is null.
   */
  override fun createComponentHostView() {
    super.createComponentHostView()
    componentData.extraData?.let {
      updateExtra(it)
    }
  }

  /**
   * Only Layout extras are used, and the view redraws only when the new layout is not equal to the
   * current one.
   */
  override fun updateExtra(extra: Any?) {
    super.updateExtra(extra)
    hostView?.let {
      if (extra is Layout) {
        if (extra != it.textLayout) {
          it.textLayout = extra
          it.invalidate()
        }
      }
    }
  }

  /**
   * One receiver is shared by every pending font request of this component; it stays null until
   * the first request.
   */
  private var mTypefaceObserver: BroadcastReceiver? = null
  /**
   * Holds the latest requested family; a broadcast is applied only if its name matches this.
   */
  private var mFontFamily: String? = null

  // Waits for the requested font family to become available and then applies it
  private fun registerTypefaceObserver(desiredFontFamily: String) {
    mFontFamily = desiredFontFamily
    // Later requests only replace mFontFamily. Requesting A and then B leaves one receiver that
    // ignores a broadcast for A and applies B.
    if (mTypefaceObserver != null) {
      return
    }
    mTypefaceObserver = object : BroadcastReceiver() {
      override fun onReceive(context: Context, intent: Intent) {
        val fontFamily = intent.getStringExtra("fontFamily") ?: return
        if (mFontFamily != fontFamily) {
          return
        }
        val typeface = TypeFaceUtil.getTypeface(fontFamily, UniStyleUtil.getFontStyle(style), proxy.pageId)
        if (typeface == null) {
          return
        }
        // With no host view, this broadcast is skipped, and the receiver stays registered for
        // later ones.
        hostView?.let {
          componentData.markDirty()
          hostView?.setTypeface(typeface)
          hostView?.invalidate()
        }
      }

    }
    LocalBroadcastManager.getInstance(proxy.context)
      .registerReceiver(mTypefaceObserver!!, IntentFilter("type_face_available"))
  }

  override fun setAttrProperty(key: String?, value: Any?): Boolean {
    if (key == "selectable") {
      // valueOf yields true only for the text "true" in any letter case; a null value becomes the
      // text "null" and so gives false.
      val selectable = java.lang.Boolean.valueOf(value.toString())
      hostView?.enableCopy(selectable)
      return true
    }
    // The fontFamily attribute is handled here and never reaches super. A typeface found while a
    // host view exists registers no observer, and exceptions are printed and swallowed.
    if (key == "fontFamily") {
      try {
        val typeface = TypeFaceUtil.getTypeface(
          value.toString(),
          UniStyleUtil.getFontStyle(style),
          proxy.pageId
        )
        if (typeface == null || hostView == null) {
          registerTypefaceObserver(value.toString())
        }
      } catch (e: Exception) {
        e.printStackTrace()
      }

      return true
    }
    return super.setAttrProperty(key, value)
  }

  override fun setStyleProperty(key: String?, value: Any?): Boolean {
    // This follows the same path as the fontFamily attribute, so both the style and the attribute
    // feed the one observer.
    if (key == "fontFamily") {
      try {
        val typeface = TypeFaceUtil.getTypeface(
          value.toString(),
          UniStyleUtil.getFontStyle(style),
          proxy.pageId
        )
        if (typeface == null || hostView == null) {
          registerTypefaceObserver(value.toString())
        }
      } catch (e: Exception) {
        e.printStackTrace()
      }

      return true
    }
    return super.setStyleProperty(key, value)
  }

  override fun destroy() {
    super.destroy()
    // A receiver is unregistered only if one was ever registered.
    mTypefaceObserver?.let {
      LocalBroadcastManager.getInstance(proxy.context).unregisterReceiver(it)
    }
  }
}
