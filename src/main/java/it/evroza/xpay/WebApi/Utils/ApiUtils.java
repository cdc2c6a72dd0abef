/*
 * Reads annotated fields reflectively into MacPair name-value pairs.
 */
package it.evroza.xpay.WebApi.Utils;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Config.MacPair;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ApiUtils {

    // The fields that carry @SerializedName, by their API name, in the order given
    public static <T> MacPair[] getParametersByAPI(Field[] fields, T obj) {
        List<MacPair> params = new ArrayList<>();
        for (Field field : fields) {
            SerializedName name = field.getAnnotation(SerializedName.class);
            // Unannotated fields, such as the MAC itself on the response classes, are skipped.
            if (name == null) {
                continue;
            }
            // Needed because the response classes keep their fields private.
            field.setAccessible(true);
            try {
                Object value = field.get(obj);
                // A null value stays null; others become text, so a long 5000 gives "5000".
                params.add(new MacPair(name.value(), value == null ? null : String.valueOf(value)));
            } catch (IllegalAccessException e) {
                // Rethrown unchecked, so callers need no try block.
                throw new IllegalStateException(e);
            }
        }
        return params.toArray(new MacPair[0]);
    }
}
