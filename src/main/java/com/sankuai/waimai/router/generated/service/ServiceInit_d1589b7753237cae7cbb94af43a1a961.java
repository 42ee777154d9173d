/*
 * Registers PayNodeExtension with the router ServiceLoader as a ModuleService implementation,
 * keyed by its fully qualified class name, once init is called.
 */
package com.sankuai.waimai.router.generated.service;

import cn.valvofen.lib.pay.PayNodeExtension;

import com.sankuai.waimai.router.service.ServiceLoader;

import module.ModuleService;

public class ServiceInit_d1589b7753237cae7cbb94af43a1a961 {

  public static void init() {
    ServiceLoader.put(ModuleService.class, "cn.valvofen.lib.pay.PayNodeExtension", PayNodeExtension.class, false);
  }
}
