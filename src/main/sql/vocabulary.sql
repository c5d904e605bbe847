-- vocabulary.db: grade word lists read by the vocabulary DAOs. summary > press > vocabulary
-- (one word list per row, shown by GradeWordActivity with type 1); exam holds practice lists.
-- word is JSON: {"v":[{"u":group title,"w":[{"n":word,"p":pinyin,"d":example or note,"f":rank}]}]};
-- exam's word has the same shape without "f".
BEGIN;
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('zh_CN');
CREATE TABLE summary (_id INTEGER PRIMARY KEY, name TEXT, description TEXT);
CREATE TABLE press (_id INTEGER PRIMARY KEY, name TEXT, description TEXT, summary_id INTEGER);
CREATE TABLE vocabulary (_id INTEGER PRIMARY KEY, name TEXT, description TEXT, title TEXT, word TEXT, press_id INTEGER, type INTEGER, sort INTEGER);
CREATE TABLE exam (_id INTEGER PRIMARY KEY, type TEXT, name TEXT, description TEXT, word TEXT, sort INTEGER);
INSERT INTO summary VALUES (1, '小学语文', '小学低年级的常用字和词语');
INSERT INTO press VALUES (1, '一年级', '一年级上册、下册', 1);
INSERT INTO vocabulary VALUES
(1, '一年级上册', '常用字', '小学语文', '{"v":[{"u":"数字","w":[{"n":"一","p":"yī","d":"一心","f":"1"},{"n":"二","p":"èr","d":"二月","f":"2"},{"n":"三","p":"sān","d":"三天","f":"3"},{"n":"四","p":"sì","d":"四方","f":"4"},{"n":"五","p":"wǔ","d":"五个","f":"5"},{"n":"六","p":"liù","d":"六月","f":"6"},{"n":"七","p":"qī","d":"七天","f":"7"},{"n":"八","p":"bā","d":"八方","f":"8"},{"n":"九","p":"jiǔ","d":"九月","f":"9"},{"n":"十","p":"shí","d":"十分","f":"10"}]},{"u":"天地","w":[{"n":"天","p":"tiān","d":"天空","f":"1"},{"n":"地","p":"dì","d":"土地","f":"2"},{"n":"日","p":"rì","d":"日出","f":"3"},{"n":"月","p":"yuè","d":"月光","f":"4"},{"n":"山","p":"shān","d":"高山","f":"5"},{"n":"水","p":"shuǐ","d":"水田","f":"6"},{"n":"火","p":"huǒ","d":"火山","f":"7"},{"n":"田","p":"tián","d":"田地","f":"8"},{"n":"木","p":"mù","d":"木头","f":"9"},{"n":"禾","p":"hé","d":"禾苗","f":"10"}]},{"u":"人","w":[{"n":"人","p":"rén","d":"大人","f":"1"},{"n":"口","p":"kǒu","d":"人口","f":"2"},{"n":"手","p":"shǒu","d":"小手","f":"3"},{"n":"耳","p":"ěr","d":"耳朵","f":"4"},{"n":"目","p":"mù","d":"目光","f":"5"},{"n":"头","p":"tóu","d":"头发","f":"6"},{"n":"大","p":"dà","d":"大小","f":"7"},{"n":"小","p":"xiǎo","d":"小鸟","f":"8"}]},{"u":"我的家","w":[{"n":"爸","p":"bà","d":"爸爸","f":"1"},{"n":"妈","p":"mā","d":"妈妈","f":"2"},{"n":"我","p":"wǒ","d":"我们","f":"3"},{"n":"你","p":"nǐ","d":"你好","f":"4"},{"n":"他","p":"tā","d":"他们","f":"5"},{"n":"家","p":"jiā","d":"大家","f":"6"},{"n":"好","p":"hǎo","d":"好人","f":"7"},{"n":"子","p":"zǐ","d":"子女","f":"8"}]}]}', 1, 1, 1),
(2, '一年级下册', '常用词语', '小学语文', '{"v":[{"u":"春天","w":[{"n":"春天","p":"chūn tiān","d":"","f":"1"},{"n":"春风","p":"chūn fēng","d":"","f":"2"},{"n":"花朵","p":"huā duǒ","d":"","f":"3"},{"n":"小草","p":"xiǎo cǎo","d":"","f":"4"},{"n":"柳树","p":"liǔ shù","d":"","f":"5"},{"n":"桃花","p":"táo huā","d":"","f":"6"},{"n":"燕子","p":"yàn zi","d":"","f":"7"}]},{"u":"学校","w":[{"n":"学校","p":"xué xiào","d":"","f":"1"},{"n":"老师","p":"lǎo shī","d":"","f":"2"},{"n":"同学","p":"tóng xué","d":"","f":"3"},{"n":"朋友","p":"péng you","d":"","f":"4"},{"n":"上课","p":"shàng kè","d":"","f":"5"},{"n":"写字","p":"xiě zì","d":"","f":"6"},{"n":"读书","p":"dú shū","d":"","f":"7"},{"n":"作业","p":"zuò yè","d":"","f":"8"}]},{"u":"家人","w":[{"n":"爸爸","p":"bà ba","d":"","f":"1"},{"n":"妈妈","p":"mā ma","d":"","f":"2"},{"n":"爷爷","p":"yé ye","d":"","f":"3"},{"n":"奶奶","p":"nǎi nai","d":"","f":"4"},{"n":"哥哥","p":"gē ge","d":"","f":"5"},{"n":"姐姐","p":"jiě jie","d":"","f":"6"}]}]}', 1, 1, 2);
INSERT INTO exam VALUES
(1, '一年级', '看拼音写汉字', '读拼音，写出汉字', '{"v":[{"u":"数字","w":[{"n":"一","p":"yī","d":"一心"},{"n":"二","p":"èr","d":"二月"},{"n":"三","p":"sān","d":"三天"},{"n":"四","p":"sì","d":"四方"},{"n":"五","p":"wǔ","d":"五个"}]},{"u":"天地","w":[{"n":"天","p":"tiān","d":"天空"},{"n":"地","p":"dì","d":"土地"},{"n":"日","p":"rì","d":"日出"},{"n":"月","p":"yuè","d":"月光"},{"n":"山","p":"shān","d":"高山"}]}]}', 1),
(2, '一年级', '看词语写拼音', '读词语，写出拼音', '{"v":[{"u":"家人","w":[{"n":"爸爸","p":"bà ba","d":""},{"n":"妈妈","p":"mā ma","d":""},{"n":"爷爷","p":"yé ye","d":""},{"n":"奶奶","p":"nǎi nai","d":""},{"n":"哥哥","p":"gē ge","d":""},{"n":"姐姐","p":"jiě jie","d":""}]}]}', 2);
COMMIT;
PRAGMA user_version = 1;
