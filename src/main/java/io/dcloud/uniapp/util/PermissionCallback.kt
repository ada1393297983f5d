package io.dcloud.uniapp.util

/** 权限申请结果回调
 *
 */
interface PermissionCallback {

    /** 是否全部授权
     *
     */
    fun isAllGranted(result: Boolean){}

    /** 已拒绝（可再次申请）
     *
     */
    fun onDenied(permissions: Array<String>)

    /** 授权成功
     *
     */
    fun onGranted(permissions: Array<String>)

    /** 永久拒绝
     *
     */
    fun onPermanentDenied(permissions: Array<String>)

}
