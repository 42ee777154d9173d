// Stand-in for Huawei Scan Kit's scan result (not served by the registries).
package com.huawei.hms.ml.scan;

public class HmsScan {
    private final String originalValue;

    public HmsScan(String originalValue) {
        this.originalValue = originalValue;
    }

    /** The code's text. */
    public String getOriginalValue() {
        return originalValue;
    }
}
