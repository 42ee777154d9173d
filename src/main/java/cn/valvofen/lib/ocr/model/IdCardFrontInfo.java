package cn.valvofen.lib.ocr.model;

import androidx.annotation.Keep;

/**
 * 身份证人像面信息 (IdCardInfo)
 */
@Keep
public class IdCardFrontInfo {
}
