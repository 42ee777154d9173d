/*
 * Native splash page that holds a fragment container and waits for both onCreate and the sticky
 * WebViewInitEvent. Once both have happened, it fills the container and schedules a jump to the
 * main page. The container gets MainFragment when a user token is stored, or a WebViewFragment on
 * the login URL otherwise, and this happens right away rather than after the delay. When the delay
 * ends, the main-page callback either makes the container visible, with a test page when the debug
 * config asks for it, or finishes the activity.
 */
package cn.valvofen.android.splash;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.valvofen.android.R;
import cn.valvofen.android.main.MainFragment;
import cn.valvofen.android.model.ShowFragmentEvent;
import cn.valvofen.extension.base.startup.StartupConfig;
import cn.valvofen.extension.base.startup.StartupManager;
import cn.valvofen.lib.util.model.LogModule;
import cn.valvofen.lib.util.system.DevicesUtils;
import cn.valvofen.lib.util.utils.AuthManager;
import cn.valvofen.lib.util.utils.DebugConfig;
import cn.valvofen.lib.util.utils.DomainManager;
import cn.valvofen.lib.webview.component.model.WebViewInitEvent;
import cn.valvofen.lib.webview.core.fragment.WebViewFragment;

import cn.valvofen.lib.util.text.StringUtils;
import mainpage.MainPageNavigator;
import mainpage.MainPageCallback;
import testpage.TestPageHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import cn.valvofen.lib.util.log.Logger;

/**
 * 闪屏页（隶属于原生端）
 */
public class NativeSplashActivity_Bak extends FragmentActivity {
  private final Handler handler = new Handler();
  private boolean isCreated = false;
  private boolean isWebViewInited = false;

  /**
   * Replaces whatever is in the container; commitAllowingStateLoss lets the commit go through even
   * after the activity state was saved, where a plain commit would throw.
   */
  private void showFragment(Fragment fragment) {
    getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment)
        .commitAllowingStateLoss();
  }

  private void scheduleGotoMainPage() {
    StartupConfig config = StartupManager.getConfig();
    // With useShortDelay() true, 1500 ms is passed to the config, otherwise 3000; the config
    // returns the delay actually used.
    long delaySplashTime = config.getDelaySplashTime(config.useShortDelay() ? 1500 : 3000);
    Logger.info(LogModule.SPLASH, "Delay goto MainPage, delaySplashTime: [%s]", delaySplashTime);
    // The fragment is placed now, before the delay starts; the container is only set visible later
    // in onResult.
    showMainOrWebContent();
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        NativeSplashActivity_Bak.this.gotoMainPage();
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
          findViewById(R.id.fragmentContainer).setVisibility(View.VISIBLE);
          if (DebugConfig.getInstance().isShowTestPage()) {
            TestPageHelper.show();
          }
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

  private void showMainOrWebContent() {
    // Example: a non-empty token shows MainFragment; an empty one builds a WebViewFragment whose
    // "url" argument is the login URL.
    String token = AuthManager.getUserToken();
    if (StringUtils.isNotEmpty(token)) {
      showFragment(new MainFragment());
    } else {
      Bundle bundle = new Bundle();
      bundle.putString("url", DomainManager.getLoginUrl());
      Fragment fragment = new WebViewFragment();
      fragment.setArguments(bundle);
      showFragment(fragment);
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    DevicesUtils.setTranslucentStatusBar(this);
    setContentView(R.layout.splash_native);
    // Registered after setContentView and before isCreated is set. A sticky event delivered during
    // registration only sets its flag, and the check below then schedules once, with the container
    // view already inflated.
    EventBus.getDefault().register(this);
    isCreated = true;
    Logger.info(LogModule.SPLASH, "onCreate, isWebViewInited: [%s], isCreated: [%s]", isWebViewInited,
        isCreated);
    if (isWebViewInited) {
      scheduleGotoMainPage();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    handler.removeCallbacksAndMessages(null);
  }

  @Subscribe(sticky = true)
  public void onReceiveWebViewInitEvent(WebViewInitEvent event) {
    isWebViewInited = true;
    Logger.info(LogModule.SPLASH, "Receive WebViewInitEvent, isWebViewInited: [%s], isCreated: [%s]",
        isWebViewInited, isCreated);
    if (isCreated) {
      scheduleGotoMainPage();
    }
  }
}
