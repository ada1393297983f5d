package uts.sdk.modules.DCloudUniMedia

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * 视频压缩成功的返回值
 * 
 * @param {String} tempFilePath
 * @param {Number} size
 */
open class CompressVideoSuccessCallback(
    @JsonNotNull
    open var tempFilePath: String,
    @JsonNotNull
    open var size: Number
) : UTSObject() {
}
