/*
 * Holds optional recording settings, all defaulting to null. NativeAudioRecoder reads sampleRate
 * to choose container and codec, and reads format only when that choice fails.
 */
package uts.sdk.modules.DCloudUniGetRecorderManager

import io.dcloud.uts.UTSObject

open class RecorderManagerStartOptions(
    /**
     * 录音的时长，单位 ms
     */
    open var duration: Number? = null,
    /**
     * 录音的采样率
     */
    open var sampleRate: Number? = null,
    /**
     * 录音通道数
     */
    open var numberOfChannels: Number? = null,
    /**
     * 编码码率
     */
    open var encodeBitRate: Number? = null,
    /**
     * 音频格式
     */
    open var format: String? = null,
    /**
     * 指定帧大小，单位 KB
     */
    open var frameSize: Number? = null
) : UTSObject()
