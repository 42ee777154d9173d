package uploading;

import androidx.annotation.NonNull;

import cn.valvofen.lib.resource.model.UploadFile;

/**
 * Hears one file's upload, on the main thread.
 */
public interface UploadListener {

    void onFileUploadComplete(boolean success, @NonNull UploadFile file);

    /**
     * percent: 0..1 of the file's bytes sent.
     */
    void onFileUploadProgress(@NonNull UploadFile file, float percent);
}
