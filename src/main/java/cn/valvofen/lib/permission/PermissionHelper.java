/*
 * Decides how to ask for a group of permissions. If all are already granted, it reports true at
 * once. Otherwise, KVManager flags named "hasRequested_" plus each permission tell a first request
 * from a repeat. A first request goes through PermissionExplainActivity and sets the flags
 * whatever the outcome. A repeat either reports false immediately or shows a dialog leading to the
 * app's settings, depending on canGotoSetting. showGoToSettingsDialog is also used by
 * AppPermissionManager for all-files access.
 */
package cn.valvofen.lib.permission;

import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import cn.valvofen.lib.util.compatible.SimpleDialogFragment;
import cn.valvofen.lib.util.io.KVManager;
import cn.valvofen.lib.util.log.Logger;
import cn.valvofen.lib.util.model.LogModule;
import cn.valvofen.lib.util.system.OSUtils;
import cn.valvofen.lib.widget.dialog.AlertDialog;

import com.hjq.permissions.XXPermissions;

public class PermissionHelper {

    private static final String TAG_DIALOG = "alertDialog_permission";

    public interface PermissionHelperResultCallback {
        void onResult(boolean result);
    }



    private static boolean canGotoSetting;

    // 判断是否已申请过所有权限
    private static boolean hasRequestedAllPermissions(String[] permissions) {
        // Returns true only when every permission has its flag, and true for an empty array. With
        // READ_CALENDAR flagged but WRITE_CALENDAR not, it returns false and the explain screen is
        // shown again.
        for (String item : permissions) {
            if (!KVManager.getBoolean("hasRequested_" + item, false)) {
                return false;
            }
        }
        return true;
    }

    // 判断是否已被永久拒绝权限（即不再允许再提示）
    private static boolean isPermanentlyDenied(FragmentActivity activity, String[] permissions) {
            boolean permanentlyDeniedDetected = false;

            for (String perm : permissions) {
                // 检查权限是否已授予
                boolean isGranted = ContextCompat.checkSelfPermission(activity, perm) == PackageManager.PERMISSION_GRANTED;
                // 检查是否需要显示权限理由
                boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);

                if (!isGranted && !shouldShowRationale) {
                    // 如果权限没有授予且不需要展示理由，说明它很可能被永久拒绝
                    permanentlyDeniedDetected = true;
                    break; // 一旦检测到有权限处于这种状态，就可以退出循环了
                }
            }

            return permanentlyDeniedDetected;
    }

    /**
     * 请求权限的最终方法
     * @param activity
     * @param title
     * @param desc
     * @param permissions
     */
    public static void requestPermissions(FragmentActivity activity, String title, String desc, String[] permissions, boolean canGotoSetting, PermissionHelperResultCallback permissionHelperResultCallback) {
        PermissionHelper.canGotoSetting = canGotoSetting;

        // 如果已经授予权限
        if (XXPermissions.isGranted(activity, permissions)) {
            permissionHelperResultCallback.onResult(true);
            return;
        }
        Logger.info(LogModule.PERMISSION,"PermissionHelper hasGranted = false");

        // The flags are never cleared here, so once a group has been asked, later calls never show
        // the system prompt again and only report false or lead to settings.
        boolean hasRequested = hasRequestedAllPermissions(permissions);
        Logger.info(LogModule.PERMISSION,"PermissionHelper hasRequested = %s, canGotoSetting=%s",hasRequested,canGotoSetting);
        // 如果申请过了并且不能提示去设置
        if (hasRequested && !canGotoSetting) {
            permissionHelperResultCallback.onResult(false);
            return;
        }

        // 如果申请过了，提示去设置
        if (hasRequested) {
            // The dialog reports the refusal once, whichever way it closes.
            showGoToSettingsDialog(activity, "权限被禁用", desc, permissionHelperResultCallback);
            return;
        }

        // 未授权且未申请过
        PermissionExplainActivity.start(activity, title, desc, permissions, result -> {
            // 记录已申请过
            savePermissionRequestedFlags(permissions);

            if (!result) {
                // 提示去设置
                permissionHelperResultCallback.onResult(false);
                if (canGotoSetting) {
                    showGoToSettingsDialog(activity, "权限被禁用", desc, null);
                }
                return;
            }

            permissionHelperResultCallback.onResult(true);

        });

    }

    private static void savePermissionRequestedFlags(String[] permissions) {
        for (String item : permissions) {
            // A flag is set for each permission in the group, including those that were granted,
            // so a partially granted group counts as fully asked.
            KVManager.putBoolean("hasRequested_" + item, true);
        }
    }

    /**
     * callback: hears the refusal when the dialog closes; null when the refusal was reported already.
     */
    static void showGoToSettingsDialog(FragmentActivity fragmentActivity, String title, String desc, PermissionHelperResultCallback callback) {
        // Both buttons report false to the callback. The positive button also opens the app's
        // permission settings, but any grant made there is only seen on a later call.
        SimpleDialogFragment dialogFragment = AlertDialog.create(
                title,
                desc,
                "去设置",
                "以后再说",
                new AlertDialog.OnActionListener() {
                    @Override
                    public void onAction(String tag, int button, Object attachment) {
                        // 1 为“去设置”按钮
                        if (button == AlertDialog.INDEX_POSITIVE) {
                            OSUtils.openPermissionSetting(fragmentActivity);
                        }
                        if (callback != null) {
                            callback.onResult(false);
                        }
                    }
                }
        );

        // When the activity is finishing or showing throws, no dialog appears and the callback is
        // never called, so a caller passed through the hasRequested branch hears nothing.
        if (!fragmentActivity.isFinishing()) {
            try {
                // showAllowingStateLoss lets the dialog be added even after the activity's state
                // has been saved.
                dialogFragment.showAllowingStateLoss(fragmentActivity.getSupportFragmentManager(), TAG_DIALOG);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
