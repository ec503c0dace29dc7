/*
 * Acts as a one-argument MaterialDialog callback that opens an external web page after fetching an
 * OAuth code. Invoking it shows a progress dialog and asks OpenInBrowser for the code. In the
 * success callback it picks, by key, the subscription page, the sharing page or the url field; the
 * error callback only shows a toast. The key and url are fixed at construction, so one instance
 * keeps leading to the same kind of destination.
 */
package com.jalrilia.trainingapps.helper

import android.app.ProgressDialog
import android.util.Log
import android.widget.Toast

import com.afollestad.materialdialogs.MaterialDialog
import com.jalrilia.api.helper.Util
import com.jalrilia.api.helper.rx.UserGetOauthCodeInterface
import com.jalrilia.kinomapcommon.util.OpenInBrowser

import kotlin.jvm.internal.Lambda

/**
 * Subclassing Lambda with arity 1 alongside Function1 lets an instance be passed wherever a
 * (MaterialDialog) -> Unit is expected; the dialog argument is not read.
 */
internal class ExternalLinkDialogAction(private val activity: BottomNavigationActivity,
                                        private val key: EXTERNAL_LINK,
                                        private val url: String?)
    : Function1<MaterialDialog, Unit>, Lambda<Unit>(1) {
    override fun invoke(it: MaterialDialog) {
        val activityInstance = this.activity
        // The progress dialog stays visible until the OAuth request answers; both the success and
        // error callbacks dismiss it.
        val progressDialog = ProgressDialog(activityInstance)
        progressDialog.show()
        val openInBrowser = OpenInBrowser()

        openInBrowser.getOauthCode(object :UserGetOauthCodeInterface{
            override fun onGetOauthCodeSuccess(oauthCode: String) {
                progressDialog.dismiss()

                when(key)
                {
                    EXTERNAL_LINK.KEY_SUBSCRIBE ->
                    {
                        // With the WaterRower TV feature the subscribe page opens without the
                        // OAuth code; otherwise the code goes along with the debuggable flag,
                        // feature name and swarm_lang string. In both cases manageAccountOpened is
                        // then set to true.
                        val instance = ApplicationParams.getInstance()
                        if (instance.isFeatureNameWaterRowerTV) {
                            openInBrowser.openWaterRowerSubscribe(activity)
                        } else {
                            openInBrowser.openSubscribeBrowser(activity, Util.isDebuggable(activity), oauthCode, ApplicationParams.getInstance().jalriliaFeatureName, activity.resources.getString(com.jalrilia.api.helper.R.string.swarm_lang))
                        }
                        activity.manageAccountOpened = true
                        Log.d("SAMTAB", "LINK OPENED")
                    }
                    EXTERNAL_LINK.KEY_SHARING ->
                    {
                        openInBrowser.openSharingBrowser(activity, Util.isDebuggable(activity), oauthCode, activity.resources.getString(com.jalrilia.api.helper.R.string.swarm_lang))
                    }
                    EXTERNAL_LINK.KEY_OTHER_URL ->
                    {
                        // A null, empty or whitespace-only url, such as "  ", shows a long error
                        // toast instead of opening a link.
                        if(url != null && url.trim().length > 0)
                        {
                            openInBrowser.openOtherExternalLink(activity, url)
                        }else{
                            Toast.makeText(activity, R.string.an_error_occured, Toast.LENGTH_LONG).show()
                        }

                    }
                }
            }

            override fun onGetOauthCodeError() {
                progressDialog.dismiss()
                Toast.makeText(activity, R.string.an_error_occured, Toast.LENGTH_SHORT).show()
            }
        })
    }

}
