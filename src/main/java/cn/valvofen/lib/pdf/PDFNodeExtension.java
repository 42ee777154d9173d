package cn.valvofen.lib.pdf;

import module.ModuleBase;

/**
 * The PDF module.
 */
public class PDFNodeExtension extends ModuleBase {
}
