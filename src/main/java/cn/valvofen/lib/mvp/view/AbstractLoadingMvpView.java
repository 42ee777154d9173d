/*
 * An Android View that fills the MvpView and PresenterHost roles for presenter type T; its three
 * constructors each pass their arguments straight to the matching View constructor and do nothing
 * more.
 */
package cn.valvofen.lib.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import contract.MvpView;
import presenter.Presenter;
import host.PresenterHost;

public class AbstractLoadingMvpView<T extends Presenter> extends View implements MvpView, PresenterHost<T> {

    public AbstractLoadingMvpView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public AbstractLoadingMvpView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public AbstractLoadingMvpView(Context context) {
        super(context);

    }

    @Override
    public T getPresenter() {
        return null;
    }

    @Override
    public void setPresenter(T presenter) {

    }
}
