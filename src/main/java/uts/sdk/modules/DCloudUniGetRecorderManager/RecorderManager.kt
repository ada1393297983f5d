/*
 * Declares the recorder control surface: four commands (start, pause, stop, resume) and six
 * listener registrations. Only start takes options, and every listener receives an untyped result.
 */
package uts.sdk.modules.DCloudUniGetRecorderManager

interface RecorderManager {
    /**
     * 当录音开始时触发
     */
    fun onStart(options: (result: Any) -> Unit)

    /**
     * 开始录音
     */
    fun start(options: RecorderManagerStartOptions)

    /**
     * 当录音PAUSED时执行
     */
    fun onPause(options: (result: Any) -> Unit)

    /**
     * 暂停录音
     */
    fun pause()

    /**
     * 当录音停止时执行
     */
    fun onStop(options: (result: Any) -> Unit)

    /**
     * 停止录音
     */
    fun stop()

    /**
     * 当录音继续时执行
     */
    fun onResume(options: (result: Any) -> Unit)

    /**
     * 继续录音
     */
    fun resume()

    /**
     * 当录制完指定帧大小的内容时执行
     */
    fun onFrameRecorded(options: (result: Any) -> Unit)

    /**
     * 当录音过程异常
     */
    fun onError(options: (result: Any) -> Unit)

}
