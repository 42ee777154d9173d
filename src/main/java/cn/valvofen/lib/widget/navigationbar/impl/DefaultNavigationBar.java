/*
 * Builds a vertical navigation bar with two parts: a horizontal row holding a back button, a title
 * that takes the remaining width and a right button, and a one-dp divider line under that row.
 * Callers reach the three children through the getters and style each one themselves, while the
 * bar's own setters change its background, divider, padding, height and visibility. Color setters
 * parse a color string with Color.parseColor and log instead of throwing when the string is
 * rejected. Padding and height values go through DimensionUtils.toPx before they are applied.
 */
package cn.valvofen.lib.widget.navigationbar.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.valvofen.lib.util.text.StringUtils;

import cn.valvofen.lib.util.model.LogModule;
import cn.valvofen.lib.util.system.DevicesUtils;
import cn.valvofen.lib.util.utils.DimensionUtils;

import navigation.NavigationButton;
import navigation.NavigationBar;
import navigation.NavigationTextView;

import cn.valvofen.lib.util.log.Logger;

/**
 * 默认导航栏实现。
 */
public class DefaultNavigationBar extends LinearLayout implements NavigationBar {

  private DefaultNavigationButton rightButton;

  private DefaultNavigationButton backButton;

  private DefaultNavigationTextView titleView;

  /**
   * Row that holds the back button, title and right button, in that order.
   */
  private LinearLayout contentRow;

  /**
   * Divider under the row; it starts INVISIBLE and is toggled by setLineVisiable.
   */
  private View lineView;

  /**
   * All children are created before any layout work, so the getters never return null once
   * construction ends. The two buttons get width 0 and no weight, so they take no width until
   * DefaultNavigationButton.setWidth gives them one; the title's weight of 1 gives it whatever
   * width is left.
   */
  public DefaultNavigationBar(Context context) {
    super(context);
    contentRow = new LinearLayout(context);
    backButton = new DefaultNavigationButton(context);
    rightButton = new DefaultNavigationButton(context);
    titleView = new DefaultNavigationTextView(context);
    lineView = new View(context);

    this.setOrientation(VERTICAL);

    // 内容布局。
    contentRow.setOrientation(HORIZONTAL);
    // Zero height with weight 1 lets the row take all height the divider leaves; for a bar 49dp
    // tall with no padding, the row gets 48dp.
    LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1F);
    // The row is added before the divider, which puts the divider at the bottom of the bar.
    this.addView(contentRow, rowParams);

    // 添加分隔线。
    lineView.setVisibility(INVISIBLE);
    // Weight 0 and a fixed 1dp height keep the divider from growing or shrinking.
    LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT,
        DevicesUtils.dp2px(context, 1F), 0F);
    this.addView(lineView, lineParams);

    // 返回按钮的布局参数。
    LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0,
        LayoutParams.MATCH_PARENT);
    // 添加返回按钮。
    contentRow.addView(backButton, buttonParams);

    // 设置 Title，占据剩余宽度。
    contentRow.addView(titleView, new LinearLayout.LayoutParams(0,
        LayoutParams.MATCH_PARENT, 1F));

    // 添加 右侧按钮。
    contentRow.addView(rightButton, new LinearLayout.LayoutParams(0,
        LayoutParams.MATCH_PARENT));
  }

  @Override
  public NavigationButton getBackButton() {
    return backButton;
  }

  @Override
  public NavigationButton getRightButton() {
    return rightButton;
  }

  @Override
  public NavigationTextView getTitleView() {
    return titleView;
  }

  @Override
  public void setBackgroundColor(String argb) {
    // Only non-empty strings of six or more characters reach the parser, so "#FFF" (length 4) is
    // rejected here. "#FF0000" passes, and a string that then fails Color.parseColor is caught and
    // logged.
    if (StringUtils.isNotEmpty(argb) && argb.length() >= 6) {
      try {
        int backgroundColor = Color.parseColor(argb);
        // Calls the int overload inherited from View, not this String method, so there is no
        // recursion.
        setBackgroundColor(backgroundColor);
      } catch (Exception e) {
        Logger.error(LogModule.WEBVIEW, e, "setBackgroundColor, parse color [%s] error", argb);
      }
    } else {
      Logger.warn(LogModule.WEBVIEW, "setBackgroundColor, argb is illegal, argb: [%s]", argb);
    }
  }

  @Override
  public void setBottomPadding(int bottomPaddingSize) {
    // Each padding setter replaces one side, converted by DimensionUtils.toPx, and keeps the
    // current values of the other three sides.
    setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(),
        DimensionUtils.toPx(bottomPaddingSize));
  }

  @Override
  public void setHeight(int height) {
    ViewGroup.LayoutParams layoutParams = getLayoutParams();
    // Before the bar has layout params, usually before it is added to a parent, the height request
    // is dropped.
    if (layoutParams != null) {
      layoutParams.height = DimensionUtils.toPx(height);
      // Setting the params again makes the new height take effect in layout.
      this.setLayoutParams(layoutParams);
    }
  }

  @Override
  public void setLeftPadding(int leftPaddingSize) {
    setPadding(DimensionUtils.toPx(leftPaddingSize), getPaddingTop(), getPaddingRight(),
        getPaddingBottom());
  }

  @Override
  public void setLineBackgroundColor(String argb) {
    if (StringUtils.isNotEmpty(argb) && argb.length() >= 6) {
      try {
        int backgroundColor = Color.parseColor(argb);
        lineView.setBackgroundColor(backgroundColor);
      } catch (Exception e) {
        Logger.error(LogModule.WEBVIEW, e, "setLineBackgroundColor, parse color [%s] error", argb);
      }
    } else {
      Logger.warn(LogModule.WEBVIEW, "setLineBackgroundColor, argb is illegal, argb: [%s]", argb);
    }
  }

  @Override
  public void setLineVisiable(boolean lineVisiable) {
    if (lineVisiable) {
      lineView.setVisibility(VISIBLE);
    } else {
      // INVISIBLE keeps the divider's 1dp slot, so hiding it does not change the row's height.
      lineView.setVisibility(INVISIBLE);
    }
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
      this.setVisibility(VISIBLE);
    } else {
      // GONE removes the whole bar from its parent's layout. The buttons and title use INVISIBLE
      // instead, which keeps their space.
      this.setVisibility(View.GONE);
    }
  }

  @Override
  public ViewGroup getView() {
    return this;
  }

}
