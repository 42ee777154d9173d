/*
 * Shows a downloaded PDF as a scrolling column of page images. onCreate builds the tip row, the
 * content area and the bottom bar, lets the subclass fill the bar, then hands the caller's "info"
 * extra to loadPDF, which reads its getters by reflection and downloads the URL. Without a key the
 * bytes are saved as they came; with one they are first AES-decrypted in CBC or ECB mode. save
 * writes the file on a worker thread and returns to the UI thread to record localElgPath and draw
 * the pages. Each failure, and the loading state, replaces the page column with one centred
 * message.
 */
package cn.valvofen.lib.pdf.dianju;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.valvofen.lib.network.net.entity.HttpResponse;
import cn.valvofen.lib.pdf.model.EnumSymmetricEncryptAlgorithm;
import cn.valvofen.lib.security.SecurityManager;
import cn.valvofen.lib.security.model.EnumAESModel;
import cn.valvofen.lib.util.io.FileUtils;
import cn.valvofen.lib.util.log.Logger;
import cn.valvofen.lib.util.model.LogModule;
import cn.valvofen.lib.util.text.StringUtils;

import http.HttpRequest;
import http.HttpRequestCallback;

import securitycallback.SecurityCallbackAdapter;

/**
 * 点聚PDF阅读页: shows the PDF named by the "info" extra its caller puts (a parameter with
 * getUrl, getEncryptKey, getSymmetricEncryptAlgorithm and optionally getTitle). The file is
 * downloaded, AES-decrypted when a key is given, and kept locally (getLocalElgPath). Subclasses
 * fill the bottom bar (onInitBottomView, called from onCreate) and may show a tip above the file.
 * The DianJu SDK's reader view is replaced by a plain view of the file's pages, drawn by
 * PdfRenderer, or of its name where they can't be drawn.
 */
public class DianJuPDFReaderActivity extends AppCompatActivity {

    /**
     * One worker thread shared by all instances of this activity, so file writes run one after
     * another and off the UI thread.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private TextView topTipTv;
    private LinearLayout pagesLl;
    private ProgressBar loadingView;
    /**
     * Set only after a successful write, on the UI thread; it stays null when the download, the
     * decryption or the save fails.
     */
    private String localElgPath;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        topTipTv = new TextView(this);
        topTipTv.setPadding(24, 16, 24, 16);
        topTipTv.setVisibility(View.GONE);
        root.addView(topTipTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout contentFl = new FrameLayout(this);
        ScrollView scrollView = new ScrollView(this);
        pagesLl = new LinearLayout(this);
        pagesLl.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(pagesLl);
        contentFl.addView(scrollView);
        loadingView = new ProgressBar(this);
        loadingView.setVisibility(View.GONE);
        // The FrameLayout draws later children on top, so the spinner sits centred over the scroll
        // view.
        contentFl.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Height 0 with weight 1 makes the content fill whatever height the tip row and the bottom
        // bar leave.
        root.addView(contentFl, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        FrameLayout bottomFl = new FrameLayout(this);
        root.addView(bottomFl, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        // Called after setContentView, so whatever the subclass adds to bottomFl is attached to
        // the shown layout at once.
        onInitBottomView(bottomFl);
        // A missing extra gives null, which property turns into null values and so into the
        // empty-address message.
        loadPDF(getIntent().getParcelableExtra("info"));
    }

    /**
     * 底部视图: subclasses inflate their bar into parent.
     */
    protected void onInitBottomView(FrameLayout parent) {
    }

    /**
     * 顶部提示, hidden while empty.
     */
    protected void showTopTip(String tip) {
        topTipTv.setText(tip);
        // A null or empty tip hides the row, so it takes no space above the pages.
        topTipTv.setVisibility(StringUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
    }

    /**
     * Colours of the top tip, as "#RRGGBB".
     */
    protected void setColors(String backgroundColor, String textColor) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse; if only
        // the text colour fails, the background has already changed.
        topTipTv.setBackgroundColor(Color.parseColor(backgroundColor));
        topTipTv.setTextColor(Color.parseColor(textColor));
    }

    protected void showLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
    }

    protected void hideLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * @return the local (decrypted) PDF, or null until it is loaded
     */
    public String getLocalElgPath() {
        return localElgPath;
    }

    private void loadPDF(Parcelable info) {
        // Each value comes from calling the named public no-argument getter, so the caller's class
        // needs only matching method names; a missing getter yields null.
        String url = (String) property(info, "getUrl");
        String key = (String) property(info, "getEncryptKey");
        EnumSymmetricEncryptAlgorithm algorithm = (EnumSymmetricEncryptAlgorithm) property(info, "getSymmetricEncryptAlgorithm");
        String title = (String) property(info, "getTitle");
        if (StringUtils.isNotEmpty(title)) {
            setTitle(title);
        }
        if (StringUtils.isEmpty(url)) {
            showMessage("保函地址为空");
            return;
        }
        // The local name is the URL's last path segment, so a path ending in /files/b.pdf is
        // stored as b.pdf under cacheDir/dianju, and a URL with no segment uses elg.pdf. Two URLs
        // ending in the same name share one file.
        String name = Uri.parse(url).getLastPathSegment();
        File file = new File(new File(getCacheDir(), "dianju"), StringUtils.isEmpty(name) ? "elg.pdf" : name);
        showMessage("正在加载…");
        new HttpRequest.Builder()
                .url(url)
                .setSilent(true)
                .apiName("pdf")
                .callback(new HttpRequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull HttpRequest request, @NonNull HttpResponse response) {
                        // A transport failure and a success without bytes both count as a failed
                        // download; getBytes is non-null only for a response built from a byte
                        // body.
                        byte[] bytes = response.isSuccess() ? response.getBytes() : null;
                        if (bytes == null) {
                            Logger.error(LogModule.APP, "Download pdf failed, url = %s, error = %s", url, response.getMessage());
                            showMessage("保函下载失败");
                        } else if (StringUtils.isEmpty(key)) {
                            save(file, bytes);
                        } else if (algorithm == null) {
                            showMessage("保函解密失败 [未知的加密算法]");
                        } else {
                            // AES_CBC selects CBC; AES_ECB, the only other constant, selects ECB.
                            EnumAESModel aesModel = algorithm == EnumSymmetricEncryptAlgorithm.AES_CBC ? EnumAESModel.CBC : EnumAESModel.ECB;
                            SecurityManager.getInstance().decryptDataWithAES(aesModel, key, bytes, new SecurityCallbackAdapter() {
                                @Override
                                public void onDecryptDataWithAESComplete(boolean result, String errorMsg, byte[] data) {
                                    if (result) {
                                        // The decrypted data, not the downloaded bytes, is what
                                        // gets written.
                                        save(file, data);
                                    } else {
                                        showMessage("保函解密失败");
                                        Logger.error(LogModule.APP, "Decrypt pdf failed, url = %s, errorMsg = %s", url, errorMsg);
                                    }
                                }
                            });
                        }
                    }
                })
                .build()
                .execute();
    }

    /**
     * The getter's value on the caller's parameter, null when it has no such getter.
     */
    private static Object property(Object info, String getter) {
        try {
            // getMethod finds only public methods, inherited ones included; a getter that throws
            // comes back as InvocationTargetException, a ReflectiveOperationException, and so also
            // gives null.
            return info == null ? null : info.getClass().getMethod(getter).invoke(info);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    private void save(File file, byte[] bytes) {
        // The write runs on EXECUTOR; views are touched again only inside runOnUiThread.
        EXECUTOR.execute(() -> {
            boolean ok = FileUtils.writeBytes(bytes, file.getAbsolutePath());
            runOnUiThread(() -> {
                if (!ok) {
                    showMessage("保函保存失败");
                    return;
                }
                // Recorded before drawing, so getLocalElgPath returns the file even when its pages
                // cannot be drawn.
                localElgPath = file.getAbsolutePath();
                showPages(file);
            });
        });
    }

    private void showPages(File file) {
        pagesLl.removeAllViews();
        // Every page is scaled to the screen width, keeping its aspect ratio.
        int width = getResources().getDisplayMetrics().widthPixels;
        try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                // try-with-resources closes each page before the next opens, as PdfRenderer allows
                // only one open page at a time.
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    // For a 1080-pixel screen and a 595 x 842 page the bitmap is 1080 x 1528 (1080
                    // * 842 / 595, truncated); the Math.max calls keep a zero-size page from
                    // dividing by zero or giving a zero height.
                    Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth())), Bitmap.Config.ARGB_8888);
                    // The renderer draws over what the bitmap already holds, so filling it white
                    // first gives the page a paper background instead of transparency.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView pageIv = new ImageView(this);
                    pageIv.setAdjustViewBounds(true);
                    pageIv.setImageBitmap(bitmap);
                    pagesLl.addView(pageIv);
                }
            }
        } catch (IOException | RuntimeException | LinkageError e) {
            // A host without the platform's PDF renderer (LinkageError) shows the file's name.
            Logger.warn(LogModule.APP, "Render pdf failed, file = %s, error = %s", file, e);
            // Drops pages drawn before the failure, so the fallback below shows the file's name
            // alone.
            pagesLl.removeAllViews();
        }
        // Also reached by a file with no pages.
        if (pagesLl.getChildCount() == 0) {
            showMessage(file.getName());
        }
    }

    private void showMessage(String message) {
        // Clears the column first, so the message replaces any pages or earlier message.
        pagesLl.removeAllViews();
        TextView messageTv = new TextView(this);
        messageTv.setGravity(Gravity.CENTER);
        messageTv.setPadding(24, 48, 24, 48);
        messageTv.setText(message);
        pagesLl.addView(messageTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
