/*
 * Shrinks an image file and turns it upright before writing a copy. compressFile reads the bounds,
 * decodes with a power-of-two sample size, finishes the scaling and applies the EXIF rotation in
 * one matrix, then writes a new file to the cache. getImageSize supplies the bounds without
 * decoding pixels, and rotation turns the EXIF tag into degrees.
 */
package imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import cn.valvofen.lib.util.log.Logger;
import cn.valvofen.lib.util.model.LogModule;

public class ImageUtils {

    /**
     * Longest side of a compressed image, in pixels.
     */
    private static final int MAX_SIDE = 1600;

    /**
     * A copy of the image in the cache folder, upright (per its EXIF orientation), at most
     * MAX_SIDE pixels on its longest side; PNG stays PNG, anything else becomes JPEG. Null when
     * the file is not a readable image.
     */
    public static File compressFile(Context context, File source) {
        int[] size = getImageSize(source.getAbsolutePath());
        if (size[0] <= 0 || size[1] <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size only while halving again would still leave the longest side at
        // or above MAX_SIDE, so the decoded bitmap never drops below it. For example, 4000 px:
        // 4000/2 = 2000 ≥ 1600, so the size becomes 2; then 4000/4 = 1000 < 1600 stops, and
        // decoding happens at 2000 px.
        while (Math.max(size[0], size[1]) / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            return null;
        }
        // Finishes the shrink exactly: 2000 px gives 1600/2000 = 0.8. The min with 1 keeps smaller
        // images from being enlarged.
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // The rotation is added after the scale, so it turns the already scaled image. The filter
        // flag in createBitmap smooths the scaling.
        matrix.postRotate(rotation(source.getAbsolutePath()));
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        boolean png = source.getName().toLowerCase().endsWith(".png");
        File dir = new File(context.getCacheDir(), "compressed");
        // The millisecond prefix keeps repeated compressions of one name apart. The regex strips
        // only the last extension, so IMG.jpeg becomes <time>_IMG.jpg.
        File target = new File(dir, System.currentTimeMillis() + "_" + source.getName().replaceAll("\\.[^.]*$", "")
                + (png ? ".png" : ".jpg"));
        // The folder is created on first use. If it cannot be made, the method returns null, the
        // same as for an unreadable image.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        try (OutputStream out = new FileOutputStream(target)) {
            // Quality 85 affects JPEG only; PNG output is lossless and ignores it.
            result.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 85, out);
            return target;
        } catch (IOException e) {
            Logger.error(LogModule.UPLOAD, e, "Compress [%s] failed", source);
            return null;
        }
    }

    /**
     * {width, height} of the image file, {0, 0} when it is not one.
     */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A failed decode leaves outWidth and outHeight negative. Clamping turns that into 0,
        // which compressFile treats as not an image.
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    private static int rotation(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    // Flipped or transposed orientations and a missing tag all give 0, so such
                    // images are scaled but not mirrored or turned.
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable EXIF block also means no rotation, not a failure.
            return 0;
        }
    }
}
