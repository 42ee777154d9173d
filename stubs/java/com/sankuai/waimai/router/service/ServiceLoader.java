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
    private final Map<String, Boolean> singletons = new HashMap<>();
    private final Map<String, Object> instances = new HashMap<>();

    /** Registers {@code impl} for {@code interfaceClass} under {@code key}. */
    public static synchronized void put(Class<?> interfaceClass, String key, Class<?> impl, boolean singleton) {
        ServiceLoader<?> loader = loaderOf(interfaceClass);
        loader.implementations.put(key, impl);
        loader.singletons.put(key, singleton);
        loader.instances.remove(key);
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
        return instanceOf(key, impl);
    }

    /** One instance of every registered implementation, in registration order. */
    public synchronized <T extends I> List<T> getAll() {
        List<T> all = new ArrayList<>();
        for (Map.Entry<String, Class<?>> entry : implementations.entrySet()) {
            T instance = instanceOf(entry.getKey(), entry.getValue());
            if (instance != null) {
                all.add(instance);
            }
        }
        return all;
    }

    @SuppressWarnings("unchecked")
    private <T extends I> T instanceOf(String key, Class<?> impl) {
        if (Boolean.TRUE.equals(singletons.get(key)) && instances.containsKey(key)) {
            return (T) instances.get(key);
        }
        try {
            T instance = (T) impl.getDeclaredConstructor().newInstance();
            if (Boolean.TRUE.equals(singletons.get(key))) {
                instances.put(key, instance);
            }
            return instance;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
