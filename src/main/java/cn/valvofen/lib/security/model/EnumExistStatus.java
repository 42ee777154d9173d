/*
 * Three states for whether a certificate exists, including UNKNOWN.
 */
package cn.valvofen.lib.security.model;

import androidx.annotation.Keep;

/**
 * @Description: 证书存在状态
 */
@Keep
public enum EnumExistStatus {
    EXIST, NOT_EXIST, UNKNOWN
}
