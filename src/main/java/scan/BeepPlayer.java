package scan;

import android.content.Context;
import android.media.MediaPlayer;

import cn.valvofen.lib.util.log.Logger;
import cn.valvofen.lib.util.model.LogModule;

/**
 * Plays a short sound from a raw resource, e.g. the beep after a scan.
 */
public class BeepPlayer {

    private final Context context;
    private final int rawResId;
    private MediaPlayer player;

    public BeepPlayer(Context context, int rawResId) {
        this.context = context;
        this.rawResId = rawResId;
        prepare();
    }

    /** Loads the sound unless it is loaded; a sound that cannot be loaded is skipped. */
    public void prepare() {
        if (player == null) {
            player = MediaPlayer.create(context, rawResId);
            if (player == null) {
                Logger.warn(LogModule.QRCODE_SCAN, "beep %s cannot be played", rawResId);
            }
        }
    }

    public void play() {
        prepare();
        if (player != null) {
            player.seekTo(0);
            player.start();
        }
    }

    /** Frees the player; prepare loads it again. */
    public void close() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
