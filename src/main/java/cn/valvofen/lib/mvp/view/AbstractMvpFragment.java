/*
 * Abstract Fragment base that holds a presenter and drives it through the fragment lifecycle, and
 * that also supplies the rule by which fragments without a presenter get one from their parent.
 * onActivityCreated restores saved state when present and gives presenters to restored child
 * fragments. It then runs initView, takes or creates the presenter, attaches this view, calls
 * onViewBound and initData, and starts the presenter. Pause, resume and onDestroy forward to the
 * presenter when one is set. The busUrl string is written to and read back from saved state under
 * the key fragmentBusUrl.
 */
package cn.valvofen.lib.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.valvofen.lib.util.model.LogModule;

import java.util.List;

import contract.MvpLifecycleView;

import presenter.Presenter;

import host.PresenterHost;

import cn.valvofen.lib.util.log.Logger;

/**
 * AbstractMvpFragment 此类需要子类有对应的P层对象。
 */

public abstract class AbstractMvpFragment<PresenterType extends Presenter> extends Fragment implements MvpLifecycleView, PresenterHost<PresenterType> {


    private PresenterType presenter;
    private String busUrl;

    /**
     * Same walk as the activity's, but over the child fragment manager and with this fragment's
     * createChildPresenter. That method returns null unless overridden, which leaves such hosts
     * without a presenter.
     */
    private void attachChildPresenters() {
        FragmentManager fm = getChildFragmentManager();
        if (fm == null) {
            return;
        }
        List<Fragment> fragments = fm.getFragments();
        if (fragments != null) {
            for (Fragment item : fragments) {
                if (item == null) {
                    continue;
                }
                if (item instanceof PresenterHost) {
                    PresenterHost host = (PresenterHost) item;
                    if (host.getPresenter() == null) {
                        Presenter childPresenter = createChildPresenter(host);
                        host.setPresenter(childPresenter);
                    }
                }
            }
        }
    }

    /**
     * The presenter for a fragment that was given none: made by its parent fragment or, failing
     * that, its activity, as the parent does for restored fragments.
     */
    static Presenter createPresenterFromParent(Fragment fragment) {
        // The parent fragment wins over the activity. For a fragment nested in an
        // AbstractMvpFragment inside an AbstractMvpActivity, only the parent fragment's
        // createChildPresenter is asked, even if it returns null.
        Fragment parent = fragment.getParentFragment();
        if (parent instanceof AbstractMvpFragment) {
            // The cast requires the fragment to implement PresenterHost; both callers pass
            // themselves, and both are hosts.
            return ((AbstractMvpFragment<?>) parent).createChildPresenter((PresenterHost) fragment);
        }
        Activity activity = fragment.getActivity();
        // Returns null when neither the parent fragment nor the activity is one of these MVP
        // bases.
        return activity instanceof AbstractMvpActivity
                ? ((AbstractMvpActivity<?>) activity).createChildPresenter((PresenterHost) fragment) : null;
    }

    /**
     * 用于创建子Fragment的Presenter
     */
    @CallSuper
    protected Presenter createChildPresenter(PresenterHost host) {
        return null;
    }

    @Override
    @CallSuper
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            Logger.warn(getClass().getSimpleName(), "Fragment非正常销毁恢复");

            onRestoreRequireInstanceState(savedInstanceState);

            attachChildPresenters();

        } else {
            Logger.log(LogModule.MVP, getClass().getSimpleName(), "Fragment正常初始化");
        }

        // The order is initView, attachView, onViewBound, initData, then start. A presenter not
        // set by hand comes from the parent.
        initView();

        // attachView below needs a non-null presenter, so either setPresenter was called or a
        // parent must supply one.
        if (presenter == null) {
            presenter = (PresenterType) createPresenterFromParent(this);
        }

        presenter.attachView(this);

        onViewBound();

        initData(savedInstanceState);

        presenter.start();

    }


    /**
     * Presenter绑定视图后、initData之前调用
     */
    @CallSuper
    public void onViewBound() {

    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        // As in the dialog fragment, the host must be an AppCompatActivity or this cast throws.
        AppCompatActivity activity = (AppCompatActivity) context;
        Logger.log(LogModule.MVP, getClass().getSimpleName(), "onAttach");
    }


    @Override
    @CallSuper
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Logger.log(LogModule.MVP, getClass().getSimpleName(), "onCreate");
        } else {
            Logger.warn(getClass().getSimpleName(), "onCreate Fragment非正常销毁恢复");
        }

        if (savedInstanceState != null) {
            // Reads the value that onSaveInstanceState stored; a missing key gives null.
            busUrl = savedInstanceState.getString("fragmentBusUrl");
        }
    }

    @Override
    @CallSuper
    public void onDestroy() {
        super.onDestroy();
        Logger.trace(LogModule.MVP, getClass().getSimpleName());
        // Released in onDestroy, not onDestroyView, so the presenter is kept for as long as the
        // fragment instance lives.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    @CallSuper
    public void onDestroyView() {
        super.onDestroyView();
        Logger.trace(LogModule.MVP, getClass().getSimpleName());
    }

    @Override
    @CallSuper
    public void onDetach() {
        super.onDetach();
        Logger.log(LogModule.MVP, getClass().getSimpleName(), "onDetach");
    }


    @Override
    @CallSuper
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
        Logger.trace(LogModule.MVP, getClass().getSimpleName());
    }

    @Override
    @CallSuper
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
        Logger.trace(LogModule.MVP, getClass().getSimpleName());
    }

    @Override
    @CallSuper
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("fragmentBusUrl", busUrl);
        onSaveRequireInstanceState(outState);
        Logger.trace(LogModule.MVP, getClass().getSimpleName());
    }


    @Override
    @CallSuper
    public void onStart() {
        super.onStart();
        Logger.trace(LogModule.MVP, getClass().getSimpleName());
    }

    @Override
    @CallSuper
    public void onStop() {
        super.onStop();
        Logger.trace(LogModule.MVP, getClass().getSimpleName());
    }

    /**
     * Final, so subclasses cannot change how the presenter is read or set through the host
     * interface.
     */
    @Override
    public final PresenterType getPresenter() {
        return presenter;
    }

    @Override
    public final void setPresenter(PresenterType presenter) {
        this.presenter = presenter;
    }


}
