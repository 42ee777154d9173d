/*
 * Lists the two AES cipher modes, ECB and CBC.
 */
package cn.valvofen.lib.security.model;

import androidx.annotation.Keep;

/**
 * @Description: AES模式
 */
@Keep
public enum EnumAESModel {
    ECB, CBC
}
