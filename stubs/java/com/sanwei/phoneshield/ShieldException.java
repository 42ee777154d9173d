// Stand-in for the SANWEI (三维) phone-shield SDK's error (see PhoneShield: the first commit names
// no package or class for that proprietary SDK, so this package and API are chosen here).
package com.sanwei.phoneshield;

public class ShieldException extends Exception {

    /** Empty or wrong argument (id, pin, validity, key or certificate text). */
    public static final int PARAM = 1;
    /** No key pair and certificate for this user and algorithm. */
    public static final int NO_CERT = 2;
    /** The pin does not open the user's keys. */
    public static final int PIN = 3;
    /** Data that does not decrypt or a crypto failure. */
    public static final int DATA = 4;
    /** The signing certificate has expired. */
    public static final int EXPIRED = 5;
    /** The shield directory cannot be read or written. */
    public static final int STORAGE = 6;

    private final int code;

    public ShieldException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
