/*
 * Holds only public static final String constants and no methods, so it keeps no state and needs
 * no call order. Each constant is either an event id, named by screen or action (resume, click,
 * download, upgrade, pause, continue), or a _KEY, _VALUE, _URL or _MESSAGE string that goes with
 * such an id. Every initializer is a string literal, so each field is a compile-time constant:
 * javac copies the literal into each class that reads it. Changing a value therefore needs every
 * reader recompiled, not just this class.
 */
package com.kk.dict.stats;

/**
 * Event ids and keys used for usage statistics.
 */
public class EventKeys {
	// Install Normal Count
	public static final String INSTALL_NORMAL = "install_normal";
	/**
	 * Shows the pattern used across the class: an id constant is followed by a _KEY constant with
	 * the same prefix, e.g. id "install_normal" with key "install_normal_key". Only the shared
	 * prefix links the two, so renaming one does not rename the other.
	 */
	public static final String INSTALL_NORMAL_KEY = "install_normal_key";

	// Database Corruption
	public static final String DATABASE_CORRUPTION = "database_corruption3";
	/**
	 * The id ends in "3" but its key does not: "database_corruption3" pairs with
	 * "database_corruption_key". Searches for the plain text "database_corruption" match the key
	 * only as a substring, so look for the exact literal.
	 */
	public static final String DATABASE_CORRUPTION_KEY = "database_corruption_key";

	/**
	 * Uses the same suffix scheme as the database-corruption pair: the id carries the trailing "3"
	 * and the key below does not.
	 */
	public static final String DOWNLOAD_MD5_CALC_FAILED = "download_md5_calc_failed3";
	/**
	 * Only the prefix ties this key to the id above; the strings differ,
	 * "download_md5_calc_failed3" against "download_md5_calc_failed_key".
	 */
	public static final String DOWNLOAD_MD5_CALC_FAILED_KEY = "download_md5_calc_failed_key";
	// splash page
	public static final String SPLASH_RESUME = "splash_resume";
	/**
	 * Splash ids all begin with "splash_". This one and the resume id above are separate events,
	 * not values of one event.
	 */
	public static final String SPLASH_UPDATE_DATABASE = "splash_update_database";
	/**
	 * The name ties this key to the four splash_value_ strings below, but nothing in the class
	 * restricts which string is stored under it.
	 */
	public static final String SPLASH_KEY_RESULT = "splash_key_result";

	/**
	 * The four outcome strings have different text, so each can be told apart when recorded. A new
	 * outcome needs its own literal that does not repeat any of these.
	 */
	public static final String SPLASH_VALUE_SUCC = "splash_value_succ";
	public static final String SPLASH_VALUE_WITHOUT_SDCARD = "splash_value_without_sdcard";
	public static final String SPLASH_VALUE_SDCARD_FULL = "splash_value_sdcard_full";
	public static final String SPLASH_VALUE_UPDATE_FAILED = "splash_value_update_failed";

	// main page
	public static final String MAIN_RESUME = "main_resume";
	/**
	 * Main-page click ids use a "main_" prefix and a "_click" suffix, e.g. "main_search_click".
	 * The sliding-menu ids further down have their own "sliding_" strings, so a click from either
	 * place yields a different id.
	 */
	public static final String MAIN_SEARCH_CLICK = "main_search_click";
	public static final String MAIN_PINYIN_CLICK = "main_pinyin_click";
	public static final String MAIN_BUSHOU_CLICK = "main_bushou_click";
    public static final String MAIN_LEYUAN_CLICK = "main_leyuan_click";
	public static final String MAIN_SETTING_CLICK = "main_setting_click";
    public static final String MAIN_EVENT_CLICK = "main_event_click";
	public static final String MAIN_SLIDING_CLICK = "main_sliding_click";
    public static final String MAIN_VOCABULARY_CLICK = "main_vocabulary_click";

	// pinyin page
	public static final String PINYIN_SYLLABLE_RESUME = "pinyin_syllable_resume";
	/**
	 * The pinyin-syllable resume, click and menu-click ids differ only in their last word. The
	 * menu click has its own literal, so it is counted apart from a plain click.
	 */
	public static final String PINYIN_SYLLABLE_CLICK = "pinyin_syllable_click";
	public static final String PINYIN_SYLLABLE_MENU_CLICK = "pinyin_syllable_menu_click";

	/**
	 * Without the "searchresult_" prefix this id is a different string from
	 * SEARCHRESULT_PINYIN_RESULT_RESUME, "pinyin_result_resume" against
	 * "searchresult_pinyin_result_resume". The two never merge.
	 */
	public static final String PINYIN_RESULT_RESUME = "pinyin_result_resume";

    /**
     * Has no page prefix although it sits among the pinyin ids. Where a field is declared in the
     * class has no effect on its value or use. It has a counterpart with an "_md5" suffix in the
     * detail block.
     */
    public static final String PACKAGE_SIGNATURE = "package_signature";

	/**
	 * Forms the "searchresult_" family, which repeats the names of the plain pinyin and hanzi ids
	 * with an extra prefix.
	 */
	public static final String SEARCHRESULT_PINYIN_SYLLABLE_RESUME = "searchresult_pinyin_syllable_resume";

	public static final String SEARCHRESULT_PINYIN_RESULT_RESUME = "searchresult_pinyin_result_resume";
	/**
	 * Spelled "shendiao" here but "shengdiao" in PINYIN_RESULT_SHENGDIAO_CLICK. A text search for
	 * one spelling will not find the other.
	 */
	public static final String SEARCHRESULT_PINYIN_RESULT_SHENDIAO_CLICK = "searchresult_pinyin_result_shendiao_click";
	public static final String SEARCHRESULT_PINYIN_RESULT_LOOKUP_MORE = "searchresult_pinyin_result_lookup_more";
	public static final String SEARCHRESULT_PINYIN_RESULT_DOWNLOAD_DB = "searchresult_pinyin_result_download_db";
	public static final String SEARCHRESULT_PINYIN_RESULT_UPGRADE_DB = "searchresult_pinyin_result_upgrade_db";
	public static final String SEARCHRESULT_PINYIN_RESULT_WORD_CLICK = "searchresult_pinyin_result_word_click";

	/**
	 * Mirrors the searchresult-pinyin set: resume, lookup more, download db, upgrade db and word
	 * click, with count click in place of the shendiao click.
	 */
	public static final String SEARCHRESULT_HANZI_RESULT_RESUME = "searchresult_hanzi_result_resume";
	public static final String SEARCHRESULT_HANZI_RESULT_COUNT_CLICK = "searchresult_hanzi_result_count_click";
	public static final String SEARCHRESULT_HANZI_RESULT_LOOKUP_MORE = "searchresult_hanzi_result_lookup_more";
	public static final String SEARCHRESULT_HANZI_RESULT_DOWNLOAD_DB = "searchresult_hanzi_result_download_db";
	public static final String SEARCHRESULT_HANZI_RESULT_UPGRADE_DB = "searchresult_hanzi_result_upgrade_db";
	public static final String SEARCHRESULT_HANZI_RESULT_WORD_CLICK = "searchresult_hanzi_result_word_click";

    /**
     * Leyuan ids: a resume id, then one click id per entry, each ending in "_click".
     */
    public static final String LEYUAN_RESUME = "leyuan_resume";
    public static final String LEYUAN_PRIMARY_CLICK = "leyuan_primary_click";
    public static final String LEYUAN_ADULT_CLICK = "leyuan_adult_click";
    public static final String LEYUAN_MAGIC18_CLICK = "leyuan_magic18_click";
    public static final String LEYUAN_WAKUAN_CLICK = "leyuan_wakuan_click";

    /**
     * Two standalone resume ids with no matching _KEY constant.
     */
    public static final String EVENT_RESUME = "event_resume";
    public static final String QQ_GROUP_RESUME = "qq_group_resume";

	/**
	 * Detail-page download ids come in four forms per resource: network (wifi or mobiledata) times
	 * step (prompt or confirm). For movie that gives the four literals starting here.
	 */
	public static final String DETAIL_RESUME = "detail_resume";
	public static final String DETAIL_WIFI_DOWNLOAD_MOVIE_PROMPT = "detail_wifi_download_movie_prompt";
	public static final String DETAIL_MOBILEDATA_DOWNLOAD_MOVIE_PROMPT = "detail_mobiledata_download_movie_prompt";
	public static final String DETAIL_WIFI_DOWNLOAD_MOVIE_CONFIRM = "detail_wifi_download_movie_confirm";
	public static final String DETAIL_MOBILEDATA_DOWNLOAD_MOVIE_CONFIRM = "detail_mobiledata_download_movie_confirm";
	public static final String DETAIL_WIFI_DOWNLOAD_VOICE_PROMPT = "detail_wifi_download_voice_prompt";
	/**
	 * The plain pinyin-result ids match the searchresult ones without the prefix, and add a
	 * similar-click id.
	 */
	public static final String PINYIN_RESULT_SHENGDIAO_CLICK = "pinyin_result_shengdiao_click";
	public static final String PINYIN_RESULT_LOOKUP_MORE = "pinyin_result_lookup_more";
	public static final String PINYIN_RESULT_DOWNLOAD_DB = "pinyin_result_download_db";
	public static final String PINYIN_RESULT_UPGRADE_DB = "pinyin_result_upgrade_db";
	public static final String PINYIN_RESULT_WORD_CLICK = "pinyin_result_word_click";
	public static final String PINYIN_RESULT_SIMILAR_CLICK = "pinyin_result_similar_click";
	/**
	 * Pairs by prefix with PINYIN_RESULT_SIMILAR_CLICK just above. It is the only _KEY in the
	 * pinyin-result group.
	 */
	public static final String PINYIN_RESULT_SIMILAR_KEY = "pinyin_result_similar_key";

	// bushou page
	public static final String BUSHOU_BUSHOU_RESUME = "bushou_bushou_resume";
	/**
	 * Bushou ids use a doubled "bushou_bushou_" prefix for the list page and "bushou_result_" for
	 * the result page, so the two pages never share a string.
	 */
	public static final String BUSHOU_BUSHOU_CLICK = "bushou_bushou_click";
	public static final String BUSHOU_BUSHOU_MENU_CLICK = "bushou_bushou_menu_click";

	/**
	 * The bushou result set has the same endings as the hanzi search result set: resume, count
	 * click, lookup more, download db, upgrade db and word click.
	 */
	public static final String BUSHOU_RESULT_RESUME = "bushou_result_resume";
	public static final String BUSHOU_RESULT_COUNT_CLICK = "bushou_result_count_click";
	public static final String BUSHOU_RESULT_LOOKUP_MORE = "bushou_result_lookup_more";
	public static final String BUSHOU_RESULT_DOWNLOAD_DB = "bushou_result_download_db";
	public static final String BUSHOU_RESULT_UPGRADE_DB = "bushou_result_upgrade_db";
	public static final String BUSHOU_RESULT_WORD_CLICK = "bushou_result_word_click";
    //search page
	public static final String SEARCH_RESUME = "search_resume";
	/**
	 * Lookup ids split by query kind: pinyin, hanzi or cizu. The error ids below have their own
	 * strings, so a failed lookup is counted apart from a successful one.
	 */
	public static final String SEARCH_PINYIN_LOOKUP = "search_pinyin_lookup";
	public static final String SEARCH_HANZI_LOOKUP = "search_hanzi_lookup";
	public static final String SEARCH_CIZU_LOOKUP = "search_cizu_lookup";
	/**
	 * Error lookups come in two kinds, pinyin and char, with no cizu error id in this block.
	 */
	public static final String SEARCH_ERROR_PINYIN_LOOKUP = "search_error_pinyin_lookup";
	public static final String SEARCH_ERROR_CHAR_LOOKUP = "search_error_char_lookup";
	public static final String SEARCH_CONTENT_CLICK = "search_content_click";
	public static final String SEARCH_HISTORY_CLICK = "search_history_click";
	public static final String SEARCH_CLEAR_HISTORY_CLICK = "search_clear_history_click";
	public static final String SEARCH_ONLINE_CLICK = "search_online_click";
	// For package name
	public static final String PACKAGE_NAME = "package_name";
	// detail page
    public static final String DETAIL_SEARCH_CLICK = "detail_search_click";
    /**
     * Sits after the "detail page" comment but uses the "detail_" prefix like the ids in the main
     * detail block. Placement does not change behaviour.
     */
    public static final String DETAIL_HISTORY_CLICK = "detail_history_click";
    public static final String DETAIL_WORD_SIZE_CLICK = "detail_word_size_click";

    /**
     * Vocabulary ids: one resume id and three click ids.
     */
    public static final String VOCABULARY_RESUME = "vocabulary_resume";
    public static final String VOCABULARY_MY_NEW_WORD_CLICK = "vocabulary_my_new_word_click";
    public static final String VOCABULARY_HISTORY_CLICK = "vocabulary_history_click";
    public static final String VOCABULARY_RECOMMEND_CLICK = "vocabulary_recommend_click";

    /**
     * NEW_WORD_RESUME and MY_NEW_WORD_RESUME are separate literals, "new_word_resume" and
     * "my_new_word_resume", so the two screens are counted apart.
     */
    public static final String NEW_WORD_RESUME = "new_word_resume";

    public static final String MY_NEW_WORD_RESUME = "my_new_word_resume";

    /**
     * Cizu and chengyu detail screens each have their own resume id. The menu, search, history and
     * wordsize clicks below exist only in cizu form.
     */
    public static final String CIZU_DETAIL_RESUME = "cizu_detail_resume";
    public static final String CHENGYU_DETAIL_RESUME = "chengyu_detail_resume";
    public static final String CIZU_MENU_CLICK = "cizu_menu_click";
    public static final String CIZU_SEARCH_CLICK = "cizu_search_click";
    public static final String CIZU_HISTORY_CLICK = "cizu_history_click";
    public static final String CIZU_WORDSIZE_CLICK = "cizu_wordsize_click";

	/**
	 * Sliding-menu click ids use a "sliding_" prefix so they stay apart from the main-page click
	 * ids of the same target, e.g. "sliding_search_click" against "main_search_click".
	 */
	public static final String SLIDING_SEARCH_CLICK = "sliding_search_click";
	public static final String SLIDING_PINYIN_CLICK = "sliding_pinyin_click";
	public static final String SLIDING_BUSHOU_CLICK = "sliding_bushou_click";
	public static final String SLIDING_ZONGBIHUASHU_CLICK = "sliding_zongbihuashu_click";
    public static final String SLIDING_LEYUAN_CLICK = "sliding_leyuan_click";
	public static final String SLIDING_VOCABULARY_CLICK = "sliding_vocabulary_click";
	public static final String SLIDING_TRADE_CLICK = "sliding_trade_click";
	public static final String SLIDING_MAIN_CLICK = "sliding_main_click";
	public static final String SLIDING_SETTING_CLICK = "sliding_setting_click";
	/**
	 * SETTING_RESUME and the small font-size id are declared here; the middle and large font-size
	 * ids come later under the setting comment. Declaration order does not matter.
	 */
	public static final String SETTING_RESUME = "setting_resume";
	public static final String SETTING_FONTSIZE_SMALL = "setting_fontsize_small";
	/**
	 * Together with the movie ids above, completes the network-by-step set for voice: wifi and
	 * mobiledata prompts and confirms.
	 */
	public static final String DETAIL_MOBILEDATA_DOWNLOAD_VOICE_PROMPT = "detail_mobiledata_download_voice_prompt";
	public static final String DETAIL_WIFI_DOWNLOAD_VOICE_CONFIRM = "detail_wifi_download_voice_confirm";
	public static final String DETAIL_MOBILEDATA_DOWNLOAD_VOICE_CONFIRM = "detail_mobiledata_download_voice_confirm";
	/**
	 * These generic detail download ids have no resource word, unlike the voice and movie ones.
	 * The wifi case has a single id here while mobiledata has a prompt and a confirm.
	 */
	public static final String DETAIL_WIFI_DOWNLOAD = "detail_wifi_download";
	public static final String DETAIL_MOBILEDATA_DOWNLOAD_PROMPT = "detail_mobiledata_download_prompt";
	public static final String DETAIL_MOBILEDATA_DOWNLOAD_CONFIRM = "detail_mobiledata_download_confirm";
	/**
	 * Voice and movie have their own click ids. "without_prompt" and "play" are separate movie
	 * events from the click.
	 */
	public static final String DETAIL_VOICE_CLICK = "detail_voice_click";
	public static final String DETAIL_MOVIE_CLICK = "detail_movie_click";
	public static final String DETAIL_MOVIE_WITHOUT_PROMPT = "detail_movie_without_prompt";
	public static final String DETAIL_MOVIE_PLAY = "detail_movie_play";
	/**
	 * Xiangjie, zuci, shuowen and kangxi each have a download-click and an upgrade-click id, all
	 * ending in "_download_click" or "_upgrade_click".
	 */
	public static final String DETAIL_XIANGJIE_DOWNLOAD_CLICK = "detail_xiangjie_download_click";
	public static final String DETAIL_XIANGJIE_UPGRADE_CLICK = "detail_xiangjie_upgrade_click";
	/**
	 * Zuci and chengyu each have a pair of "has" and "without" ids plus a click id. Only one of a
	 * pair can describe a single character's data at a time.
	 */
	public static final String DETAIL_ZUCI_HAS_ZUCI = "detail_zuci_has_zuci";
	public static final String DETAIL_ZUCI_WITHOUT_ZUCI = "detail_zuci_without_zuci";
	public static final String DETAIL_ZUCI_DOWNLOAD_CLICK = "detail_zuci_download_click";
	public static final String DETAIL_ZUCI_UPGRADE_CLICK = "detail_zuci_upgrade_click";
	public static final String DETAIL_ZUCI_CLICK = "detail_zuci_click";
	public static final String DETAIL_CHENGYU_HAS_CHENGYU = "detail_chengyu_has_chengyu";
	public static final String DETAIL_CHENGYU_WITHOUT_CHENGYU = "detail_chengyu_without_chengyu";
	public static final String DETAIL_CHENGYU_CLICK = "detail_chengyu_click";
	public static final String DETAIL_SHUOWEN_DOWNLOAD_CLICK = "detail_shuowen_download_click";
	public static final String DETAIL_SHUOWEN_UPGRADE_CLICK = "detail_shuowen_upgrade_click";
	public static final String DETAIL_KANGXI_DOWNLOAD_CLICK = "detail_kangxi_download_click";
	public static final String DETAIL_KANGXI_UPGRADE_CLICK = "detail_kangxi_upgrade_click";
	public static final String DETAIL_FAVORITES_CLICK = "detail_favorites_click";
	public static final String DETAIL_MENU_CLICK = "detail_menu_click";
	/**
	 * Separate from PACKAGE_SIGNATURE, "package_signature_md5" against "package_signature"; the
	 * two strings never match.
	 */
	public static final String PACKAGE_SIGNATURE_MD5 = "package_signature_md5";

	// download center page
	public static final String DOWNLOAD_PAGE_SHUOWEN_CONTINUE = "download_page_shuowen_continue";
	/**
	 * Pause ids for the download page, one per resource: voice, movie, xiangjie, ciyu, xd,
	 * uncommon, kangxi, ciku_full, shuowen. That is nine, matching the nine upgrade ids below.
	 */
	public static final String DOWNLOAD_PAGE_VOICE_PAUSE = "download_page_voice_pause";
	public static final String DOWNLOAD_PAGE_MOVIE_PAUSE = "download_page_movie_pause";
	public static final String DOWNLOAD_PAGE_XIANGJIE_PAUSE = "download_page_xiangjie_pause";
	public static final String DOWNLOAD_PAGE_CIYU_PAUSE = "download_page_ciyu_pause";
	public static final String DOWNLOAD_PAGE_XD_PAUSE = "download_page_xd_pause";
	public static final String DOWNLOAD_PAGE_UNCOMMON_PAUSE = "download_page_uncommon_pause";
	public static final String DOWNLOAD_PAGE_KANGXI_PAUSE = "download_page_kangxi_pause";
	public static final String DOWNLOAD_PAGE_CIKU_FULL_PAUSE = "download_page_ciku_full_pause";
	public static final String DOWNLOAD_PAGE_SHUOWEN_PAUSE = "download_page_shuowen_pause";

	/**
	 * Upgrade ids cover the same nine resources in the same order as the pause ids.
	 */
	public static final String DOWNLOAD_PAGE_VOICE_UPGRADE = "download_page_voice_upgrade";
	public static final String DOWNLOAD_PAGE_MOVIE_UPGRADE = "download_page_movie_upgrade";
	public static final String DOWNLOAD_PAGE_XIANGJIE_UPGRADE = "download_page_xiangjie_upgrade";
	public static final String DOWNLOAD_PAGE_CIYU_UPGRADE = "download_page_ciyu_upgrade";
	public static final String DOWNLOAD_PAGE_XD_UPGRADE = "download_page_xd_upgrade";
	public static final String DOWNLOAD_PAGE_UNCOMMON_UPGRADE = "download_page_uncommon_upgrade";
	public static final String DOWNLOAD_PAGE_KANGXI_UPGRADE = "download_page_kangxi_upgrade";
	public static final String DOWNLOAD_PAGE_CIKU_FULL_UPGRADE = "download_page_ciku_full_upgrade";
	public static final String DOWNLOAD_PAGE_SHUOWEN_UPGRADE = "download_page_shuowen_upgrade";

	// trade page
	public static final String TRADE_PAGE_RESUME = "trade_page_resume";
	/**
	 * Shares the "trade_page_item_" prefix with the position constant below. Only the names link
	 * an item click to its position.
	 */
	public static final String TRADE_PAGE_ITEM_CLICK = "trade_page_item_click";
	public static final String TRADE_PAGE_ITEM_POSITION = "trade_page_item_position";
	// recommend page
	public static final String RECOMMEND_RESUME = "recommend_resume";
	// grade word page
	public static final String GRADE_WORD_RESUME = "grade_word_resume";
	/**
	 * Grade-page click ids begin with "grade_result_" while the resume id begins with
	 * "grade_word_", so a prefix filter on "grade_result_" misses the resume.
	 */
	public static final String GRADE_RESULT_HEADER_CLICK = "grade_result_header_click";
	public static final String GRADE_RESULT_LESSON_CLICK = "grade_result_lesson_click";
	// Setting Page
	public static final String SETTING_FONTSIZE_MIDDLE = "setting_fontsize_middle";
	/**
	 * Middle and large complete the setting font-size set with the small id declared earlier. The
	 * font-size page has its own three ids further down.
	 */
	public static final String SETTING_FONTSIZE_LARGE = "setting_fontsize_large";
	public static final String SETTING_WORD_COMMON_ALL = "setting_word_common_all";
	public static final String SETTING_SAVE_HISTORY = "setting_save_history";
    public static final String SETTING_SHOW_NOTIFICATION_CLICK = "setting_show_notification_click";
    /**
     * Paired with the notification click id above: one records the tap, this one the outcome, as
     * separate strings.
     */
    public static final String SETTING_SHOW_NOTIFICATION_RESULT = "setting_show_notification_result";
	// About Page
	public static final String ABOUT_RESUME = "about_resume";

	/**
	 * Download-page resume, distinct from the wifi-auto id and the per-resource download ids
	 * below.
	 */
	public static final String DOWNLOAD_PAGE_RESUME = "download_page_resume";
	// Wifi Auto Download
	public static final String DOWNLOAD_PAGE_WIFI_AUTO = "download_page_wifi_auto";
	/**
	 * Per-resource download ids cover the same nine resources as the pause and upgrade sets.
	 */
	public static final String DOWNLOAD_PAGE_VOICE = "download_page_voice";
	public static final String DOWNLOAD_PAGE_MOVIE = "download_page_movie";
	public static final String DOWNLOAD_PAGE_XIANGJIE = "download_page_xiangjie";
	public static final String DOWNLOAD_PAGE_XD = "download_page_xd";
	public static final String DOWNLOAD_PAGE_CIYU = "download_page_ciyu";
	public static final String DOWNLOAD_PAGE_UNCOMMON = "download_page_uncommon";
	public static final String DOWNLOAD_PAGE_KANGXI = "download_page_kangxi";
	public static final String DOWNLOAD_PAGE_CIKU_FULL = "download_page_ciku_full";
	public static final String DOWNLOAD_PAGE_SHUOWEN = "download_page_shuowen";

	/**
	 * The continue set has eight entries here; the shuowen continue id is declared at the head of
	 * the download center block. All nine exist, but code reading them in file order would skip
	 * shuowen.
	 */
	public static final String DOWNLOAD_PAGE_VOICE_CONTINUE = "download_page_voice_continue";
	public static final String DOWNLOAD_PAGE_MOVIE_CONTINUE = "download_page_movie_continue";
	public static final String DOWNLOAD_PAGE_XIANGJIE_CONTINUE = "download_page_xiangjie_continue";
	public static final String DOWNLOAD_PAGE_CIYU_CONTINUE = "download_page_ciyu_continue";
	public static final String DOWNLOAD_PAGE_XD_CONTINUE = "download_page_xd_continue";
	public static final String DOWNLOAD_PAGE_UNCOMMON_CONTINUE = "download_page_uncommon_continue";
	public static final String DOWNLOAD_PAGE_KANGXI_CONTINUE = "download_page_kangxi_continue";
	public static final String DOWNLOAD_PAGE_CIKU_FULL_CONTINUE = "download_page_ciku_full_continue";
	/**
	 * Pairs by name with PACKAGE_CHANNEL_KEY, which is declared much lower. Distance in the file
	 * does not affect the pairing.
	 */
	public static final String PACKAGE_CHANNEL = "package_channel";
	/**
	 * The kangxi finish id sits here; its start id is with the other start/finish ids below.
	 */
	public static final String DOWNLOAD_KANGXI_FINISH = "download_kangxi_finish";

	/**
	 * Ciyu full and chengyu each have a start and a finish id. "download_ciyu_full_start" is a
	 * different string from the plain "download_ciyu_start" below.
	 */
	public static final String DOWNLOAD_CIYU_FULL_START = "download_ciyu_full_start";
	public static final String DOWNLOAD_CHENGYU_START = "download_chengyu_start";
	public static final String DOWNLOAD_CIYU_FULL_FINISH = "download_ciyu_full_finish";
	public static final String DOWNLOAD_CHENGYU_FINISH = "download_chengyu_finish";

	// download package
	public static final String DOWNLOAD_PACKAGE_REQUEST = "download_package_request";
	/**
	 * Request key for the download-package id, following the id-plus-_KEY pattern.
	 */
	public static final String DOWNLOAD_PACKAGE_REQUEST_KEY = "download_package_request_key";

	/**
	 * A third string in the download-package family next to the id and its key.
	 */
	public static final String DOWNLOAD_PACKAGE_MESSAGE = "download_package_message";
	/**
	 * "ciyu_online_" ids and "cizu_result_" ids are different prefixes, so online and local result
	 * screens are counted apart.
	 */
	public static final String CIYU_ONLINE_DETAIL_RESUME = "ciyu_online_detail_resume";
	public static final String CIYU_ONLINE_RESULT_RESUME = "ciyu_online_result_resume";
	public static final String CIYU_ONLINE_RESULT_DOWNLOAD_DB = "ciyu_online_result_download_db";
	public static final String CIYU_ONLINE_RESULT_UPGRADE_DB = "ciyu_online_result_upgrade_db";
	public static final String CIZU_RESULT_RESUME = "cizu_result_resume";
	public static final String CIZU_RESULT_DOWNLOAD_DB = "cizu_result_download_db";
	public static final String CIZU_RESULT_UPGRADE_DB = "cizu_result_upgrade_db";
	// request package
	public static final String REQUEST_PACKAGE = "request_package";
	/**
	 * Request-package key, with a _MESSAGE string below following the download-package layout.
	 */
	public static final String REQUEST_PACKAGE_KEY = "request_package_key";

	public static final String REQUEST_PACKAGE_MESSAGE = "request_package_message";
	// request cizu list
	public static final String REQUEST_CIZU_LIST = "request_cizu_list";
	/**
	 * Cizu-list requests have id, key, url and message constants, two more than the package
	 * requests above.
	 */
	public static final String REQUEST_CIZU_LIST_KEY = "request_cizu_list_key";

	/**
	 * URL and message strings for the cizu list are separate literals from the key, with the same
	 * "request_cizu_list_" prefix.
	 */
	public static final String REQUEST_CIZU_LIST_URL = "request_cizu_list_url";
	public static final String REQUEST_CIZU_LIST_MESSAGE = "request_cizu_list_message";
	// request cizu detail
	public static final String REQUEST_CIZU_DETAIL = "request_cizu_detail";
	/**
	 * Cizu-detail request constants repeat the cizu-list layout with "detail" in place of "list".
	 */
	public static final String REQUEST_CIZU_DETAIL_KEY = "request_cizu_detail_key";

	/**
	 * URL and message for the detail request, matching the list request's pair.
	 */
	public static final String REQUEST_CIZU_DETAIL_URL = "request_cizu_detail_url";
	public static final String REQUEST_CIZU_DETAIL_MESSAGE = "request_cizu_detail_message";
	// favorite Page
    public static final String FAVORITE_RESUME = "favorite_resume";
	// kaoji
	public static final String EXAM_GRADED_RESUME = "exam_graded_resume";
	/**
	 * Exam ids are "exam_graded_" strings even though the section is labelled kaoji; the prefix is
	 * what distinguishes them.
	 */
	public static final String EXAM_GRADED_LIST_RESUME = "exam_graded_list_resume";
	// bihua Page
	public static final String BIHUA_BIHUA_RESUME = "bihua_bihua_resume";
	/**
	 * Bihua result ids: resume, header click and bushou click, all beginning "bihua_result_".
	 */
	public static final String BIHUA_RESULT_RESUME = "bihua_result_resume";
	public static final String BIHUA_RESULT_HEADER_CLICK = "bihua_result_header_click";
	public static final String BIHUA_RESULT_BUSHOU_CLICK = "bihua_result_bushou_click";
	// game
	public static final String GAME_RESUME = "game_resume";
	// bishun
	public static final String BISHUN_RESUME = "bishun_resume";

	/**
	 * Font-size page ids have a "fontsize_page_" prefix, apart from the setting font-size ids, so
	 * the same size chosen in two places yields two ids.
	 */
	public static final String FONTSIZE_PAGE_SMALL = "fontsize_page_small";
	public static final String FONTSIZE_PAGE_MIDDLE = "fontsize_page_middle";
	public static final String FONTSIZE_PAGE_LARGE = "fontsize_page_large";
	public static final String FONTSIZE_PAGE_EXIT = "fontsize_page_exit";

	/**
	 * Start and finish ids are paired per resource here. Kangxi's start is the last of this block,
	 * while its finish is declared earlier.
	 */
	public static final String DOWNLOAD_VOICE_START = "download_voice_start";
	public static final String DOWNLOAD_VOICE_FINISH = "download_voice_finish";
	public static final String DOWNLOAD_MOVIE_START = "download_movie_start";
	public static final String DOWNLOAD_MOVIE_FINISH = "download_movie_finish";
	public static final String DOWNLOAD_XIANGJIE_START = "download_xiangjie_start";
	public static final String DOWNLOAD_XIANGJIE_FINISH = "download_xiangjie_finish";
	public static final String DOWNLOAD_CIYU_START = "download_ciyu_start";
	public static final String DOWNLOAD_CIYU_FINISH = "download_ciyu_finish";
	public static final String DOWNLOAD_UNCOMMON_START = "download_uncommon_start";
	public static final String DOWNLOAD_UNCOMMON_FINISH = "download_uncommon_finish";
	public static final String DOWNLOAD_SHUOWEN_START = "download_shuowen_start";
    public static final String DOWNLOAD_SHUOWEN_FINISH = "download_shuowen_finish";
	public static final String DOWNLOAD_KANGXI_START = "download_kangxi_start";

	/**
	 * Key that pairs by prefix with PACKAGE_CHANNEL, declared in the download-page block.
	 */
	public static final String PACKAGE_CHANNEL_KEY = "package_channel_key";
	// update dialog
    public static final String UPDATE_DIALOG_RESUME = "update_dialog_resume";
    /**
     * Update dialog: one resume id and one confirm id.
     */
    public static final String UPDATE_DIALOG_CONFIRM = "update_dialog_confirm";

	// shortcut
    public static final String SHORTCUT_RESUME = "shortcut_resume";
    /**
     * Generic activity lifecycle ids with no page name in the string.
     */
    public static final String ACTIVITY_RESUME = "activity_resume";
    public static final String ACTIVITY_PAUSE = "activity_pause";
	// network type
    public static final String NETWORK_TYPE = "network_type";
	/**
	 * Network-type id and key follow the id-plus-_KEY pattern.
	 */
	public static final String NETWORK_TYPE_KEY = "network_type_key";
	// machine type
	public static final String MACHINE_CPU = "machine_cpu";
    /**
     * Id and key for CPU type.
     */
    public static final String MACHINE_CPU_KEY = "machine_cpu_key";
	// error report
	public static final String ERROR_REPORT = "error_report3";
    /**
     * Same scheme as the database-corruption pair: the id ends in "3" but the key does not.
     */
    public static final String ERROR_REPORT_KEY = "error_report_key";
	// LOCAL PACKAGE MISSING
	public static final String LOCAL_PACKAGE_MISSING = "local_package_missing3";
    /**
     * Unlike the other keys, this key's value also ends in "3", "local_package_missing_key3". The
     * "2" pair below has different strings, so the two pairs never collide.
     */
    public static final String LOCAL_PACKAGE_MISSING_KEY = "local_package_missing_key3";

    public static final String LOCAL_PACKAGE_MISSING2 = "local_package_missing2";
    /**
     * Suffix "2" in both id and key. The "3" pair and the "2" pair are four distinct literals.
     */
    public static final String LOCAL_PACKAGE_MISSING_KEY2 = "local_package_missing_key2";
	// LOCAL PACKAGE DELETE
	public static final String LOCAL_PACKAGE_DELETE = "local_package_delete";
	/**
	 * Delete and rename each follow the id-plus-_KEY pattern with their own prefix.
	 */
	public static final String LOCAL_PACKAGE_DELETE_KEY = "local_package_delete_key";
	// LOCAL PACKAGE RENAME
	public static final String LOCAL_PACKAGE_RENAME = "local_package_rename";
	public static final String LOCAL_PACKAGE_RENAME_KEY = "local_package_rename_key";
	// ROOT PERMISSION
	public static final String HAS_ROOT_PERMISSION = "has_root_permission";
	/**
	 * Two root-permission ids, "has_root_permission" and "has_root_permission2", but the class
	 * declares one HAS_ROOT_KEY. Only names associate them.
	 */
	public static final String HAS_ROOT_PERMISSION2 = "has_root_permission2";
	public static final String HAS_ROOT_KEY = "has_root_key";
	public static final String ROOT_INSTALL_RESULT = "root_install_result";
	/**
	 * Key for the root install result, paired by the "root_install_" prefix.
	 */
	public static final String ROOT_INSTALL_KEY = "root_install_key";
}
