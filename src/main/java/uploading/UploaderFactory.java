package uploading;

/**
 * Makes the uploader of an upload address.
 */
public class UploaderFactory {

    public static FileUploader create(String uploadUrl) {
        return new FileUploader(uploadUrl);
    }
}
