package cn.valvofen.lib.widget.navigationbar.model;

import androidx.annotation.Keep;

/**
 * 导航栏样式: the bar, its title and buttons, and the status bar above it; the "navbar" of the
 * H5 wv_style (fastjson). Sizes in dp, colours "#argb".
 */
@Keep
public class NavigationBarStyle {

    private boolean visiable = true;
    private int height;
    private String backgroundColor;
    private int leftPadding;
    private int rightPadding;
    private int topPadding;
    private int bottomPadding;
    private boolean lineVisiable;
    private String lineBackgroundColor;
    private TextStyle title = new TextStyle();
    private ButtonStyle backButton = new ButtonStyle();
    private ButtonStyle rightButton = new ButtonStyle();
    private StatusbarStyle statusbar = new StatusbarStyle();

    /**
     * Whether the status bar takes the bar's background colour.
     */
    @Keep
    public static class StatusbarStyle {
        private boolean effective;

        public boolean isEffective() {
            return effective;
        }

        public void setEffective(boolean effective) {
            this.effective = effective;
        }
    }

    public NavigationBarStyle deepCopy() {
        NavigationBarStyle s = new NavigationBarStyle();
        s.visiable = visiable;
        s.height = height;
        s.backgroundColor = backgroundColor;
        s.leftPadding = leftPadding;
        s.rightPadding = rightPadding;
        s.topPadding = topPadding;
        s.bottomPadding = bottomPadding;
        s.lineVisiable = lineVisiable;
        s.lineBackgroundColor = lineBackgroundColor;
        s.title = title.deepCopy();
        s.backButton = backButton.deepCopy();
        s.rightButton = rightButton.deepCopy();
        s.statusbar.effective = statusbar.effective;
        return s;
    }

    public boolean isVisiable() {
        return visiable;
    }

    public void setVisiable(boolean visiable) {
        this.visiable = visiable;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getLeftPadding() {
        return leftPadding;
    }

    public void setLeftPadding(int leftPadding) {
        this.leftPadding = leftPadding;
    }

    public int getRightPadding() {
        return rightPadding;
    }

    public void setRightPadding(int rightPadding) {
        this.rightPadding = rightPadding;
    }

    public int getTopPadding() {
        return topPadding;
    }

    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    public int getBottomPadding() {
        return bottomPadding;
    }

    public void setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
    }

    public boolean isLineVisiable() {
        return lineVisiable;
    }

    public void setLineVisiable(boolean lineVisiable) {
        this.lineVisiable = lineVisiable;
    }

    public String getLineBackgroundColor() {
        return lineBackgroundColor;
    }

    public void setLineBackgroundColor(String lineBackgroundColor) {
        this.lineBackgroundColor = lineBackgroundColor;
    }

    public TextStyle getTitle() {
        return title;
    }

    public void setTitle(TextStyle title) {
        this.title = title;
    }

    public ButtonStyle getBackButton() {
        return backButton;
    }

    public void setBackButton(ButtonStyle backButton) {
        this.backButton = backButton;
    }

    public ButtonStyle getRightButton() {
        return rightButton;
    }

    public void setRightButton(ButtonStyle rightButton) {
        this.rightButton = rightButton;
    }

    public StatusbarStyle getStatusbar() {
        return statusbar;
    }

    public void setStatusbar(StatusbarStyle statusbar) {
        this.statusbar = statusbar;
    }
}
