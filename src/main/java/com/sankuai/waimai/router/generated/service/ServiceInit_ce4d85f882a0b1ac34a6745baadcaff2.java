/*
 * Registers ContactsNodeExtension with ServiceLoader under ModuleService, keyed by the class's
 * fully qualified name, without creating an instance.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.service.ServiceLoader;

import module.ModuleService;

import cn.valvofen.lib.contacts.ContactsNodeExtension;

public class ServiceInit_ce4d85f882a0b1ac34a6745baadcaff2 {

    public static void init() {
        ServiceLoader.put(ModuleService.class, "cn.valvofen.lib.contacts.ContactsNodeExtension", ContactsNodeExtension.class, false);

    }
}
