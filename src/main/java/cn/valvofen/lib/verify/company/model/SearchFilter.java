/*
 * One search condition made of a keyword plus a type that is always 1; InputCompanyActivity sends
 * one in a searchFilters array to look up a company by name.
 */
package cn.valvofen.lib.verify.company.model;

import androidx.annotation.Keep;

/**
 * 搜索过滤器
 */
@Keep
public class SearchFilter {

    private String keyWord;
    /**
     * Final and initialized here, so every instance reports type 1 and no setter can change it.
     */
    private final int type = 1;


    public SearchFilter(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    /**
     * 搜索类型，固定为1
     *
     * @return type
     */
    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        // For a keyword "abc" this builds SearchFilter{keyWord='abc', type=1}.
        final StringBuffer sb = new StringBuffer("SearchFilter{");
        sb.append("keyWord='").append(keyWord).append('\'');
        sb.append(", type=").append(type);
        sb.append('}');
        return sb.toString();
    }
}
