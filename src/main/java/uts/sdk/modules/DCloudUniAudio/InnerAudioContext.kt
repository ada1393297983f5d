package uts.sdk.modules.DCloudUniAudio

/**
 * InnerAudioContext 实例
*/
interface InnerAudioContext {
	/** 是否自动开始播放 */
	var autoplay : Boolean
	/** 是否循环播放 */
	var loop : Boolean
	/** 是否遵循系统静音开关 */
	var obeyMuteSwitch : Boolean
	/** 音频总时长, 单位秒 */
	var duration : Number
	/** 音频的播放进度, 单位 秒 */
	var currentTime : Number
	/** 音频暂停状态 */
	var paused : Boolean
	/** 音频的来源。 */
	var src : String
	/** 音频开始播放的位置, 单位秒 */
	var startTime : Number
	/** 音频缓冲的时间点。单位秒 */
	var buffered : Number
	/** 音量大小 */
	var volume : Number
	/** 音频的播放速度 */
	var playbackRate : Number
	/** 监听音频播放事件 */
	fun onPlay(callback: (res: Any) -> Unit)
	/** 播放 */
	fun play()
	/** 暂停 */
	fun pause()
	/** 停止 */
	fun stop()
	/** 跳转到指定位置, 单位 s */
	fun seek(position: Number)
	/** 取消监听音频播放事件 */
	fun offPlay(callback: (res: Any) -> Unit)
	/** 取消监听音频暂停事件 */
	fun offPause(callback: (res: Any) -> Unit)
	/** 取消监听音频停止事件 */
	fun offStop(callback: (res: Any) -> Unit)
	/** 取消监听音频自然结束事件 */
	fun offEnded(callback: (res: Any) -> Unit)
	/** 取消监听音频播放进度更新事件 */
	fun offTimeUpdate(callback: (res: Any) -> Unit)
	/** 取消监听音频播放错误事件 */
	fun offError(callback: (res: Any) -> Unit)
	/** 取消监听音频加载中事件 */
	fun offWaiting(callback: (res: Any) -> Unit)
	/** 取消监听音频可以播放事件 */
	fun offCanplay(callback: (res: Any) -> Unit)
	/** 取消监听音频完成跳转操作事件 */
	fun offSeeked(callback: (res: Any) -> Unit)
	/** 取消监听音频开始跳转操作事件 */
	fun offSeeking(callback: (res: Any) -> Unit)
	/** 监听音频可以播放事件：当音频准备播放时触发。 */
	fun onCanplay(callback: (res: Any) -> Unit)
	/** 监听音频暂停事件：当音频暂停时触发。 */
	fun onPause(callback: (res: Any) -> Unit)
	/** 监听音频停止事件：当音频完全停止时触发。 */
	fun onStop(callback: (res: Any) -> Unit)
	/** 监听音频自然结束事件：当音频播放结束时触发。 */
	fun onEnded(callback: (res: Any) -> Unit)
	/** 监听音频播放进度更新事件：当音频播放进度更新时触发。 */
	fun onTimeUpdate(callback: (res: Any) -> Unit)
	/** 监听音频播放错误事件：当音频播放错误时触发。 */
	fun onError(callback: (res: Any) -> Unit)
	/** 监听音频加载中事件：当音频加载中时触发。 */
	fun onWaiting(callback: (res: Any) -> Unit)
	/** 监听音频完成跳转操作事件：当音频完成跳转时触发。 */
	fun onSeeked(callback: (res: Any) -> Unit)
	/** 监听音频开始跳转操作事件：当音频开始跳转时触发。 */
	fun onSeeking(callback: (res: Any) -> Unit)
	/** 销毁当前实例 */
	fun destroy()
}
