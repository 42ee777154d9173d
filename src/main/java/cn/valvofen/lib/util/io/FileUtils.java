package cn.valvofen.lib.util.io;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import cn.valvofen.lib.util.log.Logger;
import cn.valvofen.lib.util.model.LogModule;

public class FileUtils {

    /**
     * The whole file, or null when it cannot be read.
     */
    public static byte[] readBytes(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return readAll(in);
        } catch (IOException e) {
            Logger.error(LogModule.APP, e, "readBytes %s failed", file);
            return null;
        }
    }

    /**
     * Writes the bytes to path, creating its folder; false on failure.
     */
    public static boolean writeBytes(byte[] data, String path) {
        if (data == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            Logger.error(LogModule.APP, e, "writeBytes %s failed", path);
            return false;
        }
    }

    /**
     * An asset file as UTF-8 text, or null when it is missing.
     */
    public static String getAssetString(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The rest of the stream; the caller closes it.
     */
    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
