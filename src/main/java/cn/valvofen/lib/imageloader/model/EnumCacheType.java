package cn.valvofen.lib.imageloader.model;

/**
 * Where a loaded image is kept for the next load: nowhere, in memory, on disk, or both.
 */
public enum EnumCacheType {
    NONE, MEMORY, DISK, ALL
}
