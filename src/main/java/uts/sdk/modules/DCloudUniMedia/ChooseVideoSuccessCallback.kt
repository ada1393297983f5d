package uts.sdk.modules.DCloudUniMedia

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * 
 * @param {String} tempFilePath 视频文件路径
 * @param {Number} duration 选定视频的时间长度
 * @param {Number} size 选定视频的数据量大小
 * @param {Number} height 返回选定视频的高度
 * @param {Number} width 返回选定视频的宽度
 */
open class ChooseVideoSuccessCallback(
    @JsonNotNull
    open var tempFilePath: String,
    @JsonNotNull
    open var duration: Number,
    @JsonNotNull
    open var size: Number,
    @JsonNotNull
    open var height: Number,
    @JsonNotNull
    open var width: Number,
) : UTSObject() {
}
