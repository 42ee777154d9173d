package cn.valvofen.android.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.valvofen.android.R;

/**
 * 主页: the tab pages above the tab bar (DynamicTabbar), opening on the "home" tab.
 */
public class MainFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            // The tab bar adds its pages afresh, so the restored ones go.
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                transaction.remove(fragment);
            }
            transaction.commitNowAllowingStateLoss();
        }
        DynamicTabbar tabbar = view.findViewById(R.id.dynamic_tabbar);
        tabbar.setWeakFragment(this);
        tabbar.addTabs();
        // The tab bar hides only the pages already added, so all of them are added before the
        // first tab is picked.
        getChildFragmentManager().executePendingTransactions();
        tabbar.setCurrentItem("home");
    }
}
