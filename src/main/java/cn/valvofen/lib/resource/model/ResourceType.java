package cn.valvofen.lib.resource.model;

/**
 * 资源类型: a public file has a fixed URL; a private one is reached through a signed URL that
 * ResourceManager resolves.
 */
public enum ResourceType {
    PUBLIC_RESOURCE(1), PRIVATE_RESOURCE(2);

    private final int value;

    ResourceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Null for an unknown value.
     */
    public static ResourceType fromValue(int value) {
        for (ResourceType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
