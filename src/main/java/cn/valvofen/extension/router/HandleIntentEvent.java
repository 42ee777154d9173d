/*
 * Event object carrying one parameter JSON string; @Keep stops code shrinking from removing or
 * renaming it.
 */
package cn.valvofen.extension.router;

import androidx.annotation.Keep;

@Keep
public class HandleIntentEvent {
  private String paramJson;

  public HandleIntentEvent(String paramJson) {
    this.paramJson = paramJson;
  }

  public String getParamJson() {
    return paramJson;
  }

  public void setParamJson(String paramJson) {
    this.paramJson = paramJson;
  }
}
