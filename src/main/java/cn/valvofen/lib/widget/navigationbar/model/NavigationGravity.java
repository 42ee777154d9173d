package cn.valvofen.lib.widget.navigationbar.model;

/**
 * Alignment of a navigation bar's text, as the H5 style gives it (an int).
 */
public enum NavigationGravity {
    LEFT(1), CENTER(2), RIGHT(3);

    private final int value;

    NavigationGravity(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Null for an unknown value (0 = none given).
     */
    public static NavigationGravity fromValue(int value) {
        for (NavigationGravity gravity : values()) {
            if (gravity.value == value) {
                return gravity;
            }
        }
        return null;
    }
}
