/*
 * Implements the navigation title as a TextView subclass limited to one line with an end ellipsis.
 * Setters map style values directly onto this view. Color strings are checked, parsed and logged
 * on failure, padding goes through DimensionUtils.toPx, and font size is set in sp. Hiding uses
 * INVISIBLE, so the title keeps its space in the row.
 */
package cn.valvofen.lib.widget.navigationbar.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import cn.valvofen.lib.util.text.StringUtils;

import cn.valvofen.lib.util.model.LogModule;
import cn.valvofen.lib.util.utils.DimensionUtils;
import cn.valvofen.lib.widget.navigationbar.model.NavigationGravity;

import navigation.NavigationTextView;

import cn.valvofen.lib.util.log.Logger;

import gravity.GravityConverter;

/**
 * 导航栏文本默认实现。
 */
public class DefaultNavigationTextView extends TextView implements NavigationTextView {

  public DefaultNavigationTextView(Context context) {
    super(context);
    setMaxLines(1);
    // Long titles are cut to one line and end with an ellipsis instead of wrapping.
    setEllipsize(TextUtils.TruncateAt.END);
  }

  public String getTextString() {
    return getText().toString();
  }

  @Override
  public void setBackgroundColor(String argb) {
    // Rejects null, empty and shorter-than-six strings before parsing, and catches parse failures
    // so a bad color only logs.
    if (StringUtils.isNotEmpty(argb) && argb.length() >= 6) {
      try {
        int backgroundColor = Color.parseColor(argb);
        // Overload resolution picks the int setBackgroundColor inherited from View, not this
        // String method.
        setBackgroundColor(backgroundColor);
      } catch (Exception e) {
        Logger.error(LogModule.WEBVIEW, e, "Parse color [%s] error", argb);
      }
    } else {
      Logger.warn(LogModule.WEBVIEW, "argb is illegal, argb: [%s]", argb);
    }
  }

  @Override
  public void setBold(boolean bold) {
    if (bold) {
      setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    } else {
      setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }
  }

  @Override
  public void setBottomPadding(int bottomPaddingSize) {
    setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(),
        DimensionUtils.toPx(bottomPaddingSize));
  }

  @Override
  public void setFontColor(String argb) {
    if (StringUtils.isNotEmpty(argb) && argb.length() >= 6) {
      try {
        int fontColor = Color.parseColor(argb);
        setTextColor(fontColor);
      } catch (Exception e) {
        Logger.error(LogModule.WEBVIEW, e, "Parse color [%s] error", argb);
      }
    } else {
      Logger.warn(LogModule.WEBVIEW, "argb is illegal, argb: [%s]", argb);
    }
  }

  @Override
  public void setFontSize(int fontSize) {
    // Size in sp, scaled by screen density and the user's font scale.
    setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
  }

  @Override
  public void setGravity(NavigationGravity gravity) {
    // Passing the converted int selects TextView.setGravity(int), not this method, so the call
    // does not recurse.
    setGravity(GravityConverter.toAndroidGravity(gravity));
  }

  @Override
  public void setLeftPadding(int leftPaddingSize) {
    setPadding(DimensionUtils.toPx(leftPaddingSize), getPaddingTop(), getPaddingRight(),
        getPaddingBottom());
  }

  @Override
  public void setRightPadding(int rightPaddingSize) {
    setPadding(getPaddingLeft(), getPaddingTop(), DimensionUtils.toPx(rightPaddingSize),
        getPaddingBottom());
  }

  @Override
  public void setTopPadding(int topPaddingSize) {
    setPadding(getPaddingLeft(), DimensionUtils.toPx(topPaddingSize), getPaddingRight(),
        getPaddingBottom());
  }

  @Override
  public void setVisiable(boolean visiable) {
    if (visiable) {
      this.setVisibility(View.VISIBLE);
    } else {
      // INVISIBLE keeps the title's width, so the buttons on each side do not move.
      this.setVisibility(View.INVISIBLE);
    }
  }

  public View getView() {
    return this;
  }

}
