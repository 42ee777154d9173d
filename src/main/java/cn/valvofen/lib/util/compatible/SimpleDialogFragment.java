package cn.valvofen.lib.util.compatible;

import android.app.Dialog;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * A DialogFragment base: no title bar on dialogs passed to configureDialog, a tap outside cancels
 * only where isCanceledOnTouchOutside says so, and it can be shown after the host saved its state.
 */
public class SimpleDialogFragment extends DialogFragment {

    protected boolean isCanceledOnTouchOutside() {
        return false;
    }

    public FragmentActivity getFragmentActivity() {
        return getActivity();
    }

    protected void configureDialog(Dialog dialog) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        }
    }

    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }
}
