/*
 * Plays one named voice clip at a time: play starts a background thread only when no clip is
 * active. That thread writes the clip's bytes from ResourceManager to a cache file, plays it
 * through the single shared MediaPlayer, waits out its duration, then clears the flag. Calls made
 * while a clip is active are dropped, not queued.
 */
package com.kk.dict.common;

import android.media.MediaPlayer;

import com.kk.dict.voice.ResourceManager;
import com.kk.dict.voice.VoiceDao;
import com.kk.dict.voice.VoiceDao.DownloadResult;
import com.kk.dict.stats.ErrorLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 语音播放器
 * <p/>
 * 该播放器内置一个媒体执行器，确保播放过程中不能重复播放语音
 */
public class VoicePlayer {

    private static final String VOICE_DIR = "/voice/";

    // 媒体执行器
    private static MediaPlayer mediaPlayer;
    // 播放的标识
    private static volatile boolean playing;

    /**
     * 播放语音
     *
     * @param voiceName 语音名称
     */
    public static synchronized void play(String voiceName) {
        // Created lazily under the class lock and reused for every clip.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        if (!playing) {
            // 在启动加载线程前置位，连续两次点击不会启动两个线程
            playing = true;
            VoiceLoader loader = new VoiceLoader(voiceName);
            loader.start();
        }
    }

    private static class VoiceLoader extends Thread {

        private String fileName;

        public VoiceLoader(String fileName) {
            super();
            this.fileName = fileName;
        }

        @Override
        public void run() {
            super.run();
            // Clips go to a voice subfolder of the app cache, so AppGlobals.context must be set
            // before the first play.
            String voiceDir = AppGlobals.context.getCacheDir().getAbsolutePath() + VOICE_DIR;
            File file = new File(voiceDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            String filePath = voiceDir + fileName;
            File voiceFile = new File(filePath);
            // Any earlier file with the same name is removed so stale bytes are never played.
            if (voiceFile.exists()) {
                voiceFile.delete();
            }
            DownloadResult result = ResourceManager.getInstance().findEntry(fileName, VoiceDao.FLAG_DATA);
            if (result.data != null) {
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(voiceFile);
                    fos.write(result.data);
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    StackTraceElement trace = new Throwable().getStackTrace()[0];
                    ErrorLogger.logError(trace.getFileName() + ":" + trace.getLineNumber(), e.toString());
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (Exception ignored) {
                    }
                    // 写入不完整的文件不播放
                    voiceFile.delete();
                }
                try {
                    // reset returns the shared player to idle so that a new data source can be set
                    // after the previous clip.
                    mediaPlayer.reset();
                    FileInputStream fis = new FileInputStream(voiceFile);
                    mediaPlayer.setDataSource(fis.getFD());
                    fis.close();
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    // Blocking for the clip's duration keeps playing true until playback should
                    // have finished, which is what stops a second clip from overlapping.
                    AppUtils.waitFor(mediaPlayer.getDuration());
                } catch (Exception e) {
                    StackTraceElement trace = new Throwable().getStackTrace()[0];
                    ErrorLogger.logError(trace.getFileName() + ":" + trace.getLineNumber(), e.toString());
                }
            }
            voiceFile.deleteOnExit();
            // playing is volatile, so this write on the loader thread is seen by later play calls.
            playing = false;
        }
    }

}
