package com.kk.dict.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 普通话拼音音节表。
 * 每个音节一行五个读音：阴平、阳平、上声、去声、轻声，没有的声调为空串。
 * 音节按首字母分为 23 组（a b c d e f g h j k l m n o p q r s t w x y z），
 * ü 在不带调的音节里写作 v，与 zidian.db 的 py 字段一致。
 * 各音节的声调取自 GB2312 汉字的读音。
 */
public class PinyinData {

    /** 不带调音节 → 五个声调的读音 */
    private static final Map<String, String[]> tonesBySyllable = new LinkedHashMap<String, String[]>();

    private static final String[] INITIALS = {
            "zh", "ch", "sh", "b", "p", "m", "f", "d", "t", "n", "l", "g", "k", "h",
            "j", "q", "x", "r", "z", "c", "s", "y", "w"
    };
    private static final String[][] SIMILAR_INITIALS = {
            { "z", "zh" }, { "c", "ch" }, { "s", "sh" }, { "n", "l" }, { "f", "h" }, { "l", "r" }
    };
    private static final String[][] SIMILAR_FINALS = {
            { "an", "ang" }, { "en", "eng" }, { "in", "ing" }
    };
    private static final int MAX_SIMILAR = 8;

    private static final String VOWELS = "aeiouv";
    private static final String[] MARKED = {
            "āáǎà", "ēéěè", "īíǐì", "ōóǒò", "ūúǔù", "ǖǘǚǜ"
    };

    public static final String[][] pinyinGroupA = group("a12345 ai1234 an134 ang124 ao1234");
    public static final String[][] pinyinGroupB = group("ba12345 bai1234 ban134 bang134 bao1234 bei1345 ben134 beng1234 bi1234 bian1345 biao134 bie1234 bin14 bing134 bo12345 bu1234");
    public static final String[][] pinyinGroupC = group("ca13 cai1234 can1234 cang12 cao1234 ce4 cen12 ceng124 cha1234 chai124 chan1234 chang12345 chao1234 che134 chen12345 cheng1234 chi1234 chong1234 chou1234 chu1234 chuai134 chuan1234 chuang1234 chui124 chun123 chuo145 ci1234 cong12 cou4 cu124 cuan124 cui134 cun1234 cuo1234");
    public static final String[][] pinyinGroupD = group("da12345 dai134 dan134 dang134 dao1234 de25 dei3 deng134 di1234 dia3 dian1345 diao134 die12 ding134 diu1 dong134 dou134 du1234 duan134 dui14 dun134 duo12345");
    public static final String[][] pinyinGroupE = group("e12345 ei234 en14 er234");
    public static final String[][] pinyinGroupF = group("fa1234 fan1234 fang1234 fei1234 fen1234 feng1234 fo2 fou23 fu12345");
    public static final String[][] pinyinGroupG = group("ga1234 gai134 gan134 gang134 gao134 ge1234 gei3 gen1234 geng134 gong134 gou134 gu1234 gua134 guai134 guan134 guang134 gui134 gun34 guo1234");
    public static final String[][] pinyinGroupH = group("ha1234 hai1234 han1234 hang124 hao1234 he1245 hei1 hen234 heng124 hong1234 hou234 hu1234 hua124 huai245 huan1234 huang12345 hui1234 hun1234 huo12345");
    public static final String[][] pinyinGroupJ = group("ji12345 jia12345 jian134 jiang134 jiao1234 jie12345 jin1345 jing134 jiong13 jiu134 ju12345 juan134 jue1234 jun134");
    public static final String[][] pinyinGroupK = group("ka134 kai134 kan134 kang1234 kao134 ke1234 ken34 keng1 kong134 kou134 ku134 kua134 kuai34 kuan13 kuang1234 kui1234 kun134 kuo4");
    public static final String[][] pinyinGroupL = group("la12345 lai24 lan2345 lang1234 lao1234 le145 lei12345 leng1234 li12345 lia3 lian234 liang2345 liao1234 lie1345 lin1234 ling234 liu1234 lo5 long1234 lou12345 lu12345 luan234 lun124 luo12345 lv234 lve34");
    public static final String[][] pinyinGroupM = group("ma12345 mai234 man1234 mang23 mao1234 me5 mei234 men1245 meng1234 mi1234 mian234 miao1234 mie14 min23 ming234 miu4 mo1234 mou123 mu234");
    public static final String[][] pinyinGroupN = group("na12345 nai34 nan1234 nang123 nao1234 ne245 nei34 nen4 neng2 ni1234 nian1234 niang24 niao34 nie14 nin2 ning234 niu1234 nong24 nou4 nu234 nuan3 nuo24 nv34 nve4");
    public static final String[][] pinyinGroupO = group("o124 ou134");
    public static final String[][] pinyinGroupP = group("pa124 pai1234 pan124 pang1234 pao1234 pei124 pen1245 peng1234 pi1234 pian1234 piao1234 pie13 pin1234 ping12 po1234 pou123 pu1234");
    public static final String[][] pinyinGroupQ = group("qi1234 qia134 qian12345 qiang1234 qiao1234 qie12345 qin12345 qing12345 qiong12 qiu123 qu12345 quan1234 que124 qun12");
    public static final String[][] pinyinGroupR = group("ran23 rang1234 rao2345 re34 ren234 reng12 ri4 rong23 rou234 ru234 ruan3 rui234 run4 ruo4");
    public static final String[][] pinyinGroupS = group("sa134 sai14 san1345 sang1345 sao134 se4 sen1 seng1 sha1234 shai134 shan134 shang1345 shao1234 she1234 shei2 shen1234 sheng1234 shi12345 shou1234 shu1234 shua134 shuai134 shuan14 shuang13 shui234 shun34 shuo14 si1345 song134 sou134 su124 suan14 sui1234 sun13 suo13");
    public static final String[][] pinyinGroupT = group("ta1345 tai1234 tan1234 tang1234 tao1234 te4 tei1 teng2 ti1234 tian1234 tiao1234 tie134 ting1234 tong1234 tou1234 tu1234 tuan1234 tui1234 tun12345 tuo1234");
    public static final String[][] pinyinGroupW = group("wa12345 wai134 wan1234 wang1234 wei1234 wen1234 weng134 wo1234 wu1234");
    public static final String[][] pinyinGroupX = group("xi1234 xia124 xian1234 xiang1234 xiao1234 xie12345 xin124 xing1234 xiong12 xiu134 xu12345 xuan1234 xue1234 xun124");
    public static final String[][] pinyinGroupY = group("ya12345 yan1234 yang1234 yao1234 ye1234 yi1234 yin1234 ying1234 yo15 yong1234 you1234 yu1234 yuan1234 yue134 yun1234");
    public static final String[][] pinyinGroupZ = group("za123 zai134 zan12345 zang134 zao1234 ze234 zei2 zen34 zeng14 zha1234 zhai1234 zhan134 zhang134 zhao1234 zhe12345 zhei4 zhen134 zheng134 zhi1234 zhong134 zhou12345 zhu1234 zhua13 zhuai134 zhuan134 zhuang134 zhui14 zhun13 zhuo12 zi12345 zong134 zou134 zu123 zuan134 zui134 zun134 zuo1234");

    /** 音节 → 容易混淆的音节（平翘舌、n/l、f/h、r/l、前后鼻音），最多 8 个 */
    public static final Map<String, String[]> similarBySyllable = similarSyllables();


    /**
     * 是否为一个不带调的小写拼音音节，如 "ma"、"lv"（与 py 字段的写法相同）
     */
    public static boolean isPinyin(String text) {
        return text != null && tonesBySyllable.containsKey(text);
    }

    /**
     * 音节的五个声调读音（阴平、阳平、上声、去声、轻声，没有的为空串）；不是音节时为空数组
     */
    public static String[] getTones(String pinyin) {
        String[] tones = pinyin == null ? null : tonesBySyllable.get(normalize(pinyin));
        return tones == null ? new String[0] : tones.clone();
    }

    /**
     * 输入文字可能对应的音节：先找以它开头的音节；没有时把它从左到右切成音节，
     * 切不下去的剩余部分再找以它开头的音节。声调符号、数字和大小写不计。
     */
    public static List<String> findCandidates(String text) {
        List<String> result = new ArrayList<String>();
        String rest = text == null ? "" : normalize(text).replaceAll("[^a-z]", "");
        addStartingWith(result, rest);
        if (!result.isEmpty()) {
            return result;
        }
        while (rest.length() > 0) {
            String syllable = longestSyllableAt(rest);
            if (syllable == null) {
                addStartingWith(result, rest);
                break;
            }
            if (!result.contains(syllable)) {
                result.add(syllable);
            }
            rest = rest.substring(syllable.length());
        }
        return result;
    }

    private static void addStartingWith(List<String> result, String prefix) {
        if (prefix.length() == 0) {
            return;
        }
        for (String syllable : tonesBySyllable.keySet()) {
            if (syllable.startsWith(prefix) && !result.contains(syllable)) {
                result.add(syllable);
            }
        }
    }

    private static String longestSyllableAt(String text) {
        for (int end = Math.min(6, text.length()); end > 0; end--) {
            if (tonesBySyllable.containsKey(text.substring(0, end))) {
                return text.substring(0, end);
            }
        }
        return null;
    }

    /**
     * 小写，去掉声调符号，ü 写作 v
     */
    private static String normalize(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.trim().toLowerCase(Locale.US).toCharArray()) {
            if (c == 'ü') {
                c = 'v';
            }
            for (int i = 0; i < MARKED.length; i++) {
                if (MARKED[i].indexOf(c) >= 0) {
                    c = VOWELS.charAt(i);
                }
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * 解析一组音节，如 "ma12345 mai234"：音节后面是它有的声调（5 为轻声）
     */
    private static String[][] group(String data) {
        String[] entries = data.split(" ");
        String[][] result = new String[entries.length][];
        for (int i = 0; i < entries.length; i++) {
            String syllable = entries[i].replaceAll("[0-9]", "");
            String[] tones = { "", "", "", "", "" };
            for (char t : entries[i].substring(syllable.length()).toCharArray()) {
                tones[t - '1'] = withTone(syllable, t - '0');
            }
            result[i] = tones;
            tonesBySyllable.put(syllable, tones);
        }
        return result;
    }

    /**
     * 按标调规则加声调符号：有 a 标 a，有 e 标 e，ou 标 o，其余标最后一个元音
     */
    private static String withTone(String syllable, int tone) {
        int pos;
        if (syllable.indexOf('a') >= 0) {
            pos = syllable.indexOf('a');
        } else if (syllable.indexOf('e') >= 0) {
            pos = syllable.indexOf('e');
        } else if (syllable.contains("ou")) {
            pos = syllable.indexOf('o');
        } else {
            pos = -1;
            for (int i = 0; i < syllable.length(); i++) {
                if (VOWELS.indexOf(syllable.charAt(i)) >= 0) {
                    pos = i;
                }
            }
        }
        String marked = syllable;
        if (tone >= 1 && tone <= 4 && pos >= 0) {
            char mark = MARKED[VOWELS.indexOf(syllable.charAt(pos))].charAt(tone - 1);
            marked = syllable.substring(0, pos) + mark + syllable.substring(pos + 1);
        }
        return marked.replace('v', 'ü');
    }

    private static Map<String, String[]> similarSyllables() {
        Map<String, String[]> result = new HashMap<String, String[]>();
        for (String syllable : tonesBySyllable.keySet()) {
            String initial = "";
            for (String s : INITIALS) {
                if (syllable.startsWith(s)) {
                    initial = s;
                    break;
                }
            }
            String fin = syllable.substring(initial.length());
            List<String> initials = alternatives(initial, SIMILAR_INITIALS, false);
            List<String> finals = alternatives(fin, SIMILAR_FINALS, true);
            List<String> similar = new ArrayList<String>();
            for (String i : initials) {
                for (String f : finals) {
                    String candidate = i + f;
                    if (!candidate.equals(syllable) && tonesBySyllable.containsKey(candidate)
                            && !similar.contains(candidate) && similar.size() < MAX_SIMILAR) {
                        similar.add(candidate);
                    }
                }
            }
            if (!similar.isEmpty()) {
                result.put(syllable, similar.toArray(new String[similar.size()]));
            }
        }
        return result;
    }

    /**
     * part 本身在前，再加上与它相混的写法；suffix 为真时按结尾比较（韵母的前后鼻音）
     */
    private static List<String> alternatives(String part, String[][] pairs, boolean suffix) {
        List<String> result = new ArrayList<String>();
        result.add(part);
        for (String[] pair : pairs) {
            for (int k = 0; k < 2; k++) {
                String from = pair[k];
                String to = pair[1 - k];
                if (suffix && part.endsWith(from)) {
                    result.add(part.substring(0, part.length() - from.length()) + to);
                } else if (!suffix && part.equals(from)) {
                    result.add(to);
                }
            }
        }
        return result;
    }
}
