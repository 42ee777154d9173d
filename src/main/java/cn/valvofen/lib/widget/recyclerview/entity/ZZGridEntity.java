/*
 * Base data entity that carries a ZZGridOption with its layout attributes and computed frame,
 * which the grid layout manager reads and writes during layout. The option goes into a Parcel but
 * fastjson leaves it out of JSON output. The static helpers search a list by the option's item
 * type. They skip null elements and return -1 when the list is null or nothing matches.
 */
package cn.valvofen.lib.widget.recyclerview.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ZZGridEntity implements Parcelable {

    /**
     * 条目的布局属性
     */
    @JSONField(serialize = false)
    public ZZGridOption option = new ZZGridOption();

    public ZZGridEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(option, flags);
    }

    protected ZZGridEntity(Parcel in) {
        // Reads the option back with the one call writeToParcel used to write it.
        this.option = in.readParcelable(ZZGridOption.class.getClassLoader());
    }

    /**
     * 获取对应类型的项在list集合中的下标（最后一个匹配项）
     *
     * @param list     集合
     * @param itemType 条目类型
     * @param <T>      集合元素类型
     */
    public static <T extends ZZGridEntity> int getTypePosByList(List<T> list, int itemType) {

        int pos = -1;
        if (list != null) {
            ZZGridEntity entity = null;
            // The forward scan keeps overwriting pos, so the last match wins: for item types [A,
            // B, A], searching for A gives 2.
            for (int i = 0; i < list.size(); i++) {
                entity = list.get(i);
                if (entity != null) {
                    if (entity.option.getItemType() == itemType) {
                        pos = i;
                    }
                }
            }
        }
        return pos;
    }


    /**
     * 从 endPos 向前查找对应类型的项的下标
     *
     * @param list 集合
     */
    public static <T extends ZZGridEntity> int getTypePosByListAndEndPos(List<T> list, int itemType, int endPos) {
        int pos = -1;
        if (list != null) {
            ZZGridEntity entity;
            // endPos must be below list.size(), or list.get throws IndexOutOfBoundsException; a
            // negative endPos skips the loop and gives -1.
            for (int i = endPos; i >= 0; i--) {
                entity = list.get(i);
                if (entity != null) {
                    if (entity.option.getItemType() == itemType) {
                        return i;
                    }
                }
            }
        }
        return pos;
    }


    public static <T extends ZZGridEntity> int getTypePosByListAndEndPos(List<T> list, int itemType) {
        int pos = -1;
        if (list != null) {
            ZZGridEntity entity;
            // Gives the same index as getTypePosByList, but scanning from the end stops at the
            // first hit.
            for (int i = list.size() - 1; i >= 0; i--) {
                entity = list.get(i);
                if (entity != null) {
                    if (entity.option.getItemType() == itemType) {
                        return i;
                    }
                }
            }
        }
        return pos;
    }

}
