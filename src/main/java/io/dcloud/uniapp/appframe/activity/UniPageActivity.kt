/*
 * Hosts a single app page in its own activity. The app and page ids come from the intent, or from
 * saved state that is first copied into the intent. The ids are resolved through UniAppManager,
 * and the page's container view becomes the content view. If no app is registered under the id,
 * the activity restarts UniAppActivity instead. Lifecycle, activity-result, permission, key and
 * new-intent events are passed to the host and page, and both references are dropped on destroy.
 */
package io.dcloud.uniapp.appframe.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import io.dcloud.uniapp.UniAppActivity
import io.dcloud.uniapp.appframe.UniAppEngineHost
import io.dcloud.uniapp.appframe.UniAppManager
import io.dcloud.uniapp.appframe.common.AndroidAppStateManager
import io.dcloud.uniapp.appframe.constant.IntentConst
import io.dcloud.uniapp.runtime.IPage
import io.dcloud.uniapp.ui.temporary.KeyboardManager
import io.dcloud.uniapp.util.UniUtil

open class UniPageActivity : FragmentActivity() {

    /**
     * appId and pageId are written to saved state under the intent keys, so a recreated activity
     * resolves the same page.
     */
    var appId: String? = ""
    var pageId: String? = ""
    var pageUrl: String = ""
    protected var page: IPage? = null

    /**
     * Set only when the found app is a UniAppEngineHost; while null, every host call below does
     * nothing.
     */
    internal var host: UniAppEngineHost? = null

    /**
     * Stored by pageActivityFinish, then run and cleared once in onDestroy.
     */
    private var finishCallback: (() -> Unit)? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the intent reads below, because it moves the saved ids into the intent.
        initSavedInstanceState(savedInstanceState)
        appId = intent.getStringExtra(IntentConst.APPID)
        pageId = intent.getStringExtra(IntentConst.PAGE_ID)
        // When isLaunch returns true or either id is empty, no page is looked up or loaded here.
        if (isLaunch()) {
        } else if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pageId)) {
        } else {
            val appDelegate = UniAppManager.findApp(appId!!)
            if (appDelegate != null) {
                UniUtil.setImmersive(window)
                host = appDelegate as? UniAppEngineHost
                val page = appDelegate.findPageAllById(this.pageId!!)
                loadPage(page)
            } else {
                // No app is registered under this id, so the task is cleared and the app restarts
                // from UniAppActivity.
                restartApp()
            }
        }
    }

    open fun isLaunch(): Boolean = false

    /**
     * A null page is ignored. Otherwise the page is bound to this activity, pageUrl is recorded
     * (empty when the page has none), and the host's activity manager is told the page is shown.
     */
    fun loadPage(page: IPage?) {
        page ?: return
        page.setPageActivity(this)
        this.page = page
        pageUrl = page.pageUrl ?: ""
        host?.getActivityManager()?.onActivityShow(page)
        // A container view that already has a parent is not set as content again, since Android
        // rejects adding a view that already has a parent.
        if (page.containerView?.parent == null) {
            setContentView(page.containerView)
        }

    }

    fun hasPage(): Boolean {
        return page != null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(IntentConst.APPID, appId)
        outState.putString(IntentConst.PAGE_ID, pageId)
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        initSavedInstanceState(savedInstanceState)
        super.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * 关闭Activity，并在Activity销毁时调用 function
     */
    fun pageActivityFinish(function: () -> Unit = {}) {
        // The callback is stored only after finishing is requested; it actually runs later, in
        // onDestroy.
        ActivityCompat.finishAfterTransition(this)
        this.finishCallback = function
    }

    override fun onResume() {
        super.onResume()
        page?.dispatchActivityState(3)
        // Keyboard listening restarts on every resume; the KeyboardManager instance is torn down
        // in onDestroy.
        KeyboardManager.getInstance1().onCreate(this)
        KeyboardManager.getInstance1().startListen()
    }

    override fun onPause() {
        super.onPause()
        page?.dispatchActivityState(4)
    }

    override fun onDestroy() {
        // The finish callback runs before super.onDestroy and before the page is notified of its
        // close.
        finishCallback?.let {
            it.invoke()
        }
        finishCallback = null
        super.onDestroy()
        // The page gets a state dispatch, and then the host learns the page's id and url are
        // closed, before both references are dropped.
        page?.let {
            it.dispatchActivityState(6)
            host?.onPageClose(it.pageId, it.pageUrl)
        }
        page = null
        host = null
        KeyboardManager.getInstance1().onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result is first broadcast app-wide, then passed to this activity's page.
        AndroidAppStateManager.dispatchAppState(AndroidAppStateManager.AndroidAppState.onAppActivityResult,
            requestCode, resultCode, data)
        page?.dispatchActivityState(9, requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Order: host first, then the app-wide broadcast, then the page.
        host?.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
        AndroidAppStateManager.dispatchAppState(AndroidAppStateManager.AndroidAppState.onAppRequestPermissionsResult,
            requestCode, permissions, grantResults)
        page?.dispatchActivityState(10,
            requestCode, permissions, grantResults)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The host handles the key first; returning true consumes the event so the default
        // handling is skipped.
        if (host?.onKeyDown(keyCode) == true) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean = if (host?.onKeyUp(keyCode) == true) {
        true
    } else super.onKeyUp(keyCode, event)

    override fun onKeyLongPress(keyCode: Int, event: KeyEvent?): Boolean {
        return if (host?.onKeyLongPress(keyCode) == true) {
            true
        } else super.onKeyLongPress(keyCode, event)
    }

    override fun onBackPressed() {
        // A back press handled by the host does nothing further; otherwise the activity finishes
        // with its exit transition.
        if (host?.onBackPressed() == true) {
            return
        }
        ActivityCompat.finishAfterTransition(this)
        super.onBackPressed()
    }


    override fun onNewIntent(intent: Intent?) {
        // The host sees the new intent before the default handling.
        host?.onNewIntent(intent, this)
        super.onNewIntent(intent)
    }

    /**
     * Copies saved APPID and PAGE_ID into the intent and removes them from the bundle, so onCreate
     * reads ids the same way for fresh and recreated activities.
     */
    private fun initSavedInstanceState(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            if (it.containsKey(IntentConst.APPID)) {
                intent.putExtra(IntentConst.APPID, it.getString(IntentConst.APPID))
                it.remove(IntentConst.APPID)
            }
            if (it.containsKey(IntentConst.PAGE_ID)) {
                intent.putExtra(IntentConst.PAGE_ID, it.getString(IntentConst.PAGE_ID))
                it.remove(IntentConst.PAGE_ID)
            }
        }
    }

    private fun restartApp() {
        val intent = Intent(this, UniAppActivity::class.java)
        // NEW_TASK with CLEAR_TASK discards the whole existing task, and the zero transitions
        // around finish suppress animations.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        overridePendingTransition(0, 0)
        finish()
        overridePendingTransition(0, 0)
    }
}
