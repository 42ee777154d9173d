// Stand-in for the SANWEI (三维) phone-shield SDK's error (see PhoneShield).
package com.sanwei.phoneshield;

public class ShieldException extends Exception {

    public ShieldException(String message) {
        super(message);
    }
}
