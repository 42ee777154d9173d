/*
 * Shows a full-screen splash page with no toolbar on the WebView base activity, loading the splash
 * URL, and after a delay calls MainPageNavigator. Two flags form a handshake between onCreate and
 * the sticky WebViewInitEvent. Whichever of the two happens second calls initWebView with the
 * saved state and schedules the jump. The main-page callback then either posts ShowFragmentEvent
 * and shows the content, or finishes the activity.
 */
package cn.valvofen.android.splash;

import android.os.Bundle;
import android.os.Handler;

import cn.valvofen.android.model.ShowFragmentEvent;
import cn.valvofen.android.util.UrlUtils;
import cn.valvofen.extension.base.startup.StartupConfig;
import cn.valvofen.extension.base.startup.StartupManager;
import cn.valvofen.lib.util.model.LogModule;
import cn.valvofen.lib.webview.component.model.WebViewInitEvent;
import cn.valvofen.lib.webview.core.activity.AbstractWebViewActivity;

import mainpage.MainPageNavigator;
import mainpage.MainPageCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import cn.valvofen.lib.util.log.Logger;

/**
 * 闪屏页（隶属于WebView，用来预加载WebView）
 */
public class H5SplashActivity extends AbstractWebViewActivity {
  /**
   * Created with no looper argument, so it posts to the looper of the thread that builds the
   * activity; onDestroy clears every pending post.
   */
  private final Handler handler = new Handler();
  private Bundle bundle;
  private boolean isCreated = false;
  private boolean isWebViewInited = false;

  private void scheduleGotoMainPage() {
    StartupConfig config = StartupManager.getConfig();
    long delaySplashTime = config.getDelaySplashTime(config.useShortDelay() ? 1500 : 3000);
    Logger.info(LogModule.SPLASH, "Delay goto MainPage, delaySplashTime: [%s]", delaySplashTime);
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        H5SplashActivity.this.gotoMainPage();
      }
    }, delaySplashTime);
  }

  private void gotoMainPage() {
    Logger.info(LogModule.SPLASH, "gotoMainPage");
    MainPageNavigator.navigate(this, new MainPageCallback() {
      @Override
      public void onCancel() {
        super.onCancel();
        finish();
      }

      @Override
      public void onResult(boolean needShowWebFragment) {
        super.onResult(needShowWebFragment);
        if (needShowWebFragment) {
          Logger.info(LogModule.SPLASH, "showFragmentContainer");
          EventBus.getDefault().post(new ShowFragmentEvent());
          showContent();
        } else {
          finish();
        }
      }

      @Override
      public void onError() {
        super.onError();
        finish();
      }
    });
  }


  @Override
  protected boolean isFullScreen() {
    return true;
  }

  @Override
  protected boolean isToolbarVisible() {
    return false;
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    String url = UrlUtils.getSplashUrl();
    // The URL goes into the intent before super.onCreate, so the extra is already present while
    // the base class sets up.
    getIntent().putExtra("url", url);
    super.onCreate(savedInstanceState);
    // Kept so that a WebViewInitEvent arriving after onCreate can still pass the saved state to
    // initWebView.
    this.bundle = savedInstanceState;
    // Registering delivers a pending sticky WebViewInitEvent at once, while isCreated is still
    // false, so that handler only sets its flag and the check below does the single
    // initialisation; setting isCreated before registering would run it twice.
    EventBus.getDefault().register(this);
    isCreated = true;
    Logger.info(LogModule.SPLASH, "onCreate, isWebViewInited: [%s], isCreated: [%s]", isWebViewInited,
        isCreated);
    if (isWebViewInited) {
      initWebView(bundle);
      scheduleGotoMainPage();
    }
  }

  @Override
  protected void onDestroy() {
    EventBus.getDefault().unregister(this);
    // A null token removes every pending post, so the delayed gotoMainPage cannot run on a
    // destroyed activity.
    handler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }

  @Subscribe(sticky = true)
  public void onReceiveWebViewInitEvent(WebViewInitEvent event) {
    isWebViewInited = true;
    Logger.info(LogModule.SPLASH, "Receive WebViewInitEvent, isWebViewInited: [%s], isCreated: [%s]",
        isWebViewInited, isCreated);
    if (isCreated) {
      initWebView(bundle);
      scheduleGotoMainPage();
    }
  }

}
