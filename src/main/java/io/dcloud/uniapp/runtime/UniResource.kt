package io.dcloud.uniapp.runtime

internal object UniResource {
    val APP_RESOURCE_PATH: String = "unifile://app/";
    val USER_DATA_PATH: String = "unifile://usr/";
    val CACHE_PATH: String = "unifile://cache/";
    val SANDBOX_PATH: String = "unifile://sandbox/";
    val ANDROID_INTERNAL_SANDBOX_PATH: String = "unifile://androidInternalSandbox/";
    val ASSET_PATH: String = "file:///android_asset/";
}
