/*
 * Carries one picture from the camera or the album to an upload and reports the outcome through
 * the listener. takePhoto or selectPhoto stores the application context and starts another
 * activity. The host's onActivityResult, passed here, resolves the image path, can render it onto
 * an A4 PDF page in a BackgroundTask, and uploads through OSSManager with this object as upload
 * listener. context and photoFile are set by a launch call and read later, so a launch must come
 * first.
 */
package picture;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import cn.valvofen.lib.permission.AppPermissionManager;
import cn.valvofen.lib.resource.OSSManager;
import cn.valvofen.lib.resource.model.OwnerType;
import cn.valvofen.lib.resource.model.ResourceType;
import cn.valvofen.lib.resource.model.UploadFile;
import cn.valvofen.lib.util.log.Logger;
import cn.valvofen.lib.util.model.LogModule;
import cn.valvofen.lib.util.system.SystemUtils;
import cn.valvofen.lib.util.task.BackgroundTask;

import imaging.ImageUtils;
import uploading.UploadListener;

/**
 * Takes a photo with the camera app or picks one from the album (the host forwards its
 * onActivityResult here), then uploads it through OSSManager for the owner given; with
 * transformToPDF the picture is first laid on an A4 page, a4WidthMultiple of the page wide.
 */
public class PictureUploader implements UploadListener {

    /**
     * Request codes that onActivityResult answers to; any other code returns at once, so the host
     * may forward all of its results.
     */
    static final int REQUEST_TAKE_PHOTO = 3101;
    static final int REQUEST_SELECT_PHOTO = 3102;
    /**
     * A4 in PostScript points.
     */
    private static final int A4_WIDTH = 595;
    private static final int A4_HEIGHT = 842;

    private final ResourceType resourceType;
    private final OwnerType ownerType;
    private final String ownerId;
    private final String companyId;
    private final String businessType;
    /**
     * Share of the A4 width the picture may take. Only values strictly between 0 and 1 count;
     * anything else means the full width.
     */
    private final float a4WidthMultiple;
    private final boolean transformToPDF;
    private final PictureUploadListener listener;
    private Context context;
    /**
     * Where the camera is told to write; set in openCamera and read when REQUEST_TAKE_PHOTO
     * returns.
     */
    private File photoFile;

    public PictureUploader(ResourceType resourceType, OwnerType ownerType, String ownerId, String companyId,
                           String businessType, float a4WidthMultiple, boolean transformToPDF,
                           PictureUploadListener listener) {
        this.resourceType = resourceType;
        this.ownerType = ownerType;
        this.ownerId = ownerId;
        this.companyId = companyId;
        this.businessType = businessType;
        this.a4WidthMultiple = a4WidthMultiple;
        this.transformToPDF = transformToPDF;
        this.listener = listener;
    }

    public void takePhoto(final Activity activity) {
        context = activity.getApplicationContext();
        // The permission request needs a FragmentActivity; any other activity opens the camera
        // without asking.
        if (activity instanceof FragmentActivity) {
            AppPermissionManager.requestCameraPermission((FragmentActivity) activity,
                    new AppPermissionManager.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            openCamera(activity);
                        }

                        @Override
                        public void onDenied() {
                            finish(false, "没有相机权限", null);
                        }
                    });
        } else {
            openCamera(activity);
        }
    }

    public void selectPhoto(Activity activity) {
        context = activity.getApplicationContext();
        // When openAlbum reports false, the listener hears the failure at once.
        if (!SystemUtils.openAlbum(activity, REQUEST_SELECT_PHOTO)) {
            finish(false, "无法打开相册", null);
        }
    }

    private void openCamera(Activity activity) {
        File dir = new File(context.getCacheDir(), "camera");
        // The millisecond name keeps shots apart. Only the path is made here; the camera app
        // writes the image through the URI below.
        photoFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            finish(false, "无法保存照片", null);
            return;
        }
        // The cache directory is private, so the camera app gets a content URI from the
        // FileProvider under the package name plus ".picture.fileprovider", with read and write
        // grants.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".picture.fileprovider", photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
            finish(false, "无法打开相机", null);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_TAKE_PHOTO && requestCode != REQUEST_SELECT_PHOTO) {
            return;
        }
        // Any result other than RESULT_OK, a back-out included, is reported with the cancel
        // message.
        if (resultCode != Activity.RESULT_OK) {
            finish(false, "用户取消", null);
            return;
        }
        // The camera wrote to photoFile; an album pick yields a URI that SystemUtils turns into a
        // path.
        final String path = requestCode == REQUEST_TAKE_PHOTO ? photoFile.getAbsolutePath()
                : SystemUtils.getPathFromUri(context, SystemUtils.getResultUri(context, data));
        // A null path, or a first getImageSize entry of 0, counts as an unreadable image.
        if (path == null || ImageUtils.getImageSize(path)[0] == 0) {
            finish(false, "读取图片失败", null);
        } else if (transformToPDF) {
            // The conversion runs in doInBackground. onPostExecute gets the PDF path, or null on
            // failure, and then uploads it or reports the failure.
            new BackgroundTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... voids) {
                    return toPdf(path);
                }

                @Override
                protected void onPostExecute(String pdf) {
                    if (pdf == null) {
                        finish(false, "图片转换PDF失败", null);
                    } else {
                        upload(pdf);
                    }
                }
            }.execute();
        } else {
            upload(path);
        }
    }

    private void upload(String path) {
        UploadFile file = new UploadFile(path, resourceType, ownerType, companyId, businessType);
        file.setUploadSuccessDeleteTargetFile(true);
        // OSSManager holds its listener weakly; the host holds this uploader.
        new OSSManager(context, ownerId, this).upload(file);
    }

    @Override
    public void onFileUploadComplete(boolean success, @NonNull UploadFile file) {
        // deleteTargetFile is called only after a successful upload. The message is empty on
        // success and the failure text otherwise.
        if (success) {
            OSSManager.deleteTargetFile(file);
        }
        finish(success, success ? "" : "上传图片失败", file);
    }

    @Override
    public void onFileUploadProgress(@NonNull UploadFile file, float percent) {
    }

    /**
     * Returns the PDF's path, or null when compression, decoding or the write fails.
     */
    private String toPdf(String imagePath) {
        File compressed = ImageUtils.compressFile(context, new File(imagePath));
        Bitmap bitmap = compressed == null ? null : BitmapFactory.decodeFile(compressed.getAbsolutePath());
        if (bitmap == null) {
            return null;
        }
        PdfDocument document = new PdfDocument();
        PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(A4_WIDTH, A4_HEIGHT, 1).create());
        float width = A4_WIDTH * (a4WidthMultiple > 0 && a4WidthMultiple < 1 ? a4WidthMultiple : 1);
        // Height follows the bitmap's ratio, capped at the page. With multiple 0.5, a 1000x2000
        // bitmap gives width 297.5, height 595 and left 148.75; a 1000x4000 one hits the cap at
        // 842, so width shrinks to 210.5 and left becomes 192.25.
        float height = Math.min(A4_HEIGHT, width * bitmap.getHeight() / bitmap.getWidth());
        width = height * bitmap.getWidth() / bitmap.getHeight();
        float left = (A4_WIDTH - width) / 2;
        // Top-aligned and centred across the page; the whole bitmap is scaled into the rectangle.
        page.getCanvas().drawBitmap(bitmap, null, new RectF(left, 0, left + width, height), null);
        document.finishPage(page);
        // Saved beside the compressed file with its last extension swapped: a.b.jpg becomes
        // a.b.pdf.
        File pdf = new File(compressed.getParentFile(), compressed.getName().replaceAll("\\.[^.]*$", "") + ".pdf");
        try (OutputStream out = new FileOutputStream(pdf)) {
            document.writeTo(out);
            return pdf.getAbsolutePath();
        } catch (IOException e) {
            Logger.error(LogModule.UPLOAD, e, "Write pdf of [%s] failed", imagePath);
            return null;
        } finally {
            // Runs whether or not the write worked, so neither the document nor the compressed
            // image is left behind.
            document.close();
            compressed.delete();
        }
    }

    /**
     * Every outcome ends here, and transformToPDF alone picks which listener method hears it.
     */
    private void finish(boolean success, String errorMsg, UploadFile file) {
        if (transformToPDF) {
            listener.onSelectPictureAndTransformToPDFComplete(success, errorMsg, file);
        } else {
            listener.onSelectPictureComplete(success, errorMsg, file);
        }
    }
}
