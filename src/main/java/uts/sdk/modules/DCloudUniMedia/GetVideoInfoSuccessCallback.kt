/*
 * Holds video info results. duration, size, height and width are required and marked JsonNotNull,
 * while orientation, type, fps and bitrate may be null. orientation and type come first, so
 * positional callers must supply them.
 */
package uts.sdk.modules.DCloudUniMedia

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class GetVideoInfoSuccessCallback(
    open var orientation: String? = null,
    open var type: String? = null,
    /**
     * 视频长度，单位 秒
     */
    @JsonNotNull
    open var duration: Number,
    /**
     * 视频大小，单位 B
     */
    @JsonNotNull
    open var size: Number,
    /**
     * 视频的长，单位 px
     */
    @JsonNotNull
    open var height: Number,
    /**
     * 视频的宽，单位 px
     */
    @JsonNotNull
    open var width: Number,
    /**
     * 帧率
     */
    open var fps: Number? = null,
    /**
     * 码率 单位 kbps
     */
    open var bitrate: Number? = null
) : UTSObject()
