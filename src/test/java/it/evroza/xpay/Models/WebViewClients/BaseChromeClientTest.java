/*
 * Checks that BaseChromeClient answers a request for a new window by adding a WebView inside the
 * current page and handing it back through the WebViewTransport message.
 */
package it.evroza.xpay.Models.WebViewClients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseChromeClientTest {

    @Test
    public void newWindowOpensInsideCurrentPageAndIsHandedToIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView page = new WebView(activity);
        List<Message> delivered = new ArrayList<>();
        // Copies each message, since the looper recycles the original once it is handled.
        Handler pageHandler = new Handler(Looper.getMainLooper(), msg -> delivered.add(Message.obtain(msg)));
        WebView.WebViewTransport transport = page.new WebViewTransport();

        // Not a dialog, started by a user gesture, with the transport carried as the message's
        // obj.
        boolean opened = new BaseChromeClient(activity).onCreateWindow(page, false, true, pageHandler.obtainMessage(1, transport));
        // Runs the queued message so the handler records its delivery before the asserts.
        ShadowLooper.idleMainLooper();

        assertTrue(opened);
        assertEquals(1, page.getChildCount());
        assertTrue(page.getChildAt(0) instanceof WebView);
        assertSame(page.getChildAt(0), transport.getWebView());
        assertEquals(1, delivered.size());
    }
}
