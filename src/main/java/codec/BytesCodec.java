/*
 * Decodes bytes as UTF-8 text, passing null through as null.
 */
package codec;

import java.nio.charset.StandardCharsets;

public class BytesCodec {

    public static String bytes2String(byte[] data) {
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }
}
