package com.kk.dict.common;

/**
 * 存储位置
 */
public class StorageUtil {

    /**
     * 一个可选的存储位置及其容量（字节）
     */
    public static class StorageInfo {
        public String path;
        public boolean writable;
        public long availableSize;
        public long totalSize;
    }
}
