/*
 * Records in one static log the calls the MVP base classes make on presenters and views across an
 * activity, its fragment and a dialog fragment, and compares the log with expected orders.
 * ScreenActivity creates presenter A and names child presenters F for PageFragment and D for other
 * hosts. It adds PageFragment only on a fresh start, so after recreation the restored fragment is
 * the one found. The save and restore hooks carry draft and page across recreation.
 */
package cn.valvofen.lib.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import contract.MvpView;
import host.PresenterHost;
import presenter.Presenter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MvpLifecycleTest {
    /**
     * Static, so every presenter and view writes to it; each test clears it before the part it
     * checks.
     */
    static final List<String> log = new ArrayList<>();

    static class LogPresenter implements Presenter {
        final String name;
        LogPresenter(String name) { this.name = name; }
        public void attachView(MvpView view) { log.add(name + ".attach"); }
        public void start() { log.add(name + ".start"); }
        public void onPause() { log.add(name + ".pause"); }
        public void onResume() { log.add(name + ".resume"); }
        public void onDestroy() { log.add(name + ".destroy"); }
    }

    public static class ScreenActivity extends AbstractMvpActivity<LogPresenter> {
        String draft;
        protected LogPresenter createPresenter() { return new LogPresenter("A"); }
        protected Presenter createChildPresenter(PresenterHost host) {
            // The host's type picks the name, so fragment and dialog entries can be told apart in
            // the log.
            return new LogPresenter(host instanceof PageFragment ? "F" : "D");
        }
        public void initView() { log.add("A.initView"); }
        public void initData(Bundle saved) {
            log.add("A.initData " + draft);
            // saved is null only on first creation; on recreation the fragment tagged "page" is
            // restored rather than added again.
            if (saved == null) {
                getSupportFragmentManager().beginTransaction().add(new PageFragment(), "page").commit();
            }
        }
        /**
         * draft goes into the bundle and is restored before initData, which is why the recreated
         * activity logs "A.initData memo".
         */
        public void onSaveRequireInstanceState(Bundle out) { out.putString("draft", draft); }
        public void onRestoreRequireInstanceState(Bundle saved) { draft = saved.getString("draft"); }
    }

    public static class PageFragment extends AbstractMvpFragment<LogPresenter> {
        int page;
        public void initView() { log.add("F.initView"); }
        public void initData(Bundle saved) { log.add("F.initData " + page); }
        public void onSaveRequireInstanceState(Bundle out) { out.putInt("page", page); }
        public void onRestoreRequireInstanceState(Bundle saved) { page = saved.getInt("page"); }
    }

    public static class AskDialog extends AbstractMvpDialogFragment<LogPresenter> {
        protected int getDialogWidth() { return -1; }
        protected int getDialogHeight() { return 0; }
        protected int getDialogStyle() { return 0; }
        public void initData(Bundle saved) { log.add("D.initData"); }
        public void onSaveRequireInstanceState(Bundle out) { }
        public void onRestoreRequireInstanceState(Bundle saved) { }
    }

    @Test
    public void presentersFollowActivityAndFragmentAndStateSurvivesRecreation() {
        log.clear();
        ActivityController<ScreenActivity> controller = Robolectric.buildActivity(ScreenActivity.class).setup();
        // On setup the activity runs initView, attach, initData and start, then the fragment does
        // the same, then A resumes before F.
        assertEquals(Arrays.asList("A.initView", "A.attach", "A.initData null", "A.start",
                "F.initView", "F.attach", "F.initData 0", "F.start", "A.resume", "F.resume"), log);

        log.clear();
        controller.get().draft = "memo";
        ((PageFragment) controller.get().getSupportFragmentManager().findFragmentByTag("page")).page = 3;
        // Recreation pauses F then A, destroys F then A, and rebuilds both with the restored
        // values memo and 3.
        controller.recreate();
        assertEquals(Arrays.asList("F.pause", "A.pause", "F.destroy", "A.destroy",
                "A.initView", "A.attach", "A.initData memo", "A.start",
                "F.initView", "F.attach", "F.initData 3", "F.start", "A.resume", "F.resume"), log);
    }

    @Test
    public void dialogFragmentGetsItsPresenterAndDialog() {
        ScreenActivity activity = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        log.clear();
        AskDialog dialog = new AskDialog();
        dialog.showAllowingStateLoss(activity.getSupportFragmentManager(), "ask");
        // Runs the show transaction before checking that the dialog is showing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.getDialog().isShowing());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's presenter goes through attach to destroy in this order, with D.initData
        // between attach and start.
        assertEquals(Arrays.asList("D.attach", "D.initData", "D.start", "D.resume", "D.pause", "D.destroy"), log);
    }
}
