/*
 * Drives the payment-page clients of both flows with redirect URLs and records which callback
 * fires, the test itself being registered as both callbacks. Each redirect's MAC is signed with
 * MacConfigTest.hex over the message the client should rebuild, under the secret key set before
 * each test. It also checks the progress bar around page loads and the SSL-error log entry.
 */
package it.evroza.xpay.Models.WebViewClients;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import it.evroza.xpay.Models.WebApi.Config.MacConfig;
import it.evroza.xpay.Models.WebApi.Config.MacConfigTest;
import it.evroza.xpay.Models.WebApi.Errors.ApiErrorResponse;
import it.evroza.xpay.Models.WebApi.Responses.FrontOffice.ApiFrontOfficeQPResponse;
import it.evroza.xpay.Models.WebApi.Responses.FrontOffice.ApiFrontOfficeXPResponse;
import it.evroza.xpay.R;
import it.evroza.xpay.WebApi.Callbacks.FrontOfficeQPCallback;
import it.evroza.xpay.WebApi.Callbacks.FrontOfficeXPCallback;
import it.evroza.xpay.WebApi.Classes.FrontOffice;
import it.evroza.xpay.XPay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class BaseWebViewClientTest implements FrontOfficeQPCallback, FrontOfficeXPCallback {

    /**
     * alias and brand arrive here but are left out of the MAC message below.
     */
    private static final String QP_PARAMS = "alias=A1&importo=5000&divisa=EUR&codTrans=T1&esito=OK&data=20261212&orario=101500&codAut=123&brand=VISA";
    /**
     * The QP response's annotated fields in declaration order as name=value, joined with nothing
     * between, then the secret.
     */
    private static final String QP_MAC_MESSAGE = "codTrans=T1esito=OKimporto=5000divisa=EURdata=20261212orario=101500codAut=123secret";
    /**
     * The date, time and CURRENCY parameters are parsed by the client and so stay out of the XP
     * MAC message.
     */
    private static final String XP_PARAMS = "alias=A1&TRANSACTION_ID=T2&TRANSACTION_DATE=20261212&TRANSACTION_TIME=101500&RESPONSE=OK"
            + "&AUTH_CODE=77&$BRAND=VISA&CURRENCY=978&TRANSACTION_TYPE=PURCHASE&AMOUNT=5000";
    /**
     * Parameters absent from XP_PARAMS still appear, with empty values, from region through
     * merchantnumber.
     */
    private static final String XP_MAC_MESSAGE = "alias=A1TRANSACTION_ID=T2RESPONSE=OKAUTH_CODE=77$BRAND=VISATRANSACTION_TYPE=PURCHASE"
            + "AMOUNT=5000region=country=productType=liabilityShift=EMAIL=LANGUAGE=merchantnumber=secret";

    private Activity activity;
    private WebView webView;
    private final FrontOffice frontOffice = new FrontOffice();
    /**
     * Name of the last callback that fired, or null when none did.
     */
    private String outcome;
    private ApiFrontOfficeQPResponse qpResponse;
    private ApiFrontOfficeXPResponse xpResponse;
    private ApiErrorResponse error;

    @Before
    public void showPaymentPage() {
        // The secret key here must match the one ending both MAC messages.
        XPay.macConfig = new MacConfig("secret");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The layout supplies progress_web_loader, the view the progress-bar test reads.
        activity.setContentView(R.layout.xpay_web_view);
        webView = new WebView(activity);
        frontOffice.frontOfficeQPCallback = this;
        frontOffice.frontOfficeXPCallback = this;
    }

    public void onConfirm(ApiFrontOfficeQPResponse response) { outcome = "confirm"; qpResponse = response; }
    public void onCancel(ApiFrontOfficeQPResponse response) { outcome = "cancel"; qpResponse = response; }
    public void onConfirm(ApiFrontOfficeXPResponse response) { outcome = "confirm"; xpResponse = response; }
    public void onCancel() { outcome = "cancel"; }
    public void onError(ApiErrorResponse response) { outcome = "error"; error = response; }

    private void redirect(BaseWebViewClientQP client, String url) {
        // Cleared first so a stale outcome from an earlier redirect cannot pass an assertion.
        outcome = null;
        // true means the client consumed the URL instead of letting the WebView load it.
        assertTrue(client.shouldOverrideUrlLoading(webView, url));
    }

    @Test
    public void qpConfirmedPaymentWithMatchingMac() throws Exception {
        redirect(new BaseWebViewClientQP(frontOffice, activity), "https://sdk.xpay.it/?" + QP_PARAMS + "&mac=" + MacConfigTest.hex("SHA1", QP_MAC_MESSAGE));

        assertEquals("confirm", outcome);
        assertEquals(5000L, qpResponse.getAmount());
        assertTrue(qpResponse.isValid());
        assertNull(qpResponse.getError());
        // After a confirmed payment the client finishes the hosting activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void qpWrongMacCancelAndError() {
        BaseWebViewClientQP client = new BaseWebViewClientQP(frontOffice, activity);
        // A wrong MAC in the first flow still calls onConfirm; only isValid and the MAC_ERROR code
        // tell it apart.
        redirect(client, "https://sdk.xpay.it/?" + QP_PARAMS + "&mac=0000");
        assertEquals("confirm", outcome);
        assertFalse(qpResponse.isValid());
        assertEquals("MAC_ERROR", qpResponse.getError().getCode());

        // esito ANNULLO on the annulment path gives onCancel, and the empty importo reads as 0.
        redirect(client, "https://sdk.xpay.it/annulment?codTrans=T1&esito=ANNULLO&importo=");
        assertEquals("cancel", outcome);
        assertEquals("ANNULLO", qpResponse.getResult());
        assertEquals(0L, qpResponse.getAmount());

        // An unknown path, or the annulment path without parameters, ends in onError.
        redirect(client, "https://sdk.xpay.it/other?codTrans=T1");
        assertEquals("error", outcome);
        redirect(client, "https://sdk.xpay.it/annulment");
        assertEquals("error", outcome);
        // URLs outside the payment host are left for the WebView to load.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://example.org/checkout"));
    }

    @Test
    public void xpConfirmedPaymentWithMatchingMac() throws Exception {
        // The XP flow reads its MAC from the uppercase MAC parameter.
        redirect(new BaseWebViewClientXP(frontOffice, activity), "https://sdk.xpay.it/result?" + XP_PARAMS + "&MAC=" + MacConfigTest.hex("SHA1", XP_MAC_MESSAGE));

        assertEquals("confirm", outcome);
        assertEquals("T2", xpResponse.getTransactionId());
        assertEquals(new java.text.SimpleDateFormat("yyyyMMdd HHmmss").parse("20261212 101500"), xpResponse.getDate());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void xpWrongMacCancelAndErrors() {
        BaseWebViewClientXP client = new BaseWebViewClientXP(frontOffice, activity);
        // Unlike the first flow, a wrong MAC here calls onError rather than onConfirm.
        redirect(client, "https://sdk.xpay.it/result?" + XP_PARAMS + "&MAC=0000");
        assertEquals("error", outcome);
        assertEquals("MAC_ERROR", error.getError().getCode());

        // The cancel path calls onCancel even with an empty CURRENCY.
        redirect(client, "https://sdk.xpay.it/annullment?TRANSACTION_ID=T2&CURRENCY=");
        assertEquals("cancel", outcome);

        // RESPONSE becomes the error's result, codice and messaggio its code and message, the
        // latter URL-decoded.
        redirect(client, "https://sdk.xpay.it/error?RESPONSE=KO&codice=10&messaggio=Carta%20rifiutata");
        assertEquals("error", outcome);
        assertEquals("KO", error.getResult());
        assertEquals("10", error.getError().getCode());
        assertEquals("Carta rifiutata", error.getError().getMessage());

        // A bare root with no parameters is an error with code 0.
        redirect(client, "https://sdk.xpay.it/");
        assertEquals("error", outcome);
        assertEquals("0", error.getError().getCode());
    }

    @Test
    public void progressBarShownWhileAPageLoads() {
        // The XP client is held as a BaseWebViewClientQP, which compiles only because it is a
        // subclass of it.
        BaseWebViewClientQP client = new BaseWebViewClientXP(frontOffice, activity);
        View progress = activity.findViewById(R.id.progress_web_loader);

        // Finishing a load that never started still leaves the bar hidden.
        client.onPageFinished(webView, "https://example.org/");
        assertEquals(View.GONE, progress.getVisibility());
        client.onPageStarted(webView, "https://example.org/pay", null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        client.onPageFinished(webView, "https://example.org/pay");
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void sslErrorLogsTheCertificate() {
        // Valid from time 0 to one day later, 86400000 ms.
        SslCertificate certificate = new SslCertificate("CN=pay.example.org", "CN=Example CA", new Date(0), new Date(86400000L));
        SslError sslError = new SslError(SslError.SSL_UNTRUSTED, certificate, "https://pay.example.org/");

        for (BaseWebViewClientQP client : new BaseWebViewClientQP[]{new BaseWebViewClientQP(frontOffice, activity), new BaseWebViewClientXP(frontOffice, activity)}) {
            ShadowLog.clear();
            client.onReceivedSslError(webView, new SslErrorHandler(), sslError);

            // Reads the first entry logged under the XPay tag.
            String logged = ShadowLog.getLogsForTag("XPay").get(0).msg;
            assertTrue(logged, logged.contains("Issued by: Example CA\nIssued to: pay.example.org\nValid not before: " + new Date(0)));
            assertTrue(logged, logged.contains("Valid not after: " + new Date(86400000L)));
        }
    }
}
