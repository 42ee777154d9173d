package cn.valvofen.lib.util.utils;

import androidx.annotation.Keep;

/**
 * The extra session data the H5 side stores as JSON (AuthManager.saveExtraData); no field is
 * read natively.
 */
@Keep
public class AuthExtraData {
}
