/*
 * Two Robolectric tests of WebActivity. The first checks that the URL in the KeyUrl extra is
 * loaded with JavaScript on and the action bar hidden, and that Back steps through the web view's
 * history before it finishes the activity. The second checks that a page's geolocation request is
 * answered only through a dialog, with the button the user picks passed to the callback.
 */
package com.solrevia.climbpack.UI.Web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;

import com.solrevia.climbpack.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void loadsTheGivenPageAndGoesBackInItsHistoryFirst() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("KeyUrl", "http://127.0.0.1/guide.html");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        ShadowWebView web = shadowOf(webView);
        assertEquals("http://127.0.0.1/guide.html", web.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertFalse(activity.getSupportActionBar().isShowing());

        // While the web view has history, Back calls goBack once and the activity keeps running;
        // once there is none, Back finishes the activity.
        web.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        web.setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPageGetsTheLocationOnlyWhenTheUserAllowsIt() {
        WebActivity activity = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("KeyUrl", "http://127.0.0.1/map.html")).setup().get();
        // A one-element array lets the lambda record the answer; null means the callback has not
        // been called yet.
        final Boolean[] allowed = new Boolean[1];
        shadowOf(activity.webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://127.0.0.1",
                (origin, allow, retain) -> allowed[0] = allow);
        // Opening the prompt alone gives no answer; the callback waits for a dialog button.
        assertEquals(null, allowed[0]);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Work queued on the main looper by the click is run before the answer is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(allowed[0]);

        // A second prompt opens a new dialog, and this time it is accepted with the positive
        // button.
        shadowOf(activity.webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://127.0.0.1",
                (origin, allow, retain) -> allowed[0] = allow);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(allowed[0]);
    }
}
