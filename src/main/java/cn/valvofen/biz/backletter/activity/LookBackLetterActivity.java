/*
 * Shows a guarantee letter PDF opened from a web page, with a bottom bar that lets the user submit
 * the letter to a trading-center system, check its state and resubmit it. The parcelable read in
 * onCreate supplies every field the screen uses. Its status fields choose the bottom bar in
 * updateBottomView, and later server replies change those fields in place and redraw the bar. A
 * submission runs submitToTradeCenter, then queryElgStatus to confirm the stored status, then
 * onSubmitToTradeCenterSuccess and saveSubmitTime, which record the time, redraw the submitted
 * state and post an event for the web side. Each HTTP request sits in pendingRequests from just
 * before execute until its completion callback, so onDestroy can cancel the ones still running.
 */
package cn.valvofen.biz.backletter.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.valvofen.lib.util.text.StringUtils;

import cn.valvofen.biz.backletter.R;
import cn.valvofen.biz.backletter.model.AppGuaranteePlainText;
import cn.valvofen.biz.backletter.model.BackLetterConfig;
import cn.valvofen.biz.backletter.model.LookBackLetterJSParameter;
import cn.valvofen.biz.backletter.model.PushGuaranteePlainTextParameter;
import cn.valvofen.biz.backletter.model.TradecenterConfig;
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

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import http.HttpRequest;
import http.HttpRequestCallback;

import cn.valvofen.lib.util.log.Logger;
import cn.valvofen.lib.util.io.FileUtils;
import codec.Base64Utils;
import cn.valvofen.lib.util.context.ContextFactory;
import toast.ToastUtils;
import date.DateUtils;
import config.BackLetterConfigManager;
import registry.ServiceRegistry;
import cn.valvofen.lib.util.system.BrowserUtils;

/**
 * 从webview进来的查看函页面
 */

public class LookBackLetterActivity extends DianJuPDFReaderActivity {
    /**
     * Assigned only in onCreate and never reassigned afterwards. Server replies still change its
     * elgStatus and submitTime in place, and the bottom-bar methods read those new values when
     * they redraw.
     */
    private LookBackLetterJSParameter jsParameter;
    /**
     * A request is added just before execute and removed at the start of its completion callback,
     * so this list holds only the requests that have not yet completed.
     */
    private final List<HttpRequest> pendingRequests = new ArrayList<>();
    /**
     * Set when the activity object is built. Click events report whole minutes elapsed since then;
     * for example, 150000 ms gives 150000 / 1000 / 60 = 2 after integer division.
     */
    final long startTime = System.currentTimeMillis();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate so the field is already set if the base class builds the
        // bottom view during its own onCreate. onInitBottomView reads it through updateBottomView.
        jsParameter = getIntent().getParcelableExtra("info");
        super.onCreate(savedInstanceState);
        showTopTip("查验保函真伪，请留意保函文件上关于验真的说明");

        // The server decrypt check runs only for a letter that is not invalidated and has status
        // 9, the submitted case in updateBottomView. Only a failed decrypt result changes the
        // screen, by moving the status to 12 and redrawing.
        if (jsParameter.getInvalided() != 1 && jsParameter.getElgStatus() == 9) {
            requestDecryptStatus();
        }
    }

    @Override
    protected void onDestroy() {
        // Requests still in flight no longer call back into this closed screen.
        for (HttpRequest request : pendingRequests) {
            request.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onInitBottomView(FrameLayout parent) {
        super.onInitBottomView(parent);
        // Inflates the bottom layout into the container the base class supplies. Every show method
        // below looks up its views by id in this layout, so this must come before
        // updateBottomView.
        View.inflate(this, R.layout.biz_backletter_view_look_bottom, parent);
        // Passing true lets this first draw also start the check for another letter already
        // uploaded for the same section. The redraw after a failed decrypt passes false, so that
        // request is not sent again from there.
        updateBottomView(true);
    }

    /**
     * Asks the trading center whether the submitted letter was decrypted, keyed by letter,
     * company, project and section ids. Only a successful reply changes anything. If its data
     * field has decryptSuccess true, the bar stays as drawn; otherwise the status becomes 12 and
     * the bar is redrawn. A missing key reads as false through getBooleanValue, and a parse error
     * leaves the initial false, so both of those cases also lead to status 12.
     */
    private void requestDecryptStatus() {
        showLoadingView();
        String url = StringUtils.buildApiUrl(jsParameter.getTradingCenterHost(),
                "/elgs/checkGuaranteeDecryptStatus");
        Logger.info(LogModule.BACK_LETTER, "Begin check guarantee decrypt status, url = %s, elgId = %s",
                url, jsParameter.getElgId());
        Map<String, Object> params = new HashMap<>();
        params.put("elgId", jsParameter.getElgId());
        params.put("companyId", jsParameter.getCompanyId());
        params.put("projectId", jsParameter.getProjectId());
        params.put("sectionId", jsParameter.getSectionId());

        String body = JsonUtils.toJson(params);
        HttpRequest request = new HttpRequest.Builder().url(url)
                .method(HttpMethod.HttpPost)
                .body(RequestBody.create(ContentType.JSON, body))
                .tag("checkGuaranteeDecryptStatusApi")
                .async(true)
                .callback(new HttpRequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull HttpRequest request, @NonNull HttpResponse response) {
                        super.onDidCompleted(request, response);
                        // Removed first, so onDestroy will not try to cancel a request that has
                        // already finished.
                        pendingRequests.remove(request);
                        hideLoadingView();

                        // Success needs transport success, business code 0 and a non-empty data
                        // payload. This call parses response.data, while the existence check and
                        // the upload parse the raw string.
                        if (response.isSuccess() && response.getCode() == 0 && StringUtils.isNotEmpty(response.data)) {
                            boolean decryptSuccess = false;

                            try {
                                JSONObject jsonObject = JSON.parseObject(response.data);
                                if (jsonObject != null) {
                                    decryptSuccess = jsonObject.getBooleanValue("decryptSuccess");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Logger.info(LogModule.BACK_LETTER, "Check guarantee decrypt status success, elgId = %s, decryptSuccess = %s",
                                    jsParameter.getElgId(), decryptSuccess);
                            // false解密失败
                            if (!decryptSuccess) {
                                // Status 12 sends updateBottomView to the decrypt-failed case,
                                // which shows a resubmit button that pushes the plain text
                                // directly.
                                jsParameter.setElgStatus(12);
                                updateBottomView(false);
                            }

                        } else {
                            // A failure here is only logged. No toast appears, and the bar drawn
                            // at start stays unchanged.
                            String errorMsg = response.getErrorMsg();
                            if (StringUtils.isEmpty(errorMsg)) {
                                errorMsg = "未知错误";
                            }
                            String message = String.format("检查保函状态失败 [%s]", errorMsg);
                            Logger.error(LogModule.BACK_LETTER, "Check guarantee decrypt status failed, elgId = %s, errorMsg = %s",
                                    jsParameter.getElgId(), message);
                        }

                    }
                })
                .build();
        // Registered before execute so that a destroy arriving while the request runs can still
        // cancel it.
        pendingRequests.add(request);
        request.execute();
    }

    /**
     * Asks whether some letter for the same company, project and section has already reached the
     * trading center. It hides the loading view when done, and it changes the bar only when the
     * reply reports another letter as already uploaded.
     */
    private void checkExistUploadToTradeCenter() {
        showLoadingView();
        String url = StringUtils.buildApiUrl(jsParameter.getTradingCenterHost(), "/elgs/existUploadToTradeCenterElgs");
        Logger.info(LogModule.BACK_LETTER, "existUploadToTradeCenterElgs begin, url = %s, elgId = %s",
                url, jsParameter.getElgId());
        Map<String, Object> params = new HashMap<>();
        params.put("companyId", jsParameter.getCompanyId());
        params.put("projectId", jsParameter.getProjectId());
        params.put("sectionId", jsParameter.getSectionId());
        String body = JsonUtils.toJson(params);
        HttpRequest request = new HttpRequest.Builder()
                .url(url)
                .method(HttpMethod.HttpPost)
                .body(RequestBody.create(ContentType.JSON, body))
                .tag("existUploadToTradeCenterElgsApi")
                .async(true)
                .callback(new HttpRequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull HttpRequest request, @NonNull HttpResponse response) {
                        super.onDidCompleted(request, response);
                        pendingRequests.remove(request);
                        hideLoadingView();
                        Logger.info(LogModule.BACK_LETTER, "existUploadToTradeCenterElgs completed, elgId = %s, rawString = %s",
                                jsParameter.getElgId(), response.getRawString());
                        if (response.isSuccess() && response.getCode() == 0 && StringUtils.isNotEmpty(response.getRawString())) {
                            ExistUploadToTradeCenterElgsResult result
                                    = JsonUtils.fromJson(response.getRawString(), ExistUploadToTradeCenterElgsResult.class);

                            // Example with this letter as A: a reply of {exist:true, elgId:B}
                            // switches to the red warning bar. A reply of {exist:true, elgId:A},
                            // {exist:false} or an empty elgId leaves the plain confirm bar in
                            // place.
                            if (result != null
                                    && result.exist
                                    && StringUtils.isNotEmpty(result.elgId)
                                    && !result.elgId.equals(jsParameter.getElgId())) {
                                BackLetterConfig config = BackLetterConfigManager.getBackLetterConfig();
                                // An invalidated letter gets a fixed warning text instead of the
                                // configured cover prompt. Both calls pass canSubmitAgain false
                                // and warning true, so the button opens the confirm dialog with
                                // the cover texts.
                                if (jsParameter.getInvalided() == 1) {
                                    showActionBottom("确认提交", "保函已失效，请确保该标段已提交保函到交易平台", false, true);
                                } else {
                                    showActionBottom("确认提交", config.getCoverBottomPrompt(), false, true);
                                }
                            }
                        }
                    }
                })
                .build();
        pendingRequests.add(request);
        request.execute();
    }

    @Keep
    private static class ExistUploadToTradeCenterElgsResult {
        public boolean exist;
        public String elgId;
    }

    /**
     * Runs after an accepted upload to confirm that the letter's stored status equals the status
     * the upload reported. It calls the app's own domain rather than the trading-center host. On a
     * match the success flow runs; on a mismatch or a failed request only a toast appears. It
     * never shows the loading view itself, and instead hides the one submitToTradeCenter left
     * visible.
     */
    private void queryElgStatus(final int status) {
        Logger.info(LogModule.BACK_LETTER, "query elg status begin, elgId = %s", jsParameter.getElgId());

        String url = DomainManager.buildApiUrl("/elgappservice/getElgEncryptByIds");
        Map<String, Object> params = new HashMap<>();
        // The endpoint takes an array of ids. Only this letter's id is sent, so the parser reads
        // just the first entry of the reply.
        params.put("ids", new String[]{jsParameter.getElgId()});

        String body = JsonUtils.toJson(params);
        HttpRequest request = new HttpRequest.Builder()
                .url(url)
                .method(HttpMethod.HttpPost)
                .body(RequestBody.create(ContentType.JSON, body))
                .tag("queryAppServerElgStatusApi")
                .async(true)
                .callback(new HttpRequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull HttpRequest request, @NonNull HttpResponse response) {
                        super.onDidCompleted(request, response);
                        pendingRequests.remove(request);
                        hideLoadingView();
                        if (response.isSuccess() && response.getCode() == 0 && StringUtils.isNotEmpty(response.getRawString())) {
                            int elgEncryptStatus;
                            // The upload's status is expected as is, and -1 falls back to 9. For
                            // example, status 11 expects 11, while an upload body that did not
                            // parse expects 9.
                            if (status != -1) {
                                elgEncryptStatus = status;
                            } else {
                                elgEncryptStatus = 9;
                            }
                            Triple<Integer, Long, String> parseResult = parseElgStatusResult(response, elgEncryptStatus);
                            int elgStatus = parseResult.getFirst();
                            long elgPushTradTime = parseResult.getSecond();
                            String errorMsg = parseResult.getThird();

                            Logger.info(LogModule.BACK_LETTER, "query elg status success, elgId = %s, elgStatus = %s, errorMsg = %s",
                                    jsParameter.getElgId(), elgStatus, errorMsg);
                            // Equality is the only success test. A parse failure leaves elgStatus
                            // at -1 and puts the reason text into errorMsg for the toast.
                            if (elgStatus == elgEncryptStatus) {
                                onSubmitToTradeCenterSuccess(elgPushTradTime);
                            } else {
                                String errorMessage = String.format("查询保函状态失败 [%s]", errorMsg);
                                ToastUtils.show(ContextFactory.getContext(), errorMessage);
                            }
                        } else {
                            String errorMsg = response.getErrorMsg();
                            if (StringUtils.isEmpty(errorMsg)) {
                                errorMsg = "未知错误";
                            }
                            Logger.error(LogModule.BACK_LETTER, "query elg status failed, elgId = %s, errorMsg = %s",
                                    jsParameter.getElgId(), errorMsg);
                            String message = String.format("查询保函状态失败 [%s]", errorMsg);
                            ToastUtils.show(ContextFactory.getContext(), message);
                        }
                    }
                })
                .build();
        pendingRequests.add(request);
        request.execute();
    }

    /**
     * Hides the action row, then saveSubmitTime stores the server time and redraws the submitted
     * state with decrypted false. Platforms configured to push guarantee detail then get the
     * resubmit dialog; all others get the success dialog with a details link.
     */
    private void onSubmitToTradeCenterSuccess(long elgPushTradTime) {
        ToastUtils.show(ContextFactory.getContext(), "提交保函到交易平台成功");
        findViewById(R.id.biz_backletter_view_look_bottom_no_ll).setVisibility(View.GONE);
        saveSubmitTime(elgPushTradTime, false);
        if (BackLetterConfigManager.getTradecenterConfig().isPushGuaranteeDetailToTradeCenter(jsParameter.getPlatformId())) {
            showTradeCenterConfirmDialog();
        } else {
            showSubmitSuccessDialog();
        }
    }

    /**
     * Reads elgStatus and elgPushTradTime from the first entry of elgEncryptInfos and returns them
     * with a reason text, which stays empty only when the status equals the expected one. A
     * missing object or an empty array keeps -1 and 0 and sets the no-data text. Example:
     * {elgEncryptInfos:[{elgStatus:9,elgPushTradTime:1000}]} with 9 expected gives (9, 1000,
     * empty).
     */
    private Triple<Integer, Long, String> parseElgStatusResult(HttpResponse response, int elgEncryptStatus) {
        int elgStatus = -1;
        String errorMsg = "";
        long elgPushTradTime = 0;
        try {
            JSONObject backLetterJsonObject = JSON.parseObject(response.getRawString());
            if (backLetterJsonObject != null) {
                JSONArray dataJsonArray = backLetterJsonObject.getJSONArray("elgEncryptInfos");
                if (dataJsonArray != null && dataJsonArray.size() > 0) {
                    JSONObject dataJsonObject = dataJsonArray.getJSONObject(0);
                    if (dataJsonObject != null) {
                        // fastjson's primitive getters return 0 for a missing key. So an entry
                        // without elgStatus reports 0 rather than -1, and a missing time becomes
                        // 0.
                        elgPushTradTime = dataJsonObject.getLongValue("elgPushTradTime");
                        elgStatus = dataJsonObject.getIntValue("elgStatus");
                    }
                    // A null first entry keeps elgStatus at -1, so it also gets the mismatch text
                    // unless -1 was expected.
                    if (elgStatus != elgEncryptStatus) {
                        errorMsg = String.format("保函状态不一致[%s]", elgStatus);
                    }
                } else {
                    errorMsg = "未返回保函数据";
                }
            } else {
                errorMsg = "未返回保函数据";
            }
        } catch (Exception e) {
            e.printStackTrace();
            errorMsg = "解析JSON失败";
        }
        return new Triple<Integer, Long, String>(elgStatus, elgPushTradTime, errorMsg);
    }

    /**
     * 显示解密成功状态底布
     */
    private void showDecryptSuccessBottom() {

        // Hides the prompt row and the action row so that only the result row shows. The time
        // shown is the decrypt time, left blank when it is absent.
        findViewById(R.id.biz_backletter_view_look_bottom_prompt_ll).setVisibility(View.GONE);
        findViewById(R.id.biz_backletter_view_look_bottom_no_ll).setVisibility(View.GONE);

        findViewById(R.id.biz_backletter_view_look_bottom_yes_ll).setBackgroundColor(Color.parseColor("#00A200"));
        findViewById(R.id.biz_backletter_view_look_bottom_yes_ll).setVisibility(View.VISIBLE);


        TextView submittedTitleTv = findViewById(R.id.biz_backletter_view_look_bottom_submit_title_tv);
        submittedTitleTv.setText("解密成功");
        TextView submittedTimeTv = findViewById(R.id.biz_backletter_view_look_bottom_submit_time_tv);
        if (jsParameter.getDecryptTime() != null) {
            submittedTimeTv.setText(DateUtils.format(jsParameter.getDecryptTime(), "yyyy-MM-dd HH:mm:ss"));
        } else {
            submittedTimeTv.setText(null);
        }

    }


    /**
     * 显示已提交状态底布, 有底部提示
     */
    private void showSubmittedBottomWithPrompt(BackLetterConfig config) {

        // Used for a decrypted letter that is neither status 9 nor invalidated. The title shows
        // the configured bid-opening prompt, and the time text is cleared.
        findViewById(R.id.biz_backletter_view_look_bottom_prompt_ll).setVisibility(View.GONE);
        findViewById(R.id.biz_backletter_view_look_bottom_no_ll).setVisibility(View.GONE);

        findViewById(R.id.biz_backletter_view_look_bottom_yes_ll).setBackgroundColor(Color.parseColor("#2B333B"));
        findViewById(R.id.biz_backletter_view_look_bottom_yes_ll).setVisibility(View.VISIBLE);


        TextView submittedTitleTv = findViewById(R.id.biz_backletter_view_look_bottom_submit_title_tv);
        submittedTitleTv.setText(config.getBidOpeningBottomPrompt());
        TextView submittedTimeTv = findViewById(R.id.biz_backletter_view_look_bottom_submit_time_tv);
        submittedTimeTv.setText(null);
        // No other method here sets this view visible again, so once hidden it stays hidden for
        // the rest of this screen.
        submittedTimeTv.setVisibility(View.GONE);

    }

    /**
     * 显示退费成功状态
     */
    private void showDrawBackBottom() {
        // A refunded letter gets its own row, and the other three rows are hidden, so no submit
        // button is reachable. The title and time are filled in only when a refund end time
        // exists.
        findViewById(R.id.biz_backletter_view_look_bottom_prompt_ll).setVisibility(View.GONE);
        findViewById(R.id.biz_backletter_view_look_bottom_yes_ll).setVisibility(View.GONE);
        findViewById(R.id.biz_backletter_view_look_bottom_no_ll).setVisibility(View.GONE);

        findViewById(R.id.biz_backletter_bottom_drawback_ll).setVisibility(View.VISIBLE);
        TextView prompt = findViewById(R.id.biz_backletter_bottom_drawback_prompt_tv);
        TextView title = findViewById(R.id.biz_backletter_bottom_drawback_title_tv);
        TextView time = findViewById(R.id.biz_backletter_bottom_drawback_time_tv);

        prompt.setText("退费成功，该保函已失效，无法提交到交易系统");

        if (jsParameter.getDrawBackEndTime() != null) {
            title.setText("退费成功");
            time.setText(DateUtils.format(jsParameter.getDrawBackEndTime(), "yyyy-MM-dd HH:mm:ss"));
        } else {
            title.setText(null);
            time.setText(null);
        }

    }

    /**
     * 显示待确认状态底布
     */
    private void showActionBottom(String btnText, String prompt, boolean canSubmitAgain, boolean warning) {

        // Shows the row with a prompt and a button. canSubmitAgain chooses the click path: true
        // pushes the plain text and file straight away with no dialog, and false opens the confirm
        // dialog, using the cover texts when warning is true. warning also turns the prompt red.
        // Each call replaces the button listener, so the latest call decides what a click does.
        findViewById(R.id.biz_backletter_view_look_bottom_prompt_ll).setVisibility(View.GONE);
        findViewById(R.id.biz_backletter_view_look_bottom_yes_ll).setVisibility(View.GONE);

        findViewById(R.id.biz_backletter_view_look_bottom_no_ll).setVisibility(View.VISIBLE);
        TextView textTv = findViewById(R.id.biz_backletter_view_look_bottom_submit_prompt_tv);
        TextView btnTv = findViewById(R.id.biz_backletter_view_look_bottom_submit_tv);

        textTv.setText(prompt);
        btnTv.setText(btnText);

        if (warning) {
            textTv.setTextColor(Color.parseColor("#EB1934"));
        } else {
            textTv.setTextColor(Color.BLACK);
        }

        btnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canSubmitAgain) {
                    pushGuaranteePlainText();
                    // The event is posted right after the push request starts, whatever that
                    // request's outcome turns out to be.
                    long time = (System.currentTimeMillis() - startTime) / 1000 / 60;
                    EventBus.getDefault().post(new BackletterClickEvent("重新提交保函", time));
                } else {
                    showConfirmAlertDialog(warning);
                }
            }
        });

    }


    /**
     * Uses the same row as the action bar but gives it a grey button. The button's new listener
     * replaces any earlier one and does nothing, so a tap no longer submits. updateBottomView
     * shows this bar for decrypted letters that are status 9 or invalidated.
     */
    private void showDisabledBottom(String btnText, String prompt) {

        findViewById(R.id.biz_backletter_view_look_bottom_prompt_ll).setVisibility(View.GONE);
        findViewById(R.id.biz_backletter_view_look_bottom_yes_ll).setVisibility(View.GONE);

        findViewById(R.id.biz_backletter_view_look_bottom_no_ll).setVisibility(View.VISIBLE);
        TextView textTv = findViewById(R.id.biz_backletter_view_look_bottom_submit_prompt_tv);
        TextView btnTv = findViewById(R.id.biz_backletter_view_look_bottom_submit_tv);
        btnTv.setBackgroundColor(Color.parseColor("#B7BBBF"));

        textTv.setText(prompt);
        btnTv.setText(btnText);
        textTv.setTextColor(Color.BLACK);

        btnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

    }

    /**
     * Returns null when getLocalElgPath gives an empty path or no file exists there, and callers
     * treat null as no local letter. Otherwise it reads the whole file into memory, Base64-encodes
     * it and copies the letter fields from jsParameter into the plain-text model.
     */
    private PushGuaranteePlainTextParameter buildGuaranteePlainTextParameter() {
        String filePath = getLocalElgPath();

        if (StringUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            return null;
        }

        byte[] bytes = FileUtils.readBytes(new File(filePath));
        String guaranteeFileBase64 = Base64Utils.encode(bytes);
        AppGuaranteePlainText plainText = new AppGuaranteePlainText();
        plainText.setElgId(jsParameter.getElgId());
        plainText.setEncryptedOrderId(jsParameter.getEncryptedOrderId());
        plainText.setCert(jsParameter.getCert());
        plainText.setGuaranteeOrgId(jsParameter.getGuaranteeOrgId());
        plainText.setGuaranteeOrgName(jsParameter.getGuaranteeOrgName());
        plainText.setCompanyName(jsParameter.getCompanyName());
        plainText.setLicenseNumber(jsParameter.getLicenseNumber());
        plainText.setOrderId(jsParameter.getOrderId());
        plainText.setGuaranteeId(jsParameter.getGuaranteeId());
        plainText.setValidateCode(jsParameter.getValidateCode());
        plainText.setTenderBond(jsParameter.getTenderBond());
        plainText.setGuaranteeFee(jsParameter.getGuaranteeFee());
        // Two fields change name on the way: url becomes elgUrl, and guaranteeApplyType becomes
        // guaranteeType.
        plainText.setElgUrl(jsParameter.getUrl());
        plainText.setApplyTime(jsParameter.getApplyTime());
        plainText.setReceiveDeadline(jsParameter.getReceiveDeadline());
        plainText.setProjectId(jsParameter.getProjectId());
        plainText.setProjectCode(jsParameter.getProjectCode());
        plainText.setProjectName(jsParameter.getProjectName());
        plainText.setSectionId(jsParameter.getSectionId());
        plainText.setSectionCode(jsParameter.getSectionCode());
        plainText.setSectionName(jsParameter.getSectionName());
        plainText.setCompanyId(jsParameter.getCompanyId());
        plainText.setGuaranteeType(jsParameter.getGuaranteeApplyType());
        plainText.setSubmitTime(jsParameter.getSubmitTime());
        plainText.setElgResultTime(jsParameter.getElgResultTime());

        PushGuaranteePlainTextParameter parameter = new PushGuaranteePlainTextParameter();
        parameter.setGuaranteePlainText(plainText);
        parameter.setGuaranteeFileBase64(guaranteeFileBase64);
        return parameter;
    }

    /**
     * Resubmits a letter whose decrypt failed by sending its plain text and file to the trading
     * center's push endpoint. Without a local file it only shows a toast and sends nothing. On
     * success it saves uploadTradeCenterTime, which is 0 when missing or unparsable, and redraws
     * with decrypted true. That gives the title 解密成功 with no tap-to-resubmit.
     */
    private void pushGuaranteePlainText() {
        PushGuaranteePlainTextParameter parameter = buildGuaranteePlainTextParameter();
        if (parameter == null) {
            ToastUtils.show(ContextFactory.getContext(), "本地电子保函不存在");
            return;
        }

        String url = StringUtils.buildApiUrl(jsParameter.getTradingCenterHost(), "/elgs/pushGuaranteePlainText");
        Logger.info(LogModule.BACK_LETTER, "push guarantee plain text begin, url = %s, elgId = %s",
                url, jsParameter.getElgId());

        String body = JsonUtils.toJson(parameter);
        HttpRequest request = new HttpRequest.Builder()
                .url(url)
                .method(HttpMethod.HttpPost)
                .body(RequestBody.create(ContentType.JSON, body))
                .tag("pushGuaranteePlainTextApi")
                .async(true)
                .callback(new HttpRequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull HttpRequest request, @NonNull HttpResponse response) {
                        super.onDidCompleted(request, response);
                        pendingRequests.remove(request);

                        hideLoadingView();
                        if (response.isSuccess() && response.getCode() == 0 && StringUtils.isNotEmpty(response.data)) {
                            long uploadTradeCenterTime = 0;
                            try {
                                JSONObject jsonObject = JSON.parseObject(response.data);
                                if (jsonObject != null) {
                                    uploadTradeCenterTime = jsonObject.getLongValue("uploadTradeCenterTime");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Logger.info(LogModule.BACK_LETTER, "push guarantee plain text success, elgId = %s, uploadTradeCenterTime = %s",
                                    jsParameter.getElgId(), uploadTradeCenterTime);
                            saveSubmitTime(uploadTradeCenterTime, true);
                        } else {
                            String errorMsg = response.getErrorMsg();
                            if (StringUtils.isEmpty(errorMsg)) {
                                errorMsg = "未知错误";
                            }
                            String message = String.format("重新提交保函到交易平台失败 [%s]", errorMsg);
                            Logger.error(LogModule.BACK_LETTER, "push guarantee plain text failed, elgId = %s, errorMsg = %s",
                                    jsParameter.getElgId(), message);
                            ToastUtils.show(ContextFactory.getContext(), message);
                        }
                    }

                    @Override
                    public void onWillStart(@NonNull HttpRequest request) {
                        super.onWillStart(request);
                        // The loading view appears in onWillStart rather than before execute, so
                        // the no-file case above never shows it.
                        showLoadingView();
                    }
                })
                .build();
        pendingRequests.add(request);
        request.execute();

    }

    /**
     * 显示已操作状态
     */
    private void showSubmittedStatus(boolean decrypted) {
        // Draws the submitted state. The prompt row is visible, with its text and tap action
        // chosen by platform config; the action row is hidden; and the result row shows a title
        // and the submit time. With decrypted true the title is 解密成功 and tapping it does nothing.
        // Otherwise, platforms that push detail get a tappable title that opens the resubmit
        // dialog.
        findViewById(R.id.biz_backletter_view_look_bottom_prompt_ll).setVisibility(View.VISIBLE);
        findViewById(R.id.biz_backletter_view_look_bottom_no_ll).setVisibility(View.GONE);

        findViewById(R.id.biz_backletter_view_look_bottom_yes_ll).setBackgroundColor(Color.parseColor("#00A200"));
        findViewById(R.id.biz_backletter_view_look_bottom_yes_ll).setVisibility(View.VISIBLE);
        TextView submittedTitleTv = findViewById(R.id.biz_backletter_view_look_bottom_submit_title_tv);

        TradecenterConfig tradecenterConfig = BackLetterConfigManager.getTradecenterConfig();
        final boolean isPushGuaranteeDetailToTradeCenter = tradecenterConfig.isPushGuaranteeDetailToTradeCenter(jsParameter.getPlatformId());
        String submittedText = "已成功提交到交易平台";
        // This one platform id gets its own title wording and prompt text, and no arrow. When
        // detail push is off, its prompt row also does nothing when tapped.
        if (jsParameter.getPlatformId().equals("EB-HZGGZY-20200724")) {
            submittedText = "已提交,请在交易系统确认保函缴纳结果";
        }
        String submitTitle = decrypted ? "解密成功" : submittedText;
        boolean canSubmitAgain = false;
        // Example: with detail push on and decrypted false, the title becomes the tap-to-resubmit
        // text and canSubmitAgain becomes true. With decrypted true, the title stays 解密成功 because
        // it no longer equals submittedText.
        if (isPushGuaranteeDetailToTradeCenter && submitTitle.equals(submittedText)) {
            submitTitle = "请在交易系统确认缴纳结果，点击可重新提交";
            canSubmitAgain = true;
        }
        submittedTitleTv.setText(submitTitle);
        // canSubmitAgain is reassigned above, so the listener needs this final copy of the value
        // computed in this call.
        final boolean finalCanSubmitAgain = canSubmitAgain;
        submittedTitleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalCanSubmitAgain) {
                    showResubmitDialog();
                }

            }
        });
        TextView submittedTimeTv = findViewById(R.id.biz_backletter_view_look_bottom_submit_time_tv);
        // Shows the time saveSubmitTime stored, or the time passed in with the intent, and stays
        // blank when it is null.
        if (jsParameter.getSubmitTime() != null) {
            submittedTimeTv.setText(DateUtils.format(jsParameter.getSubmitTime(), "yyyy-MM-dd HH:mm:ss"));
        } else {
            submittedTimeTv.setText(null);
        }

        findViewById(R.id.biz_backletter_view_look_bottom_prompt_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isPushGuaranteeDetailToTradeCenter) {
                    showResubmitDialog();
                } else {
                    if (jsParameter.getPlatformId().equals("EB-HZGGZY-20200724")) {
                    } else {
                        BackLetterConfig config = BackLetterConfigManager.getBackLetterConfig();
                        openElgInfoDetail(config);
                    }


                }
            }
        });

        TextView promptTv = findViewById(R.id.biz_backletter_view_look_bottom_prompt_tv);
        ImageView promptNextIv = findViewById(R.id.biz_backletter_view_look_bottom_prompt_next_iv);

        if (jsParameter.getPlatformId().equals("EB-HZGGZY-20200724")) {
            promptNextIv.setVisibility(View.GONE);
        } else {
            promptNextIv.setVisibility(View.VISIBLE);
        }

        // Detail push takes priority over the platform-specific text, and the configured submit
        // prompt is the fallback for all other cases.
        if (isPushGuaranteeDetailToTradeCenter) {
            promptTv.setText("请务必确认已在交易系统完成报名，否则会影响您的投标资格\n" +
                    "电子保函的成功交纳以交易系统提示为准，如未成功交纳\n" +
                    "请点击下方重新提交，并在交易系统确认最终结果");
        } else if (jsParameter.getPlatformId().equals("EB-HZGGZY-20200724")) {
            promptTv.setText("电子保函的成功缴纳以交易系统提示为准，请在交易系统确认最终结果");
        } else {
            BackLetterConfig configs = BackLetterConfigManager.getBackLetterConfig();
            if (configs != null)
                promptTv.setText(configs.getSubmitAlertPrompt());
        }


    }

    /**
     * A URL containing that substring opens in the app's own web page service; any other URL goes
     * to BrowserUtils with the application context. Either way, an event with the elapsed minutes
     * is posted.
     */
    private void openElgInfoDetail(BackLetterConfig config) {
        if (config.getElgInfoUrl().contains("ebidsun")) {
            ServiceRegistry.getWebService().openWebPage(this, config.getElgInfoUrl());

        } else {
            BrowserUtils.open(ContextFactory.getContext(), config.getElgInfoUrl(), true);
        }
        long time = (System.currentTimeMillis() - startTime) / 1000 / 60;
        EventBus.getDefault().post(new BackletterClickEvent("查看提交保函详细说明", time));

    }

    /**
     * warning selects the cover set of title, button and prompt from config; otherwise the confirm
     * set is used. The dialog is skipped while the activity is finishing, so none is attached to a
     * closing screen.
     */
    private void showConfirmAlertDialog(boolean warning) {
        BackLetterConfig config = BackLetterConfigManager.getBackLetterConfig();
        String title = warning ? config.getCoverAlertTitle() : config.getConfirmAlertTitle();
        String btnText = warning ? config.getCoverAlertBtn() : config.getConfirmAlertBtn();
        String prompt = warning ? config.getCoverAlertPrompt() : config.getConfirmAlertPrompt();

        AlertDialog alertDialog = AlertDialog.create(title, prompt, btnText, "取消", new AlertDialog.OnActionListener() {
            @Override
            public void onAction(String tag, int index, Object data) {
                // Only the positive button starts the submission; any other index does nothing here.
                if (index == AlertDialog.INDEX_POSITIVE) {
                    submitToTradeCenter();
                }
            }
        });
        alertDialog.setTextColor(Color.BLACK);
        if (!isFinishing()) {
            alertDialog.show(this, "dialog_confirm");
        }
    }

    /**
     * Shown only to detail-push platforms after a failed upload, following the toast. The positive
     * text is empty and the listener ignores every index, so the dialog only informs.
     */
    private void showSubmitFailDialog() {
        AlertDialog alertDialog = AlertDialog.create("",
                "交易系统接收保函失败\n" +
                        "请确认已在交易系统报名\n" +
                        "或联系交易系统处理后重新提交", "", "我知道了", new AlertDialog.OnActionListener() {
                    @Override
                    public void onAction(String tag, int index, Object data) {

                    }
                });
        alertDialog.setTextColor(Color.BLACK);
        if (!isFinishing()) {
            alertDialog.show(this, "dialog_gz_submit_fail");
        }
    }

    /**
     * Opened from taps on the submitted bar. Its positive button reruns the full upload through
     * submitToTradeCenter, not the plain-text push.
     */
    private void showResubmitDialog() {
        AlertDialog alertDialog = AlertDialog.create("已提交",
                "请到交易系统核实是否接收到保函\n" +
                        "电子保函的成功交纳以交易系统提示为准", "重新提交", "取消", new AlertDialog.OnActionListener() {
                    @Override
                    public void onAction(String tag, int index, Object data) {
                        if (index == AlertDialog.INDEX_POSITIVE) {
                            submitToTradeCenter();
                        }

                    }
                });
        alertDialog.setTextColor(Color.BLACK);
        if (!isFinishing()) {
            alertDialog.show(this, "dialog_gz_resubmit");
        }
    }

    /**
     * Same texts, tag and action as showResubmitDialog. This one opens by itself after a confirmed
     * submission on detail-push platforms.
     */
    private void showTradeCenterConfirmDialog() {
        AlertDialog alertDialog = AlertDialog.create("已提交",
                "请到交易系统核实是否接收到保函\n" +
                        "电子保函的成功交纳以交易系统提示为准", "重新提交", "取消", new AlertDialog.OnActionListener() {
                    @Override
                    public void onAction(String tag, int index, Object data) {
                        if (index == AlertDialog.INDEX_POSITIVE) {
                            submitToTradeCenter();
                        }
                    }
                });
        alertDialog.setTextColor(Color.BLACK);
        if (!isFinishing()) {
            alertDialog.show(this, "dialog_gz_resubmit");
        }
    }

    /**
     * Opened after a confirmed submission on platforms without detail push. It shows the
     * configured submit prompt, and 查看详情 opens the details page using the config fetched here.
     */
    private void showSubmitSuccessDialog() {

        BackLetterConfig config = BackLetterConfigManager.getBackLetterConfig();
        AlertDialog alertDialog = AlertDialog.create("已成功提交到交易平台", config.getSubmitAlertPrompt(), "查看详情", "取消", new AlertDialog.OnActionListener() {
            @Override
            public void onAction(String tag, int index, Object data) {
                if (index == AlertDialog.INDEX_POSITIVE) {
                    openElgInfoDetail(config);
                }
            }
        });
        alertDialog.setTextColor(Color.BLACK);
        if (!isFinishing()) {
            alertDialog.show(this, "dialog_prompt");
        }

    }

    /**
     * Uploads the letter by order id and encrypted order id with type 1. When the platform is
     * configured for detail push and a local file exists, the plain text and Base64 file go into
     * the same body. The loading view shown here stays up after an accepted reply until
     * queryElgStatus finishes, and is hidden here only on failure.
     */
    private void submitToTradeCenter() {
        long time = (System.currentTimeMillis() - startTime) / 1000 / 60;
        EventBus.getDefault().post(new BackletterClickEvent("提交保函", time));

        showLoadingView();
        String url = StringUtils.buildApiUrl(jsParameter.getTradingCenterHost(), "/elgs/uploadElgToTradeSystem");
        Logger.info(LogModule.BACK_LETTER, "submit to trading center begin, url = %s, elgId = %s",
                url, jsParameter.getElgId());
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", jsParameter.getOrderId());
        params.put("encryptedOrderId", jsParameter.getEncryptedOrderId());
        params.put("type", 1);
        final TradecenterConfig config = BackLetterConfigManager.getTradecenterConfig();

        boolean isPushGuaranteeDetailToTradeCenter = config.isPushGuaranteeDetailToTradeCenter(jsParameter.getPlatformId());
        Logger.info(LogModule.BACK_LETTER, "submitToTradingCenter isPushDetail, TradecenterConfig = %s, platformId = %s",
                config, jsParameter.getPlatformId());
        PushGuaranteePlainTextParameter pushGuaranteePlainTextParameter = buildGuaranteePlainTextParameter();
        // With detail push on but no local file, the upload still goes out, just without plain
        // text or file.
        if (isPushGuaranteeDetailToTradeCenter && pushGuaranteePlainTextParameter != null) {
            params.put("guaranteePlainText", pushGuaranteePlainTextParameter.getGuaranteePlainText());
            params.put("guaranteeFileBase64", pushGuaranteePlainTextParameter.getGuaranteeFileBase64());
        }

        String body = JsonUtils.toJson(params);
        HttpRequest request = new HttpRequest.Builder()
                .url(url)
                .method(HttpMethod.HttpPost)
                .body(RequestBody.create(ContentType.JSON, body))
                .tag("uploadSignCertApi")
                .async(true)
                .callback(new HttpRequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull HttpRequest request, @NonNull HttpResponse response) {
                        super.onDidCompleted(request, response);
                        pendingRequests.remove(request);
                        Logger.info(LogModule.BACK_LETTER, "submit to trading center completed, url = %s, elgId = %s, errorCode = %s, errorMsg = %s, rawString = %s",
                                url, jsParameter.getElgId(), response.getCode(), response.getErrorMsg(), response.getRawString());

                        // A reply whose code equals this constant is also accepted, even when
                        // isSuccess is false or the body is empty, and it still moves on to the
                        // status query.
                        if ((response.isSuccess() && response.getCode() == 0 && StringUtils.isNotEmpty(response.getRawString()))
                                || response.getCode() == 4290672329707L) {

                            // -1 survives only when the body did not parse into an object. A
                            // parsed body without a status key gives 0 through getIntValue, and
                            // queryElgStatus then expects 0 exactly.
                            int status = -1;
                            try {
                                JSONObject jsonObject = JSON.parseObject(response.getRawString());
                                if (jsonObject != null) {
                                    status = jsonObject.getIntValue("status");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            // The loading view stays up here; the status query hides it when it
                            // completes.
                            queryElgStatus(status);

                        } else {
                            hideLoadingView();
                            String errorMsg = response.getErrorMsg();
                            if (StringUtils.isEmpty(errorMsg)) {
                                errorMsg = "未知错误";
                            }
                            String message = String.format("提交保函到交易平台失败 [%s]", errorMsg);
                            ToastUtils.show(ContextFactory.getContext(), message);
                            // Detail-push platforms also get the fail dialog after the toast,
                            // which asks the user to check registration and resubmit.
                            if (BackLetterConfigManager.getTradecenterConfig().isPushGuaranteeDetailToTradeCenter(jsParameter.getPlatformId())) {
                                showSubmitFailDialog();
                            }


                        }

                    }

                })
                .build();
        pendingRequests.add(request);
        request.execute();
    }

    /**
     * Chooses the bottom bar from jsParameter in priority order. Refund status 2 wins over
     * everything. After that, status 11 shows decrypt success and 12 shows the resubmit button.
     * Any other status, 9 included, then depends on isDecrypted and invalided. checkExist is true
     * only when called from onInitBottomView.
     */
    private void updateBottomView(boolean checkExist) {
        Integer drawBackFeeStatus = jsParameter.getDrawBackFeeStatus();
        // 退费成功
        if (drawBackFeeStatus != null && drawBackFeeStatus == 2) {
            showDrawBackBottom();
            return;
        }

        BackLetterConfig config = BackLetterConfigManager.getBackLetterConfig();
        Logger.info(LogModule.BACK_LETTER, "updateBottomViewWithStatus, elgId = %s, elgStatus = %s, invalided = %s",
                jsParameter.getElgId(), jsParameter.getElgStatus(), jsParameter.getInvalided());
        switch (jsParameter.getElgStatus()) {
            case 11: //解密成功
                showDecryptSuccessBottom();
                break;
            case 12: //解密失败
                showActionBottom("重新提交", config.getConfirmBottomPrompt(), true, false);
                break;
            case 9: //已提交到交易平台
            default:
                // Decrypted letters: status 9 or invalidated gives the disabled bar; any other
                // status shows the bid-opening prompt.
                if (jsParameter.isDecrypted()) {
                    if (jsParameter.getElgStatus() == 9 || jsParameter.getInvalided() == 1) {
                        showDisabledBottom("确认提交", config.getCoverDecryptedBottomPrompt());
                    } else {
                        showSubmittedBottomWithPrompt(config);
                    }
                } else {
                    // Letters not decrypted: invalidated with status 9, or any status other than
                    // 9, gets the confirm bar plus the existence check. Status 9 that is not
                    // invalidated shows the submitted state; for example, status 9 with invalided
                    // 0 calls showSubmittedStatus(false).
                    if (jsParameter.getInvalided() == 1 && jsParameter.getElgStatus() == 9) {
                        showActionBottom("确认提交", config.getConfirmBottomPrompt(), false, false);
                        if (checkExist) {
                            checkExistUploadToTradeCenter();
                        }
                    } else if (jsParameter.getElgStatus() == 9) { //已提交
                        showSubmittedStatus(false);
                    } else {
                        showActionBottom("确认提交", config.getConfirmBottomPrompt(), false, false);
                        if (checkExist) {
                            checkExistUploadToTradeCenter();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Stores the time in jsParameter before redrawing, because showSubmittedStatus reads
     * submitTime from there. A 0 from a missing reply field is stored as is. The event carries the
     * encrypted order id so the web side can refresh this letter.
     */
    private void saveSubmitTime(Long submitTime, boolean fromResubmit) {
        jsParameter.setSubmitTime(submitTime);
        showSubmittedStatus(fromResubmit);
        EventBus.getDefault().post(new JSEvent("refreshElgAfterSubmit", jsParameter.getEncryptedOrderId()));
    }
}
