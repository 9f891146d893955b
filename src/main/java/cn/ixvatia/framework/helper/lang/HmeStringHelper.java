/*
 * Static string utilities built on Spring's StringUtils.hasText, so null, empty and
 * whitespace-only input count as "no value". Most converters return "" for such input instead of
 * throwing. toFieldName chains toClassName and lowerFirstChar, and toColumnName goes the other
 * way. splitWithSpace, splitWithLine, totalValue and extractContents all hand their patterns to
 * the regex engine.
 */
package cn.ixvatia.framework.helper.lang;

import cn.ixvatia.framework.core.HmeAppParamerter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.util.StringUtils;

/**
 * 字符串辅助类
 * 
 *
 */
public class HmeStringHelper {
	
	/**
	 * 把传入的字符串转换成大写，如果参数为空则返回空字符串
	 * @param s
	 * @return
	 */
	public static String upperCase(String s)
	{
		// Whitespace-only input such as "  " also yields "", not an upper-cased copy.
		if(StringUtils.hasText(s)==false) return "";
		return s.toUpperCase();
	}
	
	/**
	 * 把字符串转换成小写，如果参数为空则返回空字符串
	 * @param s
	 * @return
	 */
	public static String lowerCase(String s)
	{
		if(StringUtils.hasText(s)==false) return "";
		return s.toLowerCase();
	}
	
	/**
	 * 判断字符串是否为空
	 * @param s
	 * @return
	 */
	public static boolean isEmpty(String s)
	{
		return StringUtils.hasText(s)==false;
	}
	
	/**
	 * 判断字符串是否有值
	 * @param s
	 * @return
	 */
	public static boolean hasValue(String s)
	{
		return StringUtils.hasText(s);
	}
	
	/**
	 * 下划线转换驼峰
	 * @param columnName
	 * @return
	 */
	public static String toClassName(String columnName) {
		// Example: "USER__name" splits into "USER", "", "name" and gives "UserName". Empty pieces
		// from doubled underscores add nothing.
		if(StringUtils.hasText(columnName)==false) return "";
		StringBuilder sb = new StringBuilder();
		for(String word : columnName.split("_")){
			if(word.length()>0){
				sb.append(word.substring(0, 1).toUpperCase());
			}
			if(word.length()>1){
				sb.append(word.substring(1).toLowerCase());
			}
		}
		return sb.toString();
	}
	
	
	/**
	 * 下划线转换驼峰,且首字母小写
	 * @param columnName
	 * @return
	 */
	public static String toFieldName(String columnName)
	{
		// Example: "user_name" becomes "UserName" and then "userName".
		return HmeStringHelper.lowerFirstChar(HmeStringHelper.toClassName(columnName));
	}
	
	
	/**
	 * 驼峰转下划线
	 * @param fieldName
	 * @return
	 */
	public static String toColumnName(String fieldName) {
		if(StringUtils.hasText(fieldName)==false) return "";
		// Each upper-case letter after the first starts a new "_" segment. Example: "userName"
		// gives "USER_NAME". A run such as "userID" gives "USER_I_D".
		char c = Character.toUpperCase(fieldName.charAt(0));
		StringBuilder sb = new StringBuilder();
		sb.append(c);
		for (int i = 1; i < fieldName.length(); i++) {
			if (Character.isUpperCase(fieldName.charAt(i))) {
				sb.append("_");
			}
			sb.append(Character.toUpperCase(fieldName.charAt(i)));
		}

		return sb.toString().toUpperCase();
	}
	
	/**
	 * 字符串首字母大写
	 * @param source
	 * @return
	 */
	public static String upperFirstChar(String source) {
		if(StringUtils.hasText(source)==false) return "";
		if(source.length()==1){
			return source.toUpperCase();
		}
		return source.substring(0, 1).toUpperCase()+ source.substring(1);
	}
	
	/**
	 * 字符串首字母小写
	 * @param source
	 * @return
	 */
	public static String lowerFirstChar(String source) {
		if(StringUtils.hasText(source)==false) return "";
		if(source.length()==1){
			return source.toLowerCase();
		}
		return source.substring(0, 1).toLowerCase()+ source.substring(1);
	}
	
	
	/**
	 * 根据空格分割字符串
	 * @param source
	 * @return
	 */
	public static String[] splitWithSpace(String source)
	{
		// Blank input is not rejected; splitting "" returns a one-element array holding "".
		if(HmeStringHelper.hasValue(source)==false)
		{
			source = "";
		}
		return source.trim().split("\\s+");
	}
	
	
	/**
	 * 根据换行符分割字符串
	 * @param source
	 * @return
	 */
	public static String[] splitWithLine(String source)
	{
		if(HmeStringHelper.hasValue(source)==false)
		{
			source = "";
		}
		// Matches both "\n" and "\r\n" line endings, so no stray '\r' is left on the pieces.
		return source.split("\\r?\\n");
	}
	
	/**
	 * 左边补位
	 * @param source
	 * @param len
	 * @return
	 */
	public static String leftPad(String source, int len, char padchar) {
		if(source==null){
			source = "";
		}
		String value = "";
		// Pads only up to len and never truncates. Example: leftPad("7", 3, '0') gives "007", and
		// leftPad("1234", 3, '0') gives "1234" unchanged.
		for (int i = 0; i < len - source.length(); i++) {
			value = value + padchar;
		}
		return value + source;
	}

	/**
	 * 右边补位
	 * @param source
	 * @param len
	 * @return
	 */
	public static String rightPad(String source, int len, char padchar) {
		if(source==null){
			source = "";
		}
		String value = "";
		// Same rule as leftPad with the padding on the right. A null source is padded as if it
		// were "".
		for (int i = 0; i < len - source.length(); i++) {
			value = value + padchar;
		}
		return source + value;
	}

	
	/**
	 * 重复字符串
	 * @param str
	 * @param repeat
	 * @return
	 */
	public static String repeat(String str, int repeat) { 
	    // Null in gives null out, unlike the other helpers, which return "".
	    if (str == null) { 
	        return null; 
	    } 
	    if (repeat <= 0) { 
	        return ""; 
	    } 
	    StringBuffer sb = new StringBuffer();
	    for(int i = 0; i < repeat; i++) { 
	        sb.append(str);
	    } 
	    return sb.toString();
	} 
	
	
	/**
	 * 生成UUID
	 * @return
	 */
	public static String uuid() 
	{
		 // Removing the dashes leaves a 32-character hex string.
		 return UUID.randomUUID().toString().replaceAll("-", "");
	}
	
	
	/**
	 * 字符串含有的总数
	 * @param value
	 * @param count_string
	 * @return
	 */
	public static int totalValue(String value,String count_string) 
	{
		if(HmeStringHelper.isEmpty(value)) return 0;
		// count_string is used as a regex. The limit of -1 keeps trailing empty parts, so matches
		// at the end still count. Example: "a,b," with "," splits into 3 parts and gives 2.
		return value.split(count_string, -1).length - 1;
	}
	
	
	/**
	 * 截取指定前端和后端之间的值
	 * @param value
	 * @param left
	 * @param right
	 * @return
	 */
	public static List<String> extractContents(String value,String left,String right)
	{
		List<String> contents = new ArrayList<String>();

        //定义正则表达式
        Pattern pattern = Pattern.compile(left+"(.*?)"+right);
        Matcher matcher = pattern.matcher(value);
        //查找符合规则的子串
        while(matcher.find()){
            contents.add(matcher.group(1));
        }
        
        return contents;
	}


	/**
	 * 判断appname的合法性，与 HmeAppParamerter.AppName 比较
	 * @param params
	 * @return
	 */
	public static boolean checkAppname(String params)
	{
		// An empty parameter is accepted. Otherwise the check passes when AppName occurs anywhere
		// inside params.
		if(HmeStringHelper.isEmpty(params)){
			return true;
		}
		if(params.indexOf(HmeAppParamerter.AppName)>-1){
			return true;
		}else{
			return false;
		}
	}
	
}
