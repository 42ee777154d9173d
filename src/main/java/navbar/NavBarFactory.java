package navbar;

import android.app.Activity;

import cn.valvofen.android.R;
import cn.valvofen.lib.widget.navigationbar.impl.DefaultNavigationBar;
import cn.valvofen.lib.widget.navigationbar.model.NavigationBarStyle;
import cn.valvofen.lib.widget.navigationbar.model.NavigationGravity;

import navigation.NavigationBar;

/**
 * Makes the native pages' navigation bars and their default style: a white 44dp bar with a
 * divider, a back arrow on the left and a bold centred title; the right button keeps its room
 * hidden, so the title stays centred.
 */
public class NavBarFactory {

    private static final NavBarFactory INSTANCE = new NavBarFactory();

    private final NavigationBarStyle defaultStyle = new NavigationBarStyle();

    private NavBarFactory() {
        defaultStyle.setHeight(44);
        defaultStyle.setBackgroundColor("#FFFFFFFF");
        defaultStyle.setLineVisiable(true);
        defaultStyle.setLineBackgroundColor("#FFE5E5E5");
        defaultStyle.getStatusbar().setEffective(true);
        defaultStyle.getTitle().setVisiable(true);
        defaultStyle.getTitle().setFontSize(17);
        defaultStyle.getTitle().setFontColor("#FF333333");
        defaultStyle.getTitle().setBold(true);
        defaultStyle.getTitle().setGravity(NavigationGravity.CENTER.getValue());
        defaultStyle.getBackButton().setVisiable(true);
        defaultStyle.getBackButton().setWidth(44);
        defaultStyle.getBackButton().setLeftPadding(12);
        defaultStyle.getBackButton().setTopPadding(12);
        defaultStyle.getBackButton().setRightPadding(12);
        defaultStyle.getBackButton().setBottomPadding(12);
        defaultStyle.getBackButton().setImageResource(R.drawable.lib_widget_navbar_back);
        defaultStyle.getRightButton().setWidth(44);
        defaultStyle.getRightButton().setFontSize(15);
        defaultStyle.getRightButton().setFontColor("#FF333333");
        defaultStyle.getRightButton().setGravity(NavigationGravity.CENTER.getValue());
    }

    public static NavBarFactory getInstance() {
        return INSTANCE;
    }

    public NavigationBar createNavBar(Activity activity) {
        return new DefaultNavigationBar(activity);
    }

    /**
     * A copy of the default style, for the caller to change and bind.
     */
    public NavigationBarStyle getNavBarConfig() {
        return defaultStyle.deepCopy();
    }
}
