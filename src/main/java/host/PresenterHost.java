package host;

import presenter.Presenter;

/**
 * A view that holds a presenter given to it from outside (by its parent screen).
 */
public interface PresenterHost<T extends Presenter> {

    T getPresenter();

    void setPresenter(T presenter);
}
