/*
 * Shows an electronic guarantee letter in the PDF reader base activity and drives the bottom
 * action bar for sending it to a trading platform. Once the bottom view is inflated, it asks the
 * trading-center host whether the bid section is open, stores that as a tag on the app service,
 * and picks a bottom bar from elgStatus, invalided and elgOpened. The confirm path runs from a
 * dialog to the upload request, then to a status query on the app service, and a status of 9 or
 * more marks the letter as submitted. The resubmit path pushes the local PDF file as Base64
 * together with the guarantee fields. Every request is kept in requests from just before it runs
 * until its completion callback, and any still listed are cancelled in onDestroy.
 */
package cn.valvofen.biz.backletter.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.valvofen.lib.util.text.StringUtils;

import cn.valvofen.biz.backletter.R;
import cn.valvofen.biz.backletter.model.AppGuaranteePlainText;
import cn.valvofen.biz.backletter.model.BackLetterConfig;
import cn.valvofen.biz.backletter.model.EnumElgOpenType;
import cn.valvofen.biz.backletter.model.LookBackLetterJSParameter;
import cn.valvofen.biz.backletter.model.PushGuaranteePlainTextParameter;
import cn.valvofen.lib.network.net.entity.ContentType;
import cn.valvofen.lib.network.net.entity.HttpMethod;
import cn.valvofen.lib.network.net.entity.HttpResponse;
import cn.valvofen.lib.network.net.entity.RequestBody;
import cn.valvofen.lib.pdf.dianju.DianJuPDFReaderActivity;
import cn.valvofen.lib.util.event.BackletterClickEvent;
import cn.valvofen.lib.util.model.LogModule;
import cn.valvofen.lib.util.model.Triple;
import cn.valvofen.lib.util.utils.DomainManager;
import cn.valvofen.lib.util.utils.JsonUtils;
import cn.valvofen.lib.webview.component.model.JSEvent;
import cn.valvofen.lib.widget.dialog.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.valvofen.lib.util.context.ContextFactory;
import codec.Base64Utils;
import config.BackLetterConfigManager;
import date.DateUtils;
import http.HttpRequest;
import http.HttpRequestCallback;
import cn.valvofen.lib.util.io.FileUtils;
import cn.valvofen.lib.util.log.Logger;
import toast.ToastUtils;

/**
 * The base activity calls onInitBottomView, and everything here starts from that hook. All network
 * callbacks feed back into the show*Bottom methods, which switch between three layouts of the same
 * inflated bottom view.
 */
public class LookOffSiteBackLetterActivity extends DianJuPDFReaderActivity {

    /**
     * Filled from the "info" intent extra in onCreate and read by every request and bottom-bar
     * method, so those methods need it to be set first.
     */
    private LookBackLetterJSParameter parameter;
    /**
     * Holds the requests that are still in flight. Each one is added just before execute and
     * removed as the first step of its completion callback, so onDestroy only cancels unfinished
     * calls.
     */
    private final List<HttpRequest> requests = new ArrayList<>();
    /**
     * Starts false and is only ever set to true, by queryBidOpened when it gets the matching error
     * code. updateBottomViewWithStatus reads it to choose between the bid-opening bar and the
     * confirm bar.
     */
    private boolean elgOpened = false;
    /**
     * Set when the activity object is built. Click events use it to report whole elapsed minutes,
     * for example 150000 ms / 60000 = 2.
     */
    final long startTime = System.currentTimeMillis();

    @Keep
    private static class ExistUploadToTradeCenterElgsResult {
        public boolean exist;
        public String elgId;
    }

    /**
     * 查询同一项目下是否有其他保函保证金已经提交给交易平台。
     */
    private void checkExistUploadToTradeCenter() {
        // Shown before the request is built and hidden in the completion callback whatever the
        // outcome.
        showLoadingView();
        String url = StringUtils.buildApiUrl(parameter.getTradingCenterHost(), "/elgs/existUploadToTradeCenterElgs");
        Logger.info(LogModule.BACK_LETTER, "existUploadToTradeCenterElgs begin, url = %s, elgId = %s", url, parameter.getElgId());
        Map<String, Object> params = new HashMap<>();
        params.put("companyId", parameter.getCompanyId());
        params.put("projectId", parameter.getProjectId());
        params.put("sectionId", parameter.getSectionId());
        String paramsString = JsonUtils.toJson(params);
        HttpRequest request = new HttpRequest.Builder()
                .url(url)
                .method(HttpMethod.HttpPost)
                .body(RequestBody.create(ContentType.JSON, paramsString))
                .tag("existUploadToTradeCenterElgsApi")
                .cancelable(true)
                .callback(new HttpRequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull HttpRequest request, @NonNull HttpResponse response) {
                        super.onDidCompleted(request, response);
                        requests.remove(request);
                        hideLoadingView();
                        Logger.info(LogModule.BACK_LETTER, "existUploadToTradeCenterElgs completed, elgId = %s, rawString = %s", parameter.getElgId(), response.getRawString());
                        // An empty raw body counts as failure, so no JSON is parsed for it. A
                        // failed check leaves the confirm bar the caller has already drawn.
                        boolean success = response.isSuccess() && response.getErrorCode() == 0 && StringUtils.isNotEmpty(response.getRawString());
                        if (success) {
                            ExistUploadToTradeCenterElgsResult result = JsonUtils.fromJson(response.getRawString(), ExistUploadToTradeCenterElgsResult.class);
                            // The bar changes only when the server reports a different letter
                            // under the same company, project and section. A match on this
                            // letter's own id, or a blank id, leaves the plain confirm bar in
                            // place.
                            if (result != null && result.exist && StringUtils.isNotEmpty(result.elgId) && !result.elgId.equals(parameter.getElgId())) {
                                // 在提交按钮下面显示提示语
                                BackLetterConfig config = BackLetterConfigManager.getBackLetterConfig();
                                String bottom = config.getCoverBottomPrompt4OffSite();
                                // red=true colours the prompt differently and makes the later
                                // dialog use the "cover" title, prompt and button texts instead of
                                // the confirm ones.
                                showConfirmBottom("确认提交", bottom, false, true);
                            }
                        }
                    }
                }).build();
        // Registered before execute so that onDestroy can cancel it even if the activity closes
        // before the response arrives.
        requests.add(request);
        request.execute();
    }

    private void onSubmitSuccess(long time) {
        ToastUtils.show(ContextFactory.getContext(), "已成功提交给交易平台");
        findViewById(R.id.biz_backletter_view_look_bottom_no_ll).setVisibility(View.GONE);
        // decrypted=false makes the bar title read "已提交保函". The no-bar is already hidden here, and
        // showSubmittedBottom hides it again.
        onSubmitResult(time, false);
    }

    /**
     * Reads only the first element of elgEncryptInfos. For example
     * {"elgEncryptInfos":[{"elgPushTradTime":1000,"elgStatus":9}]} gives (9, 1000, ""). A missing
     * or empty array gives (-1, 0, "未返回保函数据"). A null first element gives (-1, 0, "保函状态不一致[-1]").
     */
    private Triple<Integer, Long, String> parseElgStatus(HttpResponse response) {
        String message = "未返回保函数据";
        int elgStatus = -1; // 保函状态
        long time = 0;
        try {
            JSONObject data = JSON.parseObject(response.getRawString());
            if (data != null) {
                JSONArray elgInfos = data.getJSONArray("elgEncryptInfos");
                if (elgInfos != null && elgInfos.size() > 0) {
                    JSONObject elgInfo = elgInfos.getJSONObject(0);
                    if (elgInfo != null) {
                        time = elgInfo.getLongValue("elgPushTradTime");   // 获取交易平台接收时间
                        elgStatus = elgInfo.getIntValue("elgStatus");    // 获取保函状态
                    }
                    // An empty message means the status passed the same ">= 9" test that
                    // queryElgStatus uses. Otherwise the message carries the status it received.
                    message = elgStatus >= 9 ? "" : String.format("保函状态不一致[%s]", elgStatus);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // elgStatus and time keep whatever they held when the exception was thrown, usually -1
            // and 0, so the caller still treats the result as a failure.
            message = "解析JSON失败";
        }
        return new Triple<>(elgStatus, time, message);
    }

    /**
     * 推送保函明文
     */
    private void pushGuaranteePlainText() {
        String filePath = getLocalElgPath();
        // With no path or no file on disk the method stops after a toast, so no request is sent
        // and no loading view is shown.
        if (!StringUtils.isNotEmpty(filePath) || !new File(filePath).exists()) {
            ToastUtils.show(ContextFactory.getContext(), "本地电子保函不存在");
            return;
        }

        File file = new File(filePath);
        byte[] bytes = FileUtils.readBytes(file);
        // The whole file is read into memory and Base64-encoded into the request body, so the
        // payload grows with the PDF size.
        String plainTextBase64 = Base64Utils.encode(bytes);
        String url = StringUtils.buildApiUrl(parameter.getTradingCenterHost(), "/elgs/pushGuaranteePlainText");
        Logger.info(LogModule.BACK_LETTER, "push guarantee plain text begin, url = %s, elgId = %s", url, parameter.getElgId());

        AppGuaranteePlainText info = new AppGuaranteePlainText();
        info.setElgId(parameter.getElgId());
        info.setEncryptedOrderId(parameter.getEncryptedOrderId());
        info.setCert(parameter.getCert());
        info.setGuaranteeOrgId(parameter.getGuaranteeOrgId());
        info.setGuaranteeOrgName(parameter.getGuaranteeOrgName());
        info.setCompanyName(parameter.getCompanyName());
        info.setLicenseNumber(parameter.getLicenseNumber());
        info.setOrderId(parameter.getOrderId());
        info.setGuaranteeId(parameter.getGuaranteeId());
        info.setValidateCode(parameter.getValidateCode());
        info.setTenderBond(parameter.getTenderBond());
        info.setGuaranteeFee(parameter.getGuaranteeFee());
        info.setElgUrl(parameter.getUrl());
        info.setApplyTime(parameter.getApplyTime());
        info.setReceiveDeadline(parameter.getReceiveDeadline());
        info.setProjectId(parameter.getProjectId());
        info.setProjectCode(parameter.getProjectCode());
        info.setProjectName(parameter.getProjectName());
        info.setSectionId(parameter.getSectionId());
        info.setSectionCode(parameter.getSectionCode());
        info.setSectionName(parameter.getSectionName());
        info.setCompanyId(parameter.getCompanyId());
        // A few fields come from differently named getters: guaranteeType from
        // getGuaranteeApplyType and elgUrl from getUrl.
        info.setGuaranteeType(parameter.getGuaranteeApplyType());
        info.setSubmitTime(parameter.getSubmitTime());
        info.setElgResultTime(parameter.getElgResultTime());

        PushGuaranteePlainTextParameter param = new PushGuaranteePlainTextParameter();
        param.setGuaranteePlainText(info);
        param.setGuaranteeFileBase64(plainTextBase64);
        String paramsString = JsonUtils.toJson(param);
        HttpRequest request = new HttpRequest.Builder()
                .url(url)
                .method(HttpMethod.HttpPost)
                .body(RequestBody.create(ContentType.JSON, paramsString))
                .tag("pushGuaranteePlainTextApi")
                .cancelable(true)
                .callback(new HttpRequestCallback() {
                    @Override
                    public void onWillStart(@NonNull HttpRequest request) {
                        super.onWillStart(request);
                        // This request shows its loading view in onWillStart rather than before
                        // the builder, unlike the other requests here.
                        showLoadingView();
                    }

                    @Override
                    public void onDidCompleted(@NonNull HttpRequest request, @NonNull HttpResponse response) {
                        super.onDidCompleted(request, response);
                        requests.remove(request);
                        hideLoadingView();
                        // This checks response.data, not the raw string, so a success with an empty data
                        // field goes to the failure toast.
                        boolean success = response.isSuccess() && response.getErrorCode() == 0 && StringUtils.isNotEmpty(response.data);
                        if (success) {
                            // Stays 0 when data cannot be parsed or has no uploadTradeCenterTime
                            // key. That 0 is still passed on as the submit time.
                            long uploadTradeCenterTime = 0;
                            try {
                                JSONObject data = JSON.parseObject(response.data);
                                if (data != null) {
                                    uploadTradeCenterTime = data.getLongValue("uploadTradeCenterTime");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            Logger.info(LogModule.BACK_LETTER, "push guarantee plain text success, elgId = %s, uploadTradeCenterTime = %s", parameter.getElgId(), uploadTradeCenterTime);
                            // decrypted=true makes the submitted bar title read "解密成功" after a
                            // successful push.
                            onSubmitResult(uploadTradeCenterTime, true);
                        } else {
                            String errorMsg = response.getErrorMsg();
                            if (StringUtils.isEmpty(errorMsg)) {
                                errorMsg = "未知错误";
                            }
                            // The user sees the server message wrapped in this text, or "未知错误"
                            // when the server gave none.
                            errorMsg = String.format("重新提交保函给招标代理失败 [%s]", errorMsg);
                            Logger.error(LogModule.BACK_LETTER, "push guarantee plain text failed, elgId = %s, errorMsg = %s", parameter.getElgId(), errorMsg);
                            ToastUtils.show(ContextFactory.getContext(), errorMsg);
                        }
                    }
                }).build();
        requests.add(request);
        request.execute();
    }

    /**
     * 查询保函状态(应用服务)
     */
    private void queryElgStatus() {
        Logger.info(LogModule.BACK_LETTER, "query elg status begin, elgId = %s", parameter.getElgId());
        // Unlike the trading-center calls, this query goes to the app service domain from
        // DomainManager, not to parameter's trading-center host.
        String url = DomainManager.buildApiUrl("/elgappservice/getElgEncryptByIds");
        Map<String, Object> params = new HashMap<>();
        // The endpoint takes a list of ids, and here it always gets a one-element array holding
        // this letter's id.
        params.put("ids", new String[]{parameter.getElgId()});
        String paramsString = JsonUtils.toJson(params);
        HttpRequest request = new HttpRequest.Builder()
                .url(url)
                .method(HttpMethod.HttpPost)
                .body(RequestBody.create(ContentType.JSON, paramsString))
                .tag("queryAppServerElgStatusApi")
                .cancelable(true)
                .callback(new HttpRequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull HttpRequest request, @NonNull HttpResponse response) {
                        super.onDidCompleted(request, response);
                        requests.remove(request);
                        // This request never shows a loading view itself. It hides the one that
                        // submitToTradeCenter left visible while it chained into this query.
                        hideLoadingView();
                        boolean success = response.isSuccess() && response.getErrorCode() == 0;
                        if (success && StringUtils.isNotEmpty(response.getRawString())) {
                            Triple<Integer, Long, String> parseResult = parseElgStatus(response);
                            int elgStatus = parseResult.getFirst();
                            long time = parseResult.getSecond();
                            String message = parseResult.getThird();
                            Logger.info(LogModule.BACK_LETTER, "query elg status success, elgId = %s, elgStatus = %s, errorMsg = %s", parameter.getElgId(), elgStatus, message);
                            // Uses the same threshold as parseElgStatus. For example status 9
                            // marks the letter submitted with the received push time, and status 8
                            // shows "查询保函状态失败 [保函状态不一致[8]]".
                            if (elgStatus >= 9) {
                                onSubmitSuccess(time);
                            } else {
                                String errorMsg = String.format("查询保函状态失败 [%s]", message);
                                ToastUtils.show(ContextFactory.getContext(), errorMsg);
                            }
                        } else {
                            String errorMsg = response.getErrorMsg();
                            if (StringUtils.isEmpty(errorMsg)) {
                                errorMsg = "未知错误";
                            }
                            Logger.error(LogModule.BACK_LETTER, "query elg status failed, elgId = %s, errorMsg = %s", parameter.getElgId(), errorMsg);
                            errorMsg = String.format("查询保函状态失败 [%s]", errorMsg);
                            ToastUtils.show(ContextFactory.getContext(), errorMsg);
                        }
                    }
                }).build();
        requests.add(request);
        request.execute();
    }

    /**
     * 查询标段是否开标
     */
    private void queryBidOpened() {
        showLoadingView();
        // Sent to the trading-center host with up to two retries. Failure does not stop the flow:
        // the callback runs the same steps whatever the response.
        String url = StringUtils.buildApiUrl(parameter.getTradingCenterHost(), "/chainstage/getProSectionById");
        Logger.info(LogModule.BACK_LETTER, "queryBidOpened begin, url = %s, elgId = %s, sectionId = %s", url, parameter.getElgId(), parameter.getSectionId());
        Map<String, Object> params = new HashMap<>();
        params.put("platformId", parameter.getPlatformId());
        if (parameter.getPlatformId().equals("EB-ShanDongShuiWuEbid-20210908")) {
            // 该平台传"projectId"
            params.put("bidSectionId", parameter.getProjectId());
        } else {
            // 其他标段传"sectionId"
            params.put("bidSectionId", parameter.getSectionId());
        }
        String paramsString = JsonUtils.toJson(params);
        HttpRequest request = new HttpRequest.Builder()
                .url(url)
                .method(HttpMethod.HttpPost)
                .body(RequestBody.create(ContentType.JSON, paramsString))
                .tag("queryBidOpened")
                .retryTimes(2)
                .cancelable(true)
                .callback(new HttpRequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull HttpRequest request, @NonNull HttpResponse response) {
                        super.onDidCompleted(request, response);
                        requests.remove(request);
                        hideLoadingView();
                        Logger.info(LogModule.BACK_LETTER, "queryBidOpened completed, elgId = %s, sectionId = %s, success = %s, errorCode = %s", parameter.getElgId(), parameter.getSectionId(), response.isSuccess(), response.getErrorCode());
                        // elgOpened is set only when the response carries exactly this error code.
                        // Success or any other code leaves it unchanged, so the tag posted below
                        // can still be NOT_OPEN.
                        if (response.getErrorCode() == 115998476731373L) {
                            elgOpened = true;
                        }

                        EnumElgOpenType elgOpenType = elgOpened ? EnumElgOpenType.OPEN : EnumElgOpenType.NOT_OPEN;
                        // The enum value is turned into a string for the tag field and sent
                        // without waiting. Its result is only logged.
                        setElgOpenedTag(parameter.getElgId(), String.format("%s", elgOpenType.getValue()));

                        // Passing true here lets the confirm branches also run
                        // checkExistUploadToTradeCenter. No shown caller passes false.
                        updateBottomViewWithStatus(true);
                    }
                }).build();
        requests.add(request);
        request.execute();
    }

    /**
     * Reached for elgStatus 11. It shows the decrypt time from parameter, or clears the time text
     * when that is null.
     */
    private void showDecryptSuccessBottom() {
        findViewById(R.id.biz_backletter_view_look_bottom_prompt_ll).setVisibility(View.GONE);
        findViewById(R.id.biz_backletter_view_look_bottom_no_ll).setVisibility(View.GONE);
        findViewById(R.id.biz_backletter_view_look_bottom_yes_ll).setBackgroundColor(Color.parseColor("#00A200"));
        findViewById(R.id.biz_backletter_view_look_bottom_yes_ll).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.biz_backletter_view_look_bottom_submit_title_tv)).setText("解密成功");
        TextView timeView = findViewById(R.id.biz_backletter_view_look_bottom_submit_time_tv);
        if (parameter.getDecryptTime() != null) {
            String time = DateUtils.format(parameter.getDecryptTime(), "yyyy-MM-dd HH:mm:ss");
            timeView.setText(time);
        } else {
            timeView.setText(null);
        }
    }

    /**
     * Bid-opening bar: the same yes-layout as the submitted bar, but its title comes from config
     * and the time line is hidden.
     */
    private void showBidOpeningBottom(BackLetterConfig backLetterConfig) {
        findViewById(R.id.biz_backletter_view_look_bottom_prompt_ll).setVisibility(View.GONE);
        findViewById(R.id.biz_backletter_view_look_bottom_no_ll).setVisibility(View.GONE);
        findViewById(R.id.biz_backletter_view_look_bottom_yes_ll).setBackgroundColor(Color.parseColor("#2B333B"));
        findViewById(R.id.biz_backletter_view_look_bottom_yes_ll).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.biz_backletter_view_look_bottom_submit_title_tv)).setText(backLetterConfig.getBidOpeningBottomPrompt());
        TextView timeView = findViewById(R.id.biz_backletter_view_look_bottom_submit_time_tv);
        timeView.setText(null);
        // Only this method hides the time view, and the other yes-bar methods only set its text.
        timeView.setVisibility(View.GONE);
    }

    /**
     * Draws the no-bar and decides what its button does. resubmit chooses between pushing the
     * plain text directly and opening the confirm dialog, and red picks both the prompt colour and
     * the dialog texts.
     */
    private void showConfirmBottom(String title, String bottom, final boolean resubmit, final boolean red) {
        findViewById(R.id.biz_backletter_view_look_bottom_prompt_ll).setVisibility(View.GONE);
        findViewById(R.id.biz_backletter_view_look_bottom_yes_ll).setVisibility(View.GONE);
        findViewById(R.id.biz_backletter_view_look_bottom_no_ll).setVisibility(View.VISIBLE);

        TextView bottomView = findViewById(R.id.biz_backletter_view_look_bottom_submit_prompt_tv);
        TextView titleView = findViewById(R.id.biz_backletter_view_look_bottom_submit_tv);
        bottomView.setText(bottom);
        titleView.setText(title);
        // Only the prompt below the button changes colour. The button title keeps its layout
        // colour.
        if (red) {
            bottomView.setTextColor(Color.parseColor("#EB1934"));
        } else {
            bottomView.setTextColor(Color.BLACK);
        }
        // setOnClickListener replaces any earlier listener, so a later call, such as from
        // checkExistUploadToTradeCenter, decides what the button does.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resubmit) {
                    // 重新提交保函
                    pushGuaranteePlainText();

                    // 计算耗时(分钟)
                    long timeConsuming = (System.currentTimeMillis() - startTime) / 60000;

                    // 发送事件
                    EventBus.getDefault().post(new BackletterClickEvent("重新提交保函", timeConsuming));

                } else {
                    // 弹出确认提示框
                    showConfirmDialog(red);
                }
            }
        });
    }

    /**
     * Shared by the status-query success path, the push success path and the status path for a
     * valid submitted letter. Only the decrypted flag changes the title.
     */
    private void showSubmittedBottom(boolean decrypted) {
        findViewById(R.id.biz_backletter_view_look_bottom_prompt_ll).setVisibility(View.GONE);
        findViewById(R.id.biz_backletter_view_look_bottom_no_ll).setVisibility(View.GONE);
        findViewById(R.id.biz_backletter_view_look_bottom_yes_ll).setBackgroundColor(Color.parseColor("#00A200"));
        findViewById(R.id.biz_backletter_view_look_bottom_yes_ll).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.biz_backletter_view_look_bottom_submit_title_tv)).setText(decrypted ? "解密成功" : "已提交保函");
        TextView timeView = findViewById(R.id.biz_backletter_view_look_bottom_submit_time_tv);
        // onSubmitResult stores the new time before calling here, so this reads the fresh value
        // rather than the one from the intent.
        if (parameter.getSubmitTime() != null) {
            String time = DateUtils.format(parameter.getSubmitTime(), "yyyy-MM-dd HH:mm:ss");
            timeView.setText(time);
        } else {
            timeView.setText(null);
        }

        BackLetterConfig config = BackLetterConfigManager.getBackLetterConfig();
        // Guarded here against a null config. The other bottom-bar and dialog paths call config
        // getters without this check.
        if (config != null) {
            ((TextView) findViewById(R.id.biz_backletter_view_look_bottom_prompt_tv)).setText(config.getSubmitAlertPrompt());
        }
    }

    /**
     * Posts the open/not-open tag to the app service without waiting for it. The callback neither
     * shows nor hides a loading view and only logs.
     */
    private void setElgOpenedTag(String elgId, String status) {
        String url = DomainManager.buildApiUrl("/elgappservice/settingTag");
        Logger.info(LogModule.BACK_LETTER, "settingElgOpenedTagRequest begin, url = %s, elgId = %s", url, elgId);

        Map<String, Object> params = new HashMap<>();
        params.put("elgId", elgId);
        params.put("tag", status);

        String paramsString = JsonUtils.toJson(params);
        HttpRequest request = new HttpRequest.Builder().url(url)
                .method(HttpMethod.HttpPost)
                .body(RequestBody.create(ContentType.JSON, paramsString))
                .tag("settingTag")
                .cancelable(true)
                .callback(new HttpRequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull HttpRequest request, @NonNull HttpResponse response) {
                        super.onDidCompleted(request, response);
                        requests.remove(request);
                        Logger.info(LogModule.BACK_LETTER, "settingElgOpenedTagRequest completed, elgId = %s, success = %s, errorCode = %s", elgId, response.isSuccess(), response.getErrorCode());
                    }
                }).build();
        requests.add(request);
        request.execute();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate so that any overridden hook the base class runs during
        // creation, such as onInitBottomView and the requests it starts, already finds parameter
        // set.
        parameter = getIntent().getParcelableExtra("info");
        super.onCreate(savedInstanceState);
        showTopTip("查验保函真伪，请留意保函文件上关于验真的说明");
    }

    @Override
    protected void onDestroy() {
        // Requests still in flight no longer call back into this closed screen.
        for (HttpRequest request : requests) {
            // cancel is called on each request still listed, before the base activity tears down.
            request.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onInitBottomView(FrameLayout container) {
        super.onInitBottomView(container);
        // The layout has to be in the container before queryBidOpened, because its callback looks
        // up these views through findViewById.
        View.inflate(this, R.layout.biz_backletter_view_look_bottom, container);
        // 优先查询是否已经开标
        queryBidOpened();
    }

    private void showConfirmDialog(final boolean red) {
        BackLetterConfig config = BackLetterConfigManager.getBackLetterConfig();
        // The same red flag chooses all three texts, so the dialog uses either the full cover set
        // or the full confirm set.
        String title = red ? config.getCoverAlertTitle() : config.getConfirmAlertTitle();
        String prompt = red ? config.getCoverAlertPrompt4OffSite() : config.getConfirmAlertPrompt4OffSite();
        String positiveText = red ? config.getCoverAlertBtn() : config.getConfirmAlertBtn();
        AlertDialog dialog = AlertDialog.create(title, prompt, positiveText, "取消", new AlertDialog.OnActionListener() {
            @Override
            public void onAction(String tag, int which, Object data) {
                // Only the positive button starts the submit. Any other button value does nothing here.
                if (which == AlertDialog.INDEX_POSITIVE) {
                    submitToTradeCenter();
                }
            }
        });
        dialog.setTextColor(Color.BLACK);
        // The dialog is skipped when the activity is already finishing. The listener then never
        // fires and nothing is submitted.
        if (!isFinishing()) {
            dialog.show(this, "dialog_confirm");
        }
    }

    /**
     * Reports the click with elapsed minutes, shows the loading view and posts the upload. On
     * success the same loading view stays up while queryElgStatus runs.
     */
    private void submitToTradeCenter() {
        // 计算耗时(分钟)
        long timeConsuming = (System.currentTimeMillis() - startTime) / 60000;

        // 发送事件
        EventBus.getDefault().post(new BackletterClickEvent("提交保函", timeConsuming));

        showLoadingView();
        String url = StringUtils.buildApiUrl(parameter.getTradingCenterHost(), "/elgs/uploadElgToTradeSystem");
        Logger.info(LogModule.BACK_LETTER, "submit to trading center begin, url = %s, elgId = %s", url, parameter.getElgId());

        Map<String, Object> params = new HashMap<>();
        params.put("orderId", parameter.getOrderId());
        params.put("encryptedOrderId", parameter.getEncryptedOrderId());
        // Sent as the fixed value 1 alongside both order ids.
        params.put("type", 1);

        String paramsString = JsonUtils.toJson(params);
        HttpRequest request = new HttpRequest.Builder().url(url)
                .method(HttpMethod.HttpPost)
                .body(RequestBody.create(ContentType.JSON, paramsString))
                .tag("uploadSignCertApi")
                .cancelable(true)
                .callback(new HttpRequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull HttpRequest request, @NonNull HttpResponse response) {
                        super.onDidCompleted(request, response);
                        requests.remove(request);
                        Logger.info(LogModule.BACK_LETTER, "submit to trading center completed, url = %s, elgId = %s, errorCode = %s, errorMsg = %s, rawString = %s", url, parameter.getElgId(), response.getErrorCode(), response.getErrorMsg(), response.getRawString());
                        // Success needs a non-empty raw body as well as error code 0.
                        boolean success = response.isSuccess() && response.getErrorCode() == 0 && StringUtils.isNotEmpty(response.getRawString());
                        // 有报错码代表保函已提交到交易平台
                        boolean alreadySubmitted = response.getErrorCode() == 4290672329707L;
                        // In both cases the letter's real state is read back from the app service,
                        // instead of being assumed from this response.
                        if (success || alreadySubmitted) {
                            // The loading view is not hidden here. queryElgStatus hides it when
                            // its own response arrives.
                            queryElgStatus();
                        } else {
                            // Only the failure branch hides the loading view here and toasts the
                            // server message, or "未知错误" when none is given.
                            hideLoadingView();
                            String errorMessage = response.getErrorMsg();
                            if (StringUtils.isEmpty(errorMessage)) {
                                errorMessage = "未知错误";
                            }
                            String errorMsg = String.format("提交保函到交易平台失败 [%s]", errorMessage);
                            ToastUtils.show(ContextFactory.getContext(), errorMsg);
                        }
                    }
                }).build();
        requests.add(request);
        request.execute();
    }

    /**
     * 根据状态更新下方view
     * @param checkExist 是否查询同一项目下已提交给交易平台的其他保函
     */
    private void updateBottomViewWithStatus(boolean checkExist) {
        // Example trace: status 12 gives the resubmit bar. Status 11 gives the decrypt bar. Status
        // 9 or 10 with invalided 1 gives the bid-opening bar if opened, otherwise the confirm bar.
        // Status 9 or 10 with any other invalided value gives the submitted bar. Below 9, the
        // result depends only on elgOpened.
        BackLetterConfig config = BackLetterConfigManager.getBackLetterConfig();
        Logger.info(LogModule.BACK_LETTER, "updateBottomViewWithStatus, elgId = %s, elgStatus = %s, invalided = %s",
                parameter.getElgId(), parameter.getElgStatus(), parameter.getInvalided());
        if (parameter.getElgStatus() == 12) {
            // 待重新提交给招标代理
            String bottom = config.getConfirmBottomPrompt4OffSite();
            showConfirmBottom("重新提交", bottom, true, false);
        } else if (parameter.getElgStatus() == 11) {
            // 已解密
            showDecryptSuccessBottom();
        } else if (parameter.getElgStatus() >= 9) {
            // 已提交给交易平台
            if (parameter.getInvalided() == 1) {
                // 保函已失效
                if (elgOpened) {
                    // 已开标
                    showBidOpeningBottom(config);
                } else {
                    // 未开标，显示确认提交
                    String bottom = config.getConfirmBottomPrompt4OffSite();
                    showConfirmBottom("确认提交", bottom, false, false);
                    // The existence check runs only after the plain confirm bar is drawn, so its
                    // callback can replace that bar with the red variant.
                    if (checkExist) {
                        // 查询同一项目下是否有其他保函保证金已经提交给交易平台
                        checkExistUploadToTradeCenter();
                    }
                }
            } else {
                // 已提交给交易平台
                showSubmittedBottom(false);
            }
        } else {
            // elgStatus < 9
            if (elgOpened) {
                // Both branches call showBidOpeningBottom, so below status 9 the bar depends only
                // on elgOpened.
                if (parameter.getInvalided() == 1) {
                    showBidOpeningBottom(config);
                } else {
                    showBidOpeningBottom(config);
                }
            } else {
                // 未开标，显示确认提交
                String bottom = config.getConfirmBottomPrompt4OffSite();
                showConfirmBottom("确认提交", bottom, false, false);
                if (checkExist) {
                    // 查询同一项目下是否有其他保函保证金已经提交给交易平台
                    checkExistUploadToTradeCenter();
                }
            }
        }
    }

    /**
     * Called by both success paths. It stores the time, redraws the bar and notifies the web layer
     * in that order.
     */
    private void onSubmitResult(Long submitTime, boolean decrypted) {
        // Must come before showSubmittedBottom, which formats parameter.getSubmitTime() for the
        // time line.
        parameter.setSubmitTime(submitTime);
        showSubmittedBottom(decrypted);
        // Posts the encrypted order id on the default EventBus under the "refreshElgAfterSubmit"
        // event name so that subscribers can reload this letter.
        EventBus.getDefault().post(new JSEvent("refreshElgAfterSubmit", parameter.getEncryptedOrderId()));
    }
}
