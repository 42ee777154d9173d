package presenter;

import contract.MvpView;

/**
 * The presenter of an MVP screen, driven by the screen's lifecycle.
 */
public interface Presenter {

    void attachView(MvpView view);

    void start();

    void onPause();

    void onResume();

    void onDestroy();
}
