package cn.valvofen.lib.verify.personal.model;

/**
 * Whose face verification it is: a person's own, or a company's legal representative (which
 * also needs the licence number).
 */
public enum BusinessType {
    PERSONAL(1), LEGAL(2);

    private final int value;

    BusinessType(int value) {
        this.value = value;
    }

    /**
     * Null for an unknown value.
     */
    public static BusinessType fromValue(int value) {
        for (BusinessType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
