/*
 * Reports a corrupted SQLite database without blocking the caller. onCorruption takes the
 * corrupted file's path and starts a background thread. That thread checksums the file with CRC32
 * and sends the path, the checksum and the device model to ErrorLogger under a fixed event name
 * and key. Nothing in this file deletes or repairs the database; it only reports.
 */
package com.kk.dict.database;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.kk.dict.common.AppGlobals;
import com.kk.dict.stats.ErrorLogger;

import java.io.File;
import java.io.FileInputStream;
import java.util.zip.CRC32;

public class CorruptionHandler implements DatabaseErrorHandler {

    @Override
    public void onCorruption(SQLiteDatabase db) {
        String dbPath = db.getPath();
        // Checksumming reads the whole file, so it runs on a new thread rather than on the thread
        // that hit the corruption.
        CorruptionReporter reporter = new CorruptionReporter(dbPath);
        reporter.start();
    }

    private class CorruptionReporter extends Thread {

        private String dbPath;

        public CorruptionReporter(String corruptedPath) {
            dbPath = corruptedPath;
        }

        @Override
        public void run() {
            super.run();

            // -1 stands for a missing file, while computeCrc32 returns 0 when reading fails, so
            // the report can tell the two cases apart.
            long CRC32Value = -1;
            if ((new File(dbPath)).exists()) {
                CRC32Value = computeCrc32(dbPath);
            }

            String corruptInfo = dbPath + "(CRC32: " + CRC32Value + ")"
                                 + "(" + Build.MODEL + ")";
            ErrorLogger.report(AppGlobals.context, "database_corruption3",
                               "database_corruption_key", corruptInfo);
        }

        /**
         * Streams the file in 32 KB chunks into a running CRC32, feeding only the len bytes each
         * read actually filled. If opening or reading throws, it logs the exception and returns 0.
         */
        public long computeCrc32(String filePath) {
            CRC32 crc = new CRC32();

            FileInputStream fis;
            try {
                byte[] buffer = new byte[32768];
                fis = new FileInputStream(filePath);
                while (true) {
                    int len = fis.read(buffer, 0, buffer.length);
                    if (len == -1) {
                        break;
                    }
                    crc.update(buffer, 0, len);
                }
                fis.close();
                return crc.getValue();
            } catch (Exception e) {
                // Frame 0 of a fresh Throwable is this method itself, so the log tag is this
                // source file and line.
                StackTraceElement elem = new Throwable().getStackTrace()[0];
                ErrorLogger.log(elem.getFileName() + ":" + elem.getLineNumber(), e.toString());
            }
            return 0;
        }
    }
}
