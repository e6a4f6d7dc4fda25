-- The question bank of the driving test screens: src/main/assets/exam/exam.db is made from this
-- file with  sqlite3 src/main/assets/exam/exam.db < src/main/sql/exam.sql
-- examination.type: 1 true or false (answer 1 = true), 2 single choice (answer = option number),
-- 3 multiple choice (answer = the option numbers). t_chapter.section holds ranges of question
-- ids ("1-6"), t_category.section single ids joined with ";"; subjecttype is the subject (1 or 4).
CREATE TABLE examination (id INTEGER PRIMARY KEY, type TEXT, question TEXT, answer TEXT, a TEXT, b TEXT,
	c TEXT, d TEXT, imageurl TEXT, bestanswer TEXT);
CREATE TABLE t_chapter (id INTEGER PRIMARY KEY, subjecttype INTEGER, name TEXT, section TEXT);
CREATE TABLE t_category (id INTEGER PRIMARY KEY, subjecttype INTEGER, name TEXT, section TEXT);
CREATE TABLE t_error_record (id INTEGER PRIMARY KEY AUTOINCREMENT, examinationId INTEGER, frequency INTEGER);

INSERT INTO examination VALUES (1, '1', '驾驶机动车在道路上行驶，应当随身携带驾驶证。', '1', '', '', '', '', '', '驾驶机动车应当随身携带机动车驾驶证。');
INSERT INTO examination VALUES (2, '2', '机动车驾驶证的有效期为几年？', '2', '3年', '6年', '8年', '12年', '', '初次领取的驾驶证有效期为6年。');
INSERT INTO examination VALUES (3, '2', '这个标志是何含义？', '1', '禁止通行', '注意危险', '停车让行', '减速让行', '3.png', '红圈白底为禁止通行标志。');
INSERT INTO examination VALUES (4, '1', '饮酒后可以驾驶机动车。', '2', '', '', '', '', '', '饮酒后不得驾驶机动车。');
INSERT INTO examination VALUES (5, '2', '在高速公路上行驶，最高车速不得超过多少？', '3', '100公里/小时', '110公里/小时', '120公里/小时', '150公里/小时', '', '高速公路最高车速不得超过每小时120公里。');
INSERT INTO examination VALUES (6, '3', '以下哪些行为属于交通违法？', '124', '闯红灯', '超速行驶', '按规定让行', '不系安全带', '', '闯红灯、超速和不系安全带都是违法行为。');
INSERT INTO examination VALUES (7, '1', '车辆在路口右转弯时，应让直行车辆先行。', '1', '', '', '', '', '', '转弯的机动车让直行的车辆先行。');
INSERT INTO examination VALUES (8, '2', '一个记分周期内累计记满多少分要参加学习和考试？', '4', '6分', '9分', '10分', '12分', '', '累计记分达到12分，应参加学习和考试。');
INSERT INTO examination VALUES (9, '2', '视频中的车辆违反了哪项规定？', '2', '超速', '违规变道', '逆行', '未开灯', '9.mp4', '实线区域不得变更车道。');
INSERT INTO examination VALUES (10, '1', '机动车在夜间会车时应使用远光灯。', '2', '', '', '', '', '', '夜间会车应在距对面来车150米以外改用近光灯。');
INSERT INTO examination VALUES (11, '2', '驾驶人在驾驶证丢失期间可以驾驶机动车吗？', '2', '可以', '不可以', '需有人陪同', '仅限白天', '', '驾驶证丢失期间不得驾驶机动车。');
INSERT INTO examination VALUES (12, '3', '车辆发生故障停车时应当怎样做？', '13', '开启危险报警闪光灯', '在车内等待', '在车后方设置警告标志', '继续行驶', '', '应开启危险报警闪光灯并在来车方向设置警告标志。');
INSERT INTO examination VALUES (13, '1', '雨天行车应降低车速，加大跟车距离。', '1', '', '', '', '', '', '雨天路滑，应减速并加大跟车距离。');
INSERT INTO examination VALUES (14, '2', '行车中遇到雾天能见度低时，应开启什么灯？', '3', '远光灯', '倒车灯', '雾灯和危险报警闪光灯', '阅读灯', '', '雾天应开启雾灯和危险报警闪光灯。');
INSERT INTO examination VALUES (15, '2', '车辆在冰雪路面制动时应怎样做？', '1', '轻踩制动', '紧急制动', '拉手刹', '猛打方向', '', '冰雪路面应轻踩制动，避免侧滑。');
INSERT INTO examination VALUES (16, '1', '驾驶机动车时可以拨打手持电话。', '2', '', '', '', '', '', '驾驶时不得拨打、接听手持电话。');
INSERT INTO examination VALUES (17, '3', '发生交通事故后，以下做法正确的有哪些？', '123', '立即停车', '保护现场', '及时报警', '驾车离开', '', '应立即停车、保护现场并报警。');
INSERT INTO examination VALUES (18, '2', '车辆爆胎时正确的做法是什么？', '2', '立即紧急制动', '握紧方向盘逐渐减速', '迅速转向', '加速行驶', '', '爆胎时应握紧方向盘，逐渐减速停车。');

INSERT INTO t_chapter VALUES (1, 1, '第一章 道路交通安全法律法规', '1-6');
INSERT INTO t_chapter VALUES (2, 1, '第二章 道路交通信号', '7-12');
INSERT INTO t_chapter VALUES (3, 4, '第一章 安全行车常识', '13-15');
INSERT INTO t_chapter VALUES (4, 4, '第二章 事故处置', '16-18');

INSERT INTO t_category VALUES (1, 1, '判断题', '1;4;7;10');
INSERT INTO t_category VALUES (2, 1, '图片题', '3;9');
INSERT INTO t_category VALUES (3, 4, '多选题', '17');
INSERT INTO t_category VALUES (4, 4, '单选题', '14;15;18');
