// Stand-in for the SANWEI (三维) phone-shield SDK's error (see PhoneShield: the first commit names
// no package or class for that proprietary SDK, so this package and API are chosen here).
package com.sanwei.phoneshield;

public class ShieldException extends Exception {

    public ShieldException(String message) {
        super(message);
    }
}
