/*
 * Registers PushNodeExtension with ServiceLoader under the ModuleService interface, and its key is
 * the class's fully qualified name.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.service.ServiceLoader;

import module.ModuleService;

import cn.valvofen.lib.push.PushNodeExtension;

public class ServiceInit_4c655052ff271e67fb0dd38d98a3ea03 {

    public static void init() {
        ServiceLoader.put(ModuleService.class, "cn.valvofen.lib.push.PushNodeExtension", PushNodeExtension.class, false);

    }
}
