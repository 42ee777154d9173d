package cn.valvofen.lib.verify.personal.model.net;

/**
 * Kind of a real-name authentication: a person's own or a legal representative's.
 */
public enum AuthType {
    PERSONAL(1), LEGAL(2);

    private final int value;

    AuthType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
