/*
 * Builds a horizontal row of tabs from the tab configuration held by TabbarManager. Each tab is
 * paired with a WebViewFragment that loads the tab's H5 address inside the parent fragment's child
 * FragmentManager, in container fl_dynamic_tab. A tap recolors the tab views, reloads their icons
 * and shows that tab's fragment while hiding all other child fragments. It then posts
 * MainTabSelectedEvent and asks MessageManager for the unread count. EventBus events for a
 * JavaScript tab switch, popping to the main page, unread counts and reloading either take the
 * same click path or act on the views and cached fragments directly. setWeakFragment must be
 * called before addTabs, because icon loading and every fragment transaction dereference the
 * parent fragment.
 */
package cn.valvofen.android.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.valvofen.android.R;
import cn.valvofen.android.model.MainTabSelectedEvent;
import cn.valvofen.android.msg.MessageManager;
import cn.valvofen.android.msg.UnreadMessageEvent;
import cn.valvofen.lib.util.event.ReloadWebViewEvent;
import cn.valvofen.lib.util.model.LogModule;
import cn.valvofen.lib.util.utils.DomainManager;
import cn.valvofen.lib.webview.component.model.JSEvent;
import cn.valvofen.lib.webview.core.fragment.WebViewFragment;

import cn.valvofen.lib.util.collections.CollectionsUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.valvofen.lib.util.log.Logger;

import navigation.PopToMainPageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import cn.valvofen.lib.util.text.StringUtils;

public class DynamicTabbar extends LinearLayout implements View.OnClickListener {

    /**
     * Tab settings, indexed by the position that each tab view stores as its tag.
     */
    private List<TabbarItemInfo> tabItems;
    /**
     * Tab views in the order they were added. addTabs adds item i at position i, so index i here
     * matches index i in tabItems, which onReceiveMessageEvent and updateTabSelection depend on.
     */
    private List<View> tabViews;
    /**
     * Keyed by the built H5 address, so tabs with the same address share one fragment; entries are
     * added here but never removed.
     */
    private Map<String, WeakReference<WebViewFragment>> fragmentCache = new HashMap<>();
    /**
     * Holds null until setWeakFragment is called.
     */
    private WeakReference<Fragment> parentFragment = new WeakReference<>(null);

    public DynamicTabbar(Context context) {
        super(context);
        initTabbar();
    }

    public DynamicTabbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initTabbar();
    }

    public DynamicTabbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTabbar();
    }

    private void addFragment(Fragment fragment) {
        // Other child fragments are hidden in the same transaction as the add, so only the new
        // fragment is visible after the commit. commitAllowingStateLoss does not throw when the
        // host state has already been saved. Every fragment is added under the tag
        // "WebViewFragment", so the tag does not tell tabs apart.
        FragmentTransaction transaction = parentFragment.get().getChildFragmentManager().beginTransaction();
        hideOtherFragments(transaction, fragment);
        transaction.add(R.id.fl_dynamic_tab, fragment, fragment.getClass().getSimpleName());
        transaction.commitAllowingStateLoss();
    }

    private void addTab(TabbarItemInfo item, int position) {
        // Inflated with no parent; its width is set later in onAttachedToWindow.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_tab, null);
        TextView tv = v.findViewById(R.id.tv_item);
        // The icon is set twice: first from a local drawable named in the config, then from the
        // configured normal icon. The configured bitmap replaces the local one only if it loads
        // non-null.
        final ImageView iv = v.findViewById(R.id.iv_item);
        tv.setText(item.getName());
        tv.setTextColor(Color.parseColor("#B7BBBF"));

        // 先加载本地图片
        if (item.getLocalResourceForAndroid() != null && StringUtils.isNotEmpty(item.getLocalResourceForAndroid())) {
            // getIdentifier returns 0 when no drawable has that name, so the check below leaves
            // the image unset in that case.
            int resourceId = getResources().getIdentifier(item.getLocalResourceForAndroid(), "drawable", getContext().getPackageName());
            if (resourceId > 0) {
                iv.setImageResource(resourceId);
                Logger.info(LogModule.APP, "DynamicTabbar resourceId = [%s]", resourceId);
            }
        }
        // 再加载配置的图标
        loadIcon(item.getIconNormal(), iv);
        v.setOnClickListener(this);
        // This position tag is how onClick, setCurrentItem and updateTabSelection find the tab's
        // settings.
        v.setTag(position);
        tabViews.add(v);
        addView(v, position);
    }

    private void loadIcon(String iconUrl, final ImageView imageView) {
        // The callback sets the bitmap only when one was loaded, so a failed load keeps whatever
        // image the view already shows.
        TabbarManager.loadIconResource(parentFragment.get().getActivity(),
                iconUrl,
                new TabbarManager.IconLoadCallback() {
                    @Override
                    public void onIconLoadComplete(Bitmap bitmap) {
                        if (bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
    }

    /**
     * The first request for an address creates a fragment, adds it and caches it; later requests
     * show the cached one. Either way, the returned fragment is the only visible child fragment
     * once the transaction commits.
     */
    private WebViewFragment obtainFragment(String url) {
        WeakReference<WebViewFragment> fragmentWeakReference = fragmentCache.get(url);
        WebViewFragment res;
        if (fragmentWeakReference == null) {
            res = createFragment(url);
            addFragment(res);
            fragmentCache.put(url, new WeakReference<>(res));
        } else {
            res = fragmentWeakReference.get();
            showFragment(res);
        }
        return res;
    }

    private void hideOtherFragments(FragmentTransaction transaction, Fragment currentFragment) {
        // Hides every child fragment except the current one inside the caller's transaction;
        // nothing is committed here.
        List<Fragment> allFragments = parentFragment.get().getChildFragmentManager().getFragments();
        if (allFragments != null) {
            for (Fragment theFragment : allFragments) {
                if (theFragment != currentFragment) {
                    transaction.hide(theFragment);
                }
            }
        }
    }

    private void initTabbar() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        tabItems = new ArrayList<>();
        tabViews = new ArrayList<>();
        // Replaces the empty list created just above with the configured list.
        tabItems = TabbarManager.getInstance().getTabbarConfig();
        // Registered once per view at construction; onDetachedFromWindow unregisters.
        EventBus.getDefault().register(this);
    }

    private static void reloadPage(WeakReference<WebViewFragment> targetFragment) {
        // Static, so each posted task holds only the weak reference and not the tab bar.
        targetFragment.get().reloadPage();
        Logger.info(LogModule.APP, "DynamicTabbar onReceiveReloadWebViewEvent reloadPage");
    }

    private WebViewFragment createFragment(String currentUrl) {
        Bundle args = new Bundle();
        args.putString("url", currentUrl);
        // The fragment reads its page address from "url"; "hasBottomView" is always true for tab
        // pages.
        args.putBoolean("hasBottomView", true);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = parentFragment.get().getChildFragmentManager().beginTransaction();
        hideOtherFragments(transaction, fragment);
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    private void updateTabSelection(int index) {
        View itemView;
        TextView tv;
        ImageView iv;
        // index is compared with the loop position, while settings are read by tag; the two agree
        // because tags equal positions. The selected tab gets the dark text color and its selected
        // icon, and all others get the light color and their normal icon.
        for (int i = 0; i < tabViews.size(); i++) {
            itemView = tabViews.get(i);
            int tag = (int) itemView.getTag();
            tv = itemView.findViewById(R.id.tv_item);
            iv = itemView.findViewById(R.id.iv_item);
            if (i == index) {
                tv.setTextColor(Color.parseColor("#0B0D1B"));
                loadIcon(tabItems.get(tag).getIconSelected(), iv);
            } else {
                tv.setTextColor(Color.parseColor("#B7BBBF"));
                loadIcon(tabItems.get(tag).getIconNormal(), iv);
            }
        }
    }

    public void addTabs() {
        // Each item gets a view and a fragment. Every add hides the others, so the last tab's
        // fragment is the visible one when the loop ends, even though no tab is colored as
        // selected.
        for (int i = 0; i < tabItems.size(); i++) {
            TabbarItemInfo item = tabItems.get(i);
            addTab(item, i);
            obtainFragment(DomainManager.buildH5Url(item.getUrl()));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (tabViews == null) {
            return;
        }
        View v;
        int itemWidth;
        LayoutParams params;
        for (int i = 0; i < tabViews.size(); i++) {
            v = tabViews.get(i);
            // Screen width is split evenly, with integer division: 1000 pixels and 3 tabs give 333
            // pixels per tab and leave 1 pixel unused. With no tab views, the loop body and its
            // division never run.
            itemWidth = getResources().getDisplayMetrics().widthPixels / tabItems.size();
            params = new LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            v.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View view) {
        // The tag is the tab's position, set in addTab.
        int index = (int) view.getTag();
        updateTabSelection(index);
        TabbarItemInfo item = tabItems.get(index);
        String url = DomainManager.buildH5Url(item.getUrl());
        WebViewFragment currentFragment = obtainFragment(url);
        // Subscribers receive the visible tab's web view and its item type.
        EventBus.getDefault().post(new MainTabSelectedEvent(currentFragment.getWebView(), item.getItemType()));
        // 刷新未读消息数
        MessageManager.getInstance().requestUnreadMsgCount();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing both lists leaves the bar with no tab data after detaching, so later lookups
        // over tabViews find nothing.
        if (tabViews != null) {
            tabViews.clear();
        }
        if (tabItems != null) {
            tabItems.clear();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onReceiveJSEvent(JSEvent event) {
        // Only the switch-tab key with a non-empty value acts; setCurrentItem matches the value
        // against item types.
        if ("event_key_switch_main_tab".equals(event.getKey()) && StringUtils.isNotEmpty(event.getValue())) {
            String tabType = event.getValue();
            if (tabType != null) {
                Logger.info(LogModule.APP, "DynamicTabbar onReceiveJSEvent EVENT_KEY_SWITCH_MAIN_TAB，tabType = [%s]", tabType);
                setCurrentItem(tabType);
            }
        }
    }

    @Subscribe
    public void onReceiveMessageEvent(UnreadMessageEvent event) {
        if (tabViews == null || !CollectionsUtil.isNotEmpty(tabViews)) {
            return;
        }
        for (int i = 0; i < tabViews.size(); i++) {
            View itemView = tabViews.get(i);
            // Only the first tab with item type "msg" gets its badge updated, and the loop stops
            // there. Position i indexes tabItems directly, which relies on it matching tabViews.
            if (tabItems.get(i).getItemType().equals("msg")) {
                TextView tv = itemView.findViewById(R.id.tv_unread_msg);
                if (tv != null) {
                    Logger.info(LogModule.APP, "DynamicTabbar onReceiveMessageEvent，unread msg = [%s]", event.getUnreadCount());
                    if (event.getUnreadCount() > 0) {
                        tv.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE hides the badge but keeps its layout space.
                        tv.setVisibility(INVISIBLE);
                    }
                }
                break;
            }
        }
    }

    @Subscribe
    public void onReceivePopToMainPageEvent(PopToMainPageEvent event) {
        // Selecting "home" goes through performClick, so it has the full effect of a tap.
        setCurrentItem("home");
        Logger.info(LogModule.APP, "DynamicTabbar onReceivePopToMainPageEvent");
    }

    @Subscribe
    public void onReceiveReloadWebViewEvent(ReloadWebViewEvent event) {
        Logger.info(LogModule.APP, "DynamicTabbar onReceiveReloadWebViewEvent");
        if (fragmentCache == null || fragmentCache.isEmpty()) {
            return;
        }
        // One reload task per cached fragment is posted to the UI thread of the parent fragment's
        // activity.
        for (WeakReference<WebViewFragment> targetFragment : fragmentCache.values()) {
            parentFragment.get().getActivity().runOnUiThread(() -> reloadPage(targetFragment));
        }
    }

    public void setCurrentItem(String tabType) {
        // The first tab whose item type equals tabType is clicked, so the full onClick path runs.
        // An unmatched type does nothing, and tabType must not be null.
        for (int i = 0; i < tabViews.size(); i++) {
            View itemView = tabViews.get(i);
            int tag = (int) itemView.getTag();
            if (tabType.equals(tabItems.get(tag).getItemType())) {
                itemView.performClick();
                break;
            }
        }
    }

    public void setWeakFragment(Fragment fragment) {
        // Only a weak reference is kept, so the tab bar does not keep the parent fragment alive.
        parentFragment = new WeakReference<>(fragment);
    }

}
