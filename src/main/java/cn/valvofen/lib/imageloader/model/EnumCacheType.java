package cn.valvofen.lib.imageloader.model;

/**
 * Where a loaded image is kept for the next load: the loader keeps every image in memory and on
 * disk.
 */
public enum EnumCacheType {
    ALL
}
