/*
 * Resolves relative resource URIs against the current app's resource root. Absolute URIs, and any
 * call with an empty bundleURL, pass through unchanged.
 */
package io.dcloud.uniapp.appframe.adapter

import android.net.Uri
import android.text.TextUtils
import io.dcloud.uniapp.appframe.UniAppManager

class UniUriAdapter : UriAdapter() {
    override fun rewrite(bundleURL: String?, type: String?, uri: Uri): Uri {
        if (TextUtils.isEmpty(bundleURL)) {
            return uri
        }
        val url = uri.toString()
        if (uri.isRelative) {
            // A relative URI with an empty path becomes an empty Uri.
            if (uri.encodedPath?.equals("") == true) {
                return Uri.parse("")
            }
            // Without an app resource, the relative string is parsed back unchanged.
            val resource = UniAppManager.currentApp.appResource
            return Uri.parse(resource?.convertFullPath(resource.app3wPath,
                url,
                true) ?: url)
        } else {
            return uri
        }
    }
}
