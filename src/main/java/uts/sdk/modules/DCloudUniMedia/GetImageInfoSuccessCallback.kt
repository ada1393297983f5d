/*
 * Holds image info results. width, height and path are required and marked JsonNotNull, while
 * orientation and type default to null.
 */
package uts.sdk.modules.DCloudUniMedia

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class GetImageInfoSuccessCallback(
    /**
     * 图片宽度，单位px
     */
    @JsonNotNull
    open var width: Number,
    /**
     * 图片高度，单位px
     */
    @JsonNotNull
    open var height: Number,
    /**
     * 返回图片的本地路径 path
     */
    @JsonNotNull
    open var path: String,
    /**
     * 图片返回方向
     */
    open var orientation: String? = null,
    /**
     * 图片格式
     */
    open var type: String? = null
) : UTSObject()
