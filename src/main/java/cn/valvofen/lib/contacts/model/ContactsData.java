/*
 * Holds one contact's name and phone number, together with a pinyin form of the name and a
 * one-letter sort key. The constructor derives both extra fields once from the name. The setters
 * each change a single field and recompute nothing, so setName leaves pinyin and initial as they
 * were.
 */
package cn.valvofen.lib.contacts.model;

import androidx.annotation.Keep;

import pinyin.PinyinUtils;

@Keep
public class ContactsData {

    private String name;
    private String phoneNumber;
    private String pinyin;
    private String initial;

    public ContactsData(String name, String phoneNumber) {
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.pinyin = PinyinUtils.toPinyin(name);
        this.initial = getSortLetters(pinyin);
    }

    /**
     * Takes the first character of the pinyin, upper-cased, and keeps it only if it is a letter
     * from A to Z. For example, "zhang" gives "Z", while "3d" or an empty string gives "#".
     */
    private String getSortLetters(String pinyin) {
        if (pinyin.length() > 0) {
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                return sortString.toUpperCase();
            }
        }
        return "#";
    }

    public String getInitial() {
        return initial;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    @Override
    public String toString() {
        return "ContactsData{" +
                "name='" + name + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", pinyin='" + pinyin + '\'' +
                ", initial='" + initial + '\'' +
                '}';
    }

}
