/*
 * Carries the non-null errMsg reported when closing a preview succeeds.
 */
package uts.sdk.modules.DCloudUniMedia

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class ClosePreviewImageSuccessCallback(@JsonNotNull open var errMsg: String) : UTSObject() {}
