package io.dcloud.uniapp.framework

/**
 * 预定义部分UTS内置环境变量
 */
open class Env {
    // 当前用户存储路径文件协议
    open var USER_DATA_PATH = "unifile://usr/"
    // 应用资源路径文件协议
    open var APP_RESOURCE_PATH = "unifile://app/"
}
