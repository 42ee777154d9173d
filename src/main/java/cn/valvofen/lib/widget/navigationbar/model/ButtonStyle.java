/*
 * Holds a navigation button's style as a mutable bean that fastjson reads and writes; @Keep stops
 * code shrinking from removing or renaming its members. In JSON the gravity appears only as an
 * integer named "gravity": the NavigationGravity getter is excluded, getGravityValue writes the
 * number, and the int setter converts it back with NavigationGravity.fromValue. deepCopy
 * duplicates every field, and toString prints them all for logging.
 */
package cn.valvofen.lib.widget.navigationbar.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 导航按钮样式。
 */
@Keep
public class ButtonStyle {

  /**
   * 是否显示。
   */
  private boolean visiable;

  /**
   * 左侧填充。
   */
  private int leftPadding;

  /**
   * 右侧填充。
   */
  private int rightPadding;

  /**
   * 顶部填充。
   */
  private int topPadding;

  /**
   * 底部填充。
   */
  private int bottomPadding;

  /**
   * 背景色。
   */
  private String backgroundColor;

  /**
   * 文本。
   */
  private String text;

  /**
   * 字体颜色。
   */
  private String fontColor;

  /**
   * 字体大小。
   */
  private int fontSize;

  /**
   * 图片。
   */
  private String image;

  /**
   * 图片资源。
   */
  private int imageResource;

  /**
   * 加粗。
   */
  private boolean bold;

  /**
   * 对齐方式。
   */
  private NavigationGravity gravity;

  /**
   * Button width, without a unit of its own; it is included in deepCopy and toString.
   */
  private int width;

  /**
   * Left out of serialization so that only the integer form below is written under the "gravity"
   * key.
   */
  @JSONField(serialize = false)
  public NavigationGravity getGravity() {
    return gravity;
  }

  @JSONField(name = "gravity")
  public int getGravityValue() {
    // A missing gravity is written as 0.
    return gravity != null ? gravity.getValue() : 0;
  }

  public void setGravity(int value) {
    // Takes the integer form written by getGravityValue and converts it with
    // NavigationGravity.fromValue.
    this.gravity = NavigationGravity.fromValue(value);
  }

  public boolean isVisiable() {
    return visiable;
  }

  public void setVisiable(boolean visiable) {
    this.visiable = visiable;
  }

  public String getBackgroundColor() {
    return backgroundColor;
  }

  public void setBackgroundColor(String backgroundColor) {
    this.backgroundColor = backgroundColor;
  }

  /**
   * Copies each field one by one. The Strings are immutable, so the copy's text and colors cannot
   * change through the source, while gravity keeps the same reference. A field added to this class
   * must also be added here.
   */
  public ButtonStyle deepCopy() {
    ButtonStyle nbs = new ButtonStyle();
    nbs.visiable = visiable;
    nbs.width = width;
    nbs.leftPadding = leftPadding;
    nbs.rightPadding = rightPadding;
    nbs.topPadding = topPadding;
    nbs.bottomPadding = bottomPadding;
    nbs.backgroundColor = backgroundColor;
    nbs.text = text;
    nbs.fontColor = fontColor;
    nbs.fontSize = fontSize;
    nbs.image = image;
    nbs.imageResource = imageResource;
    nbs.bold = bold;
    nbs.gravity = gravity;
    return nbs;
  }

  public int getLeftPadding() {
    return leftPadding;
  }

  public void setLeftPadding(int leftPadding) {
    this.leftPadding = leftPadding;
  }

  public int getRightPadding() {
    return rightPadding;
  }

  public void setRightPadding(int rightPadding) {
    this.rightPadding = rightPadding;
  }

  public int getTopPadding() {
    return topPadding;
  }

  public void setTopPadding(int topPadding) {
    this.topPadding = topPadding;
  }

  public int getBottomPadding() {
    return bottomPadding;
  }

  public void setBottomPadding(int bottomPadding) {
    this.bottomPadding = bottomPadding;
  }

  public void setText(String text) {
    this.text = text;
  }

  public String getFontColor() {
    return fontColor;
  }

  public void setFontColor(String fontColor) {
    this.fontColor = fontColor;
  }

  public int getFontSize() {
    return fontSize;
  }

  public void setFontSize(int fontSize) {
    this.fontSize = fontSize;
  }

  public String getImage() {
    return image;
  }

  public void setImage(String image) {
    this.image = image;
  }

  public int getImageResource() {
    return imageResource;
  }

  public void setImageResource(int imageResource) {
    this.imageResource = imageResource;
  }

  public boolean isBold() {
    return bold;
  }

  public void setBold(boolean bold) {
    this.bold = bold;
  }

  public String getText() {
    return text;
  }

  public int getWidth() {
    return width;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  @Override
  public String toString() {
    // Strings are printed inside single quotes, so a null shows as 'null' and an empty string as
    // ''.
    final StringBuilder sb = new StringBuilder("ButtonStyle{");
    sb.append("visiable=")
      .append(visiable);
    sb.append(", width=")
      .append(width);
    sb.append(", leftPadding=")
      .append(leftPadding);
    sb.append(", rightPadding=")
      .append(rightPadding);
    sb.append(", topPadding=")
      .append(topPadding);
    sb.append(", bottomPadding=")
      .append(bottomPadding);
    sb.append(", backgroundColor='")
      .append(backgroundColor)
      .append('\'');
    sb.append(", text='")
      .append(text)
      .append('\'');
    sb.append(", fontColor='")
      .append(fontColor)
      .append('\'');
    sb.append(", fontSize=")
      .append(fontSize);
    sb.append(", image='")
      .append(image)
      .append('\'');
    sb.append(", imageResource=")
      .append(imageResource);
    sb.append(", bold=")
      .append(bold);
    sb.append(", gravity=")
      .append(gravity);
    sb.append('}');
    return sb.toString();
  }

}
