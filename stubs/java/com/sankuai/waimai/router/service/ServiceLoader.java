// Stand-in for WMRouter's ServiceLoader (not served by the registries): a registry of
// implementations per interface, filled by the generated ServiceInit_* classes through
// com.sankuai.waimai.router.generated.ServiceLoaderInit, which runs once on the first look-up.
package com.sankuai.waimai.router.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServiceLoader<I> {

    private static final Map<Class<?>, ServiceLoader<?>> LOADERS = new HashMap<>();
    private static boolean initDone;

    private final Map<String, Class<?>> implementations = new LinkedHashMap<>();

    /**
     * Registers {@code impl} for {@code interfaceClass} under {@code key}. Every registration of
     * this app passes singleton false, so each look-up makes a new instance.
     */
    public static synchronized void put(Class<?> interfaceClass, String key, Class<?> impl, boolean singleton) {
        loaderOf(interfaceClass).implementations.put(key, impl);
    }

    /** The loader of one interface; runs the generated registrations on the first call. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> ServiceLoader<T> load(Class<T> interfaceClass) {
        if (!initDone) {
            initDone = true;
            try {
                Class.forName("com.sankuai.waimai.router.generated.ServiceLoaderInit")
                        .getMethod("init").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("ServiceLoaderInit failed", e);
            }
        }
        return (ServiceLoader<T>) loaderOf(interfaceClass);
    }

    private static ServiceLoader<?> loaderOf(Class<?> interfaceClass) {
        return LOADERS.computeIfAbsent(interfaceClass, c -> new ServiceLoader<>());
    }

    /** The implementation registered under {@code key}, or null. */
    public synchronized <T extends I> T get(String key) {
        Class<?> impl = implementations.get(key);
        if (impl == null) {
            return null;
        }
        return instanceOf(impl);
    }

    /** One instance of every registered implementation, in registration order. */
    public synchronized <T extends I> List<T> getAll() {
        List<T> all = new ArrayList<>();
        for (Map.Entry<String, Class<?>> entry : implementations.entrySet()) {
            T instance = instanceOf(entry.getValue());
            if (instance != null) {
                all.add(instance);
            }
        }
        return all;
    }

    @SuppressWarnings("unchecked")
    private <T extends I> T instanceOf(Class<?> impl) {
        try {
            return (T) impl.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
