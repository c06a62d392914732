/*
 * Full-screen web page viewer: it hides the action bar, loads the URL passed in the KeyUrl extra,
 * and lets back presses walk the page history before leaving. The WebView runs JavaScript, reports
 * a desktop browser user agent, and asks the user through a dialog before a page may read the
 * location.
 */
package com.solrevia.climbpack.UI.Web;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.solrevia.climbpack.R;
import com.solrevia.climbpack.UI.BaseActivity;

public class WebActivity extends BaseActivity{

  WebView webView;

  private void initWebView(){
    webView = findViewById(R.id.webView);
  }

  private void configureWebView(){
    WebSettings webSettings = webView.getSettings();
    webSettings.setUserAgentString("Mozilla/5.0 (Windows NT 6.1; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/65.0.3325.181 Safari/537.36");
    webSettings.setJavaScriptEnabled(true);
    webView.setWebChromeClient(new WebChromeClient(){
      @Override
      public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        // The user decides for each origin whether the page may have the location.
        new AlertDialog.Builder(WebActivity.this)
            .setMessage(getString(R.string.web_location_prompt, origin))
            .setPositiveButton(R.string.allow, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // The last argument false means the choice is not remembered, so the same origin
                // is asked again next time.
                callback.invoke(origin, true, false);
              }
            })
            .setNegativeButton(R.string.deny, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // A denial is likewise not remembered.
                callback.invoke(origin, false, false);
              }
            })
            .show();
        super.onGeolocationPermissionsShowPrompt(origin, callback);
      }
    });
  }

  @Override
  public void onBackPressed() {
    // Back steps through the web history first; only when there is none does the usual activity
    // back handling run.
    if(webView.canGoBack())
      webView.goBack();
    else
      super.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_web);
    getSupportActionBar().hide();
    initWebView();
    // Settings are applied before loadUrl, so the first request already carries the user agent and
    // can run JavaScript.
    configureWebView();
    if(getIntent()!=null)
      webView.loadUrl(getIntent().getStringExtra("KeyUrl"));
  }
}
