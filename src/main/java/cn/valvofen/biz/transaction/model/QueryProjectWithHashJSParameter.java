/*
 * Holds a hash and a pin and reports through isValid whether both are non-empty.
 */
package cn.valvofen.biz.transaction.model;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.text.StringUtils;

@Keep
public class QueryProjectWithHashJSParameter {
    private String hash;
    private String pin;

    public String getHash() {
        return hash;
    }

    public String getPin() {
        return pin;
    }

    /**
     * Returns a plain boolean rather than a ValidationResult and does not implement Validatable,
     * so callers learn only pass or fail, not which field was empty.
     */
    public boolean isValid() {
        if (StringUtils.isEmpty(hash)) {
            return false;
        }
        if (StringUtils.isEmpty(pin)) {
            return false;
        }
        return true;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    @Override
    public String toString() {
        return "QueryProjectWithHashJSParameter{" +
                "hash='" + hash + '\'' +
                ", pin='" + pin + '\'' +
                '}';
    }
}
