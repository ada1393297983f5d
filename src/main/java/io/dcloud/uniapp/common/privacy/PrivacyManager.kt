/*
 * Holds the parsed privacy configuration and shows a non-cancelable AlertDialog built from it.
 * init must run before showPrivacyDialog, which otherwise reports onNoNeedShow. Accepting stores a
 * flag through SPUtil and calls onSure; refusing calls onCancel with the configuration, so the
 * caller can choose the second dialog or disagree mode.
 */
package io.dcloud.uniapp.common.privacy

import android.app.Activity
import android.app.AlertDialog
import io.dcloud.uniapp.appframe.UniAppManager
import io.dcloud.uniapp.util.SPUtil
import org.json.JSONObject
import java.io.File

/**
 * Shows the consent dialog that the app's androidPrivacy.json (in its www folder) describes. With
 * no such file, or once the user has agreed, no dialog is shown.
 */
object PrivacyManager {
    private const val CONFIG = "androidPrivacy.json"
    private const val KEY_AGREED = "privacy_agreed"

    interface IShowPrivacyListener {
        fun onSure()
        fun onCancel(response: AndroidPrivacyResponse?)
        fun onVisitor(response: AndroidPrivacyResponse)
        fun onNoNeedShow(dsp: String)
    }

    private var response: AndroidPrivacyResponse? = null

    /**
     * Reads the configuration of the app the activity runs.
     */
    fun init(activity: Activity) {
        // The www path is joined to the file name without a separator, so app3wPath is expected to
        // end with one.
        val file = File("${UniAppManager.currentApp.appResource?.app3wPath}$CONFIG")
        response = if (file.isFile) AndroidPrivacyResponse(JSONObject(file.readText())) else null
    }

    /**
     * second shows the follow-up dialog; force shows the dialog even after consent.
     */
    fun showPrivacyDialog(activity: Activity, listener: IShowPrivacyListener, second: Boolean, force: Boolean) {
        val response = this.response
        if (response == null) {
            listener.onNoNeedShow("no privacy configuration")
            return
        }
        // Consent is read back as the exact string "true" written on accept; force skips this
        // check.
        if (!force && SPUtil.get(KEY_AGREED) == "true") {
            listener.onNoNeedShow("agreed")
            return
        }
        val alert = if (second) response.second else response.first
        AlertDialog.Builder(activity)
            .setTitle(alert.title)
            .setMessage(alert.message)
            .setCancelable(false)
            .setPositiveButton(alert.buttonAccept ?: activity.getString(android.R.string.ok)) { _, _ ->
                SPUtil.put(KEY_AGREED, "true")
                // The flag is stored before onSure runs, so later calls without force end in
                // onNoNeedShow("agreed").
                listener.onSure()
            }
            .setNegativeButton(alert.buttonRefuse ?: activity.getString(android.R.string.cancel)) { _, _ -> listener.onCancel(response) }
            .show()
    }
}
