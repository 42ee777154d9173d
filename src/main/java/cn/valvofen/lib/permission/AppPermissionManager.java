/*
 * Asks for album, calendar, camera, contact and location permissions through
 * PermissionHelper.requestPermissions, passing a dialog title, an explanation and the permission
 * set, and turns its boolean result into onGranted or onDenied on the caller's PermissionCallback.
 * Only the location request passes false for canGotoSetting; the other four pass true and may
 * follow a refusal with the settings dialog. All-files access goes to XXPermissions directly, so
 * it skips the explain screen and the stored requested flags that PermissionHelper keeps.
 */
package cn.valvofen.lib.permission;

import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import cn.valvofen.lib.util.log.Logger;
import cn.valvofen.lib.util.model.LogModule;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.util.List;

public class AppPermissionManager {

    /**
     * Receives the outcome of one request. If PermissionHelper's settings dialog cannot be shown,
     * neither method is called.
     */
    public interface PermissionCallback {
        void onGranted();  // 权限授予时调用
        void onDenied();   // 权限被拒绝时调用
    }

    /**
     * From API 33 (TIRAMISU) the image-specific READ_MEDIA_IMAGES is requested instead of
     * READ_EXTERNAL_STORAGE, which no longer covers media reads on those releases.
     */
    public static void requestAlbumPermission(FragmentActivity activity, final PermissionCallback callback) {



        PermissionHelper.requestPermissions(activity, "相册权限申请", "为了正常访问您的相册，请授予读取权限", Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{Permission.READ_MEDIA_IMAGES} : new String[]{Permission.READ_EXTERNAL_STORAGE}, true, result -> {
            if (result) {
                callback.onGranted();
            } else {
                callback.onDenied();
            }
        });

    }

    public static void requestCalendarPermission(FragmentActivity activity, final PermissionCallback callback) {


        // Both calendar permissions must be granted for onGranted, because the helper and the
        // explain screen report true only when every listed permission is granted.
        PermissionHelper.requestPermissions(activity, "日历权限申请", "为了方便帮您添加和管理日程，请允许访问您的日历权限", new String[]{Permission.READ_CALENDAR, Permission.WRITE_CALENDAR}, true, result -> {
            if (result) {
                callback.onGranted();
            } else {
                callback.onDenied();
            }
        });
    }

    public static void requestCameraPermission(FragmentActivity activity, final PermissionCallback callback) {
        // A refusal here is reported through onDenied first and then followed by the settings
        // dialog, because canGotoSetting is true.
        PermissionHelper.requestPermissions(activity, "相机权限申请", "为了提供签章、加密、解密、实名认证等服务", new String[]{Permission.CAMERA}, true, result -> {
            if (result) {
                callback.onGranted();
            } else {
                callback.onDenied();
            }
        });

    }

    public static void requestContactPermission(FragmentActivity activity, final PermissionCallback callback) {


        PermissionHelper.requestPermissions(activity, "通讯录权限申请", "为了更便捷的添加公司成员，请允许此权限", new String[]{Permission.READ_CONTACTS}, true, result -> {
            if (result) {
                callback.onGranted();
            } else {
                callback.onDenied();
            }
        });

    }

    public static void requestLocationPermission(FragmentActivity activity, final PermissionCallback callback) {


        // With false, a refusal is reported as onDenied without the settings dialog, and once both
        // permissions were requested before and are still not granted, without asking again.
        PermissionHelper.requestPermissions(activity, "位置权限申请", "为了更便捷的匹配地区CA服务、完成投标操作", new String[]{Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION}, false, result -> {
            if (result) {
                callback.onGranted();
            } else {
                callback.onDenied();
            }
        });

    }

    /**
     * Requests all-files access through XXPermissions alone, with no explanation screen and no
     * requested flag, so the settings dialog follows every denial, not only repeated ones.
     */
    public static void requestManageExternalStoragePermission(FragmentActivity activity, final PermissionCallback callback) {
        XXPermissions.with(activity).permission(Permission.MANAGE_EXTERNAL_STORAGE).request(new OnPermissionCallback() {
            @Override
            public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                Logger.info(LogModule.PERMISSION,"onDenied permissions doNotAskAgain: [%s]", permissions);
                // The callback runs first and the settings dialog follows on every denial.
                callback.onDenied();
                PermissionHelper.showGoToSettingsDialog(activity, "文件访问权限被禁用", "为了正常使用该功能，请允许文件访问权限", null);
            }

            @Override
            public void onGranted(List<String> permissions, boolean allGranted) {
                // A grant that does not cover every requested permission is reported as a denial,
                // and in that case no settings dialog is shown.
                if (allGranted) {
                    Logger.info(LogModule.PERMISSION,"onGranted permissions allGranted: [%s]", permissions);
                    callback.onGranted();
                } else {
                    Logger.info(LogModule.PERMISSION, "onDenied permissions not allGranted: [%s]", permissions);
                    callback.onDenied();
                }
            }
        });
    }

}
