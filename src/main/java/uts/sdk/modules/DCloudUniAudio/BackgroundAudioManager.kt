package uts.sdk.modules.DCloudUniAudio

/**
 * 管理背景音频
 */
interface BackgroundAudioManager {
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
	/** 音频的标题。 */
	var title : String
	/** 音频的来源的详细信息 */
	var epname : String
	/** 歌手。 */
	var singer : String
	/** 封面URL */
	var coverImgUrl : String
	/** 音频的网页链接 */
	var webUrl : String
	/** 音频协议。 */
	var protocol : String
	/** 音频的播放速度 */
	var playbackRate : Number

	/** 播放 */
	fun play()
	/** 监听音频播放事件 */
	fun onPlay(callback: (res: Any) -> Unit)
	/** 暂停 */
	fun pause()
	/** 停止 */
	fun stop()
	/** 跳转到指定位置, 单位 s */
	fun seek(position: Number)
	/** 背景音频进入可以播放状态，但不保证后面可以流畅播放 */
	fun onCanplay(callback: (res: Any) -> Unit)
	/** 背景音频进入暂停状态 */
	fun onPause(callback: (res: Any) -> Unit)
	/** 背景音频停止事件 */
	fun onStop(callback: (res: Any) -> Unit)
	/** 背景音频自然播放结束事件 */
	fun onEnded(callback: (res: Any) -> Unit)
	/** 背景音频更新事件 */
	fun onTimeUpdate(callback: (res: Any) -> Unit)
	/** 背景音频播放错误事件 */
	fun onError(callback: (res: Any) -> Unit)
	/** 音频加载中事件，当音频因为数据不足，需要停下来加载时会触发 */
	fun onWaiting(callback: (res: Any) -> Unit)
	/** 取消监听音频播放事件 */
	fun offPlay(callback: (res: Any) -> Unit)
	/** 取消监听音频可以播放事件 */
	fun offCanplay(callback: (res: Any) -> Unit)
	/** 背景音频完成跳转 */
	fun onSeeked(callback: (res: Any) -> Unit)
	/** 背景音频开始跳转操作 */
	fun onSeeking(callback: (res: Any) -> Unit)
	/** 销毁当前实例 */
	fun destroy()
}
