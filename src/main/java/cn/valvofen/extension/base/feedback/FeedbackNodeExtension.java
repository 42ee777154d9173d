package cn.valvofen.extension.base.feedback;

import module.ModuleBase;

/**
 * The feedback module.
 */
public class FeedbackNodeExtension extends ModuleBase {
}
