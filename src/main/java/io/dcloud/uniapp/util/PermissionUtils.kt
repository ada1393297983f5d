/*
 * Requests Android runtime permissions and routes the asynchronous results back to
 * PermissionCallback objects. Permissions that are already granted are reported synchronously. For
 * the rest, an incrementing request code is mapped to the callback and passed to
 * requestPermissions. The hosting Activity must forward its onRequestPermissionsResult to this
 * object with that same code, which dispatches the results and then removes the mapping.
 */
package io.dcloud.uniapp.util

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 *  权限申请
 */
object PermissionUtils {

    // 请求码
    private val requestCodeCounter by lazy { AtomicInteger() }

    // 请求回调
    private val requestCallbacks by lazy { ConcurrentHashMap<Int, PermissionCallback>() }


    // 请求单个权限
    fun requestPermission(ctx: Activity, permission: String, callback: PermissionCallback?) {
        // Already granted, so the callback hears onGranted and isAllGranted(true) at once and the
        // system is never asked.
        if (checkPermission(ctx, permission)) {
            callback?.onGranted(arrayOf(permission))
            callback?.isAllGranted(true)
            return
        }
        // 低版本免权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 支持申请权限
            // 1.注册请求码
            val code = requestCodeCounter.incrementAndGet()
            // A fresh code per request keeps concurrent requests apart; with a null callback
            // nothing is registered, and the later result finds no callback.
            callback?.let { requestCallbacks[code] = it }
            // 2.发起申请权限
            ctx.requestPermissions(arrayOf(permission), code)
        }
    }

    // 请求批量权限
    fun requestPermissions(ctx: Activity, permissions: Array<String>, callback: PermissionCallback?) {
        // 0.权限分类
        val deniedPermissions: MutableMap<String, MutableList<String>> = LinkedHashMap()
        // Permissions are split into "granted" and "not granted" lists, keeping their input order.
        permissions.forEach {
            val key = if (checkPermission(ctx, it)) {
                "granted"
            } else {
                "not granted"
            }
            deniedPermissions.getOrPut(key) { ArrayList() }.add(it)
        }
        // 已授权的权限，同步返回结果
        deniedPermissions["granted"]?.apply {
            if(isNotEmpty()){
                callback?.onGranted(this.toTypedArray())
            }
            // 权限全部授予
            if(permissions.size == size){
                // When, for example, 3 of 3 are granted, all-granted is reported and no request is
                // made; with 2 of 3, onGranted has already received the two and only the third is
                // requested.
                callback?.apply {
                    isAllGranted(true)
                }
                return
            }
        }
        // 低版本免权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 支持申请权限
            // 1.注册请求码
            val code = requestCodeCounter.incrementAndGet()
            // One code covers the whole batch of ungranted permissions.
            callback?.let { requestCallbacks[code] = it }
            // 2.发起申请权限
            deniedPermissions["not granted"]?.apply {
                ctx.requestPermissions(this.toTypedArray(), code)
            }

        }
    }


    // 是否授权
    fun checkPermission(ctx: Activity, permission: String): Boolean {
        // Below API 23, permissions are granted at install time, so every permission counts as
        // granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true
        }
        return ctx.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
    }

    // 是否授权 权限批量
    fun checkPermissions(ctx: Activity, permissions: Array<String>): Map<String, Boolean> {
        // 0.结果集
        val deniedPermissions = HashMap<String, Boolean>()
        // Duplicate permission names collapse into a single map entry.
        permissions.forEach {
            deniedPermissions[it] = checkPermission(ctx, it)
        }
        return deniedPermissions
    }

    // 发起请求权限回调
    fun onRequestPermissionsResult(ctx: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // 0.权限分类
        val grantedPermissions = ArrayList<String>()
        val rejectWithoutNoticePermissions = ArrayList<String>()
        val rejectWithNoticePermissions = ArrayList<String>()
        // grantResults is read by the same index as permissions.
        permissions.forEachIndexed {
            index, s ->
            if(grantResults[index] == PackageManager.PERMISSION_GRANTED){
                grantedPermissions.add(s)
            } else {
                // 是否彻底拒绝
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ctx.shouldShowRequestPermissionRationale(s)) {
                    // The system would still show a rationale, so the permission can be asked for
                    // again.
                    rejectWithoutNoticePermissions.add(s)
                } else {
                    // No rationale after a denial is treated as permanent denial.
                    rejectWithNoticePermissions.add(s)
                }
            }
        }
        // 1.根据注册请求码，获取注册回调
        val callback = requestCallbacks[requestCode]
        // 1.1 授权回调
        if (grantedPermissions.isNotEmpty()) {
            // Callbacks fire in order: onGranted, isAllGranted, onDenied, onPermanentDenied.
            // isAllGranted compares only the permissions in this request: in a batch of 3 where 1
            // was already granted, 2 were requested, and if both are granted the result is true.
            callback?.onGranted(grantedPermissions.toTypedArray())
        }
        // 1.2 全量权限是否被授予
        callback?.isAllGranted(permissions.size == grantedPermissions.size)
        // 1.3 拒绝回调
        if (rejectWithoutNoticePermissions.isNotEmpty()) {
            // An unknown request code yields a null callback, so no callbacks fire and only the
            // removal below runs.
            callback?.onDenied(rejectWithoutNoticePermissions.toTypedArray())
        }
        // 1.4 彻底拒绝回调
        if (rejectWithNoticePermissions.isNotEmpty()) {
            callback?.onPermanentDenied(rejectWithNoticePermissions.toTypedArray())
        }
        // 1.5 取消请求码绑定
        requestCallbacks.remove(requestCode)
    }

}
