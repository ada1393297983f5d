package uts.sdk.modules.DCloudUniMedia

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * 图片压缩成功回调参数
 * 
 * @param {String} tempFilePath 压缩文件的id
 */
open class CompressImageSuccessCallback(
    @JsonNotNull
    open var tempFilePath: String
) : UTSObject() {
}
