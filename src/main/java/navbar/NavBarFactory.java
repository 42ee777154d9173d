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

    public static NavBarFactory getInstance() {
        return INSTANCE;
    }

    public NavigationBar createNavBar(Activity activity) {
        return new DefaultNavigationBar(activity);
    }

    /**
     * A new default style, for the caller to change and bind.
     */
    public NavigationBarStyle getNavBarConfig() {
        NavigationBarStyle style = new NavigationBarStyle();
        style.setHeight(44);
        style.setBackgroundColor("#FFFFFFFF");
        style.setLineVisiable(true);
        style.setLineBackgroundColor("#FFE5E5E5");
        style.getStatusbar().setEffective(true);
        style.getTitle().setVisiable(true);
        style.getTitle().setFontSize(17);
        style.getTitle().setFontColor("#FF333333");
        style.getTitle().setBold(true);
        style.getTitle().setGravity(NavigationGravity.CENTER.getValue());
        style.getBackButton().setVisiable(true);
        style.getBackButton().setWidth(44);
        style.getBackButton().setLeftPadding(12);
        style.getBackButton().setTopPadding(12);
        style.getBackButton().setRightPadding(12);
        style.getBackButton().setBottomPadding(12);
        style.getBackButton().setImageResource(R.drawable.lib_widget_navbar_back);
        style.getRightButton().setWidth(44);
        style.getRightButton().setFontSize(15);
        style.getRightButton().setFontColor("#FF333333");
        style.getRightButton().setGravity(NavigationGravity.CENTER.getValue());
        return style;
    }
}
