/*
 * Result of previewing images, carrying the error subject and message.
 */
package uts.sdk.modules.DCloudUniMedia

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

internal open class PreviewImageSuccess (
    @JsonNotNull
    var errSubject: String,
    @JsonNotNull
    var errMsg: String
) : UTSObject()
