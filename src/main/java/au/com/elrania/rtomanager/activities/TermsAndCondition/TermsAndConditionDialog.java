/*
 * Shows the bundled privacy policy and terms page in a dialog over a fully dimmed screen.
 * buildDialog creates an untitled AlertDialog, inflates a layout holding a WebView, has
 * loadContent configure and fill that WebView, then shows the dialog. loadContent is static and
 * takes any WebView.
 */
package au.com.elrania.rtomanager.activities.TermsAndCondition;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import au.com.elrania.rtomanager.R;

public class TermsAndConditionDialog extends ContextWrapper {


    public TermsAndConditionDialog(Context base) {
        super(base);
    }

    public void buildDialog(){

        AlertDialog termsAndConditionDialog = new AlertDialog.Builder(this).create();
        // requestWindowFeature must come before the dialog's content is set, so it precedes
        // setView and show.
        termsAndConditionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        termsAndConditionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 1.0 is the top of the 0 to 1 dim range, so everything behind the dialog is fully
        // darkened.
        termsAndConditionDialog.getWindow().setDimAmount(1.0f);


        View dialogView = View.inflate(this, R.layout.dialog_terms_and_condtion, null);
        loadContent(dialogView.findViewById(R.id.webView));

        // Display a message on alert dialog
        termsAndConditionDialog.setView(dialogView);
        // Display the alert dialog on interface
        termsAndConditionDialog.show();
    }

    public static void loadContent(WebView webView) {
        //Enabling Java Script
        webView.getSettings().setJavaScriptEnabled(true);

        //Scrollbars overlay the content, outside the padding
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);


        /* Links are loaded inside this same WebView instead of an external browser. */

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning true tells the WebView the host has handled the navigation, so it does
                // not load the URL again itself.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, final String url) {

             }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }
        });
        webView.loadUrl("file:///android_asset/Privacy Policy and Terms of Use.htm");

    }


}
