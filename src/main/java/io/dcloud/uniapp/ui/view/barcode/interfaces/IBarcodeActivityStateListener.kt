/*
 * Gives every lifecycle callback of IActivityStateListener except resume and pause an empty
 * default, so an implementer only has to override those two.
 */
package io.dcloud.uniapp.ui.view.barcode.interfaces

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import io.dcloud.uniapp.interfaces.IActivityStateListener

/**
 * The barcode view follows only the page activity's resume and pause.
 */
interface IBarcodeActivityStateListener : IActivityStateListener {
    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onStart() {}

    override fun onStop() {}

    override fun onDestroy() {}

    override fun onNewIntent(newIntent: Intent) {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {}

    /**
     * Returning false reports the back press as not handled, so this listener never consumes it.
     */
    override fun onBackPressed(): Boolean = false
}
