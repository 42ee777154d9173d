package cn.valvofen.lib.ocr;

import module.ModuleBase;

/**
 * The OCR module.
 */
public class OCRNodeExtension extends ModuleBase {
}
