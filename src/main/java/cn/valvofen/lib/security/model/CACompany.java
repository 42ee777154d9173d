/*
 * One CA company entry, filled through setters; CAConfig.findCATicket matches a caller's id
 * against caTicket to select it. name has a setter but no getter, so it shows up only in toString.
 */
package cn.valvofen.lib.security.model;

import androidx.annotation.Keep;

/**
 * @Description: CA公司（CA配置文件中的一项）
 */
@Keep
public class CACompany {
    /**
     * CA公司标识（即JS传入的caId）
     */
    private String caTicket;
    /**
     * CA公司名称
     */
    private String name;
    /**
     * 是否同时签发RSA证书
     */
    private boolean rsaCA;

    public String getCaTicket() {
        return caTicket;
    }

    public boolean getRsaCA() {
        return rsaCA;
    }

    public void setCaTicket(String caTicket) {
        this.caTicket = caTicket;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRsaCA(boolean rsaCA) {
        this.rsaCA = rsaCA;
    }

    @Override
    public String toString() {
        return "CACompany{caTicket='" + caTicket + "', name='" + name + "', rsaCA=" + rsaCA + '}';
    }
}
