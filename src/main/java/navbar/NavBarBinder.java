/*
 * Copies a style description onto a navigation bar's views in this order: bar height, colours and
 * divider; then the title and the back and right buttons through shared text and padding helpers;
 * then the status bar colour. An optional value that is empty or unset (an empty colour string,
 * font size 0, no image) leaves the view's current setting. Visibility, boldness, gravity, padding
 * and button width are always written.
 */
package navbar;

import android.app.Activity;
import android.graphics.Color;

import cn.valvofen.lib.util.log.Logger;
import cn.valvofen.lib.util.model.LogModule;
import cn.valvofen.lib.util.text.StringUtils;
import cn.valvofen.lib.widget.navigationbar.model.ButtonStyle;
import cn.valvofen.lib.widget.navigationbar.model.NavigationBarStyle;
import cn.valvofen.lib.widget.navigationbar.model.TextStyle;

import navigation.NavigationBar;
import navigation.NavigationButton;
import navigation.NavigationTextView;

/**
 * Applies a {@link NavigationBarStyle} to a bar already added to its page. An empty title text
 * shows the page's title (its label).
 */
public class NavBarBinder {

    public static void bind(Activity activity, NavigationBar bar, NavigationBarStyle style) {
        bar.setHeight(style.getHeight());
        // An empty colour leaves the bar's existing background in place.
        if (StringUtils.isNotEmpty(style.getBackgroundColor())) {
            bar.setBackgroundColor(style.getBackgroundColor());
        }
        bar.setLineVisiable(style.isLineVisiable());
        if (StringUtils.isNotEmpty(style.getLineBackgroundColor())) {
            bar.setLineBackgroundColor(style.getLineBackgroundColor());
        }
        TextStyle title = style.getTitle();
        // The title text is resolved before applyText, so the title is never empty here. Button
        // text is passed as it is.
        applyText(bar.getTitleView(), title.isVisiable(), StringUtils.isNotEmpty(title.getText())
                        ? title.getText() : activity.getTitle(), title.getFontColor(), title.getFontSize(), title.isBold(),
                title.getBackgroundColor());
        bar.getTitleView().setGravity(title.getGravity());
        // Padding is written unconditionally, so a style with zero padding clears any earlier
        // padding.
        padding(bar.getTitleView(), title.getLeftPadding(), title.getTopPadding(), title.getRightPadding(),
                title.getBottomPadding());
        applyButton(bar.getBackButton(), style.getBackButton());
        applyButton(bar.getRightButton(), style.getRightButton());
        // The status bar takes the bar colour only when the style marks it effective and a colour
        // is given. Color.parseColor throws IllegalArgumentException for text it cannot parse;
        // that is logged and the status bar stays as it was.
        if (style.getStatusbar().isEffective() && StringUtils.isNotEmpty(style.getBackgroundColor())) {
            try {
                activity.getWindow().setStatusBarColor(Color.parseColor(style.getBackgroundColor()));
            } catch (IllegalArgumentException e) {
                Logger.warn(LogModule.WEBVIEW, "Status bar colour [%s] is illegal", style.getBackgroundColor());
            }
        }
    }

    private static void applyButton(NavigationButton button, ButtonStyle s) {
        applyText(button, s.isVisiable(), s.getText(), s.getFontColor(), s.getFontSize(), s.isBold(),
                s.getBackgroundColor());
        button.setGravity(s.getGravity());
        padding(button, s.getLeftPadding(), s.getTopPadding(), s.getRightPadding(), s.getBottomPadding());
        // Width is always set, even when the style gives 0.
        button.setWidth(s.getWidth());
        // A named image wins over a resource id. With neither, the button keeps its current image.
        if (StringUtils.isNotEmpty(s.getImage())) {
            button.setImage(s.getImage());
        } else if (s.getImageResource() != 0) {
            button.setImageResource(s.getImageResource());
        }
    }

    private static void applyText(NavigationTextView view, boolean visiable, CharSequence text, String fontColor,
                                  int fontSize, boolean bold, String backgroundColor) {
        view.setVisiable(visiable);
        view.setText(text);
        if (StringUtils.isNotEmpty(fontColor)) {
            view.setFontColor(fontColor);
        }
        // Only positive sizes apply; 0 keeps the view's current size.
        if (fontSize > 0) {
            view.setFontSize(fontSize);
        }
        // Bold is always written, so false removes bold from a view that was set bold earlier.
        view.setBold(bold);
        if (StringUtils.isNotEmpty(backgroundColor)) {
            view.setBackgroundColor(backgroundColor);
        }
    }

    /**
     * Shared by the title and the buttons, so the four sides are written in the same way for both.
     */
    private static void padding(NavigationTextView view, int left, int top, int right, int bottom) {
        view.setLeftPadding(left);
        view.setTopPadding(top);
        view.setRightPadding(right);
        view.setBottomPadding(bottom);
    }
}
