/*
 * A result object holding an access token string and its expiry number. Both fields are annotated
 * JsonNotNull and are set by the two-argument constructor.
 */
package uts.sdk.modules.DCloudUniCloudClient

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

@Suppress("UNCHECKED_CAST", "USELESS_CAST", "INAPPLICABLE_JVM_NAME", "UNUSED_ANONYMOUS_PARAMETER")
open class GetAccessTokenResult : UTSObject {
    @JsonNotNull
    open var accessToken: String
    @JsonNotNull
    open var accessTokenExpire: Number
    constructor(accessToken: String, accessTokenExpire: Number) : super() {
        this.accessToken = accessToken
        this.accessTokenExpire = accessTokenExpire
    }
}
