/*
 * Runs a page inside a dialog as a popup. show starts rendering the document, then on the UI queue
 * builds a new dialog around the page's container view and fires onShow. close removes the popup
 * from the manager's cache, fires the close page event, then on the UI queue dismisses the dialog.
 * The options given to show are kept, so a later close without options reuses them for the exit.
 */
package io.dcloud.uniapp.appframe.popup

import android.view.KeyEvent

import io.dcloud.uniapp.UniSDKEngine
import io.dcloud.uniapp.appframe.UniPage
import io.dcloud.uniapp.appframe.constant.KeyEventTypes
import io.dcloud.uniapp.appframe.constant.PageEventTypes
import io.dcloud.uniapp.runtime.IApp
import io.dcloud.uniapp.runtime.IPage
import io.dcloud.uniapp.runtime.IPopup
import io.dcloud.uniapp.util.EventDataHelper

class UniPopup(app: IApp, popupId: String, style: Map<String, Any>) : UniPage(app, "", popupId, style),
    IPopup {

    override val type: IPage.Type
        get() = IPage.Type.POPUP

    override var popupId: String = popupId

    override fun startRender(function: () -> Unit) {
    }

    /**
     * The current dialog. Each show replaces it, and close clears it after dismissing.
     */
    var dialog: PopupDialog? = null

    override fun show(options: Map<String, Any?>?, function: () -> Unit) {
        document.startRender()
        UniSDKEngine.getQueueManager().runOnUIQueue {
            // With no container view there is nothing to host, so show stops here even though
            // rendering has already started.
            val pageView = containerView ?: return@runOnUIQueue
            // A dialog left from an earlier show is dismissed before a new one replaces it.
            if (dialog != null) {
                if (dialog != null) {
                    dialog!!.dismiss()
                }
            }
            // Uses the app context unless the top activity reference still yields an activity,
            // which is then preferred.
            var context = app.context
            val top = UniSDKEngine.getCurrentTopActivity()
            if (top != null) {
                val activity = top.get()
                if (activity != null) {
                    context = activity
                }
            }
            dialog = PopupDialog(context).apply {
                setContentView(pageView)
                // Cancelling closes with empty options, so the options saved from show decide the
                // exit animation.
                setOnCancelListener {
                    this@UniPopup.close(emptyMap())
                }

                // Back presses do not close the popup here. They are sent to the app's key event
                // helper as an onBackButton event carrying the back key code.
                setOnBackPressedListener {
                    val keyEventData = EventDataHelper.getKeyEventData(KeyEventTypes.EVENT_ON_BACK_BUTTON, KeyEvent.KEYCODE_BACK)
                    app.keyEventHelper.dispatchEvent(KeyEventTypes.EVENT_ON_BACK_BUTTON, keyEventData)
                }

                this.showPopup(options, function)

            }
            // Saved for close, inside the same UI task that built the dialog.
            animationOption = options
            val pageEventData = EventDataHelper.getPageEventData(PageEventTypes.EVENT_ON_SHOW)
            dispatchPageEvent(pageEventData.type, pageEventData)
        }
    }

    override fun hide(options: Map<String, Any?>?) {
    }

    override fun close(options: Map<String, Any?>?, function: () -> Unit) {
        // Cache removal and the close event happen at once on the calling thread. Only the dismiss
        // waits for the UI queue.
        app.popupManager.removePopupCache(popupId)
        val pageEventData = EventDataHelper.getPageEventData(PageEventTypes.EVENT_ON_CLOSE)
        dispatchPageEvent(pageEventData.type, pageEventData)

        UniSDKEngine.getQueueManager().runOnUIQueue {
            val map = mutableMapOf<String, Any?>()
            // Example: after show(mapOf("a" to 1)), close(emptyMap()) copies a=1. Non-empty close
            // options replace the saved ones entirely instead of merging with them.
            if (!options.isNullOrEmpty()) {
                map.putAll(options)
            } else if (animationOption != null) {
                map.putAll(animationOption!!)
            }
            dialog?.dismiss(map, function)
            // Cleared so that a second close finds null and skips dismissing.
            dialog = null
        }
    }

    override fun destroy() {
        super.destroy()
    }
}
