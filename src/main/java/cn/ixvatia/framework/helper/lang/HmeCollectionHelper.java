/*
 * Static helpers for null-safe emptiness checks, joining strings or field values with a separator,
 * and picking, padding, slicing and shuffling lists and arrays. They also build a map keyed by a
 * field and replace @{name} placeholders across a list of strings. The three reflective methods
 * look up a named declared field on the first element's class, make it accessible, and reuse that
 * one Field for every element. All elements are therefore expected to share that class.
 */
package cn.ixvatia.framework.helper.lang;

import cn.ixvatia.framework.exception.AppException;
import cn.ixvatia.framework.helper.log.HmeLogHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;
import java.util.regex.Matcher;

public class HmeCollectionHelper {
    
    /**
     * Null counts as empty, so callers need no separate null check before using the size.
     */
    public final static boolean isEmpty(final Collection<?> list){
        return (list==null || list.size() ==0)?true:false;
    }
    public final static boolean isEmpty(final Object[] list){
        return (list==null || list.length ==0)?true:false;
    }
    
    public final static boolean isNotEmpty(final Collection<?> list){
        return !HmeCollectionHelper.isEmpty(list);
    }
      public final static boolean isnotEmpty(final Object[] list){
        return !HmeCollectionHelper.isEmpty(list);
    }
      
    public final static boolean hasOneValue(final Collection<?> list){
         return (list!=null && list.size() ==1)?true:false;
    }
    
    public static String join(List<String> array) {
        return join(array, "");
    }

    public static String join(String[] array) {
        return join(array, "");
    }

    /**
     * Each element except the last is followed by joinString, but a null element there adds
     * neither text nor separator. The last element is appended with no separator. Example: ["a",
     * null, "b"] with "," goes "a," then "" then "b", giving "a,b".
     */
    public static String join(List<String> array, String joinString) {
        if (HmeCollectionHelper.isEmpty(array))
            return "";

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.size() - 1; i++) {
            sb.append(array.get(i) == null ? "" : array.get(i) + joinString);
        }
        sb.append(array.get(array.size() - 1));
        return sb.toString();
    }

    public static String join(String[] array, String joinString) {
        if (array == null || array.length == 0)
            return "";

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length - 1; i++) {
            sb.append(array[i] == null ? "" : array[i] + joinString);
        }
        sb.append(array[array.length - 1]);
        return sb.toString();
    }

    public static String join(Object[] array, String joinString) {
        if (array == null || array.length == 0)
            return "";

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length - 1; i++) {
            sb.append(array[i] == null ? "" : array[i].toString() + joinString);
        }
        sb.append(array[array.length - 1]);
        return sb.toString();
    }

    /**
     * Joins the value of field fieldName read from each element, using the same separator rules as
     * join. Any reflection failure stops the loop and returns whatever text was built up to then,
     * possibly "".
     */
    public static String join(List<?> list, String fieldName, String joinString) {
        if (HmeCollectionHelper.isEmpty(list))
            return "";

        Field field=null;
        StringBuilder sb = new StringBuilder();
        try {
             // getDeclaredField only finds fields declared directly on the first element's class,
             // not inherited ones.
             field=list.get(0).getClass().getDeclaredField(fieldName);
             field.setAccessible(true);
	    for (int i = 0; i < list.size() - 1; i++) {
		    Object value=field.get(list.get(i));
	        sb.append(value == null ? "" : value.toString() + joinString);
	    }
	    sb.append(field.get(list.get(list.size() - 1)));
	    
        } catch (Exception e) {
        }
        
        return sb.toString();
    }

    /**
     * Removes the chosen element, so repeated calls draw without repetition. The list must support
     * remove, and an empty list makes nextInt throw IllegalArgumentException.
     */
    public static <T> T randomValue(List<T> list) {
        final int index = ThreadLocalRandom.current().nextInt(list.size());
        final T entity = list.get(index);
        list.remove(index);
        return entity;
    }

    /**
     * Appends nulls until the collection holds size elements: 3 elements and size 5 gives k=2 and
     * adds two nulls. If it already holds size or more, k is not positive and nothing changes.
     */
    public static void padSize(Collection<?> array, int size) {
        int k = size - array.size();

        for (int i = 1; i <= k; i++) {
            array.add(null);
        }
    }
    
    /**
     * Copies length elements starting at start, so start 1 and length 2 on a four-element array
     * returns elements 1 and 2. A null source, or one shorter than start+length, gives an empty
     * array.
     */
    public static Object[] subArray(Object[] array,int start,int length){
        if(array==null || array.length<(start+length))
           return new Object[]{};
            
        final Object[] list=new Object[length];
        int step=length;
        if(step<0)
           step=0-step;
            
        for(int i=0;i<step;i++){
            list[i]= array[start+i];
        }
        return list;
    }

    public static <T> void swap(T[] a, int i, int j) {
        final T temp = a[i];
        a[i] = a[j];
        a[j] = temp;
    }

    /**
     * Shuffles in place with Fisher-Yates: each pass swaps slot i-1 with a random index in [0, i).
     * For length 3, slot 2 takes one of 0..2, slot 1 one of 0..1, and the last pass swaps slot 0
     * with itself.
     */
    public static <T> void shuffle(T[] arr) {
        Random rand = new Random();
        for (int i = arr.length; i > 0; i--){
             swap(arr, rand.nextInt(i), i - 1);
        }
    }

    /**
     * Maps each element's field value to the element, keeping list order through LinkedHashMap.
     * Elements whose value is null are skipped. On a duplicate value the later element replaces
     * the earlier one, while the key keeps its first position. The cast to T is unchecked, so
     * clazz only fixes the static type.
     */
    public static <T, V> Map<T, V> toMap(Class<T> clazz, String field_name, List<V> array) {
        final Map<T, V> map = new LinkedHashMap<>();

        if (array != null) {
            Field field = null;
            for (V v : array) {
                // The Field is resolved once, from the first element. A later element of another
                // class makes field.get fail and raises the second AppException.
                if (field == null) {
                    try {
                        field = v.getClass().getDeclaredField(field_name);
                        field.setAccessible(true);
                    } catch (Exception e) {
                        throw new AppException("can not find filed [" + field_name + "] in class:[" + v.getClass().getName() + "]");
                    }
                }

                T obj = null;
                try {
                    obj = (T) field.get(v);
                } catch (Exception e) {
                    throw new AppException("can not find get [" + field_name + "] value in class:[" + v.getClass().getName() + "]");
                }

                if (obj != null)
                    map.put(obj, v);
            }
        }

        return map;
    }

    /**
     * Replaces every "@{name}" placeholder. The name goes into the regex unescaped, while
     * value.toString() is inserted literally, '$' and '\' included. A null value returns the
     * same list instance; otherwise a new list is built.
     */
    public static List<String> replaceValues(List<String> array, String name, Object value) {
        if (value == null)
            return array;

        final List<String> values = new ArrayList<>();

        for (String s : array) {
            values.add(s.replaceAll("@\\{" + name + "\\}", Matcher.quoteReplacement(value.toString())));
        }

        return values;
    }

    /**
     * Calls replaceValues once per key, in the map's iteration order, each pass working on the
     * previous result. An empty map, or one whose values are all null, returns the input list
     * itself.
     */
    public static List<String> replaceValues(List<String> array, Map<String, Object> map) {
        for (String key : map.keySet()) {
            array = replaceValues(array, key, map.get(key));
        }

        return array;
    }

    /**
     * Returns null for a null or empty list. If reflection fails, the exception is only logged and
     * the list read up to that point is returned.
     */
    public static <T> List<T> toArray(List<?> list, String field_name, Class<T> clazz) {
        if (list == null || list.size() == 0)
            return null;

        final Class<?> cls = list.get(0).getClass();
     
        final List<T> array=new ArrayList<>();
        try {
            final Field field = cls.getDeclaredField(field_name);
            field.setAccessible(true);
            for (Object obj : list) {
                array.add((T) field.get(obj));
            }
        } catch (Exception e) {
            HmeLogHelper.error(e);
        }

        return array;
    }

}
