package cn.valvofen.lib.imageloader.model;

/**
 * Where a loaded image is kept for the next request; without one it is loaded afresh.
 */
public enum EnumCacheType {
    /** In memory and on disk. */
    ALL
}
