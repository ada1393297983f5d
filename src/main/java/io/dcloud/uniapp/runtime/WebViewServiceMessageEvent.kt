/*
 * A page event carrying an optional JSON message from the web view service.
 */
package io.dcloud.uniapp.runtime

import io.dcloud.uts.UTSJSONObject

class WebViewServiceMessageEvent(type: String, var data: UTSJSONObject?) : PageEvent(type)
