package cn.valvofen.lib.ocr.model;

import androidx.annotation.Keep;

/**
 * 身份证国徽面信息 (IdCardInfo)
 */
@Keep
public class IdCardBackInfo {
}
