package cn.valvofen.biz.backletter;

import module.ModuleBase;

/**
 * The guarantee letter module.
 */
public class BackLetterNodeExtension extends ModuleBase {
}
