/*
 * Makes a navigation button from a FrameLayout that stacks an image under a single-line text. Both
 * children fill the whole button. Style setters send each value to the text, the image or the
 * frame itself; colors are parsed from strings, padding is converted with DimensionUtils.toPx, and
 * font size is set in sp. setWidth only works once a LinearLayout or RelativeLayout parent has
 * given the button layout params.
 */
package cn.valvofen.lib.widget.navigationbar.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.valvofen.lib.util.text.StringUtils;

import cn.valvofen.lib.util.model.LogModule;
import cn.valvofen.lib.util.utils.DimensionUtils;
import cn.valvofen.lib.widget.navigationbar.model.NavigationGravity;

import navigation.NavigationButton;

import cn.valvofen.lib.util.log.Logger;

import gravity.GravityConverter;

import cn.valvofen.lib.imageloader.ImageLoaderFactory;

/**
 * 导航栏按钮默认实现。
 */
public class DefaultNavigationButton extends FrameLayout implements NavigationButton {

  private final ImageView imageView;

  private final TextView textView;

  public DefaultNavigationButton(Context context) {
    super(context);
    imageView = new ImageView(context);
    // FIT_START scales the image to fit inside the button, keeps its aspect ratio and pins it to
    // the top start corner.
    imageView.setScaleType(ImageView.ScaleType.FIT_START);
    textView = new TextView(context);
    textView.setMaxLines(1);
    textView.setEllipsize(TextUtils.TruncateAt.END);
    addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    // The text is added after the image, so it is drawn on top of the image.
    addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

  @Override
  public String getTextString() {
    return textView.getText()
                   .toString();
  }

  @Override
  public void setBackgroundColor(String argb) {
    if (StringUtils.isNotEmpty(argb) && argb.length() >= 6) {
      try {
        int backgroundColor = Color.parseColor(argb);
        // Resolves to View's int overload, not this String method.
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
      // Typeface.defaultFromStyle replaces any custom font family with the default one in the
      // chosen style.
      textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    } else {
      textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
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
        textView.setTextColor(fontColor);
      } catch (Exception e) {
        Logger.error(LogModule.WEBVIEW, e, "Parse color [%s] error", argb);
      }
    } else {
      Logger.warn(LogModule.WEBVIEW, "argb is illegal, argb: [%s]", argb);
    }
  }

  @Override
  public void setFontSize(int fontSize) {
    // The size is read as sp, so 17 becomes a larger pixel size on denser screens or with a larger
    // system font scale.
    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
  }

  @Override
  public void setGravity(NavigationGravity gravity) {
    // The gravity positions the text inside its full-size area, not the button inside the bar.
    textView.setGravity(GravityConverter.toAndroidGravity(gravity));
  }

  @Override
  public void setImage(String url) {
    // An empty url clears the image. A non-empty url is handed to ImageLoaderFactory.load, which
    // returns the bitmap directly; a null result leaves the previous image shown.
    if (StringUtils.isNotEmpty(url)) {
      Bitmap bitmap = ImageLoaderFactory.load(url);
      if (bitmap != null) {
        imageView.setImageBitmap(bitmap);
      }
    } else {
      imageView.setImageBitmap(null);
    }
  }

  @Override
  public void setImageResource(int id) {
    // A resource image replaces any bitmap set earlier through setImage.
    imageView.setImageResource(id);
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
  public void setText(CharSequence text) {
    textView.setText(text);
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
      // INVISIBLE keeps the button's width, so hiding it does not move the title.
      this.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public void setWidth(int widthSize) {
    ViewGroup.LayoutParams layoutParams = getLayoutParams();
    if (layoutParams != null) {
      // Only LinearLayout and RelativeLayout params are handled; other param types and null params
      // leave the width unchanged. Inside DefaultNavigationBar the first branch applies.
      if (layoutParams instanceof LinearLayout.LayoutParams) {
        LinearLayout.LayoutParams linearlayoutParams = (LinearLayout.LayoutParams) layoutParams;
        linearlayoutParams.width = DimensionUtils.toPx(widthSize);
        // Setting the params again makes the new width take effect in layout.
        this.setLayoutParams(layoutParams);
      } else if (layoutParams instanceof RelativeLayout.LayoutParams) {
        RelativeLayout.LayoutParams relativeLayoutParam = (RelativeLayout.LayoutParams) layoutParams;
        relativeLayoutParam.width = DimensionUtils.toPx(widthSize);
        this.setLayoutParams(layoutParams);
      }
    }
  }

  public View getView() {
    return this;
  }

}
