package cn.valvofen.android.businessExtensions;

import module.ModuleBase;

/**
 * The web view business module.
 */
public class WebViewBusinessExtension extends ModuleBase {
}
