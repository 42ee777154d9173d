package contract;

import android.os.Bundle;

/**
 * An MVP view whose base class drives its set-up and the state it needs across recreation.
 */
public interface MvpLifecycleView extends MvpView {

    void initView();

    void initData(Bundle savedInstanceState);

    void onSaveRequireInstanceState(Bundle outState);

    void onRestoreRequireInstanceState(Bundle savedInstanceState);
}
