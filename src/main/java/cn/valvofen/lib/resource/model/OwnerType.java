package cn.valvofen.lib.resource.model;

/**
 * Who a file belongs to: a user or a company's department (which then needs the companyId).
 */
public enum OwnerType {
    USER(1), DEPARTMENT(2);

    private final int value;

    OwnerType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Null for an unknown value.
     */
    public static OwnerType fromValue(int value) {
        for (OwnerType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
