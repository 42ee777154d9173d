/*
 * Holds the environment settings: an EnumEnvType and a flag for showing a test page. The type can
 * be set from a string through EnumEnvType.fromValue, which rejects unknown names. isBeifa and
 * isRelease compare the type against a single constant.
 */
package cn.valvofen.lib.util.utils;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.model.EnumEnvType;

@Keep
public class EnvAssetConfig {

    private boolean showTestPage;

    private EnumEnvType type;

    public EnvAssetConfig() {
    }

    public EnumEnvType getType() {
        return this.type;
    }

    /**
     * Returns false when the type is null, for example after the no-argument constructor with no
     * setType call.
     */
    public boolean isBeifa() {
        return EnumEnvType.BEIFA_DEV == type;
    }

    public boolean isRelease() {
        return EnumEnvType.RELEASE == type;
    }

    public boolean isShowTestPage() {
        return this.showTestPage;
    }

    public void setShowTestPage(boolean showTestPage) {
        this.showTestPage = showTestPage;
    }

    /**
     * The field is assigned before the check, so an unknown string overwrites any earlier type
     * with null and then throws IllegalArgumentException.
     */
    public void setType(String typeStr) {
        this.type = EnumEnvType.fromValue(typeStr);
     if(this.type==null){
         throw new IllegalArgumentException(String.format("unknown env type: [%s]",typeStr));
     }
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("EnvAssetConfig{");
        sb.append(", showTestPage=").append(showTestPage);
        sb.append(", type=").append(type);
        sb.append('}');
        return sb.toString();
    }

    public boolean isValid() {
        return true;
    }

    /**
     * Unlike setType, this constructor accepts any EnumEnvType, including null, without checking.
     */
    public EnvAssetConfig(boolean showTestPage, EnumEnvType type) {
        this.showTestPage = showTestPage;
        this.type = type;
    }
}
