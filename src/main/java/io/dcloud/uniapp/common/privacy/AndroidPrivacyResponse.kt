/*
 * Parses the privacy JSON: the first dialog's texts sit at the top level, the second dialog's
 * texts under "second", and disagreeMode.support defaults to false.
 */
package io.dcloud.uniapp.common.privacy

import org.json.JSONObject

/**
 * The privacy configuration: the first dialog's texts, the follow-up dialog ("second") shown after
 * a refusal, and whether the app may run without consent ("disagreeMode.support").
 */
class AndroidPrivacyResponse(json: JSONObject) {
    class Alert(json: JSONObject?) {
        val title: String? = json?.optString("title")
        val message: String? = json?.optString("message")
        /**
         * Absent button labels stay null so the dialog code can use the system OK and Cancel
         * texts; a missing "second" object makes every field null.
         */
        val buttonAccept: String? = json?.optString("buttonAccept", null)
        val buttonRefuse: String? = json?.optString("buttonRefuse", null)
    }

    class DisagreeMode(json: JSONObject?) {
        val support: Boolean = json?.optBoolean("support") == true
    }

    val first = Alert(json)
    val second = Alert(json.optJSONObject("second"))
    val disagreeMode = DisagreeMode(json.optJSONObject("disagreeMode"))
}
