/*
 * Reads typed values from maps, parses "key: value" lines into an ordered map, and finds or
 * substitutes @{name} placeholders in a string. The typed getters hand conversion to
 * HmeBeanHelper.fromValue and turn any failure into null or a default value.
 */
package cn.ixvatia.framework.helper.lang;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import org.springframework.util.StringUtils;

public class HmeMapHelper {
    /**
     * Returns null both when the key is absent and when conversion throws, so the two cases look
     * the same to callers.
     */
    public static <T> T getParamValue(Map<?,?> paramMap, String param_name,Class<T> clazz) {
        if(!paramMap.containsKey(param_name))
            return null;
            
        try{
            return HmeBeanHelper.fromValue( paramMap.get(param_name),clazz);
        }catch(Exception e){
            return null;
        }
    }
    
    /**
     * The target type is the default value's runtime class, so a default of 0 converts to Integer.
     * On failure the stack trace is printed and the default is returned.
     */
    public static <T> T getParamValue(Map<?,?> paramMap, String param_name,T default_value) {
          if(!paramMap.containsKey(param_name))
            return default_value;
            
        try{
            return (T)HmeBeanHelper.fromValue(paramMap.get(param_name), default_value.getClass());
        }catch(Exception e){
            e.printStackTrace();
            return default_value;
        }
    }
    
   /**
    * Pads every list value in place to size with nulls, through HmeCollectionHelper.padSize.
    */
   public static void padSize(Map<String, List<?>> map, int size) {
        for (String key : map.keySet()) {
            final List<?> array = map.get(key);
            HmeCollectionHelper.padSize(array, size);
        }
    }
   
    /**
     * Builds "key=value" strings in the map's iteration order and skips entries whose value is
     * null.
     */
    public static String[] join(final Map<String, String> map) {
        final List<String> list = new ArrayList<>();

        final Iterator<String> itr = map.keySet().iterator();
        while (itr.hasNext()) {
            final String key = itr.next();
            if (map.get(key) != null) {
                list.add(key + "=" + map.get(key));
            }
        }

        return list.toArray(new String[0]);
    }
    
    /**
     * Splits on CRLF and, if that yields one piece, on LF. Each line is cut at its first colon:
     * the key is trimmed and the value is the untrimmed rest, so "host: a:b" gives host -> " a:b".
     * Lines with no colon or nothing after it are dropped. Repeated keys keep the last value.
     */
    public static LinkedHashMap<String,String> toMap(String param_str){
        final LinkedHashMap<String,String> paramMap=new LinkedHashMap<>();
        if(param_str==null)
            param_str="";
        
        String[] values = param_str.trim().split("\r\n");
        if(values.length==1)
            values = param_str.trim().split("\n");
            
        if(!StringUtils.hasText(param_str))
            return paramMap;
            
        for(String value:values){
            String[] array  = value.split(":");
            if(array.length>1){
                paramMap.put(array[0].trim(), value.substring(array[0].length()+1, value.length()));
            }
        }
        
        
        return paramMap;
    }
    
    /**
     * Collects placeholder names, each mapped to itself, so "x@{a}y@{b}" gives a->a and b->b. The
     * index jumps past the name, and the loop resumes at the closing brace. An "@{" with no later
     * '}' ends the scan, and an "@{" within the last three characters is never examined.
     */
    public static Map<String,String> fetchParam(String source){
         final Map<String,String> map=new HashMap<>();
        if( !StringUtils.hasText(source) )
            return map;
            
         for(int i=0;i< source.length();i++){
             if( i+3<source.length() &&  source.substring(i, i+2).equals("@{")  ){
                 String str="";
                 final String rightValue=source.substring(i+2);
                 if(rightValue.indexOf("}")>-1){
                     str=rightValue.substring(0,rightValue.indexOf("}"));
                     i=i+2+str.length();
                 }
                 else{
                     break;
                 }
                
                 map.put(str, str);
             }
         }
         
         return map;
    }
    
    
    /**
     * Keys enter the regex unescaped, while values are inserted literally. Null values are
     * skipped, and a blank source yields "".
     */
    public static String replaceValues(String source,Map<String,?> valueMap){
        if(source==null)
            return null;
            
         if( !StringUtils.hasText(source) )
            return "";
            
         for(String key:valueMap.keySet()){
             if(valueMap.get(key)==null)
                 continue;

             source=source.replaceAll("@\\{"+key+"\\}", Matcher.quoteReplacement(valueMap.get(key).toString()));
         }
         
         return source;
    }
    
}
