/*
 * upload hands the work to a shared cached thread pool. There, send streams the target file in 16
 * KB chunks and parses the answer, and each listener call is posted back to the main handler.
 * Progress and completion are posted in order from the same worker thread, so completion arrives
 * after the last progress. send returns false on a caught exception or an unsuccessful answer;
 * only a successful answer writes resourceId and fileUrl onto the file.
 */
package uploading;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.valvofen.lib.resource.model.UploadFile;
import cn.valvofen.lib.util.context.ContextFactory;
import cn.valvofen.lib.util.log.Logger;
import cn.valvofen.lib.util.model.LogModule;

/**
 * Puts a prepared file (its target file) into the file storage: a POST of its bytes to the upload
 * address with the file's access token as "serverToken". The storage answers with the file's
 * resourceId and fileUrl, which are set on the file.
 */
public class FileUploader {

    /**
     * Cached pool: concurrent uploads each get a thread, and idle threads are reused.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Used for both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT_MS = 30000;

    private final String uploadUrl;

    FileUploader(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public void upload(Context context, @NonNull UploadFile file, @NonNull UploadListener listener) {
        EXECUTOR.execute(() -> {
            boolean success = send(file, listener);
            ContextFactory.getMainHandler().post(() -> listener.onFileUploadComplete(success, file));
        });
    }

    private boolean send(UploadFile file, UploadListener listener) {
        HttpURLConnection connection = null;
        File source = new File(file.getTargetFilePath());
        try (InputStream in = new FileInputStream(source)) {
            // serverToken is appended with & when uploadUrl already has a query: /up gives
            // /up?serverToken=..., while /up?a=1 gives /up?a=1&serverToken=....
            String url = uploadUrl + (uploadUrl.contains("?") ? "&" : "?") + "serverToken="
                    + URLEncoder.encode(file.getAccessToken().getServerToken(), "UTF-8");
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            long total = source.length();
            // Fixed-length streaming sends the body without buffering all of it, so the bytes
            // written must match the file length taken here.
            connection.setFixedLengthStreamingMode(total);
            try (OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[16384];
                long sent = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    sent += n;
                    // Fraction of bytes sent. A 40000-byte file read in full 16384-byte chunks
                    // reports about 0.41, 0.82 and 1.0. A zero length gives 1 instead of dividing
                    // by zero.
                    final float percent = total == 0 ? 1f : (float) sent / total;
                    ContextFactory.getMainHandler().post(() -> listener.onFileUploadProgress(file, percent));
                }
            }
            int status = connection.getResponseCode();
            // Only a 2xx status has its body read; any other status leaves answer null, and the
            // upload fails below.
            JSONObject answer = status / 100 == 2 ? JSON.parseObject(read(connection.getInputStream())) : null;
            // A non-zero code in the JSON answer fails the upload even with a 2xx status.
            if (answer == null || answer.getLongValue("code") != 0) {
                Logger.error(LogModule.UPLOAD, "Upload failed, status: [%s], answer: [%s]", status, answer);
                return false;
            }
            JSONObject data = answer.getJSONObject("data");
            file.setResourceId(data.getString("resourceId"));
            file.setFileUrl(data.getString("fileUrl"));
            return true;
        } catch (Exception e) {
            Logger.error(LogModule.UPLOAD, e, "Upload failed, file: [%s]", file);
            return false;
        } finally {
            // The connection is released on every path, including failures.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        // Wrapping the stream closes it once it has been read.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
