package cn.valvofen.biz.transaction.model;

import androidx.annotation.Keep;

/**
 * 加密CA信息
 */
@Keep
public class CAInfo {
}
