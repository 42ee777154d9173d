// Stand-in for the app's native OpenCV pre-processing step (not served): turns the luma plane of
// a frame black and white at Otsu's threshold, so a faint or grey code stands out; the chroma
// plane, where out has one, is set neutral.
package opencv;

import java.util.Arrays;

public final class ImagePreProcess {

    private ImagePreProcess() {
    }

    public static void preProcess(byte[] in, int width, int height, byte[] out) {
        int n = width * height;
        int[] histogram = new int[256];
        long sum = 0;
        for (int i = 0; i < n; i++) {
            histogram[in[i] & 0xFF]++;
            sum += in[i] & 0xFF;
        }
        // Otsu: the threshold that best separates the dark and light pixels.
        int threshold = 127;
        double best = -1;
        long darkSum = 0;
        int dark = 0;
        for (int t = 0; t < 256; t++) {
            dark += histogram[t];
            darkSum += (long) t * histogram[t];
            int light = n - dark;
            if (dark == 0 || light == 0) {
                continue;
            }
            double gap = (double) darkSum / dark - (double) (sum - darkSum) / light;
            double between = (double) dark * light * gap * gap;
            if (between > best) {
                best = between;
                threshold = t;
            }
        }
        for (int i = 0; i < n; i++) {
            out[i] = (in[i] & 0xFF) > threshold ? (byte) 0xFF : 0;
        }
        Arrays.fill(out, n, out.length, (byte) 128);
    }
}
