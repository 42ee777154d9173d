package cn.valvofen.lib.verify.personal.model;

import androidx.annotation.Keep;

/**
 * The ID card part of a personal verification's result.
 */
@Keep
public class CardInfo {
}
