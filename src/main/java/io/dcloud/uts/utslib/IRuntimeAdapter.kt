/*
 * Converts an rpx length to pixels; the global instance lives in UTSPlatform.runtimeAdapter.
 */
package io.dcloud.uts.utslib

interface IRuntimeAdapter {
    fun rpx2px(value: Number): Number
}
