/*
 * Request parameter bean holding a business id and a nested user info object, which the
 * constructor builds from a name and an ID card number. The nested type is private, so outside
 * code can pass its value around through getUserInfo and setUserInfo but cannot name the type or
 * create one.
 */
package cn.valvofen.lib.verify.personal.model.net;

import androidx.annotation.Keep;

/**
 * 更新用户信息的参数
 */
@Keep
public class UpdateUserInfoParameter {
  private String businessId;
  private BSUserInfo userInfo;

  public UpdateUserInfoParameter(String businessId, String name, String idCardNum) {
    this.businessId = businessId;
    this.userInfo = new BSUserInfo(name, idCardNum);
  }

  public String getBusinessId() {
    return businessId;
  }

  public BSUserInfo getUserInfo() {
    return userInfo;
  }

  public void setBusinessId(String businessId) {
    this.businessId = businessId;
  }

  public void setUserInfo(BSUserInfo userInfo) {
    this.userInfo = userInfo;
  }

  @Keep
  private static class BSUserInfo {
    private String name;
    private String idCardNum;
    /**
     * Leaves both fields null until the setters run.
     */
    public BSUserInfo() {
    }

    public String getIdCardNum() {
      return idCardNum;
    }

    public String getName() {
      return name;
    }

    public void setIdCardNum(String idCardNum) {
      this.idCardNum = idCardNum;
    }

    public void setName(String name) {
      this.name = name;
    }

    @Override
    public String toString() {
      return "BSUserInfo{name='" + this.name + "', idCardNum='" + this.idCardNum + "'}";
    }

    public BSUserInfo(String name, String idCardNum) {
      this.name = name;
      this.idCardNum = idCardNum;
    }

  }
}
