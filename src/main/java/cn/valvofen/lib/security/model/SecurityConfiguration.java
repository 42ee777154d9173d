package cn.valvofen.lib.security.model;

import androidx.annotation.Keep;

/**
 * @Description: 安全平台配置
 */
@Keep
public interface SecurityConfiguration {
}
