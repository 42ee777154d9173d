package gravity;

import android.view.Gravity;

import cn.valvofen.lib.widget.navigationbar.model.NavigationGravity;

public class GravityConverter {

    /**
     * Text gravity within its view, vertically centred; no gravity centres it.
     */
    public static int toAndroidGravity(NavigationGravity gravity) {
        if (gravity == NavigationGravity.LEFT) {
            return Gravity.START | Gravity.CENTER_VERTICAL;
        } else if (gravity == NavigationGravity.RIGHT) {
            return Gravity.END | Gravity.CENTER_VERTICAL;
        }
        return Gravity.CENTER;
    }
}
