package cn.valvofen.extension.base.widget;

import module.ModuleBase;

/**
 * The widget module.
 */
public class WidgetNodeExtension extends ModuleBase {
}
