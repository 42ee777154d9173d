/*
 * Converts objects to and from JSON text through fastjson's static JSON methods. Both parse
 * methods follow the same steps: guard against empty input, parse, and on any runtime error log
 * the failure and return null.
 */
package cn.valvofen.lib.util.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

import cn.valvofen.lib.util.log.Logger;
import cn.valvofen.lib.util.model.LogModule;

/**
 * JSON on fastjson. Parse failures give null (logged), so callers check the result.
 */
public class JsonUtils {

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        // Null and "" return null without logging, so a null result alone does not tell a missing
        // input from a malformed one.
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return JSON.parseObject(json, clazz);
        } catch (RuntimeException e) {
            Logger.error(LogModule.APP, e, "fromJson %s failed", clazz.getSimpleName());
            return null;
        }
    }

    public static <T> List<T> parseArray(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return JSON.parseArray(json, clazz);
        } catch (RuntimeException e) {
            Logger.error(LogModule.APP, e, "parseArray %s failed", clazz.getSimpleName());
            return null;
        }
    }
}
