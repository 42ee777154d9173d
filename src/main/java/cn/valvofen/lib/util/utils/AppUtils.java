package cn.valvofen.lib.util.utils;

import cn.valvofen.lib.util.context.ContextFactory;

public class AppUtils {

    /**
     * The branded app this build is: GUIZHOU when its package name says so, else BX.
     */
    public static EnumAppType getAppType() {
        String packageName = ContextFactory.getContext().getPackageName();
        return packageName != null && packageName.contains("guizhou") ? EnumAppType.GUIZHOU : EnumAppType.BX;
    }
}
