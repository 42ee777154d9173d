/*
 * Abstract dialog fragment that builds a Dialog from a subclass style, sizes its window and drives
 * a presenter through the fragment lifecycle. onCreateDialog makes the Dialog and runs
 * configureDialog. It takes the presenter set through setPresenter, or else one from the parent
 * fragment or activity via AbstractMvpFragment.createPresenterFromParent, then attaches this view
 * and calls onDialogCreated. onCreateView then sizes the window from getDialogWidth and
 * getDialogHeight, and onActivityCreated restores saved state, runs initData and starts the
 * presenter. Pause, resume and view destruction forward to the presenter when one exists.
 */
package cn.valvofen.lib.mvp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import cn.valvofen.lib.util.compatible.SimpleDialogFragment;
import cn.valvofen.lib.util.model.LogModule;

import contract.MvpView;

import presenter.Presenter;

import host.PresenterHost;

import cn.valvofen.lib.util.log.Logger;

/**
 * AbstractMvpDialogFragment 此类需要子类有对应的P层对象。
 */

public abstract class AbstractMvpDialogFragment<PresenterType extends Presenter> extends SimpleDialogFragment
        implements MvpView, PresenterHost<PresenterType> {


    private boolean started;
    /**
     * Set through setPresenter, or else made in onCreateDialog by the parent's createChildPresenter.
     */
    private PresenterType presenter;




    /**
     * Runs after onCreateDialog, so the presenter is already attached. start is called without a
     * null check, so dialog creation must have produced a presenter.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            Logger.warn(getClass().getSimpleName(), "Fragment非正常销毁恢复");
            onRestoreRequireInstanceState(savedInstanceState);
        } else {
            Logger.log(LogModule.MVP, getClass().getSimpleName(), "Fragment正常初始化");
        }

        initData(savedInstanceState);
        presenter.start();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an AppCompatActivity; any other context throws
        // ClassCastException.
        AppCompatActivity activity = (AppCompatActivity) context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Logger.log(LogModule.MVP, getClass().getSimpleName(), "onCreate");
        } else {
            Logger.warn(getClass().getSimpleName(), "onCreate Fragment非正常销毁恢复");

        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = requireActivity();
        Dialog dialog = new Dialog(activity, getDialogStyle());

        configureDialog(dialog);

        // The presenter is attached inside dialog creation, before onDialogCreated, so the
        // hook can already use it.
        if (presenter == null) {
            // Unchecked cast. The parent's createChildPresenter must return the matching type and
            // not null, or attachView below throws NullPointerException.
            presenter = (PresenterType) AbstractMvpFragment.createPresenterFromParent(this);
        }
        presenter.attachView(this);

        onDialogCreated();

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Window window = getDialog().getWindow();
        // With no window, neither onWindowReady nor the sizing runs.
        if (window != null) {
            onWindowReady(window);
            int width = getDialogWidth();
            int height = getDialogHeight();
            // A non-positive height becomes WRAP_CONTENT, so both 0 and MATCH_PARENT (-1) give a
            // wrap-content height, while the width is passed through unchanged.
            if (height <= 0) {
                height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            window.setLayout(width, height);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.trace(LogModule.MVP, getClass().getSimpleName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is destroyed with the view here, whereas AbstractMvpFragment destroys it
        // in onDestroy.
        if (presenter != null) {
            presenter.onDestroy();
        }
        Logger.trace(LogModule.MVP, getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
        Logger.trace(LogModule.MVP, getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
        Logger.trace(LogModule.MVP, getClass().getSimpleName());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        onSaveRequireInstanceState(outState);
        Logger.trace(LogModule.MVP, getClass().getSimpleName());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!started) {
            started = true;
        }
        Logger.trace(LogModule.MVP, getClass().getSimpleName());
    }

    /**
     * Passed unchanged to Window.setLayout, so it must be a pixel size or a LayoutParams constant.
     */
    protected abstract int getDialogWidth();

    public abstract void initData(Bundle savedInstanceState);

    public abstract void onSaveRequireInstanceState(Bundle outState);

    public abstract void onRestoreRequireInstanceState(Bundle savedInstanceState);

    protected abstract int getDialogHeight();

    @Override
    public void onStop() {
        super.onStop();
        Logger.trace(LogModule.MVP, getClass().getSimpleName());
    }

    /**
     * 获取Dialog的样式
     */
    @StyleRes
    protected abstract int getDialogStyle();

    /**
     * Dialog被创建成功后
     */
    public void onDialogCreated() {

    }

    /**
     * 当Dialog窗口已经生成
     */
    protected void onWindowReady(@NonNull Window dialogWindow) {

    }

    @Override
    public PresenterType getPresenter() {
        return presenter;
    }

    /**
     * Calling this before the dialog is created stops onCreateDialog from asking the parent for a
     * presenter.
     */
    @Override
    public void setPresenter(PresenterType presenter) {
        this.presenter = presenter;
    }
}
