/*
 * Registers VerifyPhoneNumberExtension as a ModuleService implementation with the router
 * ServiceLoader when init runs.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.service.ServiceLoader;

import module.ModuleService;

import cn.valvofen.lib.verify.phonenum.VerifyPhoneNumberExtension;

public class ServiceInit_5eab9b8bfb6fd299b7047c4aae600175 {

  public static void init() {
    // The key is the class's full name, which keeps this entry apart from the other ModuleService
    // registrations.
    ServiceLoader.put(ModuleService.class, "cn.valvofen.lib.verify.phonenum.VerifyPhoneNumberExtension", VerifyPhoneNumberExtension.class, false);
  }
}
