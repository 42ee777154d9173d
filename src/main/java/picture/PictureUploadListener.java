package picture;

import cn.valvofen.lib.resource.model.UploadFile;

/**
 * Hears a picture taken or picked and uploaded (on the main thread). On failure errorMsg says why
 * ("用户取消" when the user backed out) and uploadFile may be null.
 */
public interface PictureUploadListener {

    void onSelectPictureComplete(boolean success, String errorMsg, UploadFile uploadFile);

    /**
     * The same, for a picture uploaded as a one-page A4 PDF.
     */
    void onSelectPictureAndTransformToPDFComplete(boolean success, String errorMsg, UploadFile uploadFile);
}
