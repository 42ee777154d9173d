/*
 * Builds a centred alert dialog fragment whose texts travel in its arguments Bundle, while the
 * listener lives only in a field set by create. onCreateView reads those arguments once, binds the
 * title, message and two buttons, and applies the text colour if one was set. onStart then sizes
 * the window to four fifths of the screen width. A button click dismisses the dialog and reports
 * that button's index; a cancel reports INDEX_CANCEL. Both paths go through report, which clears
 * the listener so at most one action is delivered.
 */
package cn.valvofen.lib.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import cn.valvofen.lib.util.compatible.SimpleDialogFragment;
import cn.valvofen.lib.util.system.DevicesUtils;

import com.valvofen.ebidsunlibrary.R;

/**
 * A centred dialog with an optional title, a message and up to two buttons; an empty title or
 * button text hides it. The listener hears each button, and a cancel, once.
 */
public class AlertDialog extends SimpleDialogFragment {

    /**
     * The index values handed to onAction; cancel is kept apart from the two button indices by
     * being negative.
     */
    public static final int INDEX_CANCEL = -1;
    public static final int INDEX_NEGATIVE = 0;
    public static final int INDEX_POSITIVE = 1;

    /**
     * Argument keys; KEY_TEXT_COLOR exists only once setTextColor has run, which is how
     * onCreateView tells an unset colour from a colour of 0.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_POSITIVE = "positive";
    private static final String KEY_NEGATIVE = "negative";
    private static final String KEY_TEXT_COLOR = "textColor";

    public interface OnActionListener {
        /** index: INDEX_POSITIVE, INDEX_NEGATIVE or INDEX_CANCEL; data: no dialog carries any yet (null). */
        void onAction(String tag, int index, Object data);
    }

    /**
     * Set only by create and cleared by report after the first action; it is not stored in the
     * arguments.
     */
    private OnActionListener listener;

    /**
     * A null or empty title or button text leaves that view GONE through bindText, so passing null
     * for negative gives a one-button dialog.
     */
    public static AlertDialog create(String title, String content, String positive, String negative, OnActionListener listener) {
        AlertDialog dialog = new AlertDialog();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_CONTENT, content);
        args.putString(KEY_POSITIVE, positive);
        args.putString(KEY_NEGATIVE, negative);
        dialog.setArguments(args);
        dialog.listener = listener;
        return dialog;
    }

    /** The message's colour. */
    public void setTextColor(int color) {
        // requireArguments throws when no arguments exist, so call this on a dialog from create.
        // The colour is read only in onCreateView, so it applies to a view built after this call.
        requireArguments().putInt(KEY_TEXT_COLOR, color);
    }

    public void show(FragmentActivity activity, String tag) {
        // The tag given here is what getTag() later returns and what report passes to the
        // listener.
        showAllowingStateLoss(activity.getSupportFragmentManager(), tag);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        configureDialog(dialog);
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        View view = inflater.inflate(R.layout.lib_widget_dialog_alert, container, false);
        bindText(view.findViewById(R.id.lib_widget_dialog_alert_title_tv), args.getString(KEY_TITLE));
        TextView content = view.findViewById(R.id.lib_widget_dialog_alert_content_tv);
        bindText(content, args.getString(KEY_CONTENT));
        // containsKey rather than a default value, so a colour of 0 is still applied while an
        // unset colour keeps the layout's own.
        if (args.containsKey(KEY_TEXT_COLOR)) {
            content.setTextColor(args.getInt(KEY_TEXT_COLOR));
        }
        bindButton(view.findViewById(R.id.lib_widget_dialog_alert_positive_btn), args.getString(KEY_POSITIVE), INDEX_POSITIVE);
        bindButton(view.findViewById(R.id.lib_widget_dialog_alert_negative_btn), args.getString(KEY_NEGATIVE), INDEX_NEGATIVE);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // Colour 0 is fully transparent, so only the inflated layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable(0));
            // Multiplying before dividing keeps the rounding to one step, e.g. a 1080 px screen
            // gives 1080*4/5 = 864 px; the height follows the content.
            window.setLayout(DevicesUtils.getScreenWidth(requireContext()) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Runs when the dialog is cancelled rather than dismissed by a button, which reports its
        // own index instead.
        report(INDEX_CANCEL);
    }

    private static void bindText(TextView view, String text) {
        view.setText(text);
        // TextUtils.isEmpty treats both null and "" as empty, so either hides the view.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private void bindButton(TextView button, String text, int index) {
        bindText(button, text);
        button.setOnClickListener(v -> {
            // The dialog is dismissed first, so the listener runs while the dialog is already
            // going away.
            dismissAllowingStateLoss();
            report(index);
        });
    }

    private void report(int index) {
        // Taken into a local first so the field can be cleared before the call.
        OnActionListener l = listener;
        // Cleared first, so the listener hears one action only.
        listener = null;
        if (l != null) {
            l.onAction(getTag(), index, null);
        }
    }
}
