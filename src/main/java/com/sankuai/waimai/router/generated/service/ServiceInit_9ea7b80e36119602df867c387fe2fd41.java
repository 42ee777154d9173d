/*
 * Registers two classes with ServiceLoader. TbsNodeExtension goes under ModuleService, keyed by
 * its class name. TbsWebViewWrapper goes under WebViewWrapper, keyed by the short name WEBVIEW_TBS
 * rather than a class name.
 */
package com.sankuai.waimai.router.generated.service;

import cn.valvofen.lib.webview.component.wrapper.WebViewWrapper;
import cn.valvofen.lib.webview.tbs.TbsNodeExtension;
import cn.valvofen.lib.webview.tbs.TbsWebViewWrapper;

import com.sankuai.waimai.router.service.ServiceLoader;

import module.ModuleService;

public class ServiceInit_9ea7b80e36119602df867c387fe2fd41 {

    public static void init() {
        ServiceLoader.put(ModuleService.class, "cn.valvofen.lib.webview.tbs.TbsNodeExtension", TbsNodeExtension.class, false);
        ServiceLoader.put(WebViewWrapper.class, "WEBVIEW_TBS", TbsWebViewWrapper.class, false);

    }
}
