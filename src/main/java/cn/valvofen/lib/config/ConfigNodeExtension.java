package cn.valvofen.lib.config;

import com.sankuai.waimai.router.annotation.RouterService;

import module.ModuleBase;
import module.ModuleService;

/**
 * 配置节点扩展: the named configs ship as assets, so ConfigManager needs no start work.
 */
@RouterService(interfaces = ModuleService.class)
public class ConfigNodeExtension extends ModuleBase {
}
