/*
 * Republishes the audio module's two factory entries under this package's names.
 */
package io.dcloud.uniapp.extapi

val createInnerAudioContext =
    uts.sdk.modules.DCloudUniAudio.createInnerAudioContext

val getBackgroundAudioManager =
    uts.sdk.modules.DCloudUniAudio.getBackgroundAudioManager
