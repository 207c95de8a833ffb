/*
 * Gathers the integer message codes that parts of the app pass to one another in one constants
 * holder, together with seven string action names, and turns a code into a readable label for
 * logs. Every int field is a compile-time constant, so it can serve as a case label in a switch,
 * and its value is copied into each class that reads it at compile time; after changing a value,
 * every user must be recompiled. The only method, describeMessage, maps seventeen of the named
 * codes to text of the form value->NAME and prints any other value as a bare number. Declaration
 * order carries no meaning: the lists are not sorted, and two values, 90073 and 90074, each appear
 * under two names.
 */
package app.message;

/**
 * App 消息 code
 */
public class MessageCodes {
    /**
     * Small codes from 1 to 24; the sequence skips 7, 8, 11, 12 and 14, so no name in this class
     * holds those values and describeMessage prints them as plain numbers. Of this run only 2 has
     * a descriptive name, and it is also the only one here that describeMessage labels.
     */
    public static final int MSG_CODE_1         = 1;
    public static final int MSG_APP_SHOW_TOAST = 2;
    public static final int MSG_CODE_3         = 3;
    public static final int MSG_CODE_4         = 4;
    public static final int MSG_CODE_5         = 5;
    public static final int MSG_CODE_6         = 6;
    public static final int MSG_CODE_9         = 9;
    public static final int MSG_CODE_10        = 10;
    public static final int MSG_CODE_13        = 13;
    public static final int MSG_CODE_15        = 15;
    public static final int MSG_CODE_16        = 16;
    public static final int MSG_CODE_17        = 17;
    public static final int MSG_CODE_18        = 18;
    public static final int MSG_CODE_19        = 19;
    public static final int MSG_CODE_20        = 20;
    public static final int MSG_CODE_21        = 21;
    public static final int MSG_CODE_22        = 22;
    public static final int MSG_CODE_23        = 23;
    public static final int MSG_CODE_24        = 24;

    /**
     * Zero is a real code here, not an absent one, so a caller cannot use 0 to mean that no
     * message was set without colliding with MSG_CODE_0; describeMessage(0) returns "0".
     */
    public static final int MSG_CODE_0 = 0;

    /**
     * The 100 to 180 block mixes consecutive runs with gaps (103 to 109, 115 and 134 to 139 are
     * absent, among others), so nearby numbers should be checked against this whole list before a
     * new code is added.
     */
    public static final int MSG_CODE_100    = 100;
    public static final int MSG_CODE_101    = 101;
    public static final int MSG_CODE_102    = 102;
    public static final int MSG_CODE_110    = 110;
    public static final int MSG_CODE_111    = 111;
    /**
     * Three codes are negative mirrors of positive ones (-111, -114 and -119 beside 111, 114 and
     * 119); they are distinct int values, so a switch or equality test treats each sign
     * separately, and describeMessage(-111) returns "-111".
     */
    public static final int MSG_CODE_NEG_111    = -111;
    public static final int MSG_CODE_112    = 112;
    public static final int MSG_CODE_113    = 113;
    public static final int MSG_CODE_114    = 114;
    public static final int MSG_CODE_NEG_114    = -114;
    public static final int MSG_CODE_116    = 116;
    public static final int MSG_CODE_117    = 117;
    public static final int MSG_CODE_118    = 118;
    public static final int MSG_CODE_NEG_119    = -119;
    public static final int MSG_CODE_119    = 119;
    public static final int MSG_CODE_120    = 120;
    /**
     * The one named entry in this block; describeMessage(121) returns
     * "121->MSG_ONLINE_EBK3_DOWNLOAD_RECV". Renaming the field does not change that text, because
     * the label is a separate string literal in the switch.
     */
    public static final int MSG_ONLINE_EBK3_DOWNLOAD_RECV    = 121;
    public static final int MSG_CODE_122    = 122;
    public static final int MSG_CODE_123    = 123;
    public static final int MSG_CODE_124    = 124;
    public static final int MSG_CODE_125    = 125;
    public static final int MSG_CODE_126    = 126;
    public static final int MSG_CODE_127    = 127;
    public static final int MSG_CODE_128    = 128;
    public static final int MSG_CODE_129    = 129;
    public static final int MSG_CODE_130    = 130;
    public static final int MSG_CODE_131    = 131;
    public static final int MSG_CODE_132    = 132;
    public static final int MSG_CODE_133    = 133;
    public static final int MSG_CODE_140    = 140;
    public static final int MSG_CODE_141    = 141;
    public static final int MSG_CODE_150    = 150;
    public static final int MSG_CODE_151   = 151;
    public static final int MSG_CODE_152   = 152;
    public static final int MSG_CODE_153  = 153;
    public static final int MSG_CODE_170  = 170;
    public static final int MSG_CODE_171  = 171;
    public static final int MSG_CODE_172  = 172;
    public static final int MSG_CODE_173  = 173;
    public static final int MSG_CODE_180 = 180;

    /**
     * Codes 200 to 213 skip 205 and 206; 220 to 227 follow below as a separate consecutive run.
     */
    public static final int MSG_CODE_200    = 200;
    public static final int MSG_CODE_201   = 201;
    public static final int MSG_CODE_202   = 202;
    public static final int MSG_CODE_203  = 203;
    public static final int MSG_CODE_204    = 204;
    public static final int MSG_CODE_207    = 207;
    public static final int MSG_CODE_208   = 208;
    public static final int MSG_CODE_209   = 209;
    public static final int MSG_CODE_210    = 210;
    public static final int MSG_CODE_211  = 211;
    public static final int MSG_CODE_212    = 212;
    public static final int MSG_CODE_213    = 213;

    public static final int MSG_CODE_220    = 220;
    public static final int MSG_CODE_221   = 221;
    public static final int MSG_CODE_222   = 222;
    public static final int MSG_CODE_223  = 223;
    public static final int MSG_CODE_224    = 224;
    public static final int MSG_CODE_225   = 225;
    public static final int MSG_CODE_226   = 226;
    public static final int MSG_CODE_227   = 227;

    /**
     * The 2000 run sits between the 220s and 250 in declaration order only; its values are
     * consecutive from 2000 to 2006, and only the last one carries a descriptive name.
     */
    public static final int MSG_CODE_2000    = 2000;
    public static final int MSG_CODE_2001    = 2001;
    public static final int MSG_CODE_2002    = 2002;
    public static final int MSG_CODE_2003    = 2003;
    public static final int MSG_CODE_2004    = 2004;
    public static final int MSG_CODE_2005    = 2005;
    /**
     * Labelled by describeMessage as "2006->MSG_READ_CLOUD_FINISH".
     */
    public static final int MSG_READ_CLOUD_FINISH    = 2006;

    public static final int MSG_CODE_250 = 250;

    /**
     * 300 to 309 lack 306; 350 to 357 and 360 to 363 follow as two more runs with no codes
     * declared in between.
     */
    public static final int MSG_CODE_300    = 300;
    public static final int MSG_CODE_301    = 301;
    public static final int MSG_CODE_302    = 302;
    public static final int MSG_CODE_303    = 303;
    public static final int MSG_CODE_304    = 304;
    public static final int MSG_CODE_305    = 305;
    public static final int MSG_CODE_307    = 307;
    public static final int MSG_CODE_308    = 308;
    public static final int MSG_CODE_309    = 309;
    public static final int MSG_CODE_350    = 350;
    public static final int MSG_CODE_351   = 351;
    public static final int MSG_CODE_352   = 352;
    public static final int MSG_CODE_353  = 353;
    public static final int MSG_CODE_354    = 354;
    public static final int MSG_CODE_355   = 355;
    public static final int MSG_CODE_356   = 356;
    public static final int MSG_CODE_357   = 357;
    public static final int MSG_CODE_360   = 360;
    public static final int MSG_CODE_361   = 361;
    public static final int MSG_CODE_362   = 362;
    public static final int MSG_CODE_363  = 363;

    /**
     * From here the codes rise in loose blocks (400s, 450s, 500s, 600s, 800s, thousands) whose
     * members are mostly consecutive within a block; gaps such as 404 and 407 to 409 are free, but
     * 411 only looks free, because it is taken at the end of the class by
     * MSG_RELOAD_CHAPTER_FOOT_PATCH.
     */
    public static final int MSG_CODE_400  = 400;
    public static final int MSG_CODE_401  = 401;
    public static final int MSG_CODE_402  = 402;
    public static final int MSG_CODE_403  = 403;
    public static final int MSG_CODE_405 = 405;
    public static final int MSG_CODE_406 = 406;
    public static final int MSG_CODE_410 = 410;
    public static final int MSG_CODE_412 = 412;
    public static final int MSG_CODE_413 = 413;
    public static final int MSG_CODE_450 = 450;
    public static final int MSG_CODE_451 = 451;
    public static final int MSG_CODE_452 = 452;
    public static final int MSG_CODE_453 = 453;
    public static final int MSG_CODE_500 = 500;
    public static final int MSG_CODE_501 = 501;
    public static final int MSG_CODE_502 = 502;
    public static final int MSG_CODE_503  = 503;
    public static final int MSG_CODE_504  = 504;
    public static final int MSG_CODE_510  = 510;
    public static final int MSG_CODE_511  = 511;
    public static final int MSG_CODE_512  = 512;
    public static final int MSG_CODE_600 = 600;
    public static final int MSG_CODE_601 = 601;
    public static final int MSG_CODE_602 = 602;
    public static final int MSG_CODE_603 = 603;
    public static final int MSG_CODE_604 = 604;
    public static final int MSG_CODE_605 = 605;
    public static final int MSG_CODE_606 = 606;
    public static final int MSG_CODE_607 = 607;
    public static final int MSG_CODE_608 = 608;
    public static final int MSG_CODE_609 = 609;
    public static final int MSG_CODE_610 = 610;
    public static final int MSG_CODE_611 = 611;
    public static final int MSG_CODE_612 = 612;
    public static final int MSG_CODE_613  = 613;
    public static final int MSG_CODE_614  = 614;
    public static final int MSG_CODE_615  = 615;
    public static final int MSG_CODE_616  = 616;
    public static final int MSG_CODE_617  = 617;
    public static final int MSG_CODE_620 = 620;
    public static final int MSG_CODE_621 = 621;
    public static final int MSG_CODE_622 = 622;
    public static final int MSG_CODE_623 = 623;
    public static final int MSG_CODE_624 = 624;
    public static final int MSG_CODE_625 = 625;
    public static final int MSG_CODE_626 = 626;
    public static final int MSG_CODE_627 = 627;
    public static final int MSG_CODE_628 = 628;
    public static final int MSG_CODE_629 = 629;
    public static final int MSG_CODE_630 = 630;
    public static final int MSG_CODE_631 = 631;
    public static final int MSG_CODE_632 = 632;
    public static final int MSG_CODE_633 = 633;
    public static final int MSG_CODE_634 = 634;
    public static final int MSG_CODE_635 = 635;
    /**
     * 798 and 799 sit just below the 800 run, and 801 is absent from that run.
     */
    public static final int MSG_CODE_798 = 798;
    public static final int MSG_CODE_799 = 799;
    public static final int MSG_CODE_800 = 800;
    public static final int MSG_CODE_802 = 802;
    public static final int MSG_CODE_803 = 803;
    public static final int MSG_CODE_804 = 804;
    public static final int MSG_CODE_805 = 805;
    public static final int MSG_CODE_806 = 806;
    public static final int MSG_CODE_807 = 807;
    public static final int MSG_CODE_808 = 808;
    public static final int MSG_CODE_809 = 809;
    public static final int MSG_CODE_810 = 810;
    public static final int MSG_CODE_811 = 811;
    public static final int MSG_CODE_812 = 812;
    public static final int MSG_CODE_813 = 813;
    public static final int MSG_CODE_814 = 814;
    public static final int MSG_CODE_900 = 900;
    public static final int MSG_CODE_1000 = 1000;
    public static final int MSG_CODE_1001 = 1001;
    public static final int MSG_CODE_3001 = 3001;
    public static final int MSG_CODE_3002 = 3002;
    public static final int MSG_CODE_3003 = 3003;
    public static final int MSG_CODE_3004 = 3004;
    public static final int MSG_CODE_3005 = 3005;
    public static final int MSG_CODE_3006 = 3006;
    public static final int MSG_CODE_3100 = 3100;
    public static final int MSG_CODE_3101 = 3101;
    public static final int MSG_CODE_3102 = 3102;
    public static final int MSG_CODE_3103 = 3103;
    /**
     * 4001 is absent between 4000 and 4002, as is 7010 between 7009 and 7011 further down.
     */
    public static final int MSG_CODE_4000 = 4000;
    public static final int MSG_CODE_4002 = 4002;
    public static final int MSG_CODE_4003 = 4003;
    public static final int MSG_CODE_4004 = 4004;
    public static final int MSG_CODE_5000 = 5000;
    public static final int MSG_CODE_5001 = 5001;
    public static final int MSG_CODE_6001 = 6001;
    public static final int MSG_CODE_6002 = 6002;
    public static final int MSG_CODE_6003 = 6003;
    public static final int MSG_CODE_6004 = 6004;
    public static final int MSG_CODE_7001 = 7001;
    public static final int MSG_CODE_7002 = 7002;
    public static final int MSG_CODE_7003 = 7003;
    public static final int MSG_CODE_7004 = 7004;
    public static final int MSG_CODE_7005 = 7005;
    public static final int MSG_CODE_7006 = 7006;
    public static final int MSG_CODE_7007 = 7007;
    public static final int MSG_CODE_7008 = 7008;
    public static final int MSG_CODE_7009 = 7009;
    public static final int MSG_CODE_7011 = 7011;
    public static final int MSG_CODE_8001 = 8001;
    public static final int MSG_CODE_8002 = 8002;
    public static final int MSG_CODE_8003 = 8003;
    public static final int MSG_CODE_8004 = 8004;
    public static final int MSG_CODE_8005 = 8005;
    public static final int MSG_CODE_8006 = 8006;
    public static final int MSG_CODE_8007 = 8007;
    public static final int MSG_CODE_8008 = 8008;
    /**
     * Declared after 8008 although it is the lowest value of its run; the order of declarations
     * has no effect on the values or on any comparison against them.
     */
    public static final int MSG_CODE_8000 = 8000;
    public static final int MSG_CODE_8160 = 8160;
    public static final int MSG_CODE_8161 = 8161;
    public static final int MSG_CODE_9001 = 9001;
    public static final int MSG_CODE_9002 = 9002;
    public static final int MSG_CODE_9003 = 9003;
    public static final int MSG_CODE_9004 = 9004;
    public static final int MSG_CODE_9005 = 9005;
    /**
     * Opens the 90000 range; the named codes from 90001 to 90074 below and the generic
     * MSG_CODE_90007 to MSG_CODE_90075 further down share this range, so both lists must be read
     * together when picking a new value.
     */
    public static final int MSG_CODE_90000 = 90000;
    /**
     * 90001 to 90004 form one consecutive run, each labelled by describeMessage; 90005 right after
     * them has no descriptive name and is not labelled.
     */
    public static final int MSG_JNI_SURFACE_READY = 90001;
    public static final int MSG_JNI_BOOK_OPEN_START = 90002;
    public static final int MSG_JNI_BOOK_OPEN_FAIL = 90003;
    public static final int MSG_JNI_BOOK_OPEN_SUCCESS = 90004;
    public static final int MSG_CODE_90005 = 90005;
    public static final int MSG_JNI_PAGE_TURN_ALREADY_FIRST_PAGE = 90006;
    /**
     * 90016, 90037 and 90039 fill exactly the holes left in the generic 90000 list further down,
     * which jumps from 90015 to 90017, from 90036 to 90038 and from 90038 to 90040.
     */
    public static final int MSG_JNI_NEED_DOWN_CHAPLIST = 90016;
    public static final int MSG_JNI_NAVIGACION_SUCCESS = 90037;
    public static final int MSG_JNI_TRY_DOWNLOAD_CACHE = 90039;
    /**
     * 90071, 90072 and 90074 likewise fill holes in the generic list, which goes from 90070 to
     * 90073 and then to 90075; 90068 is held by no field in either list.
     */
    public static final int MSG_FEE_DATA_SUCC = 90071;
    public static final int MSG_FEE_DATA_ERROR = 90072;
    public static final int MSG_DOWNLOAD_CHAP_SUCCESS = 90074;
    /**
     * 91073 lies outside the 90000 to 90075 range; the next value, 91074, is declared right after
     * it without a descriptive name.
     */
    public static final int MSG_BACKGROUND_DOWNLOAD_FINISH = 91073;
    public static final int MSG_CODE_91074 = 91074;
    /**
     * Declared in falling order, 99999, 99998, 99997, then 80050; none of these is labelled by
     * describeMessage.
     */
    public static final int MSG_CODE_99999 = 99999;
    public static final int MSG_CODE_99998 = 99998;
    public static final int MSG_CODE_99997 = 99997;
    public static final int MSG_CODE_80050 = 80050;
    /**
     * Declared at the end although its value, 1141, falls among the thousand-range codes; no other
     * field holds 1141, so its switch case in describeMessage matches only this name.
     */
    public static final int MSG_SERIALIZED_EPUB_CHAP_LIST_PARSE_FINISH = 1141;
    /**
     * 411 fills the gap between MSG_CODE_410 and MSG_CODE_412 above, so any new code in that area
     * must avoid it.
     */
    public static final int MSG_RELOAD_CHAPTER_FOOT_PATCH = 411;

    /**
     * 1000001 to 1000006 are consecutive; 1111113, 1111115 and the 1694000s follow as separate
     * values with no arithmetic link that any shown code relies on.
     */
    public static final int MSG_CODE_1000001 = 1000001;
    public static final int MSG_CODE_1000002 = 1000002;
    public static final int MSG_CODE_1000003 = 1000003;
    public static final int MSG_CODE_1000004 = 1000004;
    public static final int MSG_CODE_1000005 = 1000005;
    public static final int MSG_CODE_1000006 = 1000006;
    public static final int MSG_CODE_1111113 = 1111113;
    public static final int MSG_CODE_1111115 = 1111115;
    public static final int MSG_CODE_1694002 = 1694002;
    public static final int MSG_CODE_1694003 = 1694003;
    public static final int MSG_CODE_1694005 = 1694005;
    /**
     * 10001 to 10005, 10010 and the 10100s form another block, declared here after the
     * million-range codes but smaller than them.
     */
    public static final int MSG_CODE_10001 = 10001;
    public static final int MSG_CODE_10002 = 10002;
    public static final int MSG_CODE_10003 = 10003;
    public static final int MSG_CODE_10004 = 10004;
    public static final int MSG_CODE_10005 = 10005;
    public static final int MSG_CODE_10010 = 10010;
    public static final int MSG_CODE_10101 = 10101;
    public static final int MSG_CODE_10102 = 10102;
    public static final int MSG_CODE_10110 = 10110;
    /**
     * 11200000 is the largest code in the class and is still far below Integer.MAX_VALUE
     * (2147483647), so every literal here fits in an int without overflow.
     */
    public static final int MSG_CODE_11000001 = 11000001;
    public static final int MSG_CODE_11000002 = 11000002;
    public static final int MSG_CODE_11000003 = 11000003;
    public static final int MSG_CODE_11100001 = 11100001;
    public static final int MSG_CODE_11100002 = 11100002;
    public static final int MSG_CODE_11200000 = 11200000;
    /**
     * 70000 and 70100 are declared among unrelated blocks; they do not collide with the 7001 to
     * 7011 codes above.
     */
    public static final int MSG_CODE_70000 = 70000;
    public static final int MSG_CODE_70100 = 70100;
    /**
     * Generic 90000-range codes; together with the named codes above they cover every value from
     * 90000 to 90075 except 90068.
     */
    public static final int MSG_CODE_90007 = 90007;
    public static final int MSG_CODE_90008 = 90008;
    public static final int MSG_CODE_90009 = 90009;
    public static final int MSG_CODE_90010 = 90010;
    public static final int MSG_CODE_90011 = 90011;
    public static final int MSG_CODE_90012 = 90012;
    public static final int MSG_CODE_90013 = 90013;
    public static final int MSG_CODE_90014 = 90014;
    public static final int MSG_CODE_90015 = 90015;
    public static final int MSG_CODE_90017 = 90017;
    public static final int MSG_CODE_90018 = 90018;
    public static final int MSG_CODE_90019 = 90019;
    public static final int MSG_CODE_90020 = 90020;
    public static final int MSG_CODE_90021 = 90021;
    public static final int MSG_CODE_90022 = 90022;
    public static final int MSG_CODE_90023 = 90023;
    public static final int MSG_CODE_90024 = 90024;
    public static final int MSG_CODE_90025 = 90025;
    public static final int MSG_CODE_90026 = 90026;
    public static final int MSG_CODE_90027 = 90027;
    public static final int MSG_CODE_90028 = 90028;
    public static final int MSG_CODE_90029 = 90029;
    public static final int MSG_CODE_90030 = 90030;
    public static final int MSG_CODE_90031 = 90031;
    public static final int MSG_CODE_90032 = 90032;
    public static final int MSG_CODE_90033 = 90033;
    public static final int MSG_CODE_90034 = 90034;
    public static final int MSG_CODE_90035 = 90035;
    public static final int MSG_CODE_90036 = 90036;
    public static final int MSG_CODE_90038 = 90038;
    public static final int MSG_CODE_90040 = 90040;
    public static final int MSG_CODE_90041 = 90041;
    public static final int MSG_CODE_90042 = 90042;
    public static final int MSG_CODE_90043 = 90043;
    public static final int MSG_CODE_90044 = 90044;
    public static final int MSG_CODE_90045 = 90045;
    public static final int MSG_CODE_90046 = 90046;
    public static final int MSG_CODE_90047 = 90047;
    public static final int MSG_CODE_90048 = 90048;
    public static final int MSG_CODE_90049 = 90049;
    public static final int MSG_CODE_90050 = 90050;
    public static final int MSG_CODE_90051 = 90051;
    public static final int MSG_CODE_90052 = 90052;
    public static final int MSG_CODE_90053 = 90053;
    public static final int MSG_CODE_90054 = 90054;
    public static final int MSG_CODE_90055 = 90055;
    public static final int MSG_CODE_90056 = 90056;
    public static final int MSG_CODE_90057 = 90057;
    public static final int MSG_CODE_90058 = 90058;
    public static final int MSG_CODE_90059 = 90059;
    public static final int MSG_CODE_90060 = 90060;
    public static final int MSG_CODE_90061 = 90061;
    public static final int MSG_CODE_90062 = 90062;
    public static final int MSG_CODE_90063 = 90063;
    public static final int MSG_CODE_90064 = 90064;
    public static final int MSG_CODE_90065 = 90065;
    public static final int MSG_CODE_90066 = 90066;
    public static final int MSG_CODE_90067 = 90067;
    public static final int MSG_CODE_90073 = 90073;
    /**
     * Holds the same value as MSG_CODE_90073, so the two names are interchangeable in comparisons,
     * and a switch may list only one of them as a case label, since duplicate case values do not
     * compile.
     */
    public static final int MSG_CODE_90073_2 = 90073;
    public static final int MSG_CODE_90069 = 90069;
    public static final int MSG_CODE_90070 = 90070;
    public static final int MSG_CODE_90075 = 90075;
    /**
     * 90100 to 90104 are a separate consecutive run, clear of the 90000 to 90075 range.
     */
    public static final int MSG_CODE_90100 = 90100;
    public static final int MSG_CODE_90101 = 90101;
    public static final int MSG_CODE_90102 = 90102;
    public static final int MSG_CODE_90103 = 90103;
    public static final int MSG_CODE_90104 = 90104;
    /**
     * Six-digit codes in the 920000s and 910000s, with 200301 and 200302 between them, lie above
     * every five-digit code; within the 920000 block the values jump, for example from 920009 to
     * 920034.
     */
    public static final int MSG_CODE_920001 = 920001;
    public static final int MSG_CODE_920002 = 920002;
    public static final int MSG_CODE_920003 = 920003;
    public static final int MSG_CODE_920004 = 920004;
    public static final int MSG_CODE_920005 = 920005;
    public static final int MSG_CODE_920008 = 920008;
    public static final int MSG_CODE_920009 = 920009;
    public static final int MSG_CODE_920034 = 920034;
    public static final int MSG_CODE_920039 = 920039;
    public static final int MSG_CODE_200301 = 200301;
    public static final int MSG_CODE_200302 = 200302;
    /**
     * 910003 to 910028 are consecutive, and 910038 follows after a gap of nine unused values.
     */
    public static final int MSG_CODE_910003 = 910003;
    public static final int MSG_CODE_910004 = 910004;
    public static final int MSG_CODE_910005 = 910005;
    public static final int MSG_CODE_910006 = 910006;
    public static final int MSG_CODE_910007 = 910007;
    public static final int MSG_CODE_910008 = 910008;
    public static final int MSG_CODE_910009 = 910009;
    public static final int MSG_CODE_910010 = 910010;
    public static final int MSG_CODE_910011 = 910011;
    public static final int MSG_CODE_910012 = 910012;
    public static final int MSG_CODE_910013 = 910013;
    public static final int MSG_CODE_910014 = 910014;
    public static final int MSG_CODE_910015 = 910015;
    public static final int MSG_CODE_910016 = 910016;
    public static final int MSG_CODE_910017 = 910017;
    public static final int MSG_CODE_910018 = 910018;
    public static final int MSG_CODE_910019 = 910019;
    public static final int MSG_CODE_910020 = 910020;
    public static final int MSG_CODE_910021 = 910021;
    public static final int MSG_CODE_910022 = 910022;
    public static final int MSG_CODE_910023 = 910023;
    public static final int MSG_CODE_910024 = 910024;
    public static final int MSG_CODE_910025 = 910025;
    public static final int MSG_CODE_910026 = 910026;
    public static final int MSG_CODE_910027 = 910027;
    public static final int MSG_CODE_910028 = 910028;
    public static final int MSG_CODE_910038 = 910038;
// 微信注册成功通知
    public static final String WX_REGISTER_OK_ACTION = "com.torbedor.iReader.RECEIVER_FEE_WX_REGISTER_OK";
    // 微信注册失败通知
    public static final String WX_REGISTER_FAIL_ACTION = "com.torbedor.iReader.RECEIVER_FEE_WX_REGISTER_FAIL";
    // 微信注册用户中止
    public static final String WX_REGISTER_CANCEL_ACTION = "com.torbedor.iReader.RECEIVER_FEE_WX_REGISTER_CANCEL";
    // 手机QQ支付 注册成功通知
    public static final String QQ_REGISTER_OK_ACTION = "com.torbedor.iReader.RECEIVER_FEE_QQ_REGISTER_OK";
    // 手机QQ支付 注册失败通知
    public static final String QQ_REGISTER_FAIL_ACTION = "com.torbedor.iReader.RECEIVER_FEE_QQ_REGISTER_FAIL";
    // payeco 支付成功通知
    public static final String PAYECO_OK_ACTION = "com.torbedor.iReader.RECEIVER_FEE_PAYECO_OK";
    // payeco 支付失败通知
    public static final String PAYECO_FAIL_ACTION = "com.torbedor.iReader.RECEIVER_FEE_PAYECO_FAIL";

    /**
     * Builds a log label for a message code: when the code equals one of the seventeen constants
     * listed in the switch, the result is the number, an arrow and the constant's name, so 90004
     * gives "90004->MSG_JNI_BOOK_OPEN_SUCCESS"; every other int, including 0 and negatives, falls
     * through to String.valueOf, so 100 gives "100". The method never returns null and keeps no
     * state, so it can be called from any thread.
     */
    public static String describeMessage(int message) {
        // Each case label is a compile-time constant, as Java requires; adding a case whose value
        // matches an existing one, such as MSG_DOWNLOAD_CHAP_SUCCESS_2 next to
        // MSG_DOWNLOAD_CHAP_SUCCESS, would not compile.
        switch (message) {
            // The int on the left of + becomes decimal text because the right operand is a String,
            // so the prefix always follows the constant's current value; the name after the arrow
            // is a literal and must be edited by hand if the field is renamed.
            case MSG_APP_SHOW_TOAST:
                return MSG_APP_SHOW_TOAST + "->MSG_APP_SHOW_TOAST";
            case MSG_RELOAD_CHAPTER_FOOT_PATCH:
                return MSG_RELOAD_CHAPTER_FOOT_PATCH + "->MSG_RELOAD_CHAPTER_FOOT_PATCH";
            case MSG_READ_CLOUD_FINISH:
                return MSG_READ_CLOUD_FINISH + "->MSG_READ_CLOUD_FINISH";
            case MSG_JNI_SURFACE_READY:
                return MSG_JNI_SURFACE_READY + "->MSG_JNI_SURFACE_READY";
            case MSG_JNI_BOOK_OPEN_START:
                return MSG_JNI_BOOK_OPEN_START + "->MSG_JNI_BOOK_OPEN_START";
            case MSG_JNI_BOOK_OPEN_FAIL:
                return MSG_JNI_BOOK_OPEN_FAIL + "->MSG_JNI_BOOK_OPEN_FAIL";
            case MSG_JNI_BOOK_OPEN_SUCCESS:
                return MSG_JNI_BOOK_OPEN_SUCCESS + "->MSG_JNI_BOOK_OPEN_SUCCESS";
            case MSG_JNI_PAGE_TURN_ALREADY_FIRST_PAGE:
                return MSG_JNI_PAGE_TURN_ALREADY_FIRST_PAGE + "->MSG_JNI_PAGE_TURN_ALREADY_FIRST_PAGE";
            case MSG_SERIALIZED_EPUB_CHAP_LIST_PARSE_FINISH:
                return MSG_SERIALIZED_EPUB_CHAP_LIST_PARSE_FINISH + "->MSG_SERIALIZED_EPUB_CHAP_LIST_PARSE_FINISH";
            case MSG_ONLINE_EBK3_DOWNLOAD_RECV:
                return MSG_ONLINE_EBK3_DOWNLOAD_RECV + "->MSG_ONLINE_EBK3_DOWNLOAD_RECV";
            case MSG_JNI_NEED_DOWN_CHAPLIST:
                return MSG_JNI_NEED_DOWN_CHAPLIST + "->MSG_JNI_NEED_DOWN_CHAPLIST";
            case MSG_JNI_NAVIGACION_SUCCESS:
                return MSG_JNI_NAVIGACION_SUCCESS + "->MSG_JNI_NAVIGACION_SUCCESS";
            case MSG_JNI_TRY_DOWNLOAD_CACHE:
                return MSG_JNI_TRY_DOWNLOAD_CACHE + "->MSG_JNI_TRY_DOWNLOAD_CACHE";
            case MSG_FEE_DATA_SUCC:
                return MSG_FEE_DATA_SUCC + "->MSG_FEE_DATA_SUCC";
            case MSG_FEE_DATA_ERROR:
                return MSG_FEE_DATA_ERROR + "->MSG_FEE_DATA_ERROR";
            case MSG_DOWNLOAD_CHAP_SUCCESS:
                return MSG_DOWNLOAD_CHAP_SUCCESS + "->MSG_DOWNLOAD_CHAP_SUCCESS";
            case MSG_BACKGROUND_DOWNLOAD_FINISH:
                return MSG_BACKGROUND_DOWNLOAD_FINISH + "->MSG_BACKGROUND_DOWNLOAD_FINISH";
        }
        // Reached by any code without a case above; no further lookup is made, so every unlabelled
        // code is shown only as its decimal value.
        return String.valueOf(message);
    }

    /**
     * Same value as MSG_DOWNLOAD_CHAP_SUCCESS (90074), so either name matches the same message and
     * describeMessage labels both as "90074->MSG_DOWNLOAD_CHAP_SUCCESS". Being a compile-time
     * constant, its place after the method has no effect on its value.
     */
    public static final int MSG_DOWNLOAD_CHAP_SUCCESS_2 = 90074;

}
