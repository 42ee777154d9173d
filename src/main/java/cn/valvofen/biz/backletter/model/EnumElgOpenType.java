package cn.valvofen.biz.backletter.model;

/**
 * 标段开标标记, the tag set on a guarantee: 1 = bidding opened, 0 = not opened.
 */
public enum EnumElgOpenType {
    OPEN(1), NOT_OPEN(0);

    private final int value;

    EnumElgOpenType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
