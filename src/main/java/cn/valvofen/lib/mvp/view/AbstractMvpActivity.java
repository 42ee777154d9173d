/*
 * Abstract AppCompatActivity base that owns one presenter and drives it through the activity
 * lifecycle. onCreate runs initView, gets the presenter from createPresenter and attaches this
 * view, then runs setListener and initData before calling start; onPause, onResume and onDestroy
 * forward to the presenter. When the activity is recreated from saved state, onCreate first hands
 * the bundle to onRestoreRequireInstanceState. It then gives presenters made by
 * createChildPresenter to restored fragments that host none. onSaveInstanceState writes subclass
 * state through onSaveRequireInstanceState into the bundle that the restore path later reads.
 */
package cn.valvofen.lib.mvp.view;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import cn.valvofen.lib.util.model.LogModule;

import java.util.List;

import contract.MvpLifecycleView;

import presenter.Presenter;

import host.PresenterHost;

import cn.valvofen.lib.util.log.Logger;

/**
 * MVP基类
 */

public abstract class AbstractMvpActivity<PresenterType extends Presenter> extends AppCompatActivity implements MvpLifecycleView {

    /**
     * Set once in onCreate from createPresenter. The pause, resume and destroy callbacks use it
     * without a null check, so createPresenter must not return null.
     */
    private PresenterType presenter;


    /**
     * Walks the fragments in the support fragment manager, skipping null entries and fragments
     * that are not hosts. It fills only hosts whose presenter is still null, so a presenter that
     * is already set is kept.
     */
    private void attachFragmentPresenters() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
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
     * 用于创建Fragment的Presenter
     */
    protected abstract Presenter createChildPresenter(PresenterHost host);


    @Override
    @CallSuper
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            Logger.warn(this.getClass().getSimpleName(), "Activity被非正常销毁后恢复了");
            onRestoreRequireInstanceState(savedInstanceState);
            // Runs after super.onCreate, where the fragment manager restores saved fragments, so
            // those fragments are already in the list.
            attachFragmentPresenters();
        } else {
            Logger.log(LogModule.MVP, getClass().getSimpleName(), "Activity执行onCreate");
        }

        initView();


        if (presenter == null) {
            presenter = createPresenter();
        }

        // Attached before setListener and initData so both can reach the presenter; start comes
        // last, once data is set up.
        presenter.attachView(this);
        setListener();
        initData(savedInstanceState);
        presenter.start();


    }

    /**
     * 创建该Activity的Presenter
     */
    protected abstract PresenterType createPresenter();

    /**
     * 初始化模块
     */

    @Override
    public abstract void initView();

    @CallSuper
    public void setListener() {

    }

    @Override
    public abstract void initData(Bundle savedInstanceState);

    @Override
    public abstract void onSaveRequireInstanceState(Bundle outState);

    @Override
    public abstract void onRestoreRequireInstanceState(Bundle savedInstanceState);

    @Override
    @CallSuper
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        Logger.trace(LogModule.MVP, getClass().getSimpleName());
    }

    @Override
    @CallSuper
    protected void onPause() {
        super.onPause();
        presenter.onPause();
        Logger.trace(LogModule.MVP, getClass().getSimpleName());
    }


    @Override
    @CallSuper
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Logger.trace(LogModule.MVP, getClass().getSimpleName());
    }


    @Override
    @CallSuper
    protected void onResume() {
        super.onResume();
        presenter.onResume();
        Logger.trace(LogModule.MVP, getClass().getSimpleName());
    }


    @Override
    @CallSuper
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        onSaveRequireInstanceState(outState);
        Logger.trace(LogModule.MVP, getClass().getSimpleName());
    }

    @Override
    @CallSuper
    protected void onStart() {
        super.onStart();
        Logger.trace(LogModule.MVP, getClass().getSimpleName());
    }

    /**
     * the activity is not visible anymore
     */
    @Override
    @CallSuper
    protected void onStop() {
        super.onStop();
        Logger.trace(LogModule.MVP, getClass().getSimpleName());
    }


}
