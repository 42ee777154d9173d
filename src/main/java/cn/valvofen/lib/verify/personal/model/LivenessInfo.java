package cn.valvofen.lib.verify.personal.model;

import androidx.annotation.Keep;

/**
 * The face liveness part of a personal verification's result.
 */
@Keep
public class LivenessInfo {
}
