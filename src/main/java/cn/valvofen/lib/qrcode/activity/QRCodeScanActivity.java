/*
 * Camera QR code scanner screen that can also decode a QR code from an album photo and play
 * tutorial videos for four scan tasks. Camera results arrive through the QRCodeView.Delegate
 * callback and album results through onActivityResult. Both go to handleScanResult, which beeps,
 * then either shows a toast on an empty result or posts a ScanResultEvent and may close the page.
 * Intent extras read in onCreate decide how that result is delivered. The beep player is created
 * lazily on the first result, then prepared on each onStart and closed on each onStop.
 */
package cn.valvofen.lib.qrcode.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import cn.valvofen.lib.util.text.StringUtils;

import navbar.NavBarBinder;
import navbar.NavBarFactory;
import navigation.NavigationBar;
import toast.ToastUtils;
import cn.valvofen.lib.util.context.ContextFactory;
import cn.valvofen.lib.util.log.Logger;
import cn.valvofen.lib.config.ConfigManager;
import video.VideoLauncher;
import event.ScanResultEvent;
import scan.BeepPlayer;
import scan.QRCodeConfigProvider;

import cn.valvofen.lib.qrcode.model.QRCodeConfig;
import cn.valvofen.lib.util.model.LogModule;
import cn.valvofen.lib.util.system.DevicesUtils;
import cn.valvofen.lib.util.system.SystemUtils;
import cn.valvofen.lib.widget.navigationbar.model.NavigationBarStyle;
import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.mixing.MixingView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valvofen.ebidsunlibrary.R;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

import org.greenrobot.eventbus.EventBus;

public class QRCodeScanActivity extends FragmentActivity
    implements QRCodeView.Delegate, View.OnClickListener {
  private MixingView scanView;
  private BeepPlayer beepPlayer;
  /**
   * 是否在{@link #onStart}中调用
   */
  private boolean isStarted = false;

  /**
   * 随扫码结果事件一起发送的操作类型
   */
  private int actionType;
  /**
   * 扫码成功后发送EventBus事件所用的目标ID，大于0时才发送
   */
  private long targetEventId;
  /**
   * 扫码成功后，是否自动关闭扫码页面
   */
  private boolean finishClosingPage;

  /**
   * Missing extras default to 0, 0 and false, so a caller that passes nothing gets no event and a
   * page that stays open.
   */
  private void readIntentParameters() {
    actionType = getIntent().getIntExtra("actionType", 0);
    targetEventId = getIntent().getLongExtra("targetEventId", 0);
    finishClosingPage = getIntent().getBooleanExtra("finishClosingPage", false);
    Logger.info(LogModule.QRCODE_SCAN,
        "intent parameter, targetEventId: [%s], finishClosingPage: [%s]", targetEventId,
        finishClosingPage);
  }

  private void handleScanResult(String result) {
    Logger.info(LogModule.QRCODE_SCAN, "result: [%s]", result);
    // The beep plays for every result, including an empty one.
    playBeep();
    if (StringUtils.isEmpty(result)) {
      ToastUtils.show(ContextFactory.getContext(), "未读取到二维码");
    } else {
      // Example: targetEventId 0 (the default) sends nothing; 42 posts an event carrying
      // actionType, 42 and the scanned text.
      if (targetEventId > 0) {
        ScanResultEvent event = new ScanResultEvent(actionType, targetEventId, result);
        Logger.info(LogModule.QRCODE_SCAN, "send event: [%s]", event);
        EventBus.getDefault().post(event);
      }
      if (finishClosingPage) {
        // The close waits 300 ms and runs on the main handler, after the event post above.
        ContextFactory.getMainHandler().postDelayed(new Runnable() {
          @Override
          public void run() {
            finish();
          }
        }, 300);
      }
    }
  }

  @Override
  public void finish() {
    super.finish();
    // Applied on every finish, so the back button and the auto-close both leave with the same
    // slide animation.
    overridePendingTransition(R.anim.lib_widget_push_right_in, R.anim.lib_widget_push_right_out);
  }

  private void initNavigationBar() {
    NavigationBar navBarView = NavBarFactory.getInstance().createNavBar(this);
    ViewGroup navbarContainer = findViewById(R.id.lib_qrcode_scan_navbar_fl);
    // Top padding is replaced by the status bar height, keeping the other three paddings, so the
    // nav bar starts below the status bar area.
    int sysBarHeight = DevicesUtils.getStatusBarHeight(this);
    navbarContainer.setPadding(navbarContainer.getPaddingLeft(), sysBarHeight,
        navbarContainer.getPaddingRight(), navbarContainer.getPaddingBottom());
    navbarContainer.addView(navBarView.getView(),
        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

    NavigationBarStyle style = NavBarFactory.getInstance().getNavBarConfig();
    // Colour strings are #AARRGGBB, so "#00000000" gives a fully transparent background.
    style.setBackgroundColor("#00000000");
    style.getTitle().setFontColor("#FFFFFF");
    style.getBackButton().setImageResource(R.drawable.lib_qrcode_back);
    style.getStatusbar().setEffective(false);
    NavBarBinder.bind(this, navBarView, style);

    /**
     * 初始化标题栏---左按钮
     */
    navBarView.getBackButton().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    /**
     * 初始化标题栏---中标题
     */
    navBarView.getTitleView().setText("扫一扫");
    /**
     * 初始化标题栏---右按钮
     */
    navBarView.getRightButton().setText("相册");
    navBarView.getRightButton().setBold(true);
    navBarView.getRightButton().setVisiable(true);
    navBarView.getRightButton().setFontColor("#FFFFFF");
    navBarView.getRightButton().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        selectPhoto();
      }
    });
  }

  private void initScanView() {
    scanView = findViewById(R.id.lib_qrcode_scan_view);
    /**
     * 规定扫码的类型
     */
    scanView.setType(BarcodeType.ONLY_QR_CODE);
    /**
     * 设置扫码的回调接口
     */
    scanView.setDelegate(this);
    /**
     * 初始化是否进行预处理调整识别率
     */
    boolean enablePreProcess = isPreProcessEnabled();
    Logger.info(LogModule.QRCODE_SCAN, "enablePreProcess: %s", enablePreProcess);
    scanView.setEnablePreProcess(enablePreProcess);
  }

  private boolean isPreProcessEnabled() {
    // Example: a config of {"enablePreProcess":true} gives true; an empty read, a missing key or
    // text that fails to parse gives false, since the exception is swallowed and the default
    // stays.
    String configString = ConfigManager.getInstance().readConfig("app/main.config");
    boolean isPreProcessEnable = false;
    if (StringUtils.isNotEmpty(configString)) {
      try {
        JSONObject config = JSON.parseObject(configString);
        if (config != null) {
          isPreProcessEnable = config.getBooleanValue("enablePreProcess");
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return isPreProcessEnable;
  }

  private void playBeep() {
    if (beepPlayer == null) {
      // Built on the application context at the first result, so onStart can only prepare it once
      // it exists; onStop closes it each time.
      beepPlayer = new BeepPlayer(getApplicationContext(), R.raw.lib_qrcode_beep);
    }
    beepPlayer.play();
  }

  @Override
  public void onCameraAmbientBrightnessChanged(boolean isDark) {

  }

  @Override
  public void onScanQRCodeOpenCameraError() {
    Logger.error(LogModule.QRCODE_SCAN, "");
    ToastUtils.show(this, "打开相机失败");
  }

  @Override
  public void onScanQRCodeSuccess(String result) {
    // Camera results share handleScanResult with album results from onActivityResult.
    handleScanResult(result);
  }

  private void setListener() {
    // All four tutorial rows use this activity as their listener; onClick maps them to video
    // indexes 0 to 3.
    findViewById(R.id.lib_qrcode_scan_login_ll).setOnClickListener(this);
    findViewById(R.id.lib_qrcode_scan_sign_ll).setOnClickListener(this);
    findViewById(R.id.lib_qrcode_scan_encrypt_ll).setOnClickListener(this);
    findViewById(R.id.lib_qrcode_scan_decrypt_ll).setOnClickListener(this);
  }

  private void showTutorialVideo(int index) {
    QRCodeConfig config = QRCodeConfigProvider.getConfig();
    // Without a QR code config, taps on the tutorial rows do nothing.
    if (config == null) {
      return;
    }

    // Indexes 0 to 3 pick the login, sign, encrypt and decrypt videos; any other index is ignored.
    switch (index) {
      case 0:
        VideoLauncher.play(this, "扫码登录", config.getLoginVideoUrl());
        break;
      case 1:
        VideoLauncher.play(this, "扫码签章", config.getSignVideoUrl());
        break;
      case 2:
        VideoLauncher.play(this, "扫码加密", config.getEncryptVideoUrl());
        break;
      case 3:
        VideoLauncher.play(this, "扫码解密", config.getDecryptVideoUrl());
        break;
      default:
        break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // 2000 is the request code selectPhoto passes to openAlbum; other requests and cancelled picks
    // are ignored here.
    if (requestCode == 2000 && resultCode == RESULT_OK) {
      String photoPath = null;
      // Result URI to file path to bitmap; failing to get a path at either step ends in the same
      // failure toast.
      Uri uri = SystemUtils.getResultUri(ContextFactory.getContext(), data);
      if (uri != null) {
        photoPath = SystemUtils.getPathFromUri(ContextFactory.getContext(), uri);
      }
      if (photoPath != null) {
        Bitmap scanBitmap = BitmapFactory.decodeFile(photoPath);
        // Photo mode is set for decoding a single still bitmap.
        HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator().setPhotoMode(true)
            .create();
        HmsScan[] scans = ScanUtil.decodeWithBitmap(QRCodeScanActivity.this, scanBitmap, options);
        // Only the first decoded code is used, and only if its text is non-empty; otherwise the
        // user sees the failure toast and nothing is posted.
        if (scans != null && scans.length > 0 && scans[0] != null
            && !TextUtils.isEmpty(scans[0].getOriginalValue())) {
          handleScanResult(scans[0].getOriginalValue());
        } else {
          ToastUtils.show(ContextFactory.getContext(), "识别二维码失败");
        }
      } else {
        ToastUtils.show(ContextFactory.getContext(), "识别二维码失败");
      }
    }
  }

  @Override
  public void onClick(View v) {
    int resId = v.getId();
    if (resId == R.id.lib_qrcode_scan_login_ll) {
      showTutorialVideo(0);
    } else if (resId == R.id.lib_qrcode_scan_sign_ll) {
      showTutorialVideo(1);
    } else if (resId == R.id.lib_qrcode_scan_encrypt_ll) {
      showTutorialVideo(2);
    } else if (resId == R.id.lib_qrcode_scan_decrypt_ll) {
      showTutorialVideo(3);
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before the init methods, since they look up views by id.
    DevicesUtils.setTranslucentStatusBar(this);
    setContentView(R.layout.lib_qrcode_scan);
    initNavigationBar();
    initScanView();
    readIntentParameters();
    setListener();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    scanView.G();
  }

  @Override
  protected void onStart() {
    super.onStart();
    isStarted = true;
    scanView.R();
    scanView.V();
    if (beepPlayer != null) {
      beepPlayer.prepare();
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Guarded by isStarted, which onStart sets and nothing clears.
    if (isStarted) {
      scanView.W();
    }
    if (beepPlayer != null) {
      beepPlayer.close();
    }
  }

  public void selectPhoto() {
    // Uses request code 2000, the one onActivityResult checks for; a false return means no picker
    // opened, so the user gets a toast.
    if (SystemUtils.openAlbum(this, 2000)) {
      Logger.info(LogModule.QRCODE_SCAN, "Open photo success");
    } else {
      Logger.error(LogModule.QRCODE_SCAN, "Open photo failed");
      ToastUtils.show(ContextFactory.getContext(), "打开相册失败");
    }
  }
}
