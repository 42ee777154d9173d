/*
 * Registers ConfigNodeExtension with ServiceLoader under the ModuleService interface, using its
 * fully qualified class name as the key.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.service.ServiceLoader;

import module.ModuleService;

import cn.valvofen.lib.config.ConfigNodeExtension;

public class ServiceInit_c4d7ac13ca596d55a135fe826711ab22 {

    public static void init() {
        ServiceLoader.put(ModuleService.class, "cn.valvofen.lib.config.ConfigNodeExtension", ConfigNodeExtension.class, false);

    }
}
