package cn.valvofen.biz.transaction.model;

import androidx.annotation.Keep;

import java.util.LinkedHashMap;

/**
 * 签章：页面给出的签章对象，随证书原样交给服务器
 */
@Keep
public class BSStamp extends LinkedHashMap<String, Object> {
}
