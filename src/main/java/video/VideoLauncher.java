/*
 * Opens a video URL through an ACTION_VIEW intent, and shows a toast when no installed app can
 * play it.
 */
package video;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import cn.valvofen.lib.util.log.Logger;
import cn.valvofen.lib.util.model.LogModule;
import cn.valvofen.lib.util.text.StringUtils;
import toast.ToastUtils;

/**
 * Plays a video URL in the system's video player.
 */
public class VideoLauncher {

    public static void play(Activity activity, String title, String url) {
        // An empty url is only logged, and nothing opens.
        if (StringUtils.isEmpty(url)) {
            Logger.warn(LogModule.QRCODE_SCAN, "no video url for [%s]", title);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        intent.putExtra(Intent.EXTRA_TITLE, title);
        // When no app matches, the ActivityNotFoundException is caught and turned into a toast.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(activity, "没有可以播放视频的应用");
        }
    }
}
