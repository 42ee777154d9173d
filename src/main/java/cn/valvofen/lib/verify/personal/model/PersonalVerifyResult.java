/*
 * Mutable bean pairing a CardInfo with a LivenessInfo, either of which may be null until set.
 * toString prints both through their own toString methods.
 */
package cn.valvofen.lib.verify.personal.model;

import androidx.annotation.Keep;

/**
 * 组件返回的认证结果
 */
@Keep
public class PersonalVerifyResult {
  private CardInfo cardInfo;
  private LivenessInfo livenessInfo;

  public CardInfo getCardInfo() {
    return cardInfo;
  }

  public LivenessInfo getLivenessInfo() {
    return livenessInfo;
  }

  public void setCardInfo(CardInfo cardInfo) {
    this.cardInfo = cardInfo;
  }

  public void setLivenessInfo(LivenessInfo livenessInfo) {
    this.livenessInfo = livenessInfo;
  }

  @Override
  public String toString() {
    return "PersonalVerifyResult{cardInfo=" + this.cardInfo + ", livenessInfo=" + this.livenessInfo + "}";
  }
}
