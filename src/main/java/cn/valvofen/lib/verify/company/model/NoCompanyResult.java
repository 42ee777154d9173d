package cn.valvofen.lib.verify.company.model;

import androidx.annotation.Keep;

/**
 * The join page's answer when no company has the name the user typed.
 */
@Keep
public class NoCompanyResult {
    private final String companyName;

    public NoCompanyResult(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyName() {
        return companyName;
    }
}
