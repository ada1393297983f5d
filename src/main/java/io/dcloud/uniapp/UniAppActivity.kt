/*
 * Launch activity that shows a privacy dialog on creation and supplies the appid to its base
 * class. PrivacyManager is initialised before the first dialog is shown. Declining the first
 * dialog either opens a second dialog, when the response carries a second message, or finishes the
 * activity and kills the process unless disagree mode is supported.
 */
package io.dcloud.uniapp

import android.os.Bundle
import android.os.Process
import android.text.TextUtils
import io.dcloud.uniapp.appframe.activity.AppLaunchActivity
import io.dcloud.uniapp.appframe.constant.IntentConst
import io.dcloud.uniapp.common.privacy.AndroidPrivacyResponse
import io.dcloud.uniapp.common.privacy.PrivacyManager
import io.dcloud.uniapp.util.APKConfig
import io.dcloud.uniapp.util.SPUtil

open class UniAppActivity : AppLaunchActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PrivacyManager.init(this)
        PrivacyManager.showPrivacyDialog(this, object :
            PrivacyManager.IShowPrivacyListener {

            override fun onSure() {
            }

            override fun onCancel(response: AndroidPrivacyResponse?) {
                // A non-empty second message sends the decline to the second dialog instead of
                // exiting.
                if (TextUtils.isEmpty(response!!.second.message)) {
                    if (!response.disagreeMode.support) {
                        finish()
                        Process.killProcess(Process.myPid())
                    }
                } else {
                    setSecondPrivacyAlert()
                }
            }

            override fun onVisitor(response: AndroidPrivacyResponse) {
            }

            override fun onNoNeedShow(dsp: String) {
            }

        }, false, false)
    }

    fun setSecondPrivacyAlert() {
        PrivacyManager.showPrivacyDialog(this, object :
            PrivacyManager.IShowPrivacyListener {

            override fun onSure() {
            }

            override fun onCancel(response: AndroidPrivacyResponse?) {
                // Declining the second dialog opens no further dialog: the process ends unless
                // disagree mode is supported.
                if (!response!!.disagreeMode.support) {
                    finish()
                    Process.killProcess(Process.myPid())
                }
            }

            override fun onVisitor(response: AndroidPrivacyResponse) {
            }

            override fun onNoNeedShow(dsp: String) {
            }

        }, true, false)
    }


    override val appid: String
        get() {
        if (APKConfig.DEBUG) {
            // Debug builds try the intent extra, then the stored "appid" value, then
            // DEFAULT_APPID; release builds always use DEFAULT_APPID.
            return intent.getStringExtra(IntentConst.APPID) ?: SPUtil.get("appid") ?: APKConfig.DEFAULT_APPID
        } else {
            return APKConfig.DEFAULT_APPID
        }
    }
}
