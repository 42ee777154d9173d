/*
 * Registers OCRNodeExtension with ServiceLoader under ModuleService, keyed by the fully qualified
 * class name given as a string.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.service.ServiceLoader;

import module.ModuleService;

import cn.valvofen.lib.ocr.OCRNodeExtension;

public class ServiceInit_80710a1294109499c1560ff7844be2cf {

    public static void init() {
        ServiceLoader.put(ModuleService.class, "cn.valvofen.lib.ocr.OCRNodeExtension", OCRNodeExtension.class, false);

    }
}
