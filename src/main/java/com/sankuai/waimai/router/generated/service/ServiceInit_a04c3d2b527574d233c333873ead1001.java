package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.service.ServiceLoader;

import cn.valvofen.lib.verify.company.CompanyVerifyNodeExtension;

import module.ModuleService;

public class ServiceInit_a04c3d2b527574d233c333873ead1001 {

  public static void init() {
    // Registered under the same ModuleService interface, with its own key so it can be fetched
    // separately.
    ServiceLoader.put(ModuleService.class, "cn.valvofen.lib.verify.company.CompanyVerifyNodeExtension", CompanyVerifyNodeExtension.class, false);
  }
}
