package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.service.ServiceLoader;

import companyverify.CompanyVerifyNodeExtension;

import extension.NodeExtension;

public class ServiceInit_a04c3d2b527574d233c333873ead1001 {

  public static void init() {
    // Registered under the same NodeExtension interface, with its own key so it can be fetched
    // separately.
    ServiceLoader.put(NodeExtension.class, "cn.valvofen.lib.verify.company.CompanyVerifyNodeExtension", CompanyVerifyNodeExtension.class, false);
  }
}
