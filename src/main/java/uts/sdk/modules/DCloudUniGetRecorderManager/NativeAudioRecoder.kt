/*
 * Wraps an Android MediaRecorder as an AbsAudio. The constructor configures the recorder for the
 * given path and options and prepares it. Any failure during that setup is reported through
 * mCallback.onError with code -1 rather than thrown. start, pause, stop and resume each call the
 * recorder first and then notify mCallback.
 */
package uts.sdk.modules.DCloudUniGetRecorderManager

import android.media.MediaRecorder
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.toLowerCase
import java.io.File

open class NativeAudioRecoder(
    option: RecorderManagerStartOptions,
    path: String,
    mCallback: AudioCallback
) :
    AbsAudio {

    open var mRecorder: MediaRecorder = MediaRecorder()
    open var mErrorCallback: AudioOnError = AudioOnError();
    /**
     * This is declared before init, so it is already set when the init catch reports an error.
     */
    open var mCallback: AudioCallback? = mCallback

    init {
        try {
            mRecorder.reset()
            mRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT)

            try {
                // Creates missing parent folders and an empty file. Any failure here is ignored,
                // so setOutputFile still runs.
                val f = File(path)
                if (!f.exists()) {
                    val parent = f.parentFile
                    if (parent != null) {
                        if (!parent.exists()) {
                            parent.mkdirs()
                        }
                        f.createNewFile()
                    }
                }
            } catch (e: Throwable) {

            }

            mRecorder.setOutputFile(path)
            try {
                // A null sampleRate makes !! throw, and a non-Int value fails the cast; both cases
                // land in the fallback catch.
                mRecorder.setAudioSamplingRate(option.sampleRate!! as Int)

                // Maps the rate to a container and codec: for example, 16000 gives AMR_WB output
                // with the AMR_WB encoder, and unlisted rates get the platform defaults.
                when (option.sampleRate) {
                    44100 -> {
                        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
                        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                    }

                    16000 -> {
                        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_WB)
                        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB)
                    }

                    8000 -> {
                        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB)
                        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
                    }

                    else ->{
                        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT)
                        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT)
                    }
                }
            } catch (e: Throwable) {
                // Rebuilds the setup after a reset so nothing set before the failure remains. Only
                // a 3gp format, in any case, selects THREE_GPP, and both branches use AMR_NB. A
                // null format throws into the outer catch.
                mRecorder.reset()
                mRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT)
                mRecorder.setOutputFile(path)

                if ("3gp" == option.format!!.toLowerCase()) {
                    mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
                } else {
                    mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB)
                }

                mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)

            }

            mRecorder.setOnErrorListener(mErrorCallback)
            mRecorder.prepare()
        } catch (e: Throwable) {
            this.mCallback?.onError(object : UTSJSONObject() {
                var code: Number = -1
                var message: String? = e.message
            })
        }
    }

    override fun setAudioListener(callback: AudioCallback) {
        // The constructor never gives mErrorCallback a callback, so this is the only place it gets
        // one.
        mCallback = callback
        mErrorCallback.setAudioCallback(callback);
    }

    override fun start() {
        // If the recorder throws, onStart is not called; pause, stop and resume use the same
        // order.
        mRecorder.start();
        mCallback?.onStart()
    }

    override fun pause() {
        mRecorder.pause()

        mCallback?.onPause();
    }

    override fun stop() {
        mRecorder.stop();
        mCallback?.onStop()
    }

    override fun resume() {
        mRecorder.resume();
        mCallback?.onResume()
    }

}
