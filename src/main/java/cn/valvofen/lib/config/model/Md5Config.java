/*
 * Holds two string-to-string maps, one for directories and one for files, and turns each into a
 * list of "key/value" strings. Both getters create an empty HashMap when the field is null, so the
 * format methods and any caller always get a map. The setters store whatever map is passed, null
 * included, and the next getter call replaces null with an empty map.
 */
package cn.valvofen.lib.config.model;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class Md5Config {

    private Map<String, String> dirList;
    private Map<String, String> fileList;

    public Map<String, String> getDirList() {
        if (null == dirList) {
            dirList = new HashMap<>();
        }
        return dirList;
    }

    public Map<String, String> getFileList() {
        if (null == fileList) {
            fileList = new HashMap<>();
        }
        return fileList;
    }

    /**
     * 获取dirList的格式化数组列表，元素结构：
     * key/value
     *
     * @return 格式化数组列表
     */
    public List<String> getFormatDirList() {
        // Output order follows the map's iteration order, which is unspecified for the default
        // HashMap. For example, an entry "docs" mapped to "abc" yields "docs/abc".
        List<String> data = new ArrayList<>();
        for (Map.Entry<String, String> entry : getDirList().entrySet()) {
            data.add(StringUtils.concat(entry.getKey(), "/", entry.getValue()));
        }
        return data;
    }

    /**
     * 获取fileList的格式化数组列表，元素结构：
     * key/value
     *
     * @return 格式化数组列表
     */
    public List<String> getFormatFileList() {
        // Joins entries the same way as getFormatDirList, but over fileList. An empty map gives an
        // empty list, never null.
        List<String> data = new ArrayList<>();
        for (Map.Entry<String, String> entry : getFileList().entrySet()) {
            data.add(StringUtils.concat(entry.getKey(), "/", entry.getValue()));
        }
        return data;
    }

    public void setDirList(Map<String, String> dirList) {
        this.dirList = dirList;
    }

    public void setFileList(Map<String, String> fileList) {
        this.fileList = fileList;
    }

    @Override
    public String toString() {
        return "Md5Config{" +
                "dirList=" + dirList +
                ", fileList=" + fileList +
                '}';
    }
}
