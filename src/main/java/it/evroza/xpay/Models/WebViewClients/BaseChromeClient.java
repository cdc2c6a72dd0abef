/*
 * Lets pages in a WebView open new windows. It builds a child WebView inside the calling one and
 * hands it back through the message the framework supplies.
 */
package it.evroza.xpay.Models.WebViewClients;

import android.content.Context;
import android.os.Message;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public class BaseChromeClient extends WebChromeClient {

    private Context context;
     public BaseChromeClient(Context context){
         this.context = context;
     }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg){
        // CookieManager is process-wide, so this setting applies to every WebView in the app, not
        // only to the popup.
        CookieManager.getInstance().setAcceptCookie(true);
        WebView newWebView = new WebView(context);
        newWebView.setVerticalScrollBarEnabled(false);
        newWebView.setHorizontalScrollBarEnabled(false);
        // A plain WebViewClient keeps navigation inside the new WebView instead of passing links
        // to another app.
        newWebView.setWebViewClient(new WebViewClient());
        WebSettings webSettings = newWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);
        // The child fills its parent, so once added it covers the opener's content.
        newWebView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        view.addView(newWebView);
        // The transport object in resultMsg receives the new WebView. Sending the message
        // completes the window creation, and returning true reports that a window was made.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        resultMsg.sendToTarget();
        return true;
    }
}
