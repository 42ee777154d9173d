package cn.valvofen.lib.util.model;

/**
 * The environment the app is built for, as named in the env config ("type").
 */
public enum EnumEnvType {
    BEIFA_DEV("beifa_dev"),
    RELEASE("release");

    private final String value;

    EnumEnvType(String value) {
        this.value = value;
    }

    /**
     * Case-insensitive; null for an unknown or missing value.
     */
    public static EnumEnvType fromValue(String value) {
        for (EnumEnvType type : values()) {
            if (type.value.equalsIgnoreCase(value)) {
                return type;
            }
        }
        return null;
    }
}
