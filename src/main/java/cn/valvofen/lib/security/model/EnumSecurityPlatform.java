/*
 * Names the two security platforms a caller can choose between.
 */
package cn.valvofen.lib.security.model;

import androidx.annotation.Keep;

/**
 * @Description: 安全平台（三维手机盾、神思云盾）
 */
@Keep
public enum EnumSecurityPlatform {
    SANWEI, SHENSI
}
