/*
 * Registers SecurityNodeExtension with ServiceLoader under the ModuleService interface, using the
 * class's fully qualified name as the lookup key.
 */
package com.sankuai.waimai.router.generated.service;

import cn.valvofen.lib.security.SecurityNodeExtension;

import com.sankuai.waimai.router.service.ServiceLoader;

import module.ModuleService;

public class ServiceInit_46c1dc93eec36d160a7de9eae7678592 {

    public static void init() {
        ServiceLoader.put(ModuleService.class, "cn.valvofen.lib.security.SecurityNodeExtension", SecurityNodeExtension.class, false);

    }
}
