/*
 * Calls the sign-in web view's client directly with redirect URLs and reads the result the
 * activity sets. A URL that starts with the package name finishes the activity, with a success
 * code and the code extra trimmed of its trailing marker, or with an error code when no code is
 * present. The auth type stored in ApplicationParams picks the success code, and any other URL is
 * loaded in the view instead.
 */
package com.jalrilia.trainingapps.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.jalrilia.api.helper.swarm.SwarmDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The web sign-in page ends on a redirect to the package name carrying the OAuth code.
 */
@RunWith(RobolectricTestRunner.class)
public class GeonauthWebviewActivityTest {

    private String pkg;

    /**
     * The redirect handling depends on the application being initialised and its params set before
     * each test; the package name is kept as the redirect prefix.
     */
    @Before
    public void setUp() {
        TrainingApplication app = (TrainingApplication) RuntimeEnvironment.getApplication();
        app.initApplication();
        app.setApplicationParams();
        pkg = app.getPackageName();
    }

    /**
     * Each call builds a fresh activity, so every redirect is judged against a new result and
     * finishing state.
     */
    private GeonauthWebviewActivity redirect(String url) {
        GeonauthWebviewActivity activity = Robolectric.buildActivity(GeonauthWebviewActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.wvLogin);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
        return activity;
    }

    @Test
    public void theRedirectReturnsTheCodeWithoutItsMarker() {
        GeonauthWebviewActivity activity = redirect(pkg + "://?code=abc#");
        assertTrue(activity.isFinishing());
        assertEquals(GeonauthWebviewActivity.RESULT_LOGIN_SUCCESS_JALRILIA, shadowOf(activity).getResultCode());
        assertEquals("abc", shadowOf(activity).getResultIntent().getStringExtra(GeonauthWebviewActivity.EXTRA_CODE));

        // the code as the only parameter
        activity = redirect(pkg + "?code=def");
        assertEquals(GeonauthWebviewActivity.RESULT_LOGIN_SUCCESS_JALRILIA, shadowOf(activity).getResultCode());
        assertEquals("def", shadowOf(activity).getResultIntent().getStringExtra(GeonauthWebviewActivity.EXTRA_CODE));

        // Switching the auth type on the shared ApplicationParams instance changes the success
        // code for the redirects that follow; here the code carries an underscore before the
        // marker, and both are removed.
        ApplicationParams.getInstance().setAuthType(SwarmDialog.AUTH_TYPE.GEONAUTE);
        activity = redirect(pkg + "?state=1&code=xyz_#");
        assertEquals(GeonauthWebviewActivity.RESULT_LOGIN_SUCCESS_GEONAUTE, shadowOf(activity).getResultCode());
        assertEquals("xyz", shadowOf(activity).getResultIntent().getStringExtra(GeonauthWebviewActivity.EXTRA_CODE));
    }

    @Test
    public void aRedirectWithoutCodeIsAnErrorAndOtherPagesStayInTheView() {
        GeonauthWebviewActivity activity = redirect(pkg + "://?error=denied");
        assertEquals(GeonauthWebviewActivity.RESULT_LOGIN_ERROR, shadowOf(activity).getResultCode());
        assertEquals(GeonauthWebviewActivity.ERROR_CODE_NOT_FOUND,
                shadowOf(activity).getResultIntent().getIntExtra(GeonauthWebviewActivity.EXTRA_ERROR, 0));

        activity = redirect("https://sign-in.invalid/next");
        assertFalse(activity.isFinishing());
        assertEquals("https://sign-in.invalid/next", shadowOf((WebView) activity.findViewById(R.id.wvLogin)).getLastLoadedUrl());
    }
}
