package cn.valvofen.lib.verify.personal.liveness;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;

import verifykit.VerifyCallback;

/**
 * 人脸识别库的跨库调用接口
 */
@Keep
public interface ILivenessVerify {
  /**
   * 启动人脸识别认证
   *
   * @param activity   activity
   * @param idCardName 身份证姓名
   * @param idCardNO   身份证号
   */
  void startFaceLiveness(FragmentActivity activity, String idCardName, String idCardNO, VerifyCallback callback);
}
