/*
 * Registers ten classes with ServiceLoader under the ModuleService interface. They come from two
 * packages, application and businessExtensions, and each is keyed by its fully qualified class
 * name. Only Class objects are handed over, so init creates no instances. Lookups by these string
 * keys find nothing until init has been called.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.service.ServiceLoader;

import module.ModuleService;

import cn.valvofen.android.application.CrashNodeExtension;
import cn.valvofen.android.application.EnvNodeExtension;

import cn.valvofen.android.businessExtensions.ConfigBusinessExtension;
import cn.valvofen.android.businessExtensions.LazyInitExtension;
import cn.valvofen.android.businessExtensions.PersonalVerifyBusinessExtension;
import cn.valvofen.android.businessExtensions.SecurityBusinessExtension;
import cn.valvofen.android.businessExtensions.VerifyPhoneNumberBusinessExtension;
import cn.valvofen.android.businessExtensions.WebViewBusinessExtension;

import cn.valvofen.android.application.AppNodeExtension;
import cn.valvofen.android.application.VersionNodeExtension;

public class ServiceInit_2f69d43978b0d0a7f5b07b3285ae3898 {

    /**
     * The put calls interleave the two packages rather than grouping them. Every key repeats its
     * class's package path, so moving a class to another package means editing both its import and
     * the string here.
     */
    public static void init() {
        ServiceLoader.put(ModuleService.class, "cn.valvofen.android.businessExtensions.VerifyPhoneNumberBusinessExtension", VerifyPhoneNumberBusinessExtension.class, false);
        ServiceLoader.put(ModuleService.class, "cn.valvofen.android.businessExtensions.ConfigBusinessExtension", ConfigBusinessExtension.class, false);
        ServiceLoader.put(ModuleService.class, "cn.valvofen.android.application.CrashNodeExtension", CrashNodeExtension.class, false);
        ServiceLoader.put(ModuleService.class, "cn.valvofen.android.businessExtensions.WebViewBusinessExtension", WebViewBusinessExtension.class, false);
        // LazyInitExtension is the only name here without a NodeExtension or BusinessExtension
        // suffix, but it is registered the same way as the rest.
        ServiceLoader.put(ModuleService.class, "cn.valvofen.android.businessExtensions.LazyInitExtension", LazyInitExtension.class, false);
        ServiceLoader.put(ModuleService.class, "cn.valvofen.android.application.AppNodeExtension", AppNodeExtension.class, false);
        ServiceLoader.put(ModuleService.class, "cn.valvofen.android.application.VersionNodeExtension", VersionNodeExtension.class, false);
        ServiceLoader.put(ModuleService.class, "cn.valvofen.android.application.EnvNodeExtension", EnvNodeExtension.class, false);
        ServiceLoader.put(ModuleService.class, "cn.valvofen.android.businessExtensions.SecurityBusinessExtension", SecurityBusinessExtension.class, false);
        ServiceLoader.put(ModuleService.class, "cn.valvofen.android.businessExtensions.PersonalVerifyBusinessExtension", PersonalVerifyBusinessExtension.class, false);

    }
}
