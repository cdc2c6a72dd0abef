/*
 * Concatenates arrays into one new array, in the order given.
 */
package it.evroza.xpay.Utils;

import java.util.Arrays;

public class GenericUtils {

    public static <T> T[] joinArrayGeneric(T[][] arrays) {
        int length = 0;
        for (T[] array : arrays) {
            length += array.length;
        }
        // The first array, which must exist, sets the result's runtime type; for {a,b},{c} this
        // yields [a,b,null] before c fills slot 2.
        T[] result = Arrays.copyOf(arrays[0], length);
        int offset = arrays[0].length;
        for (int i = 1; i < arrays.length; i++) {
            System.arraycopy(arrays[i], 0, result, offset, arrays[i].length);
            offset += arrays[i].length;
        }
        return result;
    }
}
