/*
 * Mutable per-item layout record: item type, column count, size, frame, margins, and decoration
 * and colour values. Setters return this, so calls can be chained. The grid layout manager fills
 * in width, height, frame and margin while laying out. It treats a width or height of 0 as not yet
 * computed and reuses any non-zero value on later passes. It is Parcelable through a fixed
 * sequence of ints and two Rects, and the Parcel constructor must read them back in exactly that
 * order.
 */
package cn.valvofen.lib.widget.recyclerview.entity;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;

public class ZZGridOption implements Parcelable {

    /**
     * option 类型 用于区分条目的不同类型 （必要字段）
     */
    @LayoutRes
    private int itemType;

    /**
     * Only reported by toString; it is never written to a Parcel, so an unparcelled option has 0
     * here.
     */
    private int diffItemType;

    /**
     * 最大占列数
     */
    private int maxColumn = 1;


    /**
     * item 顶部的 y 坐标
     */
    private int topEdge;

    /**
     * 底部
     */
    private int bottomEdge;

    /**
     * 条目的矩形， 包含 左 上 右 下
     */
    private Rect frame;

    /**
     * 条目的高度
     */
    private int height;

    /**
     * 条目 宽度
     */
    private int width;

    /**
     * 条目的外边距离
     */
    private Rect margin;

    /**
     * 通用 左右边距
     */
    private int horizontalMargin;

    /**
     * 该条目的颜色
     */
    @ColorRes
    private int color;


    private int bgColor;
    /**
     * 当前行的 布局风格
     */
    private int gravity = 0;

    /**
     * These four start at -1 and, unlike bgColor and childLayout, are carried through a Parcel.
     */
    private int decorationBottomMargin = -1;
    private int decorationTopMargin = -1;
    private int decorationLeftMargin = -1;
    private int decorationRightMargin = -1;

    /**
     * 当前条目使用的 布局
     */
    private int childLayout;


    private int allItemCount;

    private int curItemPos;

    public ZZGridOption() {

    }

    /**
     * Stores the given Rect itself, and the layout manager later overwrites its bounds in place
     * with Rect.set, so a Rect shared between options changes for all of them.
     */
    public ZZGridOption setFrame(Rect frame) {
        this.frame = frame;
        return this;
    }

    public int getBgColor() {
        return bgColor;
    }


    public Rect getFrame() {
        return frame;
    }

    public int getHeight() {
        return height;
    }

    public int getItemType() {
        return itemType;
    }

    public Rect getMargin() {
        return margin;
    }

    public int getMaxColumn() {
        return maxColumn;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Any non-zero value is used as the item's total height, margins included, without measuring;
     * setting 0 makes the layout manager measure the view again on its next pass.
     */
    public ZZGridOption setHeight(int height) {
        this.height = height;
        return this;
    }

    /**
     * The layout manager and ZZGridEntity match items on this value, and together with maxColumn
     * it forms the height cache key.
     */
    public ZZGridOption setItemType(@LayoutRes int itemType) {
        this.itemType = itemType;
        return this;
    }

    public ZZGridOption setMargin(Rect margin) {
        this.margin = margin;
        return this;
    }

    /**
     * Values above 1 let items with the same item type and column count share one cached height
     * measurement.
     */
    public ZZGridOption setMaxColumn(int maxColumn) {
        this.maxColumn = maxColumn;
        return this;
    }

    /**
     * Setting 0 makes the layout manager recompute the width as content width divided by span
     * size, for example 1080 / 3 = 360.
     */
    public ZZGridOption setWidth(int width) {
        this.width = width;
        return this;
    }

    @Override
    public String toString() {
        return "ZZGridOption{" +
                "itemType=" + itemType +
                ", diffItemType=" + diffItemType +
                ", maxColumn=" + maxColumn +
                ", topEdge=" + topEdge +
                ", bottomEdge=" + bottomEdge +
                ", frame=" + frame +
                ", height=" + height +
                ", width=" + width +
                ", margin=" + margin +
                ", horizontalMargin=" + horizontalMargin +
                ", color=" + color +
                ", bgColor=" + bgColor +
                ", gravity=" + gravity +
                ", decorationBottomMargin=" + decorationBottomMargin +
                ", decorationTopMargin=" + decorationTopMargin +
                ", decorationLefMargin=" + decorationLeftMargin +
                ", decorationRightMargin=" + decorationRightMargin +
                ", childLayout=" + childLayout +
                ", allItemCount=" + allItemCount +
                ", curItemPos=" + curItemPos +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fifteen values in a fixed order. diffItemType, bgColor, childLayout, allItemCount
        // and curItemPos are not written, so they come back as 0.
        dest.writeInt(this.itemType);
        dest.writeInt(this.maxColumn);
        dest.writeInt(this.topEdge);
        dest.writeInt(this.bottomEdge);
        dest.writeParcelable(this.frame, flags);
        dest.writeInt(this.height);
        dest.writeInt(this.width);
        dest.writeParcelable(this.margin, flags);
        dest.writeInt(this.horizontalMargin);
        dest.writeInt(this.color);
        dest.writeInt(this.gravity);
        dest.writeInt(this.decorationBottomMargin);
        dest.writeInt(this.decorationTopMargin);
        dest.writeInt(this.decorationLeftMargin);
        dest.writeInt(this.decorationRightMargin);
    }

    /**
     * Must mirror writeToParcel field for field; a field added to one side but not the other
     * shifts every later read.
     */
    protected ZZGridOption(Parcel in) {
        this.itemType = in.readInt();
        this.maxColumn = in.readInt();
        this.topEdge = in.readInt();
        this.bottomEdge = in.readInt();
        this.frame = in.readParcelable(Rect.class.getClassLoader());
        this.height = in.readInt();
        this.width = in.readInt();
        this.margin = in.readParcelable(Rect.class.getClassLoader());
        this.horizontalMargin = in.readInt();
        this.color = in.readInt();
        this.gravity = in.readInt();
        this.decorationBottomMargin = in.readInt();
        this.decorationTopMargin = in.readInt();
        this.decorationLeftMargin = in.readInt();
        this.decorationRightMargin = in.readInt();
    }

    /**
     * Parcel.readParcelable, as used by ZZGridEntity, builds options through this creator.
     */
    public static final Creator<ZZGridOption> CREATOR = new Creator<ZZGridOption>() {
        @Override
        public ZZGridOption createFromParcel(Parcel source) {
            return new ZZGridOption(source);
        }

        @Override
        public ZZGridOption[] newArray(int size) {
            return new ZZGridOption[size];
        }
    };
}
