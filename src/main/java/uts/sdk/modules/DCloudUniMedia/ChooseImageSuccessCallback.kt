package uts.sdk.modules.DCloudUniMedia

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

/**
 * @param {String} errSubject
 * @param {String} errMsg
 * @param {Array<String>} tempFilePaths 本地文件访问id
 * @param {Object} tempFiles 文件信息对象
 */
open class ChooseImageSuccessCallback(
    @JsonNotNull
    open var errSubject: String,
    @JsonNotNull
    open var errMsg: String, @JsonNotNull open var tempFilePaths: UTSArray<String>, @JsonNotNull open var tempFiles: Any
): UTSObject() {
}
