/*
 * Registers WeChatNodeExtension under ModuleService in ServiceLoader, keyed by its fully qualified
 * class name, and creates no instance itself.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.service.ServiceLoader;

import module.ModuleService;

import cn.valvofen.lib.wechat.WeChatNodeExtension;

public class ServiceInit_669418987756813fac41bcdfd63db85e {

    public static void init() {
        ServiceLoader.put(ModuleService.class, "cn.valvofen.lib.wechat.WeChatNodeExtension", WeChatNodeExtension.class, false);

    }
}
