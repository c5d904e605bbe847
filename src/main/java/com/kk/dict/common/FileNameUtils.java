package com.kk.dict.common;

/**
 * 文件名工具
 */
public class FileNameUtils {

    private static final String TONED = "āáǎàēéěèīíǐìōóǒòūúǔùǖǘǚǜ";
    private static final String PLAIN = "aeiouv";

    /**
     * 带声调的拼音转为文件名：去掉声调符号，ü 写作 v，声调数字放在末尾，如 "lǜ" 为 "lv4"，轻声不加数字
     */
    public static String toFileName(String pinyinWithTone) {
        StringBuilder name = new StringBuilder();
        int tone = 0;
        for (int i = 0; i < pinyinWithTone.length(); i++) {
            char ch = pinyinWithTone.charAt(i);
            int index = TONED.indexOf(ch);
            if (index >= 0) {
                name.append(PLAIN.charAt(index / 4));
                tone = index % 4 + 1;
            } else if (ch == 'ü') {
                name.append('v');
            } else {
                name.append(ch);
            }
        }
        if (tone > 0) {
            name.append(tone);
        }
        return name.toString();
    }
}
