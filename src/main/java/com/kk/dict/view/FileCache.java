/*
 * Maps string keys to files in one directory under the app root, naming each file by the lowercase
 * hex MD5 of the key's bytes. A writer can fill the temp file for a key and then call
 * commitTempFile to rename it to the final name. The other methods use the same naming to test,
 * locate, delete, list or clear files.
 */
package com.kk.dict.view;

import android.content.Context;

import com.kk.dict.common.AppGlobals;
import com.kk.dict.stats.ErrorLogger;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;

/**
 * A cache that make use of files as the storage of the map.
 *
 */
public class FileCache {
    public static final String IMAGE_DIR_NAME = "image";

    private File cacheDir;

    /**
     * The context argument is not used; the directory is created, with any parents, if it is
     * absent.
     */
    public FileCache(Context context, String dirName) {
        cacheDir = new File(AppGlobals.rootDir, dirName);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public File getFile(String key) {
        // getBytes uses the platform default charset, so for non-ASCII keys the file name depends
        // on that charset.
        String name = computeMd5Hex(key.getBytes());
        return new File(cacheDir, name);
    }
    
    public File getTempFile(String key) {
        String name = computeMd5Hex(key.getBytes()) + ".temp";
        return new File(cacheDir, name);
    }
    
    /**
     * Returns the result of renameTo, which is false if, for example, no temp file exists for the
     * key.
     */
    public boolean commitTempFile(String key) {
        String name = computeMd5Hex(key.getBytes());
        String tmpName = name + ".temp";
        File file = new File(cacheDir, name);
        return new File(cacheDir, tmpName).renameTo(file);
    }

    public boolean hasFile(String key) {
        String name = computeMd5Hex(key.getBytes());
        return new File(cacheDir, name).exists();
    }

    public String getFilePath(String key) {
        String name = computeMd5Hex(key.getBytes());
        // Points to the same location as getFile(key), built as a string with a slash separator.
        return cacheDir + "/" + name;
    }

    /**
     * Removes the file of the given name.
     *
     * @param key
     *                the key of the cached file that we want to invalidate
     * @return true if delete the file successfully.
     */
    public boolean deleteFile(String key) {
        String name = computeMd5Hex(key.getBytes());
        return new File(cacheDir, name).delete();
    }

    /**
     * Walks subdirectories recursively and returns regular files only, temp files included.
     */
    public File[] listFiles() {
        ArrayList<File> files = new ArrayList<File>();
        collectFiles(cacheDir, files);
        return files.toArray(new File[files.size()]);
    }

    public void clearAll() {
        // Only the direct entries of the cache directory are deleted; failed deletes are ignored.
        File[] files = cacheDir.listFiles();
        if (files == null) return;
        for (File file : files) {
            file.delete();
        }
    }

    private void collectFiles(File dir, ArrayList<File> result) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                collectFiles(file, result);
            } else {
                result.add(file);
            }
        }
    }

    private String computeMd5Hex(byte[] data) {
        // compute digest
        char[] hexDigit = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(data);
            byte[] digest = md5.digest();

            char[] result = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                byte b = digest[i];
                // Masking before the unsigned shift keeps negative bytes in range: byte -1 is
                // 0xFF, which gives indices 15 and 15, so "ff".
                result[2 * i] = hexDigit[(b & 0xF0) >>> 4];
                result[2 * i + 1] = hexDigit[b & 0xF];
            }
    
            return new String(result);
        } catch (Exception e) {
            // On any failure the top stack frame's file and line are logged and the fixed name
            // "md5" is returned, so every key then maps to the same file.
            StackTraceElement info = new Throwable().getStackTrace()[0];
            ErrorLogger.log(info.getFileName() + ":" + info.getLineNumber(), e.toString());
            return "md5";
        }
    }
}
