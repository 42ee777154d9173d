/*
 * Holds the parameters for creating a certificate application order, including the invoice title.
 * Unlike the Validatable parameters, isValid here returns a bare boolean with no message, so
 * callers learn only that something is missing.
 */
package cn.valvofen.lib.security.model.js;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.text.StringUtils;

import cn.valvofen.lib.security.model.InvoiceTitle;

@Keep
public class CreateApplyCertOrderJSParameter {
    private String caId;
    private String orderId;
    /**
     * 发票抬头
     */
    private InvoiceTitle invoiceTitle;

    public String getCaId() {
        return caId;
    }

    public InvoiceTitle getInvoiceTitle() {
        return invoiceTitle;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * All three parts are required. The null test on invoiceTitle short-circuits, so
     * InvoiceTitle.isValid is called only on an existing title, and that title's own verdict then
     * decides the result.
     */
    public boolean isValid() {
        if (StringUtils.isEmpty(caId)) {
            return false;
        }
        if (StringUtils.isEmpty(orderId)) {
            return false;
        }
        return invoiceTitle != null && invoiceTitle.isValid();
    }

    public void setCaId(String caId) {
        this.caId = caId;
    }

    public void setInvoiceTitle(InvoiceTitle invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String toString() {
        return "CreateApplyCertOrderJSParameter{" +
                "caId='" + caId + '\'' +
                ", orderId='" + orderId + '\'' +
                ", invoiceTitle=" + invoiceTitle +
                '}';
    }
}
