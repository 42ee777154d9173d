/*
 * Immutable pair of two values of any types, read back through getV1 and getV2.
 */
package cn.valvofen.lib.util.model;

/**
 * A pair of values.
 */
public class Coupon<A, B> {

    private final A v1;
    private final B v2;

    public Coupon(A v1, B v2) {
        this.v1 = v1;
        this.v2 = v2;
    }

    public A getV1() {
        return v1;
    }

    public B getV2() {
        return v2;
    }
}
