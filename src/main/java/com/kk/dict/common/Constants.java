/*
 * Holds shared fixed values: numeric codes, indices and size thresholds, broadcast action names
 * and their parameter keys, directory and file-name pieces, and market and channel labels. Every
 * member is public static final. All but the one String array are compile-time constants, which
 * are inlined into the classes that use them, so changing a value requires recompiling those
 * classes.
 */
package com.kk.dict.common;

/**
 * 常量定义类
 * <p/>
 * 定义一些常量
 */
public class Constants {

	public static final int REQUEST_CODE_1 = 1;
	
	// 百度百科的wap检索地址和百度的mobile检索地址
	public static final String SEARCH_URL_BAIDU_WAP = "http://wapbaike.baidu.com/search/word?word=";
	/**
	 * Like the wap address above, this ends in word= so the search term is appended directly, and
	 * terms containing Chinese characters or spaces need URL encoding before concatenation.
	 */
	public static final String SEARCH_URL_BAIDU_MOBILE = "http://m.baidu.com/s?word=";
	
	// 自动下载词典的地址
	public static final String AUTO_DOWNLOAD_URL = "http://zidian.dict.example/client/autodownload";

	public static final int LIMIT_250 = 250;
	public static final int LIMIT_13 = 13;

	/**
	 * Each INDEX_, CODE_, ID_, STEP_, KIND_, MODE_, LIMIT_ and FLAG_ constant holds the number in
	 * its name, and the families overlap, for example INDEX_1, STEP_1, KIND_1, MODE_1, FLAG_1 and
	 * REQUEST_CODE_1 are all 1, so a switch mixing families would get duplicate labels.
	 */
	public final static int INDEX_1 = 1;
	public final static int INDEX_2 = 2;
	public final static int INDEX_3 = 3;
	public final static int INDEX_4 = 4;
	public final static int INDEX_5 = 5;
	public final static int INDEX_6 = 6;
	public final static int INDEX_7 = 7;
	public final static int INDEX_8 = 8;
	public final static int INDEX_9 = 9;
	public final static int INDEX_10 = 10;
	public final static int INDEX_11 = 11;
	public final static int INDEX_12 = 12;
	public final static int INDEX_13 = 13;
	public final static int INDEX_14 = 14;
	public final static int INDEX_15 = 15;
	public final static int INDEX_16 = 16;
	public final static int INDEX_17 = 17;
	public final static int INDEX_18 = 18;
	public final static int INDEX_19 = 19;
	public final static int INDEX_20 = 20;

	public final static int CODE_21 = 21;
	public final static int CODE_22 = 22;
	public final static int CODE_23 = 23;
	public final static int CODE_24 = 24;
	public final static int CODE_25 = 25;
	public final static int CODE_26 = 26;
	public final static int CODE_27 = 27;
	public final static int CODE_28 = 28;
	public final static int CODE_29 = 29;
	public final static int CODE_30 = 30;
	public final static int CODE_31 = 31;
	public final static int CODE_32 = 32;
	public final static int CODE_36 = 36;

	/**
	 * The four-digit codes sit in separate thousands (1000, 3000 to 3008, 5000, 6000, 7000), and
	 * no CODE_ value equals any INDEX_ or ID_ value.
	 */
	public final static int CODE_1000 = 1000;
	public final static int CODE_3000 = 3000;
	public final static int CODE_3001 = 3001;
	public final static int CODE_3002 = 3002;
	public final static int CODE_3003 = 3003;
	public final static int CODE_3004 = 3004;
	public final static int CODE_3005 = 3005;
	public final static int CODE_3006 = 3006;
	public final static int CODE_3007 = 3007;
	public final static int CODE_3008 = 3008;
	public final static int CODE_7000 = 7000;

	public final static int CODE_5000 = 5000;
	public final static int CODE_6000 = 6000;

	public static final int ID_10 = 10;

	/**
	 * These sizes are int products that are widened to long only after multiplying: 64 × 1024 ×
	 * 1024 = 67,108,864 fits in an int, but a product above 2,147,483,647 would overflow before
	 * widening unless one factor carried an L suffix.
	 */
	public final static long SPACE_LIMIT_1 = 64 * 1024 * 1024;
	/**
	 * SPACE_LIMIT_2 and SPACE_LIMIT_3 are written as long literals rather than as multiples of
	 * 1024.
	 */
	public final static long SPACE_LIMIT_2 = 8902410L;
	public final static long SPACE_LIMIT_3 = 65452113L;
	/**
	 * Computed in double and then truncated by the cast: 10.9 × 1,048,576 = 11,429,478.4, which is
	 * stored as 11,429,478.
	 */
	public final static long SPACE_LIMIT_4 = (long) (10.9 * 1024 * 1024);
	public final static long SPACE_LIMIT_5 = 100 * 1024 * 1024;
	public final static long SPACE_LIMIT_6 = 10 * 1024 * 1024;
	public final static long SPACE_LIMIT_7 = 6 * 1024 * 1024;

	/**
	 * SPACE_LIMIT_8 is the largest at 180 × 1,048,576 = 188,743,680, still well inside int range,
	 * and SPACE_LIMIT_9 equals SPACE_LIMIT_1.
	 */
	public final static long SPACE_LIMIT_8 = 180 * 1024 * 1024;
	public final static long SPACE_LIMIT_9 = 64 * 1024 * 1024;
	public final static long SPACE_LIMIT_10 = 150 * 1024 * 1024;
	public final static long SPACE_LIMIT_11 = 15 * 1024 * 1024;

	public static final int ID_30000 = 30000;

	// 发送下载开始广播
	public static final String ACTION_DOWNLOAD_START = "com.kk.dict.xiehouyu.action.broadcast_download_start";

	// 发送下载阶段进行广播
	public static final String ACTION_DOWNLOAD_STEP = "com.kk.dict.xiehouyu.action.broadcast_download_step";

	// 发送下载阶段结束广播
	public static final String ACTION_DOWNLOAD_FINISHED = "com.kk.dict.xiehouyu.action.broadcast_download_finished";

	// 下载类型参数
	public static final String PARAM_DOWNLOAD_TYPE = "param_download_type";

	// 下载步骤参数
	public static final String PARAM_DOWNLOAD_STEP = "param_download_step";

	// 下载结果参数
	public static final String PARAM_DOWNLOAD_RESULT = "param_download_result";
	
	// 下载升级参数
	public static final String PARAM_DOWNLOAD_UPGRADE = "param_download_upgrade";
	
	// 下载是否后台执行参数
	public static final String PARAM_DOWNLOAD_BACKGROUND = "param_download_background";

	// 中断下载广播
	public static final String ACTION_DOWNLOAD_PAUSE = "com.kk.dict.xiehouyu.action.broadcast_download_pause";

	// 发送解压开始广播
	public static final String ACTION_UNZIP_START = "com.kk.dict.xiehouyu.action.broadcast_unzip_start";

	// 发送解压阶段进行广播
	public static final String ACTION_UNZIP_STEP = "com.kk.dict.xiehouyu.action.broadcast_unzip_step";

	// 发送解压阶段结束广播
	public static final String ACTION_UNZIP_FINISHED = "com.kk.dict.xiehouyu.action.broadcast_unzip_finished";

	// 解压类型参数
	public static final String PARAM_UNZIP_TYPE = "param_unzip_type";

	public static final int ID_4000 = 4000;
	public static final int ID_4001 = 4001;
	public static final int ID_4002 = 4002;
	public static final int ID_4003 = 4003;
	public static final int ID_4004 = 4004;
	public static final int ID_4005 = 4005;

	public static final int ID_8000 = 8000;

	// 根目录
	public static final String KKDICT_ROOT_DIR = "/kkdict_xiehouyu/";
	/**
	 * The root has leading and trailing slashes and each subdirectory has only a trailing one, so
	 * root + DOWNLOAD_DIR gives /kkdict_xiehouyu/download/ and further pieces can be appended
	 * without adding separators.
	 */
	public static final String DOWNLOAD_DIR = "download/";
	public static final String DICT_DIR = "dict/";
	public static final String VOICE_SUBDIR = "voice/";
	public static final String MOVIE_SUBDIR = "movie/";
	// 崩溃日志目录
	public static final String CRASH_DIR = "crash/";
	// 客户端更新包
	public static final String APK_DIR = "apk/";

	/**
	 * VOICE_NAME plus VOICE_EXTENSION gives voice.ogg, and MOVIE_NAME plus MOVIE_EXTENSION gives
	 * movie.mp4, since each extension already carries its dot.
	 */
	public static final String VOICE_NAME = "voice";
	public static final String MOVIE_NAME = "movie";

	// 语音扩展名
	public static final String VOICE_EXTENSION = ".ogg";
	// 视频扩展名
	public static final String MOVIE_EXTENSION = ".mp4";

	public static final int STEP_1 = 1;
	public static final int STEP_2 = 2;
	public static final int STEP_3 = 3;
	public static final int STEP_5 = 5;
	public static final int STEP_6 = 6;
	public static final int STEP_7 = 7;
	public static final int STEP_8 = 8;
	public static final int STEP_9 = 9;

	/**
	 * Market and channel labels are case-sensitive, and the SF and HD variants differ from their
	 * base label only by a suffix, so comparisons must use the full string; baiduHD never equals
	 * baidu.
	 */
	public static final String MARKET_HIAPK_HD = "hiapkHD";

	public static final String MARKET_LENOVO = "lenovo";
	public static final String MARKET_LENOVO_SF = "lenovoSF";
	public static final String MARKET_LENOVO_HD = "lenovoHD";

	public static final String MARKET_NEARME = "nearme";
	public static final String MARKET_NEARME_SF = "nearmeSF";

	public static final String MARKET_MEIZU = "meizu";
	public static final String MARKET_MEIZU_SF = "meizuSF";

	public static final String MARKET_TAOBAO = "taobao";
	public static final String MARKET_TAOBAO_HD = "taobaoHD";

	public static final String CHANNEL_DW_INDEX = "dw_index";
	public static final String CHANNEL_BBS_DW = "bbs_dw";

	public static final String MARKET_XIAOMI = "xiaomi";

	public static final int FLAG_1 = 1;
	public static final int FLAG_0 = 0;

	public static final String CHANNEL_XIANGJIE = "xiangjie";
	/**
	 * CHANNEL_VOICE and CHANNEL_MOVIE hold the same text as VOICE_NAME and MOVIE_NAME but are
	 * separate constants, so editing one leaves the other unchanged.
	 */
	public static final String CHANNEL_VOICE = "voice";
	public static final String CHANNEL_CIKU = "ciku";
	
	public static final String CHANNEL_MOVIE = "movie";

	public static final String CHANNEL_SHUOWEN = "shuowen";
	public static final String CHANNEL_KANGXI = "kangxi";
	public static final String CHANNEL_CIKU_FULL = "ciku_full";
	public static final String CHANNEL_ZYZX = "zyzx";
	public static final String CHANNEL_CIKU_XD = "ciku_xd";

	/**
	 * These are fractions rather than percents: 0.9 and 0.5 correspond to 90 and 50 out of
	 * PERCENT_MAX.
	 */
	public static final double THRESHOLD_HIGH = 0.9;
	public static final double THRESHOLD_MID = 0.5;

	/**
	 * PARAM_UNZIP_STEP, _RESULT, _UPGRADE and _BACKGROUND mirror the download keys one for one,
	 * and each is spelled with unzip so the two sets never share a name.
	 */
	public static final String PARAM_UNZIP_STEP = "param_unzip_step";

	public static final String PARAM_UNZIP_RESULT = "param_unzip_result";
	
	public static final String PARAM_UNZIP_UPGRADE = "param_unzip_upgrade";
	
	public static final String PARAM_UNZIP_BACKGROUND = "param_unzip_background";
	
	// 发送删除开始广播
	public static final String ACTION_DELETE_START = "com.kk.dict.xiehouyu.action.broadcast_delete_start";
	// 发送删除完成广播
	public static final String ACTION_DELETE_FINISHED = "com.kk.dict.xiehouyu.action.broadcast_delete_finished";
	// 发送自重启广播
	public static final String ACTION_SELF_RESTART = "com.kk.dict.xiehouyu.action.broadcast_self_restart";
	// 下载文件广播
	public static final String ACTION_DOWNLOAD_FILE = "com.kk.dict.xiehouyu.action_broadcast_download_file";

	// 删除类型参数
	public static final String PARAM_DELETE_TYPE = "param_delete_type";
	
	// 删除结果参数
	public static final String PARAM_DELETE_RESULT = "param_delete_result";

	// 下载URL参数
	public static final String PARAM_DOWNLOAD_URL = "param_download_url";

	public static final String MARKET_360 = "360";
	public static final String MARKET_360_SF = "360SF";
	public static final String MARKET_360_HD = "360HD";

	public static final String MARKET_QQ = "qq";
	public static final String MARKET_QQ_SF = "qqSF";

	public static final String MARKET_WANDOUJIA = "wandoujia";
	public static final String MARKET_WANDOUJIA_HD = "wandoujiaHD";

	public static final String MARKET_91 = "91";
	public static final String MARKET_91_SF = "91SF";
	public static final String MARKET_91_HD = "91HD";

	public static final String MARKET_BAIDU = "baidu";
	public static final String MARKET_BAIDU_SF = "baiduSF";
	public static final String MARKET_BAIDU_HD = "baiduHD";

	public static final String MARKET_HIAPK = "hiapk";
	public static final String MARKET_HIAPK_SF = "hiapkSF";

	public static final int PERCENT_MAX = 100;

	/**
	 * LIMIT_10 and LIMIT_5 join LIMIT_250 and LIMIT_13 as bare bounds, and LIMIT_13 equals
	 * INDEX_13 in value.
	 */
	public static final int LIMIT_10 = 10;
	public static final int LIMIT_5 = 5;

	public final static String KEY_OPEN_UMENG_UPGRADE = "open_umeng_upgrade";
	public final static String VALUE_ON = "on";

	// 事件前缀
	public final static String EVENT_PREFIX = "event_";

	// 类别
	public static final int KIND_1 = 1;
	public static final int KIND_2 = 2;
	public static final int KIND_3 = 3;
	public static final int KIND_4 = 4;
	public static final int KIND_5 = 5;
	public static final int KIND_6 = 6;
	public static final int KIND_7 = 7;
	public static final int KIND_8 = 8;
	public static final int KIND_9 = 9;

	// 模式
	public static final int MODE_1 = 1;
	public static final int MODE_2 = 2;

	/**
	 * Holds three domain names. final fixes only the array reference, so its elements can still be
	 * reassigned and should be treated as read-only. Unlike the other members it is not a
	 * compile-time constant and is built when the class initialises.
	 */
	public static final String[] ALLOWED_DOMAINS = new String[] { "dict.example", "portal.example", "media.example" };

}
