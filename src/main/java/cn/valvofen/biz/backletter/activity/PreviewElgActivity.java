/*
 * Shows an electronic guarantee preview on top of the PDF reader base screen, with a top tip and a
 * bottom bar whose texts all come from the PreviewElgParameter in the "info" extra. The left
 * button opens a dialog that can phone customer service. The right button sets the result to
 * CONFIRMED and closes the screen. Each call to finish posts a PreviewElgEvent on the default
 * EventBus carrying the requestId received at launch and the current result code, so the starting
 * side can match the answer to its request.
 */
package cn.valvofen.biz.backletter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import constant.ResultCode;

import cn.valvofen.biz.backletter.R;
import cn.valvofen.biz.backletter.model.PreviewElgEvent;
import cn.valvofen.biz.backletter.model.PreviewElgParameter;
import cn.valvofen.lib.pdf.dianju.DianJuPDFReaderActivity;
import cn.valvofen.lib.util.system.SystemUtils;
import cn.valvofen.lib.widget.dialog.AlertDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 保函预览画面
 */
public class PreviewElgActivity extends DianJuPDFReaderActivity {

    private PreviewElgParameter parameter;

    protected TextView promptTv;
    protected TextView leftBtnTv;
    protected TextView rightBtnTv;

    private long requestId;
    /**
     * Stays DEFAULT unless the right button is pressed, so a finish reached any other way reports
     * DEFAULT.
     */
    private int resultCode = ResultCode.DEFAULT;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The extras are read before super.onCreate so that parameter is already set if the base
        // class calls onInitBottomView from there, because fillBottomPrompts dereferences it.
        parameter = getIntent().getParcelableExtra("info");
        // Defaults to 0 when the extra is absent; it is only echoed back in the event and never
        // interpreted here.
        requestId = getIntent().getLongExtra("requestId", 0);
        super.onCreate(savedInstanceState);
        // Needs the "info" extra: without it, parameter is null and this call throws.
        showTopTip(parameter.getTopPrompt());
        setColors("#FFF4EE", "#FF660D");
    }

    @Override
    protected void onInitBottomView(FrameLayout layoutView) {
        super.onInitBottomView(layoutView);
        // Passing layoutView as root attaches the inflated layout to it and returns layoutView, so
        // the lookups below search inside that container.
        View rootView = View.inflate(this, R.layout.biz_backletter_view_preview_bottom, layoutView);
        promptTv = rootView.findViewById(R.id.biz_backletter_view_preview_bottom_prompt_tv);
        leftBtnTv = rootView.findViewById(R.id.biz_backletter_view_preview_bottom_leftbtn_tv);
        rightBtnTv = rootView.findViewById(R.id.biz_backletter_view_preview_bottom_rightbtn_tv);
        fillBottomPrompts();
        setListener();
    }

    @Override
    public void finish() {
        super.finish();
        // Posting here rather than in the click handler means closes that skip the right button
        // are reported too, with DEFAULT.
        EventBus.getDefault().post(new PreviewElgEvent(requestId, resultCode));
    }

    private void fillBottomPrompts() {
        promptTv.setText(parameter.getBottomPrompt());
        leftBtnTv.setText(parameter.getBottomLeftBtn());
        rightBtnTv.setText(parameter.getBottomRightBtn());
    }

    private void setListener() {
        // 左边按钮
        leftBtnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final AlertDialog dialog = AlertDialog.create(null, parameter.getServiceAlertContent(), "联系客服", "取消", (tag, index, data) -> {
                    // Only the positive button places the call; any other index does nothing here.
                    if (index == AlertDialog.INDEX_POSITIVE) {
                        SystemUtils.callPhone(parameter.getServicePhone(), PreviewElgActivity.this);
                    }
                });
                // Skips showing the dialog when the screen is already closing.
                if (!isFinishing()) {
                    dialog.show(PreviewElgActivity.this, "AlertJSInterface_center_alert");
                }
            }
        });
        // 右边按钮
        rightBtnTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Must be set before finish, which reads it when building the event.
                resultCode = ResultCode.CONFIRMED;
                finish();
            }
        });
    }
}
