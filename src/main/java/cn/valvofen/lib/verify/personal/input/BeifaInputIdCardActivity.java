/*
 * Collects a user's name and ID card number, checks them on the device, then asks the server
 * whether that ID number already exists before moving on to the ID photo upload screen. Text
 * watchers keep the confirm button enabled only while both fields hold text. Tapping it runs the
 * local checks, stores the values and posts a JSON check request with this activity as listener.
 * The request's start and completion callbacks show and hide a loading overlay. A finished check
 * either shows a toast or passes the static weak callback, the name and the number to
 * UploadIDActivity and closes, while backing out reports a user-cancelled failure to that
 * callback.
 */
package cn.valvofen.lib.verify.personal.input;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import cn.valvofen.lib.network.net.entity.ContentType;
import cn.valvofen.lib.network.net.entity.HttpMethod;
import cn.valvofen.lib.network.net.entity.HttpResponse;
import cn.valvofen.lib.network.net.entity.RequestBody;
import cn.valvofen.lib.util.model.LogModule;
import cn.valvofen.lib.util.system.DevicesUtils;
import cn.valvofen.lib.util.system.KeyboardUtils;
import cn.valvofen.lib.util.utils.JsonUtils;
import cn.valvofen.lib.verify.personal.upload.UploadIDActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valvofen.ebidsunlibrary.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import http.HttpRequest;
import cn.valvofen.lib.util.context.ContextFactory;
import cn.valvofen.lib.util.log.Logger;
import navbar.NavBarBinder;
import navbar.NavBarFactory;
import navigation.NavigationBar;
import router.PageRouter;
import textutil.IdCardUtils;
import cn.valvofen.lib.util.text.StringUtils;
import toast.ToastUtils;
import verifykit.VerifyCallback;
import verifykit.VerifyManager;

public class BeifaInputIdCardActivity extends FragmentActivity implements View.OnClickListener, TextWatcher, HttpRequest.Listener {
    /**
     * Static so a caller can set it through setCallback before the activity is launched. It is
     * held weakly, so once the callback is garbage collected it reads as null and no result is
     * delivered.
     */
    private static WeakReference<VerifyCallback> verifyCallback = new WeakReference<>(null);
    private Button confirmButton;
    private HttpRequest checkRequest;
    private EditText idCardEditText;
    /**
     * Filled only after every check in onClick passes, and read later by handleCheckResponse to
     * forward to the upload screen.
     */
    private String idCardNumber;
    private EditText nameEditText;
    private String userName;

    /**
     * Reports a failed, cancelled result (both flags false) to any live callback, then clears the
     * static reference so a later launch does not reuse it, and closes.
     */
    private void cancelVerify() {
        VerifyCallback callback = getCallback();
        if (callback != null) {
            callback.onVerifyComplete(false, false, "认证失败 [用户取消]", "");
        }
        verifyCallback = new WeakReference<>(null);
        finish();
    }

    private void hideLoading() {
        findViewById(R.id.lib_verify_personal_activity_input_idcard_pb_fl)
                .setVisibility(View.GONE);
    }

    /**
     * Null when no callback was set or it has been collected.
     */
    private VerifyCallback getCallback() {
        return verifyCallback != null ? verifyCallback.get() : null;
    }

    /**
     * A check counts as done only when the response succeeded and carries code 0. The data is
     * parsed as JSON and its "exist" flag read, with missing data or a parse failure treated as
     * not existing. Example: data {"exist":false} opens the upload screen, while {"exist":true}
     * only shows a toast and leaves the form open for editing.
     */
    private void handleCheckResponse(HttpResponse response) {
        boolean result = false;
        if (response.isSuccess() && response.getCode() == 0) {
            try {
                JSONObject object = JSON.parseObject(response.getData());
                if (object != null) {
                    result = object.getBooleanValue("exist");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (result) {
                ToastUtils.show(ContextFactory.getContext(), "您的身份证号在系统中已存在");
            } else {
                // 进入图片上传界面
                UploadIDActivity.setCallback(getCallback());
                // The callback is handed on before the next screen starts, and these extra keys
                // must match the ones UploadIDActivity.loadIntentExtras reads.
                Intent intent = new Intent(BeifaInputIdCardActivity.this, UploadIDActivity.class);
                intent.putExtra("idName", userName);
                intent.putExtra("idNO", idCardNumber);

                startActivity(intent);
                finish();
            }
        } else {
            String errorMsg = response.getMessage();
            // One specific server code replaces the message with the invalid-ID text, and an empty
            // message falls back to the unknown-error text. The result is then wrapped, so a
            // message "timeout" is shown as "检查身份证号失败 [timeout]".
            if (response.getCode() == 4299262264315L) {
                errorMsg = "身份证号不合法";
            }
            if (StringUtils.isEmpty(errorMsg)) {
                errorMsg = "未知错误";
            }
            errorMsg = String.format("检查身份证号失败 [%s]", errorMsg);
            ToastUtils.show(ContextFactory.getContext(), errorMsg);
        }
    }

    /**
     * Adds a newly created navigation bar into its placeholder and sends its back button to
     * cancelVerify, so that tap reports cancellation instead of only closing.
     */
    private void initNavBar() {
        NavigationBar navBarView = NavBarFactory.getInstance().createNavBar(this);
        ViewGroup navBarLayout = findViewById(R.id.lib_verify_personal_activity_input_idcard_navbar_fl);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0);
        navBarLayout.addView(navBarView.getView(), layoutParams);
        NavBarBinder.bind(this, navBarView, NavBarFactory.getInstance().getNavBarConfig());
        navBarView.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelVerify();
            }
        });

        // The first child of the content view is the root of the inflated layout, so a tap on it
        // that no child handles hides the soft keyboard.
        ViewGroup contentView = findViewById(android.R.id.content);
        // 设置全局键盘关闭事件
        contentView.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(v);
            }
        });
    }

    /**
     * Enables the button at full opacity only when both fields have at least one character;
     * otherwise it is dimmed to half opacity and disabled. Content rules such as name length and
     * ID format are checked later, in onClick.
     */
    private void updateConfirmButton() {
        String userName = nameEditText.getText().toString();
        String idCard = idCardEditText.getText().toString();
        if (userName != null && idCard != null && userName.length() >= 1 && idCard.length() >= 1) {
            confirmButton.setAlpha(1);
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setAlpha(0.5F);
            confirmButton.setEnabled(false);
        }
    }

    /**
     * The views must be found before updateConfirmButton reads them, and that call sets the
     * button's initial disabled state for the empty fields.
     */
    private void initView() {
        this.nameEditText = findViewById(R.id.lib_verify_personal_activity_input_idcard_name_et);
        this.idCardEditText = findViewById(R.id.lib_verify_personal_activity_input_idcard_id_et);
        this.confirmButton = findViewById(R.id.lib_verify_personal_activity_input_idcard_confirm_btn);

        // 初始化NavBar
        initNavBar();
        // 初始化按钮点击效果
        updateConfirmButton();
    }

    private void showLoading() {
        findViewById(R.id.lib_verify_personal_activity_input_idcard_pb_fl)
                .setVisibility(View.VISIBLE);
    }

    /**
     * Posts the ID number as a JSON object {"idCard": ...} to the configured check URL. The built
     * request is kept in checkRequest so that onDidCompleted can recognise its response, and the
     * listener callbacks drive the loading overlay.
     */
    private void requestIdCardCheck(String idCard) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("idCard", idCard);
        Logger.info(LogModule.VERIFY_PERSONAL, "Begin check idCard, parameter: [%s]", parameters);
        String jsonParameter = JsonUtils.toJson(parameters);

        HttpRequest.Builder requestBuilder = new HttpRequest.Builder();
        this.checkRequest = requestBuilder.url(VerifyManager.getInstance()
                .getConfiguration().getCheckIdCardUrl())
                .method(HttpMethod.HttpPost)
                .body(RequestBody.create(ContentType.JSON, jsonParameter))
                .apiName("checkIdCardApi")
                .callback(this)
                .build();
        this.checkRequest.execute();
    }

    /**
     * Must be called before the activity starts for the result to reach the caller.
     */
    public static void setCallback(VerifyCallback callback) {
        verifyCallback = new WeakReference<>(callback);
    }

    /**
     * The text watchers re-evaluate the confirm button after every edit, and one click handler
     * serves both the confirm button and the service agreement link.
     */
    private void setListener() {
        confirmButton.setOnClickListener(this);
        nameEditText.addTextChangedListener(this);
        idCardEditText.addTextChangedListener(this);
        findViewById(R.id.lib_verify_personal_activity_input_idcard_service_tv).setOnClickListener(this);
    }

    public void afterTextChanged(Editable s) {
        updateConfirmButton();
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Runs the default back handling, then reports cancellation.
     */
    public void onBackPressed() {
        super.onBackPressed();
        cancelVerify();
    }

    /**
     * The checks run in order and stop at the first failure, so only one toast appears: empty
     * name, a one-character name, empty ID, then the IdCardUtils format check. Example: the name
     * "李" gets the at-least-two-characters message whatever ID is entered. Only when every check
     * passes are the values stored and the server check sent.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.lib_verify_personal_activity_input_idcard_confirm_btn) {
            String name = nameEditText.getText().toString();
            String idCard = idCardEditText.getText().toString();
            if (StringUtils.isEmpty(name)) {
                ToastUtils.show(this, "姓名不能为空");
            } else if (name.length() == 1) {
                ToastUtils.show(this, "请输入至少2个字的姓名");
            } else if (StringUtils.isEmpty(idCard)) {
                ToastUtils.show(this, "身份证号不能为空");
            } else if (!IdCardUtils.isValid(idCard)) {
                ToastUtils.show(this, "身份证号不合法");
            } else {
                userName = name;
                idCardNumber = idCard;
                requestIdCardCheck(idCard);
            }
        } else if (v.getId() == R.id.lib_verify_personal_activity_input_idcard_service_tv) {
            // 服务协议
            PageRouter.getInstance().open(this, VerifyManager.getInstance().getConfiguration().getServiceAgreementUrl());
        }
    }

    /**
     * Window setup runs before setContentView, and initView must come before setListener because
     * the listeners attach to the views it finds.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DevicesUtils.initActivityWindow(this);
        setContentView(R.layout.lib_verify_personal_activity_input_idcard);
        initView();
        setListener();
    }

    /**
     * The overlay is hidden for any completed request, but only the response to the stored check
     * request is handled.
     */
    public void onDidCompleted(@NonNull HttpRequest request, @NonNull HttpResponse response) {
        hideLoading();
        if (request.isSame(checkRequest)) {
            handleCheckResponse(response);
        }
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Returns true and adds nothing to the parameters.
     */
    public boolean paramsForApi(@NonNull HttpRequest request, @NonNull Map<String, String> params) {
        return true;
    }

    public void onWillStart(@NonNull HttpRequest request) {
        showLoading();
    }
}
