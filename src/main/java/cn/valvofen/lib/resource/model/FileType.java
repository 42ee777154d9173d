package cn.valvofen.lib.resource.model;

/**
 * Kind of an uploaded file, as the access token request names it.
 */
public enum FileType {
    IMAGE(1);

    private final int value;

    FileType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
