package codec;

import android.util.Base64;

public class Base64Utils {

    /**
     * Standard Base64 without line breaks; "" for null.
     */
    public static String encode(byte[] data) {
        return data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
