package navigation;

import android.view.ViewGroup;

/**
 * A native page's navigation bar: back button, title and right button above a divider line.
 * Sizes are in dp, colours "#argb" strings.
 */
public interface NavigationBar {

    NavigationButton getBackButton();

    NavigationButton getRightButton();

    NavigationTextView getTitleView();

    void setBackgroundColor(String argb);

    void setLeftPadding(int leftPaddingSize);

    void setRightPadding(int rightPaddingSize);

    void setTopPadding(int topPaddingSize);

    void setBottomPadding(int bottomPaddingSize);

    void setHeight(int height);

    void setLineBackgroundColor(String argb);

    void setLineVisiable(boolean lineVisiable);

    void setVisiable(boolean visiable);

    ViewGroup getView();
}
