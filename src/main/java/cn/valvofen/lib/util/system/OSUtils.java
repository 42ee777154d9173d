/*
 * Sends the user to this app's details page in the system settings. When no activity handles that
 * page, it opens the general settings screen instead.
 */
package cn.valvofen.lib.util.system;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

public class OSUtils {

    /**
     * Opens this app's page in the system settings, where permissions are granted.
     */
    public static void openPermissionSetting(FragmentActivity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // An ActivityNotFoundException from this second start is not caught and reaches the
            // caller.
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
}
