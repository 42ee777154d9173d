/*
 * Mutable bean wrapping a single list of strings, exposed through a getter and setter with no
 * checks; the list stays null until it is set.
 */
package cn.valvofen.lib.verify.personal.model;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 百度面孔白名单
 */
@Keep
public class BaiduFaceWhiteList {
    private List<String> baiduFaceWhiteList;

    public List<String> getBaiduFaceWhiteList() {
        return baiduFaceWhiteList;
    }

    public void setBaiduFaceWhiteList(List<String> baiduFaceWhiteList) {
        this.baiduFaceWhiteList = baiduFaceWhiteList;
    }
}
