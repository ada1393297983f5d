/*
 * Declares callbacks that mirror one Android Activity's lifecycle, plus new intents, activity
 * results, permission results and back presses; only onCreate receives the Activity itself and its
 * saved state.
 */
package io.dcloud.uniapp.interfaces

import android.app.Activity
import android.content.Intent
import android.os.Bundle

interface IActivityStateListener {

    fun onCreate(activity: Activity, savedInstanceState: Bundle?)

    fun onStart()

    fun onResume()

    fun onPause()

    fun onStop()

    fun onDestroy()

    fun onNewIntent(newIntent: Intent)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    )

    /**
     * return true, consume the back event
     */
    fun onBackPressed(): Boolean

}
