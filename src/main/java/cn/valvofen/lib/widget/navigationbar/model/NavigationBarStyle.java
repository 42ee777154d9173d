/*
 * Plain holder for a navigation bar's look, with getters and setters and no logic. The four nested
 * styles are final and created with the object, so their getters never return null; callers change
 * them in place through the returned object. Every scalar starts at the Java default: 0, null or
 * false.
 */
package cn.valvofen.lib.widget.navigationbar.model;

/**
 * 导航栏样式: the bar, its title and buttons, and the status bar above it. Sizes in dp, colours
 * "#argb".
 */
public class NavigationBarStyle {

    /**
     * Bar height in dp; 0 until set.
     */
    private int height;
    private String backgroundColor;
    private boolean lineVisiable;
    /**
     * Colour string read only alongside lineVisiable.
     */
    private String lineBackgroundColor;
    /**
     * There is no setter for these four styles; they are shared by reference with whoever calls
     * the getter.
     */
    private final TextStyle title = new TextStyle();
    private final ButtonStyle backButton = new ButtonStyle();
    private final ButtonStyle rightButton = new ButtonStyle();
    private final StatusbarStyle statusbar = new StatusbarStyle();

    /**
     * Whether the status bar takes the bar's background colour.
     */
    public static class StatusbarStyle {
        /**
         * False by default, so the status bar does not take the bar's colour until set.
         */
        private boolean effective;

        public boolean isEffective() {
            return effective;
        }

        public void setEffective(boolean effective) {
            this.effective = effective;
        }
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

    public ButtonStyle getBackButton() {
        return backButton;
    }

    public ButtonStyle getRightButton() {
        return rightButton;
    }

    public StatusbarStyle getStatusbar() {
        return statusbar;
    }
}
