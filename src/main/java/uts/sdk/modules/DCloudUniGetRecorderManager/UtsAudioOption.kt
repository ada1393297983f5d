/*
 * Fills the inherited Option fields from strings. An empty format becomes amr, and an empty rate
 * sets isRateDeft and uses 44100 for mp3 or aac, or 8000 otherwise. A rate that fails to parse
 * also gets that default but leaves isRateDeft false: rate "x" with format "mp3" gives 44100.
 */
package uts.sdk.modules.DCloudUniGetRecorderManager

import android.text.TextUtils
import io.dcloud.uts.audio.recorder.Option
import io.dcloud.uts.toLowerCase

open class UtsAudioOption(rate: String, format: String, fileName: String) : Option() {

    init {
        mFormat = format

        if (TextUtils.isEmpty(mFormat)) {
            mFormat = "amr"
        }

        var deft: Int = 8000

        if (isPause(mFormat!!)) {
            deft = 44100
        }
        if (TextUtils.isEmpty(rate)) {
            isRateDeft = true
            mSamplingRate = deft
        } else {
            this.isRateDeft = false
            try {
                mSamplingRate = Integer.parseInt(rate)
            } catch (e: Throwable) {
                mSamplingRate = deft
            }
        }

        mFileName = fileName
    }

    /**
     * The check ignores case and is true only for mp3 or aac.
     */
    open fun isPause(format: String): Boolean {
        return "mp3" == format.toLowerCase() || "aac" == format.toLowerCase()
    }
}
