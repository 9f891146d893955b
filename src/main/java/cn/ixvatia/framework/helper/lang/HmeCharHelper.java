/*
 * Defines named char constants for the code values 0 through 127 and 160 through 255. Each is
 * written as an octal literal because of its leading zero, and the three digits in the name give
 * that literal's decimal value. The fields are static final and initialised from constant
 * expressions, so they are constant variables. Their values are copied into the code that uses
 * them when that code is compiled, so such code must be rebuilt if a value here changes.
 */
package cn.ixvatia.framework.helper.lang;

/**
 * Holds only constants and declares no methods; the class can still be instantiated through its
 * implicit public constructor.
 */
public class HmeCharHelper {

	/**
	 * A leading 0 makes each literal octal. For 000 through 007 octal and decimal coincide, so
	 * these first eight names read the same either way.
	 */
	public static final char CHAR000 = (char) 000;
	public static final char CHAR001 = (char) 001;
	public static final char CHAR002 = (char) 002;
	public static final char CHAR003 = (char) 003;
	public static final char CHAR004 = (char) 004;
	public static final char CHAR005 = (char) 005;
	public static final char CHAR006 = (char) 006;
	public static final char CHAR007 = (char) 007;
	/**
	 * From here the octal digits differ from the name. 010 is 1*8 + 0 = 8, and 008 would not be a
	 * legal literal because 8 is not an octal digit.
	 */
	public static final char CHAR008 = (char) 010;
	/**
	 * 011 is 1*8 + 1 = 9.
	 */
	public static final char CHAR009 = (char) 011;
	public static final char CHAR010 = (char) 012;
	public static final char CHAR011 = (char) 013;
	public static final char CHAR012 = (char) 014;
	public static final char CHAR013 = (char) 015;
	public static final char CHAR014 = (char) 016;
	public static final char CHAR015 = (char) 017;
	/**
	 * 020 is 2*8 = 16; every step of eight in the name moves the middle octal digit by one.
	 */
	public static final char CHAR016 = (char) 020;
	public static final char CHAR017 = (char) 021;
	public static final char CHAR018 = (char) 022;
	public static final char CHAR019 = (char) 023;
	public static final char CHAR020 = (char) 024;
	public static final char CHAR021 = (char) 025;
	public static final char CHAR022 = (char) 026;
	public static final char CHAR023 = (char) 027;
	/**
	 * 030 is 3*8 = 24.
	 */
	public static final char CHAR024 = (char) 030;
	public static final char CHAR025 = (char) 031;
	public static final char CHAR026 = (char) 032;
	public static final char CHAR027 = (char) 033;
	public static final char CHAR028 = (char) 034;
	public static final char CHAR029 = (char) 035;
	public static final char CHAR030 = (char) 036;
	public static final char CHAR031 = (char) 037;
	/**
	 * 040 is 4*8 = 32.
	 */
	public static final char CHAR032 = (char) 040;
	public static final char CHAR033 = (char) 041;
	public static final char CHAR034 = (char) 042;
	public static final char CHAR035 = (char) 043;
	public static final char CHAR036 = (char) 044;
	public static final char CHAR037 = (char) 045;
	public static final char CHAR038 = (char) 046;
	public static final char CHAR039 = (char) 047;
	/**
	 * 050 is 5*8 = 40.
	 */
	public static final char CHAR040 = (char) 050;
	public static final char CHAR041 = (char) 051;
	public static final char CHAR042 = (char) 052;
	public static final char CHAR043 = (char) 053;
	public static final char CHAR044 = (char) 054;
	public static final char CHAR045 = (char) 055;
	public static final char CHAR046 = (char) 056;
	public static final char CHAR047 = (char) 057;
	/**
	 * 060 is 6*8 = 48.
	 */
	public static final char CHAR048 = (char) 060; //0
	public static final char CHAR049 = (char) 061;
	public static final char CHAR050 = (char) 062;
	public static final char CHAR051 = (char) 063;
	public static final char CHAR052 = (char) 064;
	public static final char CHAR053 = (char) 065;
	public static final char CHAR054 = (char) 066; //6
	public static final char CHAR055 = (char) 067; //7
	/**
	 * 070 is 7*8 = 56; after 077 = 63 the literals need a third octal digit.
	 */
	public static final char CHAR056 = (char) 070;
	public static final char CHAR057 = (char) 071;
	public static final char CHAR058 = (char) 072;
	public static final char CHAR059 = (char) 073;
	public static final char CHAR060 = (char) 074;
	public static final char CHAR061 = (char) 075;
	public static final char CHAR062 = (char) 076;
	public static final char CHAR063 = (char) 077;
	/**
	 * 0100 is 1*64 = 64, so three-digit octal literals begin here.
	 */
	public static final char CHAR064 = (char) 0100;
	public static final char CHAR065 = (char) 0101;
	public static final char CHAR066 = (char) 0102;
	public static final char CHAR067 = (char) 0103;
	public static final char CHAR068 = (char) 0104;
	public static final char CHAR069 = (char) 0105;
	public static final char CHAR070 = (char) 0106;
	public static final char CHAR071 = (char) 0107;
	/**
	 * 0110 is 64 + 8 = 72.
	 */
	public static final char CHAR072 = (char) 0110;
	public static final char CHAR073 = (char) 0111;
	public static final char CHAR074 = (char) 0112;
	public static final char CHAR075 = (char) 0113;
	public static final char CHAR076 = (char) 0114;
	public static final char CHAR077 = (char) 0115;
	public static final char CHAR078 = (char) 0116;
	public static final char CHAR079 = (char) 0117;
	/**
	 * 0120 is 64 + 16 = 80.
	 */
	public static final char CHAR080 = (char) 0120;
	public static final char CHAR081 = (char) 0121;
	public static final char CHAR082 = (char) 0122;
	public static final char CHAR083 = (char) 0123;
	public static final char CHAR084 = (char) 0124;
	public static final char CHAR085 = (char) 0125;
	public static final char CHAR086 = (char) 0126;
	public static final char CHAR087 = (char) 0127;
	/**
	 * 0130 is 64 + 24 = 88.
	 */
	public static final char CHAR088 = (char) 0130;
	public static final char CHAR089 = (char) 0131;
	public static final char CHAR090 = (char) 0132;
	public static final char CHAR091 = (char) 0133;
	public static final char CHAR092 = (char) 0134;
	public static final char CHAR093 = (char) 0135;
	public static final char CHAR094 = (char) 0136;
	public static final char CHAR095 = (char) 0137;
	/**
	 * 0140 is 64 + 32 = 96.
	 */
	public static final char CHAR096 = (char) 0140;
	public static final char CHAR097 = (char) 0141;
	public static final char CHAR098 = (char) 0142;
	public static final char CHAR099 = (char) 0143;
	public static final char CHAR100 = (char) 0144;
	public static final char CHAR101 = (char) 0145;
	public static final char CHAR102 = (char) 0146;
	public static final char CHAR103 = (char) 0147;
	/**
	 * 0150 is 64 + 40 = 104.
	 */
	public static final char CHAR104 = (char) 0150;
	public static final char CHAR105 = (char) 0151;
	public static final char CHAR106 = (char) 0152;
	public static final char CHAR107 = (char) 0153;
	public static final char CHAR108 = (char) 0154;
	public static final char CHAR109 = (char) 0155;
	public static final char CHAR110 = (char) 0156;
	public static final char CHAR111 = (char) 0157;
	/**
	 * 0160 is 64 + 48 = 112.
	 */
	public static final char CHAR112 = (char) 0160;
	public static final char CHAR113 = (char) 0161;
	public static final char CHAR114 = (char) 0162;
	public static final char CHAR115 = (char) 0163;
	public static final char CHAR116 = (char) 0164;
	public static final char CHAR117 = (char) 0165;
	public static final char CHAR118 = (char) 0166;
	public static final char CHAR119 = (char) 0167;
	/**
	 * 0170 is 64 + 56 = 120.
	 */
	public static final char CHAR120 = (char) 0170;
	public static final char CHAR121 = (char) 0171;
	public static final char CHAR122 = (char) 0172;
	public static final char CHAR123 = (char) 0173;
	public static final char CHAR124 = (char) 0174;
	public static final char CHAR125 = (char) 0175;
	public static final char CHAR126 = (char) 0176;
	/**
	 * 0177 is 64 + 56 + 7 = 127, the last value of the first run.
	 */
	public static final char CHAR127 = (char) 0177;
	/**
	 * The sequence resumes at 0240 = 2*64 + 4*8 = 160; this class declares no constants for 128
	 * through 159. Stored as char, 160 stays positive when widened to int, whereas casting it to
	 * byte would give 160 - 256 = -96.
	 */
	public static final char CHAR160 = (char) 0240;
	public static final char CHAR161 = (char) 0241;
	public static final char CHAR162 = (char) 0242;
	public static final char CHAR163 = (char) 0243;
	public static final char CHAR164 = (char) 0244;
	public static final char CHAR165 = (char) 0245;
	public static final char CHAR166 = (char) 0246;
	public static final char CHAR167 = (char) 0247;
	/**
	 * 0250 is 128 + 40 = 168.
	 */
	public static final char CHAR168 = (char) 0250;
	public static final char CHAR169 = (char) 0251;
	public static final char CHAR170 = (char) 0252;
	public static final char CHAR171 = (char) 0253;
	public static final char CHAR172 = (char) 0254;
	public static final char CHAR173 = (char) 0255;
	public static final char CHAR174 = (char) 0256;
	public static final char CHAR175 = (char) 0257;
	/**
	 * 0260 is 128 + 48 = 176.
	 */
	public static final char CHAR176 = (char) 0260;
	public static final char CHAR177 = (char) 0261;
	public static final char CHAR178 = (char) 0262;
	public static final char CHAR179 = (char) 0263;
	public static final char CHAR180 = (char) 0264;
	public static final char CHAR181 = (char) 0265;
	public static final char CHAR182 = (char) 0266;
	public static final char CHAR183 = (char) 0267;
	/**
	 * 0270 is 128 + 56 = 184.
	 */
	public static final char CHAR184 = (char) 0270;
	public static final char CHAR185 = (char) 0271;
	public static final char CHAR186 = (char) 0272;
	public static final char CHAR187 = (char) 0273;
	public static final char CHAR188 = (char) 0274;
	public static final char CHAR189 = (char) 0275;
	public static final char CHAR190 = (char) 0276;
	public static final char CHAR191 = (char) 0277;
	/**
	 * 0300 is 3*64 = 192.
	 */
	public static final char CHAR192 = (char) 0300;
	public static final char CHAR193 = (char) 0301;
	public static final char CHAR194 = (char) 0302;
	public static final char CHAR195 = (char) 0303;
	public static final char CHAR196 = (char) 0304;
	public static final char CHAR197 = (char) 0305;
	public static final char CHAR198 = (char) 0306;
	public static final char CHAR199 = (char) 0307;
	/**
	 * 0310 is 192 + 8 = 200.
	 */
	public static final char CHAR200 = (char) 0310;
	public static final char CHAR201 = (char) 0311;
	public static final char CHAR202 = (char) 0312;
	public static final char CHAR203 = (char) 0313;
	public static final char CHAR204 = (char) 0314;
	public static final char CHAR205 = (char) 0315;
	public static final char CHAR206 = (char) 0316;
	public static final char CHAR207 = (char) 0317;
	/**
	 * 0320 is 192 + 16 = 208.
	 */
	public static final char CHAR208 = (char) 0320;
	public static final char CHAR209 = (char) 0321;
	public static final char CHAR210 = (char) 0322;
	public static final char CHAR211 = (char) 0323;
	public static final char CHAR212 = (char) 0324;
	public static final char CHAR213 = (char) 0325;
	public static final char CHAR214 = (char) 0326;
	public static final char CHAR215 = (char) 0327;
	/**
	 * 0330 is 192 + 24 = 216.
	 */
	public static final char CHAR216 = (char) 0330;
	public static final char CHAR217 = (char) 0331;
	public static final char CHAR218 = (char) 0332;
	public static final char CHAR219 = (char) 0333;
	public static final char CHAR220 = (char) 0334;
	public static final char CHAR221 = (char) 0335;
	public static final char CHAR222 = (char) 0336;
	public static final char CHAR223 = (char) 0337;
	/**
	 * 0340 is 192 + 32 = 224.
	 */
	public static final char CHAR224 = (char) 0340;
	public static final char CHAR225 = (char) 0341;
	public static final char CHAR226 = (char) 0342;
	public static final char CHAR227 = (char) 0343;
	public static final char CHAR228 = (char) 0344;
	public static final char CHAR229 = (char) 0345;
	public static final char CHAR230 = (char) 0346;
	public static final char CHAR231 = (char) 0347;
	/**
	 * 0350 is 192 + 40 = 232.
	 */
	public static final char CHAR232 = (char) 0350;
	public static final char CHAR233 = (char) 0351;
	public static final char CHAR234 = (char) 0352;
	public static final char CHAR235 = (char) 0353;
	public static final char CHAR236 = (char) 0354;
	public static final char CHAR237 = (char) 0355;
	public static final char CHAR238 = (char) 0356;
	public static final char CHAR239 = (char) 0357;
	/**
	 * 0360 is 192 + 48 = 240.
	 */
	public static final char CHAR240 = (char) 0360;
	public static final char CHAR241 = (char) 0361;
	public static final char CHAR242 = (char) 0362;
	public static final char CHAR243 = (char) 0363;
	public static final char CHAR244 = (char) 0364;
	public static final char CHAR245 = (char) 0365;
	public static final char CHAR246 = (char) 0366;
	public static final char CHAR247 = (char) 0367;
	/**
	 * 0370 is 192 + 56 = 248.
	 */
	public static final char CHAR248 = (char) 0370;
	public static final char CHAR249 = (char) 0371;
	public static final char CHAR250 = (char) 0372;
	public static final char CHAR251 = (char) 0373;
	public static final char CHAR252 = (char) 0374;
	public static final char CHAR253 = (char) 0375;
	public static final char CHAR254 = (char) 0376;
	/**
	 * 0377 is 192 + 56 + 7 = 255, the largest value here. Every value lies inside the char range
	 * of 0 to 65535, so none of the casts change a value.
	 */
	public static final char CHAR255 = (char) 0377;
}
