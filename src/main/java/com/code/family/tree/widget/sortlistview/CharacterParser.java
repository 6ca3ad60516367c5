/*
 * Converts Chinese text to toneless lowercase pinyin with a small fixed character table. The table
 * is expanded once, when the singleton is created, into a map from each character to its syllable.
 * getSelling then converts text one character at a time.
 */
package com.code.family.tree.widget.sortlistview;

import java.util.HashMap;
import java.util.Map;

/**
 * 汉字转换成拼音（小写，不带声调）。收录常见姓氏用字，未收录的字符原样返回
 */
public class CharacterParser {
    /**
     * Each entry is a syllable, a colon, then every character read that way; the syllable must not
     * contain a colon, since split keys on it.
     */
    private static final String[] TABLE = {
            "ai:艾", "an:安", "ao:敖", "ba:跋巴", "bai:白柏百", "ban:班", "bao:包鲍", "bei:贝", "bi:毕", "bian:卞边",
            "bie:别", "bing:邴", "bo:薄", "bu:卜步", "cai:蔡", "cang:苍", "cao:曹", "cen:岑", "chai:柴", "chang:常昌",
            "chao:晁巢", "che:车", "chen:陈谌", "cheng:程成承", "chi:池迟", "chong:充", "chu:褚楚储", "cong:从", "cui:崔", "da:达",
            "dai:戴代", "dang:党", "deng:邓", "di:狄", "diao:刁", "ding:丁", "dong:董东", "dou:窦", "du:杜独堵都", "duan:段",
            "e:鄂", "fan:范樊", "fang:方房", "fei:费", "feng:冯封丰凤", "fu:傅付符伏甫扶", "gai:盖", "gan:甘", "gao:高郜", "ge:葛戈",
            "geng:耿", "gong:龚宫公弓巩贡", "gou:苟", "gu:顾谷古孤", "guan:关管官", "guang:广", "gui:桂", "guo:郭国", "han:韩", "hao:郝",
            "he:何贺赫", "heng:衡", "hong:洪红弘", "hou:侯后", "hu:胡扈狐呼", "hua:华花滑", "huai:怀", "huan:桓宦", "huang:黄皇", "huo:霍",
            "ji:纪姬季吉嵇冀蓟籍暨汲", "jia:贾郏", "jian:简", "jiang:江蒋姜", "jiao:焦", "jin:金靳晋", "jing:景荆井", "ju:鞠居", "kan:阚", "kang:康",
            "ke:柯", "kong:孔空", "kou:寇", "kuang:邝匡", "kui:夔", "lai:赖", "lan:蓝兰", "lang:郎", "lao:劳", "lei:雷",
            "leng:冷", "li:李黎厉离郦利", "lian:连廉", "liang:梁", "liao:廖", "lin:林蔺", "ling:凌令", "liu:刘柳", "long:龙隆", "lou:娄",
            "lu:卢陆鲁路芦逯禄", "luan:栾", "luo:罗骆", "lv:吕", "ma:马麻", "mai:麦", "man:满", "mao:毛茅", "mei:梅", "men:门",
            "meng:孟蒙", "mi:米宓", "miao:苗缪", "min:闵", "mo:莫", "mu:穆慕木牧", "na:那", "nan:南", "neng:能", "ni:倪",
            "nie:聂", "ning:宁", "niu:牛", "nong:农", "ou:欧", "pan:潘", "pang:庞逄", "pei:裴", "peng:彭", "pi:皮",
            "ping:平", "pu:蒲濮浦", "qi:齐戚祁", "qian:钱", "qiao:乔", "qin:秦覃", "qiu:邱秋仇", "qu:曲瞿屈璩", "quan:全权", "que:阙",
            "ran:冉", "rao:饶", "ren:任", "rong:荣容融", "ru:茹", "ruan:阮", "rui:芮", "sang:桑", "sha:沙", "shan:单山",
            "shang:尚商上", "shao:邵韶", "she:佘厍", "shen:沈申慎莘", "sheng:盛", "shi:石史施时师", "shou:寿", "shu:舒束殳", "shuang:双", "si:司",
            "song:宋", "su:苏宿", "sun:孙", "suo:索", "tai:台邰", "tan:谭谈澹", "tang:唐汤", "tao:陶", "teng:滕", "tian:田",
            "tong:童佟通", "tu:涂屠徒", "tuo:拓", "wan:万", "wang:王汪", "wei:魏韦卫危尉蔚", "wen:温文闻", "weng:翁", "wo:沃", "wu:吴武伍乌巫邬毋",
            "xi:席奚习郗郤", "xia:夏", "xian:冼咸", "xiang:向项相", "xiao:肖萧", "xie:谢解", "xin:辛", "xing:邢幸", "xiong:熊", "xu:许徐胥须",
            "xuan:宣轩", "xue:薛", "yan:严颜闫阎燕晏延", "yang:杨阳羊养", "yao:姚", "ye:叶", "yi:易伊", "yin:尹殷阴印", "ying:应", "yong:雍",
            "you:尤游", "yu:于余俞虞鱼禹喻郁宇庾", "yuan:袁元苑辕", "yue:岳乐越", "yun:云", "zai:宰", "zang:臧", "zeng:曾", "zha:查", "zhai:翟",
            "zhan:詹展占", "zhang:张章长", "zhao:赵", "zhen:甄", "zheng:郑", "zhong:钟仲终", "zhou:周", "zhu:朱祝诸竺", "zhuang:庄", "zhuo:卓",
            "zi:訾", "zong:宗", "zou:邹", "zu:祖", "zuo:左"
    };
    /**
     * Created eagerly when the class is initialized, so the table is built only once.
     */
    private static CharacterParser characterParser = new CharacterParser();
    /**
     * Filled only in the constructor and only read afterwards.
     */
    private final Map<Character, String> pinyinMap = new HashMap<>();

    private CharacterParser() {
        for (String entry : TABLE) {
            String[] kv = entry.split(":");
            for (char c : kv[1].toCharArray()) {
                // A character listed under two syllables keeps the one from the later entry, since
                // put replaces the earlier value.
                pinyinMap.put(c, kv[0]);
            }
        }
    }

    public static CharacterParser getInstance() {
        return characterParser;
    }

    /**
     * 把一段文字转换成拼音
     */
    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        // Null gives an empty string instead of an exception.
        if (chs == null) {
            return "";
        }
        // Results are joined with no separator, so syllable boundaries are lost: "李Wu" gives
        // "liwu". A character missing from the table, such as a digit, is kept as it is apart from
        // lowercasing.
        for (char c : chs.toCharArray()) {
            String pinyin = pinyinMap.get(c);
            buffer.append(pinyin != null ? pinyin : String.valueOf(c).toLowerCase());
        }
        return buffer.toString();
    }
}
