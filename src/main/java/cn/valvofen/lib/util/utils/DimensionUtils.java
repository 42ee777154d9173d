package cn.valvofen.lib.util.utils;

import android.util.TypedValue;

import cn.valvofen.lib.util.context.ContextFactory;

public class DimensionUtils {

    /**
     * dp (as the H5 styles give sizes) to pixels of this screen.
     */
    public static int toPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                ContextFactory.getContext().getResources().getDisplayMetrics()));
    }
}
