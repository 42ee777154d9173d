/*
 * Registers fourteen extension classes with ServiceLoader. Each one goes under the ModuleService
 * interface and is keyed by the implementation's own fully qualified class name. Only Class
 * objects are passed in, so this code constructs no extension. Lookups of these keys through
 * ServiceLoader can find them only after init has run.
 */
package com.sankuai.waimai.router.generated.service;

import cn.valvofen.extension.base.bugly.BuglyNodeExtension;
import cn.valvofen.extension.base.DevToolsNodeExtension;
import cn.valvofen.extension.base.DexNodeExtension;
import cn.valvofen.extension.base.feedback.FeedbackNodeExtension;
import cn.valvofen.extension.base.ImageLoaderNodeExtension;
import cn.valvofen.extension.base.KVNodeExtension;
import cn.valvofen.extension.base.LeakcanaryNodeExtension;
import cn.valvofen.extension.base.log.LogNodeExtension;
import cn.valvofen.extension.base.NetworkNodeExtension;
import cn.valvofen.extension.base.SafelyControlNodeExtension;
import cn.valvofen.extension.base.UploadNodeExtension;
import cn.valvofen.extension.base.UtilNodeExtension;
import cn.valvofen.extension.base.widget.WidgetNodeExtension;
import cn.valvofen.extension.base.startup.StartUpNodeExtension;

import com.sankuai.waimai.router.service.ServiceLoader;

import module.ModuleService;

public class ServiceInit_292eb3de095f0dfe178e19dc07d47105 {

    /**
     * Makes one put call per extension, in an order that does not follow the imports. Each key
     * string repeats the package path of its class, including subpackages such as startup,
     * feedback, bugly, log and widget. A renamed or moved class therefore needs both its import
     * and its key string changed.
     */
    public static void init() {
        // The trailing false is the same in every call in this method, so all fourteen
        // registrations share one setting for that flag.
        ServiceLoader.put(ModuleService.class, "cn.valvofen.extension.base.DevToolsNodeExtension", DevToolsNodeExtension.class, false);
        ServiceLoader.put(ModuleService.class, "cn.valvofen.extension.base.SafelyControlNodeExtension", SafelyControlNodeExtension.class, false);
        ServiceLoader.put(ModuleService.class, "cn.valvofen.extension.base.UploadNodeExtension", UploadNodeExtension.class, false);
        ServiceLoader.put(ModuleService.class, "cn.valvofen.extension.base.ImageLoaderNodeExtension", ImageLoaderNodeExtension.class, false);
        ServiceLoader.put(ModuleService.class, "cn.valvofen.extension.base.startup.StartUpNodeExtension", StartUpNodeExtension.class, false);
        ServiceLoader.put(ModuleService.class, "cn.valvofen.extension.base.feedback.FeedbackNodeExtension", FeedbackNodeExtension.class, false);
        ServiceLoader.put(ModuleService.class, "cn.valvofen.extension.base.bugly.BuglyNodeExtension", BuglyNodeExtension.class, false);
        ServiceLoader.put(ModuleService.class, "cn.valvofen.extension.base.NetworkNodeExtension", NetworkNodeExtension.class, false);
        ServiceLoader.put(ModuleService.class, "cn.valvofen.extension.base.DexNodeExtension", DexNodeExtension.class, false);
        ServiceLoader.put(ModuleService.class, "cn.valvofen.extension.base.log.LogNodeExtension", LogNodeExtension.class, false);
        ServiceLoader.put(ModuleService.class, "cn.valvofen.extension.base.KVNodeExtension", KVNodeExtension.class, false);
        ServiceLoader.put(ModuleService.class, "cn.valvofen.extension.base.widget.WidgetNodeExtension", WidgetNodeExtension.class, false);
        ServiceLoader.put(ModuleService.class, "cn.valvofen.extension.base.UtilNodeExtension", UtilNodeExtension.class, false);
        ServiceLoader.put(ModuleService.class, "cn.valvofen.extension.base.LeakcanaryNodeExtension", LeakcanaryNodeExtension.class, false);

    }
}
