/*
 * Lists the app types, each with an int value and a description. A static map from value to
 * constant is built when the class loads, so fromValue can look a type up by its number.
 */
package cn.valvofen.lib.util.utils;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.Map;

@Keep
public enum EnumAppType {

   BX(0,"标信通"),

    GUIZHOU(1,"贵州交易通");


    /** 根据类型实例获取枚举的属性值 */
    public int getValue() {
        return value;
    }

    /** 获取属性描述信息 */
    public String getDesc() {
        return desc;
    }

    private String desc;
    private int value;

    /** 定义枚举私有的构造方法 */
    private EnumAppType(int value, String desc) {
        this.value = value;
        this.desc = desc;

    }

    private static final Map<Integer, EnumAppType> ENUM_MAP = new HashMap<>();

    /**
     * Returns null for a value no constant uses, such as fromValue(2).
     */
    public static EnumAppType fromValue(int value) {
        return ENUM_MAP.get(value);
    }

    /** 注册激活当前枚举 */
    protected static void registerEnum(EnumAppType[] array) {
        if (array != null) {
            for (EnumAppType info : array) {
                int value = info.getValue();
                // A second constant with the same value throws here, during class initialization,
                // so the enum cannot load at all.
                EnumAppType old = ENUM_MAP.put(value, info);
                if (old != null) {
                    throw new RuntimeException("重复的value:" + old.name());
                }
            }
        }
    }

    /** 激活枚举信息 */
    static {
        // This block must stay below the ENUM_MAP declaration, because static initializers run in
        // source order and the map would still be null above it.
        registerEnum(values());
    }

}
