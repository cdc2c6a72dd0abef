/*
 * Launches the app's launcher activity under Robolectric, then drives the payment SDK as calling
 * code would and prints each result: a first-flow result signed with XPay.macConfig, that signed
 * redirect fed to a BaseWebViewClientQP whose callbacks print the outcome, and a pay-by-mail link
 * read from JSON.
 */
package it.renvalor.wellbyvitaclub;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.Gson;

import it.evroza.xpay.Models.WebApi.Config.MacConfig;
import it.evroza.xpay.Models.WebApi.Errors.ApiErrorResponse;
import it.evroza.xpay.Models.WebApi.Responses.BackOffice.PaymailLink;
import it.evroza.xpay.Models.WebApi.Responses.FrontOffice.ApiFrontOfficeQPResponse;
import it.evroza.xpay.Models.WebViewClients.BaseWebViewClientQP;
import it.evroza.xpay.R;
import it.evroza.xpay.WebApi.Callbacks.FrontOfficeQPCallback;
import it.evroza.xpay.WebApi.Classes.FrontOffice;
import it.evroza.xpay.XPay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

// Starts the app as Android does, then uses the payment SDK as a caller's code would:
// mvn -q test -Dtest=Example
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package manager's launch intent names the activity Android would start from the
        // launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup runs the lifecycle through to resume, as a real launch would.
        Activity main = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Started " + main.getClass().getName() + ", running: " + !main.isFinishing());

        // The SDK's MAC settings, and a payment result signed as the payment page signs it
        XPay.macConfig = new MacConfig("esempio-chiave-segreta");
        // The MAC is left null: it is not an annotated field, so it does not enter the digest
        // computed next.
        ApiFrontOfficeQPResponse paid = new ApiFrontOfficeQPResponse("ALIAS_1", 5000, "ORD-42", "EUR", "VISA", null,
                "OK", "20261212", "101500", "A1B2C3", new HashMap<String, String>());
        // The same digest the payment page would send for these values, so the redirect below
        // passes the check.
        String mac = XPay.macConfig.getParametricMAC(paid);
        System.out.println("MAC: " + mac);

        // The payment page's redirect, handed to the client as the WebView would
        Activity checkout = Robolectric.buildActivity(Activity.class).setup().get();
        // The client tests set this layout too; it holds the progress view the client shows.
        checkout.setContentView(R.layout.xpay_web_view);
        FrontOffice frontOffice = new FrontOffice();
        frontOffice.frontOfficeQPCallback = new FrontOfficeQPCallback() {
            public void onConfirm(ApiFrontOfficeQPResponse response) {
                System.out.println("Payment " + response.getTransactionCode() + " " + response.getResult()
                        + ", amount " + response.getAmount() + ", MAC valid: " + response.isValid());
            }
            public void onCancel(ApiFrontOfficeQPResponse response) {
                System.out.println("Payment cancelled");
            }
            public void onError(ApiErrorResponse error) {
                System.out.println("Payment error: " + error.getError().getMessage());
            }
        };
        WebView page = new WebView(checkout);
        BaseWebViewClientQP client = new BaseWebViewClientQP(frontOffice, checkout);
        // Attached as a WebView would use it; the redirect below is still handed over directly, so
        // no page loads.
        page.setWebViewClient(client);
        // The same values as the signed response, plus alias and brand, which the MAC ignores;
        // onConfirm should print MAC valid: true.
        client.shouldOverrideUrlLoading(page, "https://sdk.xpay.it/?alias=ALIAS_1&importo=5000&divisa=EUR"
                + "&codTrans=ORD-42&esito=OK&data=20261212&orario=101500&codAut=A1B2C3&brand=VISA&mac=" + mac);
        // The client tests expect the activity to be finishing after a confirmation.
        System.out.println("Checkout finished: " + checkout.isFinishing());

        // A pay-by-mail link from the back office
        PaymailLink link = new Gson().fromJson("{\"codiceTransazione\":\"ORD-43\",\"importo\":\"2500\",\"divisa\":\"EUR\","
                + "\"stato\":1,\"dataCreazioneLink\":\"12/12/2026 09:30:00\"}", PaymailLink.class);
        // importo arrived as text and stato as a number, yet the getters return typed values.
        System.out.println("Link " + link.getTransactionCode() + ": " + link.getAmount() + " " + link.getCurrency()
                + ", " + link.getStatus() + ", created " + link.getGenerationDate());
    }
}
