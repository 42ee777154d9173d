// Stand-in for the one-login SDK's density helper (proprietary, not served).
package com.welronia.yp.onelogin;

import android.content.Context;

public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
