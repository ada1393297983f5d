/*
 * Wraps one ExoPlayer behind an audio-context API: property setters push source, start time,
 * autoplay, loop, volume and rate into the player, and getters read position and state back in
 * seconds. Listeners are kept per event name in callbacks. play, pause, stop and seek call some of
 * them directly, while onPlaybackStateChanged and onPlayerError call others as ExoPlayer reports
 * changes. The flags isPausedByUser and isSeeking are shared between setters, commands and the
 * state listener to decide when seeking, autoplay, seeked, canplay and play may happen. Audio
 * focus is requested by play and given up by pause, stop and destroy, and destroy releases the
 * player, so it must be the last call.
 */
package uts.sdk.modules.DCloudUniAudio

import android.content.Context
import android.media.AudioManager
import com.google.android.exoplayer2.DeviceInfo
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.text.CueGroup
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters
import com.google.android.exoplayer2.video.VideoSize
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.android.getUniActivity
import io.dcloud.uts.clearInterval
import io.dcloud.uts.compareTo
import io.dcloud.uts.setInterval
import io.dcloud.uts.times
import io.dcloud.uts.utsArrayOf

open class AudioPlayer : InnerAudioContext, BackgroundAudioManager, Player.Listener,
	AudioManager.OnAudioFocusChangeListener {

	/**
	 * While _src is empty, play reports an error instead of starting, and the startTime and
	 * autoplay setters leave the player alone.
	 */
	var _src : String = ""
	var _autoplay : Boolean = false
	/**
	 * Start offset in seconds, applied when a source is loaded or when the startTime setter runs
	 * on an idle loaded source.
	 */
	var _startTime : Number = 0
	var _loop : Boolean = false
	var _obeyMuteSwitch : Boolean = true
	var _duration : Number = 0
	var _currentTime : Number = 0
	var _paused : Boolean = true
	var _buffered : Number = 0

	override var title : String = ""
	override var epname : String = ""
	override var singer : String = ""
	override var coverImgUrl : String = ""
	override var webUrl : String = ""
	override var protocol : String = ""

	/**
	 * Built in init from the Uni activity; the !! makes construction throw if that activity is
	 * null.
	 */
	lateinit var player : ExoPlayer
	/**
	 * Maps an event name to its listeners in the order they were added. The same function can be
	 * added twice, and removeEvent then drops only one copy.
	 */
	var callbacks : HashMap<String, UTSArray<(res:Any) -> Unit>> = HashMap()

	/**
	 * Id returned by setInterval, meaningful only while isTriggerTimeUpdate is true.
	 */
	var timeUpdateInterval : Number = 0

	var isTriggerTimeUpdate : Boolean = false

	/**
	 * Set by seek and cleared by whichever comes first: the next READY state or a play call while
	 * already READY. This makes seeked fire once per seek.
	 */
	var isSeeking : Boolean = false

	lateinit var audioManager: AudioManager

	/**
	 * Set by pause, stop and focus loss, cleared by play. It stops the startTime and autoplay
	 * setters from seeking or restarting after an explicit pause.
	 */
	var isPausedByUser : Boolean = false

	init {
		player = ExoPlayer.Builder(getUniActivity()!!).build()
		player.addListener(this)
		audioManager = getUniActivity()!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager
	}


	override var src: String
		get() {
			return _src
		}
		set(src) {
			// Assigning the same source does nothing. The first source loads directly. Replacing a
			// source first runs stop, which fires stop listeners and abandons focus, before the
			// new item loads.
			if(_src == src) return;
			if (_src == "") {
				changeSRC(src)
				return
			}
			stop()
			changeSRC(src)
		}

	/**
	 * Order matters: the item must be set and prepared before the start seek, and the seek comes
	 * before autoplay so playback starts at the offset. For example, _startTime 2.5 becomes
	 * seekTo(2500).
	 */
	fun changeSRC(src: String) {
		_src = src
		val item = MediaItem.fromUri(_src)
		player.setMediaItem(item)
		player.prepare()

		if (_startTime > 0) {
			player.seekTo((_startTime * 1000).toLong())
		}
		if (_autoplay) {
			play()
		}
	}

	override var startTime: Number
		get() {
			return _startTime
		}
		set(startTime) {
			// Zero or negative values are ignored, so once a start time is set it cannot be reset
			// to 0 through this setter.
			if (startTime <= 0) return
			_startTime = startTime

			if (_src != "" && !player.isPlaying && !isPausedByUser) {
				player.seekTo((_startTime * 1000).toLong())
			}
		}

	override var autoplay: Boolean
		get() {
			return _autoplay
		}
		set(autoplay) {
			_autoplay = autoplay
			if (_src == "") {
				return
			}
			// Turning autoplay on starts a loaded, idle source at once unless the user paused it.
			// Turning it off never pauses.
			if (autoplay && !player.isPlaying && !isPausedByUser) {
				play()
			}
		}

	override var loop: Boolean
		get() {
			return _loop
		}
		set(loop) {
			_loop = loop
			// Looping repeats the single current item and does not affect the playlist.
			if (_loop) {
				player.repeatMode = Player.REPEAT_MODE_ONE
			} else {
				player.repeatMode = Player.REPEAT_MODE_OFF
			}
		}

	override var obeyMuteSwitch: Boolean
		get() {
			return _obeyMuteSwitch
		}
		set(obeyMuteSwitch) {
			_obeyMuteSwitch = obeyMuteSwitch
		}

	override var duration: Number
		get() {
			// Reports 0 until the player is READY or ENDED. The division is on Long milliseconds,
			// so 125900 ms reads as 125 seconds.
			if (player.playbackState == Player.STATE_READY || player.playbackState == Player.STATE_ENDED) {
				return player.duration / 1000
			}
			return 0
		}
		set(duration) {

		}

	override var currentTime: Number
		get() {
			if (player.playbackState != Player.STATE_IDLE) {
				// Truncated to whole seconds, e.g. 1999 ms gives 1. A stopped (IDLE) player reads
				// 0.
				return player.currentPosition / 1000
			}
			return 0
		}
		set(currentTime) {

		}

	override var paused: Boolean
		get() {
			// Derived from isPlaying, so a buffering player that is meant to play also reads as
			// paused.
			return !player.isPlaying
		}
		set(paused) {

		}

	override var buffered: Number
		get() {
			// Buffered position in whole seconds, truncated like currentTime.
			return player.bufferedPosition / 1000
		}
		set(buffered) {

		}

	var _volume : Number = 0

	override var volume: Number
		get() {
			// Reads the player's own volume. The setter clamps first, so 1.7 stores 1 and -0.2
			// stores 0.
			return player.volume
		}
		set(volume) {
			var v = volume;
			if (v > 1) {
				v = 1
			} else if (v < 0) {
				v = 0
			}
			player.volume = v.toFloat()
			_volume = v;
		}

	var _playbackRate : Number? = 1.0
	override var playbackRate: Number?
		get() {
			return _playbackRate
		}
		set(rate) {
			// Only the listed rates are applied. Any other value, e.g. 1.75, leaves both the
			// player speed and _playbackRate unchanged, with no error.
			if (utsArrayOf(0.5, 0.8, 1.0, 1.25, 1.5, 2.0).indexOf(rate) >= 0) {
				player.setPlaybackSpeed(rate!!.toFloat())
				_playbackRate = rate
			}
		}

	var _sessionCategory : String = ""

	override fun play() {
		// Without a source, error listeners get an errMsg object and neither the player nor audio
		// focus is touched.
		if (_src == "") {
			val errorResult = object : UTSJSONObject() {
				var errMsg = "src is empty"
			}
			callbacks["error"]?.forEach { fn ->
				fn(errorResult)
			}
			return
		}
		isPausedByUser = false
		// When already READY, no new state change will arrive, so play fires pending seeked and
		// then play itself. Otherwise onPlaybackStateChanged fires them on READY.
		if (player.playbackState == Player.STATE_READY) {
			if(isSeeking){
				isSeeking = false;
				callbacks["seeked"]?.forEach { fn ->
					fn(UTSJSONObject())
				}
			}
			callbacks["play"]?.forEach { fn ->
				fn(UTSJSONObject())
			}
		}
		// The result of the focus request is not checked; playback is requested either way.
		player.playWhenReady = true;
		registerAudioManager()
	}

	override fun pause() {
		// Pause listeners fire on every call, even if playback was already paused.
		isPausedByUser = true
		player.playWhenReady = false;
		player.pause()
		unregisterAudioManager()
		callbacks["pause"]?.forEach { fn ->
			fn(UTSJSONObject())
		}
	}

	override fun stop() {
		isPausedByUser = true
		player.playWhenReady = false;
		player.stop()
		unregisterAudioManager()
		callbacks["stop"]?.forEach { fn ->
			fn(UTSJSONObject())
		}
	}

	override fun seek(position: Number) {
		// Negative positions are ignored. Seconds become milliseconds.
		if (position >= 0) {
            // The flag is raised before seekTo so the READY that follows the seek reports seeked
            // instead of canplay.
            isSeeking = true
			player.seekTo((position * 1000).toLong())
			callbacks["seeking"]?.forEach { fn ->
				fn(UTSJSONObject())
			}
		}
	}

	override fun destroy() {
		// The timer is cleared first so its callback cannot query the player after release.
		if (isTriggerTimeUpdate) {
			clearInterval(timeUpdateInterval.toInt())
			timeUpdateInterval = 0
			isTriggerTimeUpdate = false
		}
		unregisterAudioManager()
		player.removeListener(this)
		player.release()
	}

	fun registerAudioManager() {
		// Passing this as listener routes focus losses to onAudioFocusChange. Abandoning with the
		// same listener releases that request.
		audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
	}

	fun unregisterAudioManager() {
		audioManager.abandonAudioFocus(this);
	}

	override fun onAudioFocusChange(focusChange: Int) {

		// Every kind of loss, including duck-able ones, goes through pause. This sets
		// isPausedByUser and fires pause listeners, and nothing here resumes playback when focus
		// returns.
		when (focusChange) {
			AudioManager.AUDIOFOCUS_LOSS,
			AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
			AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
				// 丢失音频焦点：暂停播放
				pause()
			}
		}
	}

	/**
	 * The listener list is created on first use for each event name.
	 */
	fun addEvent(action: String, callback: (res:Any) -> Unit) {
		var array = callbacks[action];
		if (array == null) {
			array = UTSArray()
		}
		array.push(callback);
		callbacks[action] = array;
	}

	fun removeEvent(action: String, callback: (res:Any) -> Unit){
		val array = callbacks[action]
		if (array == null) {
			return
		}
		// Lambdas match by reference, so only the same function object passed to addEvent can be
		// removed. Only its first occurrence is spliced out.
		if (array.indexOf(callback) >= 0) {
			array.splice(array.indexOf(callback), 1)
			callbacks[action] = array
		}

	}

	override fun onCanplay(callback: (res:Any) -> Unit) {
		addEvent("canplay", callback)
	}

	override fun offCanplay(callback: (res:Any) -> Unit) {
		removeEvent("canplay", callback)
	}

	override fun onPlay(callback: (res:Any) -> Unit) {
		addEvent("play", callback)
	}

	override fun offPlay(callback: (res:Any) -> Unit) {
		removeEvent("play", callback)
	}

	override fun onPause(callback: (res:Any) -> Unit) {
		addEvent("pause", callback)
	}

	override fun offPause(callback: (res:Any) -> Unit) {
		removeEvent("pause", callback)
	}

	override fun onStop(callback: (res:Any) -> Unit) {
		addEvent("stop", callback)
	}

	override fun offStop(callback: (res:Any) -> Unit) {
		removeEvent("stop", callback)
	}

	override fun onEnded(callback: (res:Any) -> Unit) {
		addEvent("ended", callback)
	}

	override fun offEnded(callback: (res:Any) -> Unit) {
		removeEvent("ended", callback)
	}

	override fun onTimeUpdate(callback: (res:Any) -> Unit) {
		addEvent("timeUpdate",callback)
		// Starts the shared timer; repeated registrations reuse one interval.
		startTimeUpdate()
	}

	override fun offTimeUpdate(callback: (res:Any) -> Unit) {
		removeEvent("timeUpdate", callback)
		// The timer keeps running until the last timeUpdate listener is removed.
		stopTimeUpdate()
	}

	override fun onError(callback: (res:Any) -> Unit) {
		addEvent("error", callback)
	}

	override fun offError(callback: (res:Any) -> Unit) {
		removeEvent("error", callback)
	}

	override fun onWaiting(callback: (res:Any) -> Unit) {
		addEvent("waiting", callback)
	}

	override fun offWaiting(callback: (res:Any) -> Unit) {
		removeEvent("waiting", callback)
	}

	override fun onSeeking(callback: (res:Any) -> Unit) {
		addEvent("seeking", callback)
	}

	override fun offSeeking(callback: (res:Any) -> Unit) {
		removeEvent("seeking", callback)
	}

	override fun onSeeked(callback: (res:Any) -> Unit) {
		addEvent("seeked", callback)
	}

	override fun offSeeked(callback: (res:Any) -> Unit) {
		removeEvent("seeked", callback)
	}

	fun startTimeUpdate() {
		if(isTriggerTimeUpdate) return
		isTriggerTimeUpdate = true
		// Every 750 ms, listeners get an empty object, but only while the player is actually
		// playing.
		timeUpdateInterval = setInterval({
			if (player.isPlaying) {
				callbacks["timeUpdate"]?.forEach { fn ->
					fn(UTSJSONObject())
				}
			}
		}, 750)
	}

	fun stopTimeUpdate() {
		if(!isTriggerTimeUpdate) return
		val array = callbacks["timeUpdate"];
		if (array == null || array.size == 0) {
			clearInterval(timeUpdateInterval.toInt())
			timeUpdateInterval = 0
			isTriggerTimeUpdate = false
		}
	}

	override fun onPlayerError(error: PlaybackException) {
		// Error listeners receive ExoPlayer's numeric errorCode and its message.
		val errorResult = object : UTSJSONObject() {
			var errCode = error.errorCode
			var errMsg = error.message
		}
		callbacks["error"]?.forEach { f ->
			f(errorResult)
		}
	}

	override fun onPlaybackStateChanged(playbackState: Int) {

		when (playbackState) {
			Player.STATE_ENDED -> {
				callbacks["ended"]?.forEach { f ->
					f(UTSJSONObject())
				}
			}
			Player.STATE_BUFFERING -> {
				callbacks["waiting"]?.forEach { f ->
					f(UTSJSONObject())
				}
			}
			Player.STATE_READY -> {
				// A READY after a seek reports only seeked. Otherwise canplay fires, followed by
				// play if playback was requested. A seek made after a user pause keeps isSeeking
				// set, and play then emits seeked.
				if (!isPausedByUser && isSeeking) {
					isSeeking = false;
					callbacks["seeked"]?.forEach { f ->
						f(UTSJSONObject())
					}
				} else {
					callbacks["canplay"]?.forEach { f ->
						f(UTSJSONObject())
					}
					if (player.playWhenReady) {
						callbacks["play"]?.forEach { f ->
							f(UTSJSONObject())
						}
					}
				}
			}
		}
	}

	/**
	 * The remaining Player.Listener callbacks are implemented empty. Only onPlayerError and
	 * onPlaybackStateChanged react to the player.
	 */
	override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {
	}
	override fun onAudioSessionIdChanged(audioSessionId: Int) {
	}
	override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {
	}
	override fun onCues(cueGroup: CueGroup) {
	}
	override fun onCues(cues: MutableList<Cue>) {
	}
	override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {
	}
	override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {
	}
	override fun onEvents(player: Player, events: Player.Events) {
	}
	override fun onIsLoadingChanged(isLoading: Boolean) {
	}
	override fun onIsPlayingChanged(isPlaying: Boolean) {
	}
	@Deprecated("Deprecated in Java")
	override fun onLoadingChanged(isLoading: Boolean) {
	}
	override fun onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs: Long) {
	}
	override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
	}
	override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
	}
	override fun onMetadata(metadata: Metadata) {
	}
	override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
	}
	override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
	}
	override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
	}
	override fun onPlayerErrorChanged(error: PlaybackException?) {
	}
	override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
	}
	override fun onPlaylistMetadataChanged(mediaMetadata: MediaMetadata) {
	}
	@Deprecated("Deprecated in Java")
	override fun onPositionDiscontinuity(reason: Int) {
	}
	override fun onPositionDiscontinuity(
		oldPosition: Player.PositionInfo,
		newPosition: Player.PositionInfo,
		reason: Int
	) {
	}
	override fun onRenderedFirstFrame() {
	}
	override fun onRepeatModeChanged(repeatMode: Int) {
	}
	override fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {
	}
	override fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {
	}
	@Deprecated("Deprecated in Java")
	override fun onSeekProcessed() {
	}
	override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
	}
	override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {
	}
	override fun onSurfaceSizeChanged(width: Int, height: Int) {
	}
	override fun onTimelineChanged(timeline: Timeline, reason: Int) {
	}
	override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {
	}
	override fun onTracksChanged(tracks: Tracks) {
	}
	override fun onVideoSizeChanged(videoSize: VideoSize) {
	}
	override fun onVolumeChanged(volume: Float) {
	}
}
