/*
 * Shows a full-width sheet pinned to the bottom of the screen with the quick_login_privacy_dia
 * layout, whose two buttons both dismiss the dialog and finish the host activity. The fragment
 * holds the activity only through a WeakReference, so it does not keep a destroyed activity
 * reachable. Each button checks that reference for null before finishing.
 */
package cn.valvofen.android.quicklogin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import cn.valvofen.android.R;
import cn.valvofen.lib.util.compatible.SimpleDialogFragment;

import java.lang.ref.WeakReference;

/**
 * Create through newInstance. onCreateDialog sets weakReferenceActivity again, so a dialog the
 * system recreates also finishes its host.
 */
public class QuickLoginPrivacyDialog extends SimpleDialogFragment {
    /**
     * Set by newInstance and again in onCreateDialog; only the two button listeners read it.
     */
    private WeakReference<FragmentActivity> weakReferenceActivity;
    Button closeButton;
    Button confirmButton;


    /**
     * Dialog built with the fragment's own theme; it holds the fragment only weakly.
     */
    private static class InnerDialog extends Dialog {

        private WeakReference<QuickLoginPrivacyDialog> weakFragment;

        public InnerDialog(Context context, int theme, QuickLoginPrivacyDialog fragment) {
            super(context, theme);
            weakFragment = new WeakReference<QuickLoginPrivacyDialog>(fragment);
        }

        @Override
        public void dismiss() {
            super.dismiss();
        }

    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    /**
     * Needs the content view already set on the dialog, since both buttons are looked up in it. A
     * layout without these ids makes findViewById return null, and setOnClickListener then throws.
     */
    private void initView(Dialog dialog) {
        closeButton = dialog.findViewById(R.id.cancel_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss lets the dismissal go through even after the activity
                // has saved its state, where a plain dismiss would throw. The dialog is dismissed
                // before the activity is finished.
                QuickLoginPrivacyDialog.this.dismissAllowingStateLoss();
                FragmentActivity activity = weakReferenceActivity.get();
                if(activity!=null){
                    activity.finish();
                }
            }
        });

        confirmButton = dialog.findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same result as the cancel button: confirming also dismisses the dialog and
                // finishes the host activity.
                QuickLoginPrivacyDialog.this.dismissAllowingStateLoss();
                FragmentActivity activity = weakReferenceActivity.get();
                if(activity!=null){
                    activity.finish();
                }
            }
        });
    }

    public static QuickLoginPrivacyDialog newInstance(FragmentActivity activity) {

        QuickLoginPrivacyDialog fragment = new QuickLoginPrivacyDialog();
        fragment.weakReferenceActivity = new WeakReference<>(activity);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getFragmentActivity();
        weakReferenceActivity = new WeakReference<>(activity);
        Dialog dialog = new InnerDialog(activity, R.style.AlertDialogStyle_Translucent, this);
        dialog.setContentView(R.layout.quick_login_privacy_dia);
        // Gravity and width are changed on the window attributes and take effect only once passed
        // back through setAttributes.
        Window window = dialog.getWindow(); // 得到对话框窗口
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM; // 设置重力

        wl.width = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(wl);

        initView(dialog);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }


}
