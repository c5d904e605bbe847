-- zidian.db: characters read by CharacterQuery, the per-syllable, per-radical and
-- per-stroke-count tallies read by PinyinCountDao, BushouCountDao and ZbhCountDao, and the
-- page style read by StyleDao.
-- zi: _id is the character's code ((int) ch). py and pinyin are '#'-wrapped, '#'-separated
-- lists (toneless syllables, toned readings, main reading first; ü is written v in py).
-- zipin is a frequency grade from the character's rank in Jun Da's modern Chinese character
-- frequency list: 3 rank <= 1000, 2 <= 2500, 1 <= 3500, 0 rarer or unranked; the screens
-- show only zipin >= 1 in common-only mode. bishunbianhao: 1 横 2 竖 3 撇 4 点 5 折.
-- chaizibishun: the character's components, the common ones before '#', the rare ones
-- after it. fzi: the traditional form, '#'-wrapped, NULL when it is the same character.
-- zhujie and wys are encrypted notes: NULL here.
BEGIN;
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('zh_CN');
CREATE TABLE zi (_id INTEGER PRIMARY KEY, zi TEXT, fzi TEXT, py TEXT, zipin INTEGER, pinyin TEXT, wubi TEXT, cangjie TEXT, zhengma TEXT, sijiao TEXT, bushou TEXT, jiegou INTEGER, zongbihua INTEGER, buwaibihua INTEGER, bishunbianhao TEXT, zhujie BLOB, chaizibishun TEXT, wys BLOB);
CREATE TABLE py_count (_id INTEGER PRIMARY KEY, py TEXT, count INTEGER, common_count INTEGER);
CREATE TABLE bushou_count (_id INTEGER PRIMARY KEY, bushou TEXT, count INTEGER, common_count INTEGER);
CREATE TABLE zbh_count (_id INTEGER PRIMARY KEY, zbh INTEGER, count INTEGER, common_count INTEGER);
CREATE TABLE style (_id INTEGER PRIMARY KEY, css TEXT);
INSERT INTO zi (_id, zi, fzi, py, zipin, pinyin, bushou, zongbihua, buwaibihua, bishunbianhao, chaizibishun) VALUES
(22920,'妈','#媽#','#ma#',3,'#mā#','女',6,3,'531551','女马#'),
(25273,'抹',NULL,'#mo#ma#',2,'#mǒ#mò#mā#','扌',8,5,'12111234',NULL),
(34434,'蚂','#螞#','#ma#',1,'#mǎ#mā#mà#','虫',9,3,'251214551',NULL),
(25705,'摩',NULL,'#mo#ma#',2,'#mó#mā#','手',15,11,'413123412343112',NULL),
(40635,'麻',NULL,'#ma#',2,'#má#','麻',11,0,'41312341234',NULL),
(21527,'吗','#嗎#','#ma#',3,'#ma#má#mǎ#','口',6,3,'251551','口马#'),
(34758,'蟆',NULL,'#ma#',0,'#má#','虫',16,10,'2512141222511134',NULL),
(39532,'马','#馬#','#ma#',3,'#mǎ#','马',3,0,'551',NULL),
(29368,'犸','#獁#','#ma#',0,'#mǎ#','犭',6,3,'353551',NULL),
(29595,'玛','#瑪#','#ma#',2,'#mǎ#','王',7,3,'1121551',NULL),
(30721,'码','#碼#','#ma#',2,'#mǎ#','石',8,3,'13251551','石马#'),
(26473,'杩','#榪#','#ma#',0,'#mà#','木',7,3,'1234551',NULL),
(39554,'骂','#罵#','#ma#',2,'#mà#','马',9,6,'251251551',NULL),
(21787,'唛','#嘜#','#ma#',0,'#mà#','口',10,7,'2511121354',NULL),
(22043,'嘛',NULL,'#ma#',2,'#ma#','口',14,11,'25141312341234','口麻#'),
(31043,'祃','#禡#','#ma#',0,'#mà#','礻',7,3,'4524551',NULL),
(23382,'孖',NULL,'#zi#ma#',0,'#zī#mā#','子',6,3,'521521','子#'),
(20843,'八',NULL,'#ba#',3,'#bā#','八',2,0,'34',NULL),
(24052,'巴',NULL,'#ba#',3,'#bā#','巳',4,1,'5215',NULL),
(21543,'吧',NULL,'#ba#',3,'#ba#bā#','口',7,4,'2515215','口巴#'),
(29240,'爸',NULL,'#ba#',2,'#bà#','父',8,4,'34345215',NULL),
(25226,'把',NULL,'#ba#',3,'#bǎ#bà#','扌',7,4,'1215215',NULL),
(25300,'拔',NULL,'#ba#',2,'#bá#','扌',8,5,'12113544',NULL),
(38774,'靶',NULL,'#ba#',1,'#bǎ#','革',13,4,'1221251125215',NULL),
(22365,'坝','#壩#','#ba#',1,'#bà#','土',7,4,'1212534',NULL),
(32610,'罢','#罷#','#ba#',2,'#bà#ba#','罒',10,5,'2522112154',NULL),
(38712,'霸',NULL,'#ba#',2,'#bà#','雨',21,13,'145244441221251123511',NULL),
(33453,'芭',NULL,'#ba#',1,'#bā#','艹',7,4,'1225215',NULL),
(30116,'疤',NULL,'#ba#',1,'#bā#','疒',9,4,'413415215',NULL),
(36299,'跋',NULL,'#ba#',1,'#bá#','足',12,5,'251212113544',NULL),
(38063,'钯','#鈀#','#ba#',0,'#bǎ#','钅',9,4,'311155215',NULL),
(39747,'魃',NULL,'#ba#',0,'#bá#','鬼',14,5,'32511355413544',NULL),
(33543,'茇',NULL,'#ba#',0,'#bá#','艹',8,5,'12213544',NULL),
(25420,'捌',NULL,'#ba#',0,'#bā#','扌',10,7,'1212515322',NULL),
(31494,'笆',NULL,'#ba#',0,'#bā#','竹',10,4,'3143145215',NULL),
(24072,'师','#師#','#shi#',3,'#shī#','巾',6,3,'231252',NULL),
(35799,'诗','#詩#','#shi#',3,'#shī#','讠',8,6,'45121124',NULL),
(22833,'失',NULL,'#shi#',3,'#shī#','大',5,2,'31134',NULL),
(21313,'十',NULL,'#shi#',3,'#shí#','十',2,0,'12',NULL),
(26102,'时','#時#','#shi#',3,'#shí#','日',7,3,'2511124',NULL),
(30707,'石',NULL,'#shi#dan#',3,'#shí#dàn#','石',5,0,'13251',NULL),
(23454,'实','#實#','#shi#',3,'#shí#','宀',8,5,'44544134',NULL),
(39135,'食',NULL,'#shi#si#',3,'#shí#sì#','食',9,0,'344511534',NULL),
(20351,'使',NULL,'#shi#',3,'#shǐ#','亻',8,6,'32125134',NULL),
(21490,'史',NULL,'#shi#',3,'#shǐ#','口',5,2,'25134',NULL),
(22987,'始',NULL,'#shi#',3,'#shǐ#','女',8,5,'53154251',NULL),
(26159,'是',NULL,'#shi#',3,'#shì#','日',9,5,'251112134',NULL),
(20107,'事',NULL,'#shi#',3,'#shì#','亅',8,7,'12515112',NULL),
(24066,'市',NULL,'#shi#',3,'#shì#','巾',5,2,'41252',NULL),
(35797,'试','#試#','#shi#',3,'#shì#','讠',8,6,'45112154',NULL),
(21273,'匙',NULL,'#chi#shi#',2,'#chí#shi#','匕',11,9,'25111213435',NULL),
(33997,'蓍',NULL,'#shi#',0,'#shī#','艹',13,10,'1221213352511',NULL),
(22488,'埘','#塒#','#shi#',0,'#shí#','土',10,7,'1212511124',NULL),
(35925,'豕',NULL,'#shi#',0,'#shǐ#','豕',7,0,'1353334',NULL),
(36147,'贳','#貰#','#shi#',0,'#shì#','贝',9,5,'122152534',NULL),
(36164,'资','#資#','#zi#',3,'#zī#','贝',10,6,'4135342534',NULL),
(23039,'姿',NULL,'#zi#',2,'#zī#','女',9,6,'413534531',NULL),
(28363,'滋',NULL,'#zi#',2,'#zī#','氵',12,9,'441431554554',NULL),
(20857,'兹','#茲#','#zi#ci#',2,'#zī#cí#','丷',9,7,'431554554',NULL),
(21672,'咨',NULL,'#zi#',2,'#zī#','口',9,6,'413534251',NULL),
(23388,'孜',NULL,'#zi#',1,'#zī#','子',7,4,'5213134',NULL),
(23376,'子',NULL,'#zi#',3,'#zǐ#zi#','子',3,0,'521',NULL),
(32043,'紫',NULL,'#zi#',2,'#zǐ#','糸',12,6,'212135554234',NULL),
(20180,'仔',NULL,'#zi#zai#',2,'#zǐ#zǎi#zī#','亻',5,3,'32521',NULL),
(23383,'字',NULL,'#zi#',3,'#zì#','子',6,3,'445521','子#宀'),
(33258,'自',NULL,'#zi#',3,'#zì#','自',6,0,'325111',NULL),
(28173,'渍','#漬#','#zi#',0,'#zì#','氵',11,8,'44111212534',NULL),
(40839,'龇','#齜#','#zi#',0,'#zī#','齿',14,6,'21213452212135',NULL),
(39661,'髭',NULL,'#zi#',0,'#zī#','髟',16,6,'1211154333212135',NULL),
(40123,'鲻','#鯔#','#zi#',0,'#zī#','鱼',16,8,'3525121155525121',NULL),
(31213,'秭',NULL,'#zi#',0,'#zǐ#','禾',9,4,'312343523',NULL),
(31531,'笫',NULL,'#zi#',0,'#zǐ#','竹',10,4,'3143143523',NULL),
(30502,'眦',NULL,'#zi#',0,'#zì#','目',11,6,'25111212135',NULL),
(25645,'搭',NULL,'#da#',2,'#dā#','扌',12,9,'121122341251',NULL),
(31572,'答',NULL,'#da#',3,'#dá#dā#','竹',12,6,'314314341251',NULL),
(36798,'达','#達#','#da#',3,'#dá#','辶',6,3,'134454',NULL),
(25171,'打',NULL,'#da#',3,'#dǎ#dá#','扌',5,2,'12112',NULL),
(22823,'大',NULL,'#da#dai#',3,'#dà#dài#','大',3,0,'134',NULL),
(30249,'瘩',NULL,'#da#',0,'#da#dá#','疒',14,9,'41341122341251',NULL),
(27795,'沓',NULL,'#ta#da#',0,'#tà#dá#','水',8,4,'25342511',NULL),
(32823,'耷',NULL,'#da#',0,'#dā#','耳',9,3,'134122111',NULL),
(21714,'哒','#噠#','#da#',0,'#dā#','口',9,6,'251134454','口达#'),
(22962,'妲',NULL,'#da#',0,'#dá#','女',8,5,'53125111',NULL),
(38780,'靼',NULL,'#da#',0,'#dá#','革',14,5,'12212511225111',NULL),
(31530,'笪',NULL,'#da#',0,'#dá#','竹',11,5,'31431425111',NULL),
(38801,'鞑','#韃#','#da#',0,'#dá#','革',15,6,'122125112134454',NULL),
(22899,'女',NULL,'#nv#',3,'#nǚ#','女',3,0,'531',NULL),
(21475,'口',NULL,'#kou#',3,'#kǒu#','口',3,0,'251',NULL),
(23424,'宀',NULL,'#mian#',0,'#mián#','宀',3,0,'445',NULL),
(22909,'好',NULL,'#hao#',3,'#hǎo#hào#','女',6,3,'531521','女子#'),
(39253,'饕',NULL,'#tao#',0,'#tāo#','食',22,13,'2511521531535344511534','号口虎几食人#號丂虍亽丶艮'),
(34399,'號',NULL,'#hao#',0,'#hào#háo#','虍',13,7,'2511521531535',NULL),
(21495,'号','#號#','#hao#',3,'#hào#háo#','口',5,2,'25115',NULL),
(19970,'丂',NULL,'#kao#',0,'#kǎo#','一',2,1,'15',NULL),
(34382,'虎',NULL,'#hu#',2,'#hǔ#','虍',8,2,'21531535',NULL),
(34381,'虍',NULL,'#hu#',0,'#hū#','虍',6,0,'215315',NULL),
(20960,'几','#幾#','#ji#',3,'#jǐ#jī#','几',2,0,'35',NULL),
(20157,'亽',NULL,'#ji#',0,'#jí#','人',3,1,'344',NULL),
(20154,'人',NULL,'#ren#',3,'#rén#','人',2,0,'34',NULL),
(20022,'丶',NULL,'#zhu#',0,'#zhǔ#','丶',1,0,'4',NULL),
(33390,'艮',NULL,'#gen#',0,'#gèn#gěn#','艮',6,0,'511534',NULL);
-- The tallies are counted from zi, so they always agree with it.
WITH RECURSIVE s(syl, rest, zipin) AS (
    SELECT '', substr(py, 2), zipin FROM zi
    UNION ALL
    SELECT substr(rest, 1, instr(rest, '#') - 1), substr(rest, instr(rest, '#') + 1), zipin FROM s WHERE rest <> ''
)
INSERT INTO py_count (py, count, common_count)
    SELECT syl, count(*), sum(zipin >= 1) FROM s WHERE syl <> '' GROUP BY syl ORDER BY syl;
INSERT INTO bushou_count (bushou, count, common_count)
    SELECT bushou, count(*), sum(zipin >= 1) FROM zi GROUP BY bushou ORDER BY min(zongbihua - buwaibihua), bushou;
INSERT INTO zbh_count (zbh, count, common_count)
    SELECT zongbihua, count(*), sum(zipin >= 1) FROM zi GROUP BY zongbihua ORDER BY zongbihua;
INSERT INTO style VALUES (1, 'body{margin:8px;font-size:16px;color:#333333;line-height:1.5;}');
COMMIT;
PRAGMA user_version = 1;
