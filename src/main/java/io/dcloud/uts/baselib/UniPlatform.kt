/*
 * Global holder for the platform adapters, each null until the host assigns it.
 */
package io.dcloud.uts.baselib

/**
 * 跨端依赖适配接口
 */
object UniPlatform {
    var platformAdapter: IUniAdapter? = null
    var networkAdapter: IUniNetworkAdapter? = null
    var httpAdapter: IHttpAdapter? = null
    var deviceAdapter: IUniDeviceAdapter? = null
}
