/*
 * Invoice title data filled through setters, with isValid deciding whether the data is complete.
 */
package cn.valvofen.lib.security.model;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.text.StringUtils;

/**
 * @Description: 发票抬头
 */
@Keep
public class InvoiceTitle {
    /**
     * 抬头类型 1=个人 2=企业
     */
    private int type;
    /**
     * 抬头名称
     */
    private String title;
    /**
     * 纳税人识别号，企业抬头必填
     */
    private String taxNumber;

    /**
     * 名称必填；企业抬头还须有纳税人识别号
     */
    public boolean isValid() {
        // The title check runs first, so a title that StringUtils.isEmpty reports as empty fails
        // whatever the type.
        if (StringUtils.isEmpty(title)) {
            return false;
        }
        // For type 2 the title has already passed, so the result depends on the tax number alone.
        if (type == 2) {
            return StringUtils.isNotEmpty(taxNumber);
        }
        // Any type other than 1 or 2 is rejected, including 0, the default of a type that was
        // never set.
        return type == 1;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getTaxNumber() {
        return taxNumber;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTaxNumber(String taxNumber) {
        this.taxNumber = taxNumber;
    }

    @Override
    public String toString() {
        return "InvoiceTitle{type=" + type + ", title='" + title + "', taxNumber='" + taxNumber + "'}";
    }
}
