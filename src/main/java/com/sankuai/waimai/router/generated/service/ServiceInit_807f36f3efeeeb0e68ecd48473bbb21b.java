/*
 * Registers BackLetterNodeExtension with ServiceLoader under the ModuleService interface, keyed by
 * its fully qualified class name string.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.service.ServiceLoader;

import module.ModuleService;

import cn.valvofen.biz.backletter.BackLetterNodeExtension;

public class ServiceInit_807f36f3efeeeb0e68ecd48473bbb21b {

    public static void init() {
        ServiceLoader.put(ModuleService.class, "cn.valvofen.biz.backletter.BackLetterNodeExtension", BackLetterNodeExtension.class, false);

    }
}
