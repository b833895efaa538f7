package com.prilelin.generatedAPI.API.enums;

import com.prilelin.generatedAPI.template.ParameterCheckFailException;

public enum Country {
      //国家
        /// 不详
        UNKNOWN ( 0 ),
        /// 美国
        America ( 1 ),
        /// 英国
        England ( 2 ),
        /// 加拿大
        Canada ( 3 ),
        /// 澳大利亚
        Australia ( 4 ),
        /// 新西兰
        New_Zealand ( 5 ),
        /// 爱尔兰
        Ireland ( 6 ),
        /// 法国
        France ( 7 ),
        /// 中国
        China ( 8 ),
        /// 德国
        Germany ( 9 ),
        /// 俄罗斯
        Russia ( 10 ),
        /// 阿富汗
        Afghanistan ( 11 ),
        /// 阿尔巴尼亚
        Albania ( 12 ),
        /// 阿尔及利亚
        Algeria ( 13 ),
        /// 美属萨摩亚
        American_Samoa ( 14 ),
        /// 安道尔
        Andorra ( 15 ),
        /// 安哥拉
        Angola ( 16 ),
        /// 安圭拉
        Anguilla ( 17 ),
        /// 安提瓜和巴布达
        Antigua_and_Barbuda ( 18 ),
        /// 阿根廷
        Argentina ( 19 ),
        /// 亚美尼亚
        Armenia ( 20 ),
        /// 阿鲁巴
        Aruba ( 21 ),
        /// 奥地利
        Austria ( 22 ),
        /// 阿塞拜疆
        Azerbaijan ( 23 ),
        /// 巴哈马
        Bahamas ( 24 ),
        /// 巴林
        Bahrain ( 25 ),
        /// 孟加拉国
        Bangladesh ( 26 ),
        /// 巴巴多斯
        Barbados ( 27 ),
        /// 白俄罗斯
        Belarus ( 28 ),
        /// 比利时
        Belgium ( 29 ),
        /// 伯利兹
        Belize ( 30 ),
        /// 贝宁
        Benin ( 31 ),
        /// 百慕大
        Bermuda ( 32 ),
        /// 不丹
        Bhutan ( 33 ),
        /// 玻利维亚
        Bolivia ( 34 ),
        /// 波斯尼亚和赫塞哥
        Bosnia_and_Hercegovina ( 35 ),
        /// 博茨瓦纳
        Botswana ( 36 ),
        /// 巴西
        Brazil ( 37 ),
        /// 文莱
        Brunei ( 38 ),
        /// 保加利亚
        Bulgaria ( 39 ),
        /// 布基纳法索
        Burkina_Faso ( 40 ),
        /// 布隆迪
        Burundi ( 41 ),
        /// 柬埔寨
        Cambodia ( 42 ),
        /// 喀麦隆
        Cameroon ( 43 ),
        /// 加拉利群岛
        Canary_Island ( 44 ),
        /// 佛得角
        Cape_Verde ( 45 ),
        /// 开曼群岛
        Cayman_Island ( 46 ),
        /// 中非共和国
        Central_African_Republic ( 47 ),
        /// 乍得
        Chad ( 48 ),
        /// 智利
        Chile ( 49 ),
        /// 圣诞岛
        Christmas_Island ( 50 ),
        /// 可可斯群(基林)岛
        Cocos_Islands ( 51 ),
        /// 哥伦比亚
        Colombia ( 52 ),
        /// 刚果
        Congo ( 53 ),
        /// 库克群岛
        Cook_Islands ( 54 ),
        /// 哥斯达黎加
        Costa_Rica ( 55 ),
        /// 古巴
        Cuba ( 56 ),
        /// 塞浦路斯
        Cyprus ( 57 ),
        /// 捷克共和国
        Czech_Republic ( 58 ),
        /// 吉布提
        Djibouti ( 59 ),
        /// 多米尼加
        Dominica ( 60 ),
        /// 多米尼加共和国
        Dominican_Republic ( 61 ),
        /// 厄瓜多尔
        Ecuador ( 62 ),
        /// 埃及
        Egypt ( 63 ),
        /// 萨尔瓦多
        EI_Salvador ( 64 ),
        /// 爱沙尼亚
        Estonia ( 65 ),
        /// 埃塞俄比亚
        Ethiopia ( 66 ),
        /// 斐济
        Fiji ( 67 ),
        /// 芬兰
        Finland ( 68 ),
        /// 法属圭亚那
        French_Guiana ( 69 ),
        /// 加蓬
        Gabon ( 70 ),
        /// 冈比亚
        Gambia ( 71 ),
        /// 格鲁吉亚
        Georgia ( 72 ),
        /// 加纳
        Ghana ( 73 ),
        /// 直布罗陀
        Gibraltar ( 74 ),
        /// 希腊
        Greece ( 75 ),
        /// 格林纳达
        Grenada ( 76 ),
        /// 关岛
        Guam ( 77 ),
        /// 危地马拉
        Guatemala ( 78 ),
        /// 几内亚
        Guinea ( 79 ),
        /// 圭亚那
        Guyana ( 80 ),
        /// 海地
        Haiti ( 81 ),
        /// 洪都拉斯
        Honduras ( 82 ),
        /// 中国香港
        Hongkong_China ( 83 ),
        /// 匈牙利
        Hungary ( 84 ),
        /// 冰岛
        Iceland ( 85 ),
        /// 印度
        India ( 86 ),
        /// 印度尼西亚
        Indonesia ( 87 ),
        /// 伊朗
        Iran ( 88 ),
        /// 伊拉克
        Iraq ( 89 ),
        /// 以色列
        Israel ( 90 ),
        /// 意大利
        Italy ( 91 ),
        /// 科特迪瓦
        Ivory_Coast ( 92 ),
        /// 牙买加
        Jamaica ( 93 ),
        /// 日本
        Japan ( 94 ),
        /// 约旦
        Jordan ( 95 ),
        /// 哈萨克斯坦
        Kazakstan ( 96 ),
        /// 肯尼亚
        Kenya ( 97 ),
        /// 韩国
        Korea ( 98 ),
        /// 科威特
        Kuwait ( 99 ),
        /// 柯尔克孜斯坦
        Kyrgyzstan ( 100 ),
        /// 老挝
        Laos ( 101 ),
        /// 拉脱维亚
        Latvia ( 102 ),
        /// 黎巴嫩
        Lebanon ( 103 ),
        /// 莱索托
        Lesotho ( 104 ),
        /// 利比里亚
        Liberia ( 105 ),
        /// 列支敦士登
        Liechtenstein ( 106 ),
        /// 立陶宛
        Lithuania ( 107 ),
        /// 卢森堡
        Luxembourg ( 108 ),
        /// 澳门
        Macao ( 109 ),
        /// 马达加斯加
        Madagascar ( 110 ),
        /// 马拉维
        Malawi ( 111 ),
        /// 马来西亚
        Malaysia ( 112 ),
        /// 马尔代夫
        Maldives ( 113 ),
        /// 马里
        Mali ( 114 ),
        /// 马耳他
        Malta ( 115 ),
        /// 马利亚纳群岛
        Mariana_Island ( 116 ),
        /// 马提尼克
        Martinique ( 117 ),
        /// 毛里求斯
        Mauritius ( 118 ),
        /// 墨西哥
        Mexico ( 119 ),
        /// 摩尔多瓦
        Moldova ( 120 ),
        /// 摩纳哥
        Monaco ( 121 ),
        /// 蒙古
        Mongolia ( 122 ),
        /// 蒙特塞拉特岛
        Montserrat_Island ( 123 ),
        /// 摩洛哥
        Morocco ( 124 ),
        /// 莫三比克
        Mozambique ( 125 ),
        /// 纳米比亚
        Namibia ( 126 ),
        /// 瑙鲁
        Nauru ( 127 ),
        /// 尼泊尔
        Nepal ( 128 ),
        /// 荷属安地列斯
        Netheriands_Antilles ( 129 ),
        /// 荷兰
        Netherlands ( 130 ),
        /// 尼加拉瓜
        Nicaragua ( 131 ),
        /// 尼日尔
        Niger ( 132 ),
        /// 尼日利亚
        Nigeria ( 133 ),
        /// 北朝鲜
        North_Korea ( 134 ),
        /// 挪威
        Norway ( 135 ),
        /// 阿曼
        Oman ( 136 ),
        /// 巴基斯坦
        Pakistan ( 137 ),
        /// 巴拿马
        Panama ( 138 ),
        /// 巴布亚新几内亚
        Papua_New_Cuinea ( 139 ),
        /// 巴拉圭
        Paraguay ( 140 ),
        /// 秘鲁
        Peru ( 141 ),
        /// 菲律宾
        Philippines ( 142 ),
        /// 波兰
        Poland ( 143 ),
        /// 法属玻利尼西亚
        French_Polynesia ( 144 ),
        /// 葡萄牙
        Portugal ( 145 ),
        /// 波多黎各
        Puerto_Rico ( 146 ),
        /// 卡塔尔
        Qatar ( 147 ),
        /// 留尼旺
        Reunion ( 148 ),
        /// 罗马尼亚
        Romania ( 149 ),
        /// 圣卢西亚
        Saint_Lueia ( 150 ),
        /// 圣文森特岛
        Saint_Vincent ( 151 ),
        /// 东萨摩亚(美)
        Samoa_Eastern ( 152 ),
        /// 西萨摩亚
        Samoa_Western ( 153 ),
        /// 圣马力诺
        San_Marino ( 154 ),
        /// 圣多美和普林西比
        Sao_Tome_and_Principe ( 155 ),
        /// 沙特阿拉伯
        Saudi_Arabia ( 156 ),
        /// 塞内加尔
        Senegal ( 157 ),
        /// 塞舌尔
        Seychelles ( 158 ),
        /// 塞拉利昂
        Sierra_Leone ( 159 ),
        /// 新加坡
        Singapore ( 160 ),
        /// 斯洛伐克
        Slovakia ( 161 ),
        /// 斯洛文尼亚
        Slovenia ( 162 ),
        /// 所罗门群岛
        Solomon_Island ( 163 ),
        /// 索马里
        Somali ( 164 ),
        /// 南非
        South_Africa ( 165 ),
        /// 西班牙
        Spain ( 166 ),
        /// 斯里兰卡
        Sri_Lanka ( 167 ),
        /// 圣卢西亚
        St_Lucia ( 168 ),
        /// 圣文森特
        St_Vincent ( 169 ),
        /// 苏丹
        Sudan ( 170 ),
        /// 苏里南
        Suriname ( 171 ),
        /// 斯威士兰
        Swaziland ( 172 ),
        /// 瑞典
        Sweden ( 173 ),
        /// 瑞士
        Switzerland ( 174 ),
        /// 叙利亚
        Syria ( 175 ),
        /// 台湾
        Taiwan ( 176 ),
        /// 塔吉克斯坦
        Tajikstan ( 177 ),
        /// 坦桑尼亚
        Tanzania ( 178 ),
        /// 泰国
        Thailand ( 179 ),
        /// 多哥
        Togo ( 180 ),
        /// 汤加
        Tonga ( 181 ),
        /// 特立尼达和多巴可
        Trinidad_and_Tobago ( 182 ),
        /// 突尼斯
        Tunisia ( 183 ),
        /// 土耳其
        Turkey ( 184 ),
        /// 土库曼斯坦
        Turkmenistan ( 185 ),
        /// 乌干达
        Uganda ( 186 ),
        /// 乌克兰
        Ukraine ( 187 ),
        /// 阿拉伯联合酋长国
        United_Arab_Emirates ( 188 ),
        /// 乌拉圭
        Uruguay ( 189 ),
        /// 乌兹别克斯坦
        Uzbekistan ( 190 ),
        /// 委内瑞拉
        Venezuela ( 191 ),
        /// 越南
        Vietnam ( 192 ),
        /// 也门
        Yemen ( 193 ),
        /// 南斯拉夫
        Yugoslavia ( 194 ),
        /// 津巴布韦
        Zimbabwe ( 195 ),
        /// 扎伊尔
        Zaire ( 196 ),
        /// 赞比亚
        Zambia ( 197 )
;
        /**
         * Wire value. Values run from 0 (UNKNOWN) to 197 in declaration order with no gaps; they
         * are stored and sent as numbers, so existing constants must never be renumbered.
         */
        public final int value;
        Country(int v) {
        value = v;
        }

        /**
         * Linear scan over all 198 constants. Values outside 0..197 throw instead of mapping to
         * UNKNOWN, so callers that want a fallback must catch the exception.
         */
        public static Country fromValue(int value) {
        for( Country v : values() ){
                if(v.value == value){
                return v;
                }
        }
            throw new ParameterCheckFailException("incorrect value "+value+" for enum Country");
        }

        /**
         * Matches the Java constant name exactly, including its spelling and underscores, for
         * example "New_Zealand". Display names or other spellings do not resolve; a null or
         * unmatched name throws.
         */
        public static Country fromName(String name) {
        for( Country v : values() ){
                if(v.name().equals(name)){
                return v;
                }
        }
            throw new ParameterCheckFailException("incorrect name "+name+" for enum Country");
        }

}
