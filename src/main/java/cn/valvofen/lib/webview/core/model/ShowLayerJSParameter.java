/*
 * Carries a colour string, an alpha value and a flag for whether the layer can be cancelled. The
 * object counts as valid when the colour string is non-empty.
 */
package cn.valvofen.lib.webview.core.model;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.text.StringUtils;

@Keep
public class ShowLayerJSParameter {
    /** 红绿蓝值 */
    private String rgb;

    /** 透明度 */
    private float alpha;

    /** 是否可取消 */
    private boolean cancelable;

    public float getAlpha() {
        return alpha;
    }

    public String getRgb() {
        return rgb;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    /**
     * alpha and cancelable are primitives that default to 0 and false, so this method cannot tell
     * whether they were ever set. Only rgb is required, and its format is not checked.
     */
    public boolean isValid() {
        return !StringUtils.isEmpty(rgb);
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setRgb(String rgb) {
        this.rgb = rgb;
    }

    @Override
    public String toString() {
        return "ShowLayerJSParameter{"
                + "rgb='"
                + rgb
                + '\''
                + ", alpha="
                + alpha
                + ", cancelable="
                + cancelable
                + '}';
    }
}
