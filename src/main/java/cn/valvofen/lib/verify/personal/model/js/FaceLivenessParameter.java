/*
 * Mutable bean holding an ID card name and number that are not checked when set. isValid returns
 * true only when StringUtils.isEmpty reports neither one as empty.
 */
package cn.valvofen.lib.verify.personal.model.js;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.text.StringUtils;

/**
 * 人脸识别跳转参数
 */
@Keep
public class FaceLivenessParameter {
  private String idCardNO;
  private String idCardName;

  public String getIdCardNO() {
    return idCardNO;
  }

  public String getIdCardName() {
    return idCardName;
  }

  public boolean isValid() {
    return !StringUtils.isEmpty(idCardName) && !StringUtils.isEmpty(idCardNO);
  }

  public void setIdCardNO(String idCardNO) {
    this.idCardNO = idCardNO;
  }

  public void setIdCardName(String idCardName) {
    this.idCardName = idCardName;
  }
}
