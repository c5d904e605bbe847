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
		checkVoiceFiles(PinyinData.pinyinGroup01);
		checkVoiceFiles(PinyinData.pinyinGroup02);
		checkVoiceFiles(PinyinData.pinyinGroup03);
		checkVoiceFiles(PinyinData.pinyinGroup04);
		checkVoiceFiles(PinyinData.pinyinGroup05);
		checkVoiceFiles(PinyinData.pinyinGroup06);
		checkVoiceFiles(PinyinData.pinyinGroup07);
		checkVoiceFiles(PinyinData.pinyinGroup08);
		checkVoiceFiles(PinyinData.pinyinGroup09);
		checkVoiceFiles(PinyinData.pinyinGroup10);
		checkVoiceFiles(PinyinData.pinyinGroup11);
		checkVoiceFiles(PinyinData.pinyinGroup12);
		checkVoiceFiles(PinyinData.pinyinGroup13);
		checkVoiceFiles(PinyinData.pinyinGroup14);
		checkVoiceFiles(PinyinData.pinyinGroup15);
		checkVoiceFiles(PinyinData.pinyinGroup16);
		checkVoiceFiles(PinyinData.pinyinGroup17);
		checkVoiceFiles(PinyinData.pinyinGroup18);
		checkVoiceFiles(PinyinData.pinyinGroup19);
		checkVoiceFiles(PinyinData.pinyinGroup20);
		checkVoiceFiles(PinyinData.pinyinGroup21);
		checkVoiceFiles(PinyinData.pinyinGroup22);
		checkVoiceFiles(PinyinData.pinyinGroup23);
	}
	
	private static void checkVoiceFiles(String[][] voiceDatas) {
		final String folderName = AppGlobals.rootDir + Constants.VOICE_SUBDIR;
	    for (int i = 0; i < voiceDatas.length; i++) {

	        for (String pinyinWithTone : voiceDatas[i]) {
	        	if(TextUtils.isEmpty(pinyinWithTone)) {
	        			continue;
	        	}
	            String filePath = folderName + FileNameUtils.toFileName(pinyinWithTone) + Constants.VOICE_EXTENSION;
	            File file = new File(filePath);
	            if(!file.exists()) {
	            	Log.i(logTag, "Not Exist: " + filePath);
	            }
	        }
	    }
	}
}
