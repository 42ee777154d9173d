package cn.valvofen.lib.wechat;

import module.ModuleBase;

/**
 * The WeChat module.
 */
public class WeChatNodeExtension extends ModuleBase {
}
