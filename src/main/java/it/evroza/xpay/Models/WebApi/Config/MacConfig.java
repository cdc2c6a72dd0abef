/*
 * Holds the settings for building a MAC over a request object and computes it. getParametricMAC
 * collects field name/value pairs by reflection. createMessage joins them with the configured
 * separators and appends the secret key. MACpuro hashes the result into hex text, and optional
 * Base64, URL encoding and upper-casing follow in that order. The secret key comes from this
 * instance, but the algorithm, separators and output flags are read from the shared
 * XPay.macConfig, so that object must be set before any call.
 */
package it.evroza.xpay.Models.WebApi.Config;

import android.util.Base64;

import it.evroza.xpay.Utils.GenericUtils;
import it.evroza.xpay.WebApi.Annotations.MacParameterBaseExclusion;
import it.evroza.xpay.WebApi.Utils.ApiUtils;
import it.evroza.xpay.XPay;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MacConfig {

    private static final String TAG = "MacConfig";

    /**
     * Appended after the last pair as the final part of the hashed message; it is set only by the
     * constructor.
     */
    private String secretKey;
    /**
     * Placed between each field name and its value; ignored when isOnlyValues is set.
     */
    private String internalSeparator = "=";
    /**
     * Appended after every pair, including the last, so with the default empty value the pairs run
     * straight together.
     */
    private String externalSeparator = "";
    /**
     * Name passed to MessageDigest.getInstance; a name the platform does not know makes
     * getParametricMAC throw a RuntimeException.
     */
    private String algorithm = "SHA1";
    private boolean isUppercase;
    private boolean isBase64Encode;
    private boolean isUrlEncode;
    private boolean isOnlyValues;

    public MacConfig(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setInternalSeparator(String internalSeparator) {
        this.internalSeparator = internalSeparator;
    }

    public void setExternalSeparator(String externalSeparator) {
        this.externalSeparator = externalSeparator;
    }

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    public void setUppercase(boolean uppercase) {
        isUppercase = uppercase;
    }

    public String getInternalSeparator() {
        return internalSeparator;
    }

    public String getExternalSeparator() {
        return externalSeparator;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public boolean isUppercase() {
        return isUppercase;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public boolean isbase64Encode() {
        return isBase64Encode;
    }

    public void setBase64Encode(boolean base64EncodeState) {
        isBase64Encode = base64EncodeState;
    }

    public boolean isUrlEncode() {
        return isUrlEncode;
    }

    public void setUrlEncode(boolean urlEncodeState) {
        isUrlEncode = urlEncodeState;
    }

    public boolean isOnlyValues() {
        return isOnlyValues;
    }

    public void setOnlyValues(boolean isOnlyValues) {
        this.isOnlyValues = isOnlyValues;
    }

    public <T> String getParametricMAC(T obj) throws UnsupportedEncodingException {
        MacPair[] params = null;
        // With MacParameterBaseExclusion on the class, only its own declared fields count.
        // Otherwise the direct superclass's fields come first, then the class's own, and that
        // order fixes the order of pairs in the message.
        if(obj.getClass().getAnnotation(MacParameterBaseExclusion.class) != null) {
            params = ApiUtils.getParametersByAPI(obj.getClass().getDeclaredFields(), obj);
        } else {
            Field[] fields = GenericUtils.joinArrayGeneric(new Field[][]{obj.getClass().getSuperclass().getDeclaredFields(), obj.getClass().getDeclaredFields()});
            params = ApiUtils.getParametersByAPI(fields, obj);
        }
        // Splits the pairs into parallel name and value arrays, where index i of both describes
        // the same field.
        String[] fieldsReal = new String[params.length];
        String[] fieldsValue = new String[params.length];
        for (int i = 0; i < params.length; i++) {
            fieldsReal[i] = params[i].getKey();
            fieldsValue[i] = params[i].getValue();
        }
        String cod = createMessage(fieldsReal, fieldsValue, secretKey);
        MessageDigest sha = null;
        try {
            // The algorithm is taken from XPay.macConfig, not from this instance.
            sha = MessageDigest.getInstance(XPay.macConfig.getAlgorithm());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Algoritmo per il MAC (" + XPay.macConfig.getAlgorithm() + ") non trovato");
        }
        // The message is turned into bytes as ISO-8859-15, so any non-ASCII value is hashed in
        // that charset.
        byte[] tmp = MACpuro(sha, cod, "ISO-8859-15");
        // Base64 here encodes the hex text returned by MACpuro, not the raw digest bytes; without
        // it the hex text is returned as a String.
        cod = XPay.macConfig.isbase64Encode() ? Base64.encodeToString(tmp, Base64.NO_WRAP) : new String(tmp);
        cod = XPay.macConfig.isUrlEncode() ? URLEncoder.encode(cod) : cod;
        cod = XPay.macConfig.isUppercase() ? cod.toUpperCase() : cod;
        return cod;
    }
    private String createMessage(String[] fieldsReal, String[] fieldsValue, String secretKey) {
        StringBuilder message = new StringBuilder();
        for (int i = 0; i < fieldsValue.length; i++) {
            // Example with the default separators, pairs a=1 and b=null, and key K: the message is
            // 'a=1b=K'; with isOnlyValues it becomes '1K'.
            if(!XPay.macConfig.isOnlyValues){
                message.append(fieldsReal[i]).append(XPay.macConfig.getInternalSeparator());
            }
            // A null value adds nothing, but its name and separators still appear.
            if (fieldsValue[i] != null) {
                message.append(fieldsValue[i]);
            }
            message.append(XPay.macConfig.getExternalSeparator());
        }
        message.append(secretKey);
        return message.toString();
    }

    // Digests the message and returns it as lowercase hex, two digits per byte
    private byte[] MACpuro(MessageDigest sha, String cod, String codifica) throws UnsupportedEncodingException {
        // The text is encoded with the charset chosen by the caller before hashing.
        byte[] fp = sha.digest(cod.getBytes(codifica));

        String encode = "";
        for (byte aFp : fp) {
            String tmp = Integer.toHexString(aFp);
            // Integer.toHexString sign-extends negative bytes, so -100 gives 'ffffff9c' and only
            // the last two digits are kept; a single digit such as 5 gets a leading zero and
            // becomes '05'.
            if (tmp.length() > 2) {
                tmp = tmp.substring(tmp.length() - 2);
            } else if (tmp.length() == 2) {
                tmp = Integer.toHexString(aFp);
            } else {
                tmp = "0" + Integer.toHexString(aFp);
            }
            encode += tmp;
        }
        // The hex characters are returned as bytes in the platform default charset; hex digits are
        // ASCII, so each byte is one digit.
        return encode.getBytes();
    }


}
