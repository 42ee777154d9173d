package navigation;

import cn.valvofen.lib.widget.navigationbar.model.NavigationGravity;

/**
 * The title of a {@link NavigationBar}. Sizes are in dp (font size in sp), colours "#argb".
 */
public interface NavigationTextView {

    String getTextString();

    void setText(CharSequence text);

    void setBackgroundColor(String argb);

    void setBold(boolean bold);

    void setFontColor(String argb);

    void setFontSize(int fontSize);

    void setGravity(NavigationGravity gravity);

    void setLeftPadding(int leftPaddingSize);

    void setRightPadding(int rightPaddingSize);

    void setTopPadding(int topPaddingSize);

    void setBottomPadding(int bottomPaddingSize);

    void setVisiable(boolean visiable);
}
