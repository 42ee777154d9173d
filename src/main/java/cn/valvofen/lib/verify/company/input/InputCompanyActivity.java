/*
 * Lets the user type a company name, searches for it on the server and, when a match exists,
 * applies to join it. Confirm posts the name to the company search API. handleQueryResult takes
 * the first match and posts its id with the current user id to the application API.
 * handleJoinResult then passes "1" and the application id to the static callback. With no match
 * the callback gets "0" and a NoCompanyResult as JSON; a failed request only shows a toast. Both
 * requests report back to this activity, which shows the loading view when a request starts and
 * hides it on completion.
 */
package cn.valvofen.lib.verify.company.input;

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
import cn.valvofen.lib.util.utils.AuthManager;
import cn.valvofen.lib.util.utils.DomainManager;
import cn.valvofen.lib.util.utils.JsonUtils;
import cn.valvofen.lib.verify.company.model.BSCompanyInfo;
import cn.valvofen.lib.verify.company.model.NoCompanyResult;
import cn.valvofen.lib.verify.company.model.SearchFilter;
import cn.valvofen.lib.widget.loading.LoadingView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valvofen.ebidsunlibrary.R;

import navbar.NavBarBinder;
import navbar.NavBarFactory;
import cn.valvofen.lib.util.text.StringUtils;
import navigation.NavigationBar;
import toast.ToastUtils;
import verify.VerifyCallback;
import cn.valvofen.lib.util.context.ContextFactory;
import http.HttpRequest;
import cn.valvofen.lib.util.log.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 输入单位名称页面
 */
public class InputCompanyActivity extends FragmentActivity implements View.OnClickListener, TextWatcher, HttpRequest.Listener {

    /**
     * 结果回调
     */
    private static WeakReference<VerifyCallback> callbackRef = new WeakReference<>(null);
    /**
     * 导航栏容器
     */
    protected FrameLayout navbarLayout;
    /**
     * 单位名称输入
     */
    protected EditText nameInput;
    /**
     * 确认按钮
     */
    protected Button confirmButton;
    /**
     * 加载控件
     */
    protected LoadingView loadingView;
    /**
     * 查询公司请求Api
     */
    private HttpRequest queryRequest;
    /**
     * 确认加入请求Api
     */
    private HttpRequest joinRequest;

    /**
     * 隐藏加载控件
     */
    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * 获取回调
     * @return 返回回调对象
     */
    private VerifyCallback getCallback() {
        // Returns null when setCallback was never called or the referent has been collected, so
        // every caller checks for null before use.
        return callbackRef != null ? callbackRef.get() : null;
    }

    /**
     * 处理加入公司结果
     * @param response 请求结果
     */
    private void handleJoinResult(HttpResponse response) {
        // Success needs both a successful response and business code 0; a transport success with
        // any other code falls through to the toast branch.
        if (response.isSuccess() && response.getCode() == 0L) {
            // Stays empty when the body cannot be parsed or parses to null, and the callback then
            // receives that value.
            String applicationId = "";
            try {
                JSONObject data = JSON.parseObject(response.getData());
                if (data != null){
                    applicationId = data.getString("bsApplication");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger.info(LogModule.VERIFY_COMPANY, "Join company success, bsApplication: [%s]", applicationId);
            VerifyCallback callback = getCallback();
            if (callback != null){
                // "1" tells the caller the join request was accepted; the second argument is the
                // application id read above.
                callback.onResult("1", applicationId);
            }

        } else {
            String errorMsg = response.getErrorMsg();
            String result = "申请加入企业失败";
            if (StringUtils.isNotEmpty(errorMsg)){
                // For example, an errorMsg of "timeout" produces "申请加入企业失败 [timeout]"; an empty
                // errorMsg keeps the plain text.
                result = String.format("申请加入企业失败 [%s]", errorMsg);
            }
            Logger.error(LogModule.VERIFY_COMPANY, "Join company failed, errorMsg: [%s]", result);
            ToastUtils.show(ContextFactory.getContext(), result);
        }
    }

    /**
     * 处理查询结果
     * @param request    请求
     * @param response   结果
     */
    private void handleQueryResult(HttpRequest request, HttpResponse response) {
        // The tag was set to the typed name in queryCompany, which is why this cast holds for
        // query responses.
        String companyName = (String)request.getTag();
        if (response.isSuccess() && response.getCode() == 0L) {
            BSCompanyInfo company = null;
            try {
                JSONObject data = JSON.parseObject(response.data);
                if (data != null){
                    JSONArray array = data.getJSONArray("companyList");
                    if (array != null && array.size() > 0){
                        // Only the first entry of companyList is used; any further matches are
                        // ignored.
                        company = array.getObject(0, BSCompanyInfo.class);
                    }
                }
            } catch (Exception e) {
                // A parse failure leaves company null, so it is reported to the caller as "no
                // company" with "0".
                e.printStackTrace();
            }
            Logger.info(LogModule.VERIFY_COMPANY, "Query company success, companyName: [%s], companyInfo: [%s]", companyName, company);
            if (company != null){
                // Starting the join is a second request, so onWillStart shows the loading view
                // again until it completes.
                String userId = AuthManager.getUserId();
                joinCompany(company.getId(), userId);
            } else {
                // 无匹配企业，通知回调
                VerifyCallback callback = getCallback();
                if (callback != null){
                    // "0" means no company matched; the payload is the NoCompanyResult for the
                    // typed name, serialized to JSON.
                    NoCompanyResult result = new NoCompanyResult(companyName);
                    callback.onResult("0", JsonUtils.toJson(result));
                }
            }

        } else {
            String errorMsg = response.getErrorMsg();
            String result = "查询企业失败";
            if (StringUtils.isNotEmpty(errorMsg)){
                result = String.format("查询企业失败 [%s]", errorMsg);
            }
            Logger.error(LogModule.VERIFY_COMPANY, "Query company failed, companyName: [%s], errorMsg: [%s]", companyName, result);
            ToastUtils.show(ContextFactory.getContext(), result);
        }
    }

    /**
     * 初始化导航条
     */
    private void setupNavBar() {
        NavigationBar navBarView = NavBarFactory.getInstance().createNavBar(this);
        // 把navBarView插入到navbarLayout里面去
        navbarLayout.addView(navBarView.getView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0));
        // 数据与界面绑定
        NavBarBinder.bind(this, navBarView, NavBarFactory.getInstance().getNavBarConfig());
        // 设置一下返回键
        navBarView.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing leads to onDestroy, which drops the static callback.
                finish();
            }
        });
    }

    /**
     * 加入公司
     *
     * @param companyId 公司Id
     * @param userId    用户id
     */
    private void joinCompany(String companyId, String userId) {
        Logger.info(LogModule.VERIFY_COMPANY, "Start join company, companyId: [%s], userId: [%s]", companyId, userId);
        Map<String, Object> params = new HashMap<>();
        params.put("companyId", companyId);
        params.put("userId", userId);
        String jsonParams = JsonUtils.toJson(params);
        // Kept in a field so onDidCompleted can tell this response apart by isSame; a new join
        // replaces the stored request.
        joinRequest = new HttpRequest.Builder()
                .url(DomainManager.buildApiUrl("/group/application"))
                .method(HttpMethod.HttpPost)
                .body(RequestBody.create(ContentType.JSON, jsonParams))
                .apiName("joinCompanyApi")
                .callback(this)
                .build();
        joinRequest.execute();
    }

    /**
     * 查询公司
     * @param companyName 公司名称
     */
    private void queryCompany(String companyName){
        Logger.info(LogModule.VERIFY_COMPANY, "Start query company, companyName: [%s]", companyName);
        Map<String, Object> params = new HashMap<>();
        // The search body holds a single SearchFilter, whose type is fixed at 1, in an array under
        // searchFilters.
        params.put("searchFilters", new SearchFilter[]{new SearchFilter(companyName)});
        String jsonParams = JsonUtils.toJson(params);
        queryRequest = new HttpRequest.Builder()
                .url(DomainManager.buildApiUrl("/company/search"))
                .method(HttpMethod.HttpPost)
                .body(RequestBody.create(ContentType.JSON, jsonParams))
                .apiName("queryCompanyApi")
                .callback(this)
                .tag(companyName)
                .build();
        // The typed name travels as the request tag so handleQueryResult can log it and build
        // NoCompanyResult without reading the input again.
        queryRequest.execute();
    }

    /**
     * 显示加载控件
     */
    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        navbarLayout = findViewById(R.id.lib_verify_company_activity_input_navbar_fl);
        nameInput = findViewById(R.id.lib_verify_company_activity_input_name_et);
        confirmButton = findViewById(R.id.lib_verify_company_activity_input_confirm_btn);
        loadingView = findViewById(R.id.lib_verify_company_activity_input_pb_fl);
        // 设置按钮透明度
        confirmButton.setAlpha(0.5f);
        confirmButton.setEnabled(false);
        // Must run after navbarLayout is looked up, since setupNavBar adds the bar into it.
        setupNavBar();
    }

    /**
     * The callback is static and only weakly held, so the caller must keep its own strong
     * reference and set it before this screen reports a result.
     */
    public static void setCallback(VerifyCallback callback) {
        InputCompanyActivity.callbackRef = new WeakReference<>(callback);
    }

    /**
     * 设置监听事件
     */
    private void setListener() {
        confirmButton.setOnClickListener(this);
        nameInput.addTextChangedListener(this);
        ViewGroup contentView = findViewById(android.R.id.content);
        // The first child of the content view is the inflated layout root, so tapping anywhere on
        // it that does not take the click itself hides the keyboard.
        contentView.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(v);
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, whose findViewById lookups depend on it.
        super.setContentView(R.layout.lib_verify_company_activity_input);
        DevicesUtils.initActivityWindow(this);
        initView();
        setListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared callback so no later instance reports to a caller that was registered
        // for this one.
        InputCompanyActivity.callbackRef = new WeakReference<>(null);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the whole current text; an empty result restores the half-transparent disabled
        // state set in initView.
        String companyName = nameInput.getText().toString();
        boolean isEnable = StringUtils.isNotEmpty(companyName);
        if (isEnable) {
            // 设置按钮不透明
            confirmButton.setAlpha(1.0f);
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setAlpha(0.5f);
            confirmButton.setEnabled(false);
        }
    }

    @Override
    public void onDidCompleted(@NonNull HttpRequest apiRequest, @NonNull HttpResponse response) {
        // Hidden for every completed request, including one that matches neither stored request.
        hideLoading();
        // Requests are told apart by comparing with the stored fields, since both use this
        // activity as their listener.
        if (apiRequest.isSame(queryRequest)) {
            // 查询结果
            handleQueryResult(apiRequest, response);
        } else if (apiRequest.isSame(joinRequest)) {
            // 加入公司结果
            handleJoinResult(response);
        }
    }

    @Override
    public void onWillStart(@NonNull HttpRequest apiRequest) {
        showLoading();
    }

    @Override
    public boolean paramsForApi(@NonNull HttpRequest apiRequest, @NonNull Map<String, String> params) {
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.lib_verify_company_activity_input_confirm_btn) {
            String companyName = nameInput.getText().toString();
            // Repeats the button-state rule in case a click arrives while the text is empty.
            if (StringUtils.isEmpty(companyName)) {
                ToastUtils.show(this, "单位名称不能为空");
                return;
            }
            queryCompany(companyName);
        }
    }
}
