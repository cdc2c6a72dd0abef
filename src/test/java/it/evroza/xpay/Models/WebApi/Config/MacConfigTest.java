/*
 * Pins down how MacConfig builds a MAC from an object's annotated fields, checking each setting
 * against a digest this test computes over the expected message.
 */
package it.evroza.xpay.Models.WebApi.Config;

import static org.junit.Assert.assertEquals;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.WebApi.Annotations.MacParameterBaseExclusion;
import it.evroza.xpay.XPay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class MacConfigTest {

    static class Base {
        @SerializedName("base")
        String base = "B";
    }

    static class Payment extends Base {
        @SerializedName("codTrans")
        String transactionCode = "T1";
        /**
         * Unannotated, so no expected message contains it.
         */
        String notAParameter = "x";
        @SerializedName("importo")
        long amount = 5000;
        /**
         * Null still contributes its name, as codAut= with nothing after it.
         */
        @SerializedName("codAut")
        String authorizationCode = null;
    }

    @MacParameterBaseExclusion
    static class OwnFieldsOnly extends Payment {
        @SerializedName("esito")
        String result = "OK";
    }

    /**
     * Lowercase hex, two digits per byte, of the digest over the message's ISO-8859-15 bytes;
     * BaseWebViewClientTest signs its redirects with it.
     */
    public static String hex(String algorithm, String message) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance(algorithm).digest(message.getBytes("ISO-8859-15"))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Before
    public void configure() {
        // Fresh each test, because the setters below change this shared static config.
        XPay.macConfig = new MacConfig("secret");
    }

    @Test
    public void macIsDigestOfParametersAndSecretKey() throws Exception {
        // By default superclass fields precede the subclass's, pairs join with nothing between,
        // the secret key comes last, and SHA1 is output as lowercase hex.
        assertEquals(hex("SHA1", "base=BcodTrans=T1importo=5000codAut=secret"), XPay.macConfig.getParametricMAC(new Payment()));
    }

    @Test
    public void baseExclusionLeavesSuperclassFieldsOut() throws Exception {
        assertEquals(hex("SHA1", "esito=OKsecret"), XPay.macConfig.getParametricMAC(new OwnFieldsOnly()));
    }

    @Test
    public void separatorsAndOnlyValuesShapeTheMessage() throws Exception {
        XPay.macConfig.setInternalSeparator(":");
        XPay.macConfig.setExternalSeparator("&");
        // The internal separator sits between name and value, the external one after every pair,
        // the last included.
        assertEquals(hex("SHA1", "base:B&codTrans:T1&importo:5000&codAut:&secret"), XPay.macConfig.getParametricMAC(new Payment()));
        XPay.macConfig.setOnlyValues(true);
        // Value-only mode drops names and internal separators but keeps the external ones.
        assertEquals(hex("SHA1", "B&T1&5000&&secret"), XPay.macConfig.getParametricMAC(new Payment()));
    }

    @Test
    public void algorithmAndOutputEncodingsFollowTheConfig() throws Exception {
        XPay.macConfig.setAlgorithm("SHA-256");
        String hex = hex("SHA-256", "base=BcodTrans=T1importo=5000codAut=secret");
        assertEquals(hex, XPay.macConfig.getParametricMAC(new Payment()));

        XPay.macConfig.setBase64Encode(true);
        // Base64 encodes the hex text's bytes, not the raw digest.
        String base64 = Base64.getEncoder().encodeToString(hex.getBytes());
        assertEquals(base64, XPay.macConfig.getParametricMAC(new Payment()));
        XPay.macConfig.setUrlEncode(true);
        XPay.macConfig.setUppercase(true);
        // The expected text is URL-encoded first, then uppercased as a whole.
        assertEquals(URLEncoder.encode(base64, "UTF-8").toUpperCase(), XPay.macConfig.getParametricMAC(new Payment()));
    }
}
