package cn.valvofen.android.model;

/**
 * Where a web page is shared to (ShareWebPageParameter.platformType).
 */
public enum SharePlatformType {
    WECHAT_FRIEND(1), WECHAT_TIMELINE(2);

    private final int value;

    SharePlatformType(int value) {
        this.value = value;
    }

    /**
     * Null for an unknown value.
     */
    public static SharePlatformType fromValue(int value) {
        for (SharePlatformType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
