/*
 * Registers TransactionNodeExtension with ServiceLoader under the ModuleService interface, and the
 * key string matches the class's fully qualified name exactly.
 */
package com.sankuai.waimai.router.generated.service;

import cn.valvofen.biz.transaction.TransactionNodeExtension;

import com.sankuai.waimai.router.service.ServiceLoader;

import module.ModuleService;

public class ServiceInit_6b695869deed2c6239ed34a5dd91c9d5 {

    public static void init() {
        ServiceLoader.put(ModuleService.class, "cn.valvofen.biz.transaction.TransactionNodeExtension", TransactionNodeExtension.class, false);

    }
}
