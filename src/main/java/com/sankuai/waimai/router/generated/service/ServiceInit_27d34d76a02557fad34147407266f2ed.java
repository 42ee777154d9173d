/*
 * Registers PDFNodeExtension with ServiceLoader under the ModuleService interface, keyed by its
 * fully qualified class name.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.service.ServiceLoader;

import cn.valvofen.lib.pdf.PDFNodeExtension;

import module.ModuleService;

public class ServiceInit_27d34d76a02557fad34147407266f2ed {

    public static void init() {
        ServiceLoader.put(ModuleService.class, "cn.valvofen.lib.pdf.PDFNodeExtension", PDFNodeExtension.class, false);

    }
}
