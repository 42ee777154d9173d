/*
 * Builds a bottom sheet dialog from a Bundle of arguments. The Builder fills the keys title,
 * message, cancel, ids, titles and outside, and onCreateView reads them back to make one text row
 * each. The listener lives only in a field: Builder.show sets it, or after recreation it comes
 * from the hosting activity when that activity implements the interface. An item row clears the
 * cancelled flag before dismissing, and onDismiss clears the listener after reporting.
 */
package cn.valvofen.lib.widget.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import cn.valvofen.lib.util.compatible.SimpleDialogFragment;
import cn.valvofen.lib.util.system.DevicesUtils;

/**
 * A sheet of choices at the bottom of the screen, with an optional title and message and a
 * cancel row. The listener hears the tapped item's id, then the dismissal (cancelled unless an
 * item was tapped).
 */
public class ActionSheet extends SimpleDialogFragment {

    public interface ActionSheetListener {
        void onActionButtonClick(ActionSheet actionSheet, int index);

        void onDismiss(ActionSheet actionSheet, boolean isCancel);
    }

    private static final String TAG = "ActionSheet";

    private ActionSheetListener listener;
    /**
     * Stays true for the cancel row and any other dismissal; only an item row sets it false.
     */
    private boolean cancelled = true;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        // Read from the arguments; a missing key gives false.
        return requireArguments().getBoolean("outside");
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
        // A listener given to the Builder is not in the arguments, so it is lost when the sheet is
        // recreated. The activity takes its place when it implements the interface.
        if (listener == null && getActivity() instanceof ActionSheetListener) {
            listener = (ActionSheetListener) getActivity();
        }
        Bundle args = requireArguments();
        Context context = requireContext();
        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(0xFFF2F2F2);
        // Title and message rows have no click listener, so addRow gives them 13sp text instead of
        // 17sp. A null or empty text adds no row.
        addRow(sheet, args.getString("title"), 0xFF999999, null);
        addRow(sheet, args.getString("message"), 0xFF999999, null);
        int[] ids = args.getIntArray("ids");
        String[] titles = args.getStringArray("titles");
        // ids and titles are parallel arrays filled by setItems. With no items set, only the other
        // rows appear.
        for (int i = 0; ids != null && i < ids.length; i++) {
            final int id = ids[i];
            addRow(sheet, titles[i], 0xFF333333, v -> {
                // Cleared before the listener call and the dismissal, because onDismiss reads it
                // to report isCancel as false.
                cancelled = false;
                if (listener != null) {
                    // Passes the item's id, not its position: with items whose ids are 7 and 3,
                    // tapping the first row reports 7.
                    listener.onActionButtonClick(this, id);
                }
                dismissAllowingStateLoss();
            });
        }
        // The cancel row leaves cancelled true. With no cancel title, no row is added and addRow
        // returns null.
        TextView cancel = addRow(sheet, args.getString("cancel"), 0xFF333333, v -> dismissAllowingStateLoss());
        // The cast holds because addRow attached the row with LinearLayout params; the 8dp margin
        // sets the cancel row apart.
        if (cancel != null) {
            ((LinearLayout.LayoutParams) cancel.getLayoutParams()).topMargin = DevicesUtils.dp2px(context, 8);
        }
        return sheet;
    }

    private TextView addRow(LinearLayout sheet, String text, int color, View.OnClickListener onClick) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        TextView row = new TextView(sheet.getContext());
        row.setText(text);
        row.setTextColor(color);
        row.setTextSize(onClick == null ? 13 : 17);
        row.setGravity(Gravity.CENTER);
        row.setBackgroundColor(0xFFFFFFFF);
        row.setOnClickListener(onClick);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DevicesUtils.dp2px(sheet.getContext(), 50));
        // This margin is 1 pixel, so the grey sheet background shows as a thin divider between the
        // white rows.
        params.bottomMargin = 1;
        sheet.addView(row, params);
        return row;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // The transparent background, bottom gravity and full width pin the sheet to the
            // screen's bottom edge, with its height fitting its rows.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is copied and cleared before the call, so any later dismissal reaches no
        // one.
        ActionSheetListener l = listener;
        listener = null;
        if (l != null) {
            l.onDismiss(this, cancelled);
        }
    }

    /**
     * Collects the text and item settings into the Bundle that becomes the sheet's arguments, and
     * holds the listener apart from it.
     */
    public static class Builder {
        private final FragmentManager fragmentManager;
        private final Bundle args = new Bundle();
        private ActionSheetListener listener;

        Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setTitle(String title) {
            args.putString("title", title);
            return this;
        }

        public Builder setMessage(String message) {
            args.putString("message", message);
            return this;
        }

        public Builder setCancelTitle(String cancelTitle) {
            args.putString("cancel", cancelTitle);
            return this;
        }

        public Builder setItems(ActionItem[] items) {
            // An empty array gives empty ids and titles, so the sheet shows no item rows.
            int[] ids = new int[items.length];
            String[] titles = new String[items.length];
            for (int i = 0; i < items.length; i++) {
                ids[i] = items[i].getId();
                titles[i] = items[i].getTitle();
            }
            args.putIntArray("ids", ids);
            args.putStringArray("titles", titles);
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            args.putBoolean("outside", cancelable);
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public ActionSheet show() {
            ActionSheet sheet = new ActionSheet();
            sheet.setArguments(args);
            sheet.listener = listener;
            sheet.showAllowingStateLoss(fragmentManager, TAG);
            return sheet;
        }
    }
}
