package uts.sdk.modules.DCloudUniAudio

/**
 * 创建内部audio上下文 InnerAudioContext 对象。
 * 返回创建的 audio 上下文 InnerAudioContext 对象。
 */
val createInnerAudioContext: () -> InnerAudioContext = {
    AudioPlayer() as InnerAudioContext
}

/**
 * 获取背景音频管理器 BackgroundAudioManager。
 * 返回创建的 BackgroundAudioManager 对象。
*/
val getBackgroundAudioManager: () -> BackgroundAudioManager = {
	AudioPlayer() as BackgroundAudioManager
}
