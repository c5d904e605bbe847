/*
 * Logs, at info level under its own tag, every expected voice file that is missing from disk.
 * checkAll walks each listed pinyin group from PinyinData. For every non-empty entry, the path is
 * the voice folder under AppGlobals.rootDir, plus the name from FileNameUtils, plus the voice
 * extension. Nothing is returned or created, so the log is the only output.
 */
package com.kk.dict.service;

import android.text.TextUtils;
import android.util.Log;

import com.kk.dict.common.AppGlobals;
import com.kk.dict.common.Constants;
import com.kk.dict.common.FileNameUtils;
import com.kk.dict.common.PinyinData;

import java.io.File;

public class VoiceFileChecker {
	
	private static final String logTag = "KKDICT_TEST";

	public static void checkAll() {
		checkVoiceFiles(PinyinData.pinyinGroupA);
		checkVoiceFiles(PinyinData.pinyinGroupB);
		checkVoiceFiles(PinyinData.pinyinGroupC);
		checkVoiceFiles(PinyinData.pinyinGroupD);
		checkVoiceFiles(PinyinData.pinyinGroupE);
		checkVoiceFiles(PinyinData.pinyinGroupF);
		checkVoiceFiles(PinyinData.pinyinGroupG);
		checkVoiceFiles(PinyinData.pinyinGroupH);
		checkVoiceFiles(PinyinData.pinyinGroupJ);
		checkVoiceFiles(PinyinData.pinyinGroupK);
		checkVoiceFiles(PinyinData.pinyinGroupL);
		checkVoiceFiles(PinyinData.pinyinGroupM);
		checkVoiceFiles(PinyinData.pinyinGroupN);
		checkVoiceFiles(PinyinData.pinyinGroupO);
		checkVoiceFiles(PinyinData.pinyinGroupP);
		checkVoiceFiles(PinyinData.pinyinGroupQ);
		checkVoiceFiles(PinyinData.pinyinGroupR);
		checkVoiceFiles(PinyinData.pinyinGroupS);
		checkVoiceFiles(PinyinData.pinyinGroupT);
		checkVoiceFiles(PinyinData.pinyinGroupW);
		checkVoiceFiles(PinyinData.pinyinGroupX);
		checkVoiceFiles(PinyinData.pinyinGroupY);
		checkVoiceFiles(PinyinData.pinyinGroupZ);
	}
	
	private static void checkVoiceFiles(String[][] voiceDatas) {
		final String folderName = AppGlobals.rootDir + Constants.VOICE_SUBDIR;
	    for (int i = 0; i < voiceDatas.length; i++) {

	        for (String pinyinWithTone : voiceDatas[i]) {
	        	// TextUtils.isEmpty is true for null as well as for "", so blank slots in a row
	        	// are skipped before any path is built.
	        	if(TextUtils.isEmpty(pinyinWithTone)) {
	        			continue;
	        	}
	            String filePath = folderName + FileNameUtils.toFileName(pinyinWithTone) + Constants.VOICE_EXTENSION;
	            File file = new File(filePath);
	            // Each check is a synchronous File.exists call, so a full run touches the file
	            // system once per entry.
	            if(!file.exists()) {
	            	Log.i(logTag, "Not Exist: " + filePath);
	            }
	        }
	    }
	}
}
