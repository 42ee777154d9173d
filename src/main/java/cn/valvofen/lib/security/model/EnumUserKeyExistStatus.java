/*
 * Query outcome for a user key, keeping a failed query apart from absence.
 */
package cn.valvofen.lib.security.model;

import androidx.annotation.Keep;

/**
 * @Description: 云盾用户密钥存在状态
 */
@Keep
public enum EnumUserKeyExistStatus {
    QUERY_FAIL, NOT_EXIST, EXIST
}
