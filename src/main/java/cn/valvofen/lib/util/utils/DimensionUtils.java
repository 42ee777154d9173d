package cn.valvofen.lib.util.utils;

import cn.valvofen.lib.util.context.ContextFactory;
import cn.valvofen.lib.util.system.DevicesUtils;

public class DimensionUtils {

    /**
     * dp (as the H5 styles give sizes) to pixels of this screen.
     */
    public static int toPx(int dp) {
        return DevicesUtils.dp2px(ContextFactory.getContext(), dp);
    }
}
