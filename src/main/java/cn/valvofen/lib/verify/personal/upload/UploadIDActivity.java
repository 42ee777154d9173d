/*
 * Lets the user attach photos of the front and back of an ID card, then submits them with the name
 * and number received from the previous screen. Tapping a side records it in currentSide and opens
 * an action sheet. The chosen source starts a PictureUploader, whose completion callback stores
 * the uploaded file for the recorded side, shows its preview and re-evaluates the confirm button.
 * Confirm posts JSON holding both resource ids, and a successful response reports a positive
 * result to the static weak callback and closes. Picture uploads and the submit request share one
 * loading view, and cancelling reports a user-cancelled failure.
 */
package cn.valvofen.lib.verify.personal.upload;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import cn.valvofen.lib.imageloader.model.ImageLoadRequest;
import cn.valvofen.lib.network.net.entity.ContentType;
import cn.valvofen.lib.network.net.entity.HttpMethod;
import cn.valvofen.lib.network.net.entity.HttpResponse;
import cn.valvofen.lib.network.net.entity.RequestBody;
import cn.valvofen.lib.resource.model.OwnerType;
import cn.valvofen.lib.resource.model.ResourceType;
import cn.valvofen.lib.resource.model.UploadFile;
import cn.valvofen.lib.util.model.LogModule;
import cn.valvofen.lib.util.system.DevicesUtils;
import cn.valvofen.lib.util.utils.AuthManager;
import cn.valvofen.lib.util.utils.JsonUtils;
import cn.valvofen.lib.widget.actionsheet.ActionItem;
import cn.valvofen.lib.widget.actionsheet.ActionSheet;
import cn.valvofen.lib.widget.loading.LoadingView;

import com.valvofen.ebidsunlibrary.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import http.HttpRequest;
import cn.valvofen.lib.imageloader.ImageLoaderFactory;
import cn.valvofen.lib.util.log.Logger;
import navbar.NavBarBinder;
import navbar.NavBarFactory;
import navigation.NavigationBar;
import picture.PictureUploadListener;
import picture.PictureUploader;
import cn.valvofen.lib.util.text.StringUtils;
import toast.ToastUtils;
import verifykit.VerifyCallback;
import verifykit.VerifyManager;

public class UploadIDActivity extends FragmentActivity
        implements
        View.OnClickListener,
        ActionSheet.ActionSheetListener,
        PictureUploadListener,
        HttpRequest.Listener {
    /**
     * Set by the previous screen through setCallback before launch. It is held weakly, so a
     * collected callback means no result is delivered.
     */
    private static WeakReference<VerifyCallback> verifyCallback = new WeakReference<>(null);
    protected FrameLayout navBarLayout;
    protected ImageView positiveImageView;
    protected FrameLayout positiveLayout;
    protected ImageView negativeImageView;
    protected FrameLayout negativeLayout;
    protected Button confirmButton;
    protected LoadingView loadingView;
    /**
     * The card side the next finished upload belongs to. onClick sets it just before the sheet
     * opens, and it starts as the front.
     */
    private PhotoSide currentSide = PhotoSide.POSITIVE;
    /**
     * Set in finish, so a submit response that arrives after the activity has closed is only
     * logged.
     */
    private boolean finished;
    /**
     * Computed by adjustFrameHeight and reused as the target size for loading preview images.
     */
    private int layoutHeight;
    private int layoutWidth;
    private UploadFile negativeFile;
    private String userName;
    private String idCardNumber;
    private UploadFile positiveFile;
    private HttpRequest submitRequest;
    private PictureUploader uploader;

    /**
     * Reports a failed, cancelled result to any live callback, clears the static reference, then
     * closes.
     */
    private void cancelUpload() {
        VerifyCallback callback = getCallback();
        if (callback != null) {
            callback.onVerifyComplete(false, false, "认证失败 [用户取消]", "");
        }

        verifyCallback = new WeakReference<>(null);
        finish();
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    private VerifyCallback getCallback() {
        return verifyCallback != null ? verifyCallback.get() : null;
    }

    /**
     * The keys must match the ones the ID input screen writes; missing extras leave both fields
     * null.
     */
    private void loadIntentExtras() {
        Intent intent = getIntent();

        userName = intent.getStringExtra("idName");
        idCardNumber = intent.getStringExtra("idNO");
    }

    /**
     * Success needs a successful response with code 0, and it reports (false, true, "", "") to the
     * callback before closing. On failure, two specific codes get fixed texts and any other code
     * keeps the server message. A non-empty text is wrapped, so "busy" is shown as "提交资料失败
     * [busy]", and an empty one becomes the bare prefix.
     */
    private void handleSubmitResponse(HttpResponse response) {
        if (finished) {
            Logger.warn(LogModule.VERIFY_PERSONAL, "Controller has finished");
        } else {
            boolean success = response.isSuccess() && response.getCode() == 0;
            if (success) {
                Logger.info(LogModule.VERIFY_PERSONAL, "Submit data success");
                VerifyCallback callback = getCallback();
                if (callback != null) {
                    callback.onVerifyComplete(false, true, "", "");
                }

                finish();
            } else {
                String result = response.getMessage();
                if (response.getCode() == 4299262264305L) {
                    result = "您的身份证号在系统中已存在";
                } else if (response.getCode() == 4299262264315L) {
                    result = "身份证号不合法";
                }

                if (StringUtils.isNotEmpty(result)) {
                    result = String.format("提交资料失败 [%s]", result);
                } else {
                    result = "提交资料失败";
                }

                Logger.warn(LogModule.VERIFY_PERSONAL, "Submit data failed, errorMsg: [%s]", result);
                ToastUtils.show(this, result);
            }
        }
    }

    /**
     * Adds the navigation bar into its placeholder and sends its back button to cancelUpload, so
     * that tap reports cancellation.
     */
    private void initNavBar() {
        NavigationBar navBarView = NavBarFactory.getInstance().createNavBar(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0);
        navBarLayout.addView(navBarView.getView(), layoutParams);
        NavBarBinder.bind(this, navBarView, NavBarFactory.getInstance().getNavBarConfig());
        navBarView.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelUpload();
            }
        });
    }

    /**
     * Needs a logged-in user id; without one it only shows a toast. Otherwise it creates a new
     * uploader each time, replacing any earlier one, so onActivityResult forwards to the latest.
     * It then shows the loading view, which onSelectPictureComplete hides, and opens either the
     * camera or the photo picker.
     */
    private void startUpload(PhotoSource source) {
        String userId = AuthManager.getUserId();
        if (StringUtils.isEmpty(userId)) {
            ToastUtils.show(this, "UserId不能为空");
        } else {
            this.uploader = new PictureUploader(
                    ResourceType.PUBLIC_RESOURCE,
                    OwnerType.USER,
                    userId,
                    null,
                    "IDCard",
                    0.0F,
                    false,
                    this);
            showLoading();
            if (source == PhotoSource.TAKE_PHOTO) {
                this.uploader.takePhoto(this);
            } else {
                this.uploader.selectPhoto(this);
            }
        }
    }

    /**
     * The views must be found before the navigation bar setup, the sizing and the button state use
     * them. The button starts disabled because no file has been uploaded yet.
     */
    private void initView() {
        // 初始化控件
        this.navBarLayout = findViewById(R.id.lib_verify_personal_activity_upload_id_navbar_fl);
        this.positiveImageView = findViewById(R.id.lib_verify_personal_activity_upload_id_positive_iv);
        this.positiveLayout = findViewById(R.id.lib_verify_personal_activity_upload_id_positive_fl);
        this.negativeImageView = findViewById(R.id.lib_verify_personal_activity_upload_id_negative_iv);
        this.negativeLayout = findViewById(R.id.lib_verify_personal_activity_upload_id_negative_fl);
        this.confirmButton = findViewById(R.id.lib_verify_personal_activity_upload_id_confirm_btn);
        this.loadingView = findViewById(R.id.lib_verify_personal_activity_upload_id_pb_fl);

        // 初始化navbar
        initNavBar();
        // 调整图片高度
        adjustFrameHeight(positiveLayout);
        adjustFrameHeight(negativeLayout);
        // 初始化按钮点击效果
        updateConfirmButton();
    }

    /**
     * The width is the screen width minus 86dp on each side, and the height keeps a 203:136 ratio
     * with integer division. Example: a 1080px screen at 3x density gives 1080 − 258×2 = 564 wide
     * and 564×136/203 = 377 high. Both frames get the same size, so the second call recomputes the
     * same values.
     */
    private void adjustFrameHeight(FrameLayout frameLayout) {
        // 按宽高 203:136 的比例设置图片高度
        layoutWidth = DevicesUtils.getScreenWidth(this) - DevicesUtils.dp2px(this, 86.0F) * 2;
        layoutHeight = layoutWidth * 136 / 203;
        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = layoutHeight;
        }
        frameLayout.setLayoutParams(layoutParams);
    }

    /**
     * The confirm button is enabled only after both sides have uploaded files; otherwise it is
     * dimmed to half opacity and disabled.
     */
    private void updateConfirmButton() {
        boolean bothSet = (positiveFile != null && negativeFile != null);
        if (bothSet) {
            confirmButton.setAlpha(1);
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setAlpha(0.5F);
            confirmButton.setEnabled(false);
        }
    }

    /**
     * Loads the uploaded back image into its view at the computed frame size with no placeholder.
     */
    private void showNegativeImage(String url) {
        ImageLoadRequest request = new ImageLoadRequest();
        request.context(this)
                .placeholder(null)
                .url(url)
                .imageView(negativeImageView)
                .width(layoutWidth)
                .height(layoutHeight);
        ImageLoaderFactory.getInstance().load(request);
    }

    /**
     * Loads the uploaded front image the same way the back image is loaded.
     */
    private void showPositiveImage(String url) {
        ImageLoadRequest request = new ImageLoadRequest();
        request.context(this)
                .placeholder(null)
                .url(url)
                .imageView(positiveImageView)
                .width(layoutWidth)
                .height(layoutHeight);
        ImageLoaderFactory.getInstance().load(request);
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Item ids 0 and 1 are the indexes onActionButtonClick maps to the camera and the gallery, and
     * cancelling only closes the sheet.
     */
    private void showPhotoSourceSheet() {
        ActionItem[] items = new ActionItem[]{
                new ActionItem(0, "拍照"),
                new ActionItem(1, "从手机相册选择")
        };

        ActionSheet.createBuilder(this, getSupportFragmentManager()).setTitle(null)
                .setMessage(null)
                .setCancelTitle("取消")
                .setItems(items)
                .setCancelableOnTouchOutside(true)
                .setListener(this)
                .show();
    }

    /**
     * Checks the front before the back, so a missing front is reported first. The name, the ID
     * number and both resource ids are posted as JSON to the configured submit URL. The request is
     * kept so that onDidCompleted can match its response.
     */
    private void submitData() {
        if (positiveFile != null) {
            if (negativeFile != null) {
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("name", userName);
                parameters.put("idCard", idCardNumber);
                parameters.put("idCardFrontResourceId", positiveFile.getResourceId());
                parameters.put("idCardBackResourceId", negativeFile.getResourceId());
                Logger.info(LogModule.VERIFY_PERSONAL, "Begin submit data, parameter: [%s]", parameters);
                String jsonParameter = JsonUtils.toJson(parameters);

                HttpRequest.Builder builder = new HttpRequest.Builder();
                submitRequest = builder.url(VerifyManager.getInstance()
                        .getConfiguration().getSubmitDataUrl())
                        .method(HttpMethod.HttpPost)
                        .body(RequestBody.create(ContentType.JSON, jsonParameter))
                        .apiName("submitDataApi")
                        .callback(this)
                        .build();
                submitRequest.execute();
            } else {
                ToastUtils.show(this, "请上传身份证反面");
            }
        } else {
            ToastUtils.show(this, "请上传身份证正面");
        }

    }

    /**
     * Must be called before launching for the result to reach the caller.
     */
    public static void setCallback(VerifyCallback callback) {
        verifyCallback = new WeakReference<>(callback);
    }

    private void setListener() {
        positiveLayout.setOnClickListener(this);
        negativeLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Marks the activity as finished after closing, which handleSubmitResponse checks.
     */
    public void finish() {
        super.finish();
        finished = true;
    }

    /**
     * Index 0 takes a photo, index 1 picks one from the gallery, and any other index does nothing.
     */
    public void onActionButtonClick(ActionSheet actionSheet, int index) {
        if (index != 0) {
            if (index == 1) {
                startUpload(PhotoSource.SELECT_PHOTO);
            }
        } else {
            startUpload(PhotoSource.TAKE_PHOTO);
        }
    }

    /**
     * Camera and gallery results go to the current uploader, if one has been started.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (uploader != null) {
            uploader.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        cancelUpload();
    }

    /**
     * A side is recorded before the sheet opens, so the upload that follows fills the side that
     * was tapped.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lib_verify_personal_activity_upload_id_positive_fl) {
            currentSide = PhotoSide.POSITIVE;
            showPhotoSourceSheet();
        } else if (id == R.id.lib_verify_personal_activity_upload_id_negative_fl) {
            currentSide = PhotoSide.NEGATIVE;
            showPhotoSourceSheet();
        } else if (id == R.id.lib_verify_personal_activity_upload_id_confirm_btn) {
            submitData();
        }
    }

    /**
     * The intent extras are read before the views are set up.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DevicesUtils.initActivityWindow(this);
        setContentView(R.layout.lib_verify_personal_activity_upload_id);
        loadIntentExtras();
        initView();
        setListener();
    }

    /**
     * The loading view is hidden for any request, but only the stored submit request's response is
     * handled.
     */
    public void onDidCompleted(@NonNull HttpRequest request, @NonNull HttpResponse response) {
        hideLoading();
        if (request.isSame(submitRequest)) {
            handleSubmitResponse(response);
        }
    }

    public boolean paramsForApi(@NonNull HttpRequest request, @NonNull Map<String, String> params) {
        return true;
    }

    public void onSelectPictureAndTransformToPDFComplete(boolean success, String errorMsg, UploadFile uploadFile) {
    }

    /**
     * The file is stored for the side currentSide names when the upload completes. Its preview is
     * then shown, the side's change label revealed and the button re-checked. A failure whose
     * message mentions user cancellation shows no toast.
     */
    public void onSelectPictureComplete(boolean success, String errorMsg, UploadFile uploadFile) {
        hideLoading();
        if (success && uploadFile != null) {
            switch (currentSide) {
                case POSITIVE:
                    positiveFile = uploadFile;
                    // 加载图片
                    showPositiveImage(uploadFile.getFileUrl());
                    (findViewById(R.id.lib_verify_personal_activity_upload_id_positive_change_tv))
                            .setVisibility(View.VISIBLE);
                    break;
                case NEGATIVE:
                    negativeFile = uploadFile;
                    // 加载图片
                    showNegativeImage(uploadFile.getFileUrl());
                    (findViewById(R.id.lib_verify_personal_activity_upload_id_negative_change_tv))
                            .setVisibility(View.VISIBLE);
                    break;
            }
            updateConfirmButton();
        } else if (!errorMsg.contains("用户取消")) {
            ToastUtils.show(this, errorMsg);
        }
    }

    public void onWillStart(@NonNull HttpRequest request) {
        showLoading();
    }

    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
    }

    /**
     * Front and back of the card, choosing which file and preview a finished upload fills.
     */
    private enum PhotoSide {
        POSITIVE,
        NEGATIVE
    }

    /**
     * The two sources offered in the action sheet, passed to startUpload.
     */
    private enum PhotoSource {
        TAKE_PHOTO,
        SELECT_PHOTO
    }
}
