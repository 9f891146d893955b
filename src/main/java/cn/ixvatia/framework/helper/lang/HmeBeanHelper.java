/*
 * Copies values into object fields through reflection, converting each value to the field's
 * declared type when its class differs. The name-based setFiledValue resolves a field on the
 * object's own class and passes it to the Field overload, which defaults nullable to false. The
 * four-argument version makes the field accessible, then either writes the value directly or sends
 * it through fromValue. setStaticFields and fromMap both end in that same setter: the first for
 * static fields across a class hierarchy, the second for a newly built instance filled from a map.
 * Most failures are logged or printed and swallowed, so callers see an unchanged field or a null
 * result rather than an exception.
 */
package cn.ixvatia.framework.helper.lang;

import cn.ixvatia.framework.helper.log.HmeLogHelper;
import cn.ixvatia.framework.helper.time.HmeDateHelper;
import cn.ixvatia.framework.helper.time.HmeLocalDateHelper;
import cn.ixvatia.framework.helper.time.HmeTimeHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Date;
import java.util.Map;

public class HmeBeanHelper {

	/**
	 * Only fields declared directly on the object's runtime class are found, so an inherited field
	 * name gives NoSuchFieldException. That exception is logged here and the object is left
	 * unchanged; a null object fails the same way.
	 */
	public static void setFiledValue(Object object, String fieldName, Object value) {
		try {
			setFiledValue(object, object.getClass().getDeclaredField(fieldName), value);
		} catch (Exception e) {
			HmeLogHelper.error(e);
		}
	}

	/**
	 * With nullable false, a null value leaves the field's current value in place instead of
	 * clearing it.
	 */
	public static void setFiledValue(Object object, Field field, Object value) {
		setFiledValue(object, field, value, false);
	}

	public static void setFiledValue(Object object, Field field, Object value, boolean nullable) {
		// 开启访问
		try {
			// If access cannot be granted, the stack trace is printed and the method carries on;
			// the later set then fails and is printed as well.
			field.setAccessible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (value == null) {
			// Clearing happens only when nullable is true. On a primitive field Field.set rejects
			// null, the exception is swallowed here, and the field keeps its value.
			if (nullable) {
				try {
					field.set(object, null);
				} catch (Exception e) {
				}
			}
			return;
		}

		try {
			Class<?> fClass = field.getType();

			// This is an exact class match only. An int field given an Integer does not match,
			// because int.class differs from Integer.class, so it goes to fromValue, which returns
			// an Integer that Field.set unboxes.
			if (fClass.equals(value.getClass())) {
				field.set(object, value);
				return;
			}

			// Example: the String "42" for a long field becomes Long 42 here. A conversion that
			// throws, such as "abc" for an int field, is caught below and the field is left
			// unchanged.
			field.set(object, fromValue(value, field.getType()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Superclasses are processed before the class itself, stopping at Object. clazz must have a
	 * superclass: for Object itself or an interface, getSuperclass returns null and the equals
	 * check throws.
	 */
	public static void setStaticFields(Class<?> clazz, Map<String, ?> paramMap) {
		// 获取接口定义属性段落
		Class<?> superClass = clazz.getSuperclass();
		if (!superClass.equals(Object.class))
			setStaticFields(superClass, paramMap);
		for (Field field : clazz.getDeclaredFields()) {
			// 是否公共或私有的静态属性
			if (field.getModifiers() == (Modifier.PUBLIC | Modifier.STATIC)
					|| field.getModifiers() == (Modifier.PRIVATE | Modifier.STATIC)) {
				// 有配置对应值才赋值操作
				if (paramMap.containsKey(field.getName())) {
					// Static fields take a null target object. A null map value is not written,
					// because the three-argument setter passes nullable false.
					try {
						// 赋值
						setFiledValue(null, field, paramMap.get(field.getName()));
					} catch (Exception e) {
					}
				}
			}
		}
	}

	public static <T> T fromMap(Map<String, ?> map, Class<T> clazz) {
		// 构建实体对象
		T entity = null;
		try {
			// Needs a no-argument constructor that can be called here; if construction throws, the
			// method returns null rather than a partly filled object.
			entity = clazz.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
		}
		if (entity == null)
			return null;
		for (Field f : clazz.getDeclaredFields()) {
			// Only fields whose modifiers are exactly PRIVATE are filled. Private final fields,
			// private static fields and any field inherited from a superclass are skipped.
			if (f.getModifiers() == Modifier.PRIVATE) {
				if (map.containsKey(f.getName())) {
					// 开启访问
					f.setAccessible(true);
					try {
						Object o = map.get(f.getName());
						// Null map entries are skipped, so such a field keeps whatever the
						// constructor left in it.
						if (o != null)
							setFiledValue(entity, f, o);
					} catch (Exception e) {
					}
				}
			}
		}

		return entity;
	}

	/**
	 * Primitive targets come back boxed. In the numeric branches a parse failure is thrown to the
	 * caller, so "3.0" for Integer throws. BigDecimal is read from the trimmed text itself, so no
	 * significant digits are lost.
	 */
	public static <T> T fromValue(Object obj, Class<T> clazz) {
		if (obj == null)
			return null;
		else if (obj.getClass() == clazz)
			return (T) obj;
		if (clazz.equals(String.class)) {
			// Temporal values are formatted through the date helpers; any other object falls
			// through to String.valueOf.
			if (obj.getClass() == Date.class)
				return (T) String.valueOf(HmeDateHelper.formatLongString((Date) obj));
			else if (obj.getClass() == LocalDate.class)
				return (T) String.valueOf(HmeLocalDateHelper.format((LocalDate) obj));
			else if (obj.getClass() == LocalDateTime.class)
				return (T) String.valueOf(HmeLocalDateHelper.format((LocalDateTime) obj));
			else if (obj.getClass() == LocalTime.class)
				return (T) String.valueOf(HmeLocalDateHelper.format((LocalTime) obj));
			return (T) String.valueOf(obj);
		} else if (clazz == Integer.class || clazz == int.class)
			return (T) Integer.valueOf(obj.toString(), 10);
		else if (clazz == Float.class || clazz == float.class)
			return (T) Float.valueOf(obj.toString());
		else if (clazz == Long.class || clazz == long.class)
			return (T) Long.valueOf(obj.toString());
		else if (clazz == Double.class || clazz == double.class)
			return (T) Double.valueOf(obj.toString());
		else if (clazz == BigDecimal.class)
			return (T) new BigDecimal(obj.toString().trim());
		else if (clazz == Boolean.class || clazz == boolean.class) {
			String v = obj.toString();
			// The words true and false match case-insensitively. Any other text is parsed as a
			// number and only a value above zero gives true, so "0.5" is true. "-1", "0" and "yes"
			// are false; "yes" fails to parse and becomes 0.
			if (v.equalsIgnoreCase("false"))
				return (T) Boolean.valueOf(false);
			else if (v.equalsIgnoreCase("true"))
				return (T) Boolean.valueOf(true);
			double sValue = 0;
			try {
				sValue = Double.parseDouble(v);
			} catch (Exception e) {
				sValue = 0;
			}
			if (sValue > 0)
				return (T) Boolean.valueOf(true);
			else
				return (T) Boolean.valueOf(false);
		} else if (clazz == byte[].class) {
			// String.getBytes uses the platform default charset, so the bytes produced for
			// non-ASCII text depend on the JVM's settings.
			return (T) obj.toString().getBytes();
		} else {
			try {
				// Every T becomes a space and every B is removed, then the format is chosen by the
				// remaining length alone. Date, LocalDateTime and LocalDate share one length table.
				String vValue = obj.toString().replace("T", " ").replace("B", "");
				if (clazz == Date.class) {
					// Each length maps to one pattern. A text of the right length in another
					// layout makes the parse throw; that exception is logged below and null is
					// returned.
					if (vValue.length() == 19) {
						return (T) HmeDateHelper.getFormatter("yyyy-MM-dd HH:mm:ss").parse(vValue);
					} else if (vValue.length() == 10) {
						return (T) HmeDateHelper.getFormatter("yyyy-MM-dd").parse(vValue);
					} else if (vValue.length() == 8) {
						return (T) HmeDateHelper.getFormatter("yyyyMMdd")
								.parse(vValue);
					} else if (vValue.length() == 14) {
						return (T) HmeDateHelper.getFormatter("yyyyMMddHHmmss")
								.parse(vValue);
					} else if (vValue.length() == 13) {
						// Thirteen characters are read as epoch milliseconds, so Long.parseLong
						// fails on anything other than digits and a sign.
						return (T) new Date(Long.parseLong(vValue));
					} else if (vValue.length() == 17) {
						return (T) HmeDateHelper.getFormatter("yyyyMMddHHmmssSSS")
								.parse(vValue);
					} else if (vValue.length() == 23) {
						return (T) HmeDateHelper.getFormatter("yyyy-MM-dd HH:mm:ss.SSS").parse(vValue);
					}
				}
				if (clazz == LocalDateTime.class) {
					if (vValue.length() == 19) {
						return (T) HmeLocalDateHelper.parseDateTime(vValue, HmeTimeHelper.LongDateFormatter);
					} else if (vValue.length() == 10) {
						return (T) HmeLocalDateHelper.parseDateTime(vValue, HmeTimeHelper.ShortDateFormatter);
					} else if (vValue.length() == 8) {
						return (T) HmeLocalDateHelper.parseDateTime(vValue, HmeTimeHelper.ShortDateWithoutSplitFormatter);
					} else if (vValue.length() == 13) {
						return (T) HmeLocalDateHelper.fromMillis(Long.parseLong(vValue));
					} else if (vValue.length() == 14) {
						return (T) HmeLocalDateHelper.parseDateTime(vValue, HmeTimeHelper.LongDateWithoutSplitFormatter);
					} else if (vValue.length() == 17) {
						return (T) HmeLocalDateHelper.parseDateTime(vValue, HmeTimeHelper.MillisecondWithoutSplitFormatter);
					} else if (vValue.length() == 23) {
						return (T) HmeLocalDateHelper.parseDateTime(vValue, HmeTimeHelper.MillisecondFormatter);
					}
				}
				if (clazz == LocalDate.class) {
					if (vValue.length() == 19) {
						return (T) HmeLocalDateHelper.parseDateTime(vValue, HmeTimeHelper.LongDateFormatter)
								.toLocalDate();
					} else if (vValue.length() == 10) {
						return (T) HmeLocalDateHelper.parseDateTime(vValue, HmeTimeHelper.ShortDateFormatter)
								.toLocalDate();
					} else if (vValue.length() == 8) {
						return (T) HmeLocalDateHelper
								.parseDateTime(vValue, HmeTimeHelper.ShortDateWithoutSplitFormatter).toLocalDate();
					} else if (vValue.length() == 13) {
						return (T) HmeLocalDateHelper.fromMillis(Long.parseLong(vValue)).toLocalDate();
					} else if (vValue.length() == 14) {
						return (T) HmeLocalDateHelper
								.parseDateTime(vValue, HmeTimeHelper.LongDateWithoutSplitFormatter).toLocalDate();
					} else if (vValue.length() == 17) {
						return (T) HmeLocalDateHelper
								.parseDateTime(vValue, HmeTimeHelper.MillisecondWithoutSplitFormatter).toLocalDate();
					} else if (vValue.length() == 23) {
						return (T) HmeLocalDateHelper.parseDateTime(vValue, HmeTimeHelper.MillisecondFormatter)
								.toLocalDate();
					}
				}
				if (clazz == LocalTime.class) {
					if (vValue.length() == 8) {
						// Length 8 is handed to the helper's parseTime; longer texts keep only the
						// time part of the parsed date-time.
						return (T) HmeLocalDateHelper.parseTime(vValue);
					} else if (vValue.length() == 19) {
						return (T) HmeLocalDateHelper.parseDateTime(vValue, HmeTimeHelper.LongDateFormatter).toLocalTime();
					} else if (vValue.length() == 10) {
						return (T) HmeLocalDateHelper.parseDateTime(vValue, HmeTimeHelper.ShortDateFormatter).toLocalTime();
					} else if (vValue.length() == 8) {
						return (T) HmeLocalDateHelper
								.parseDateTime(vValue, HmeTimeHelper.ShortDateWithoutSplitFormatter).toLocalTime();
					} else if (vValue.length() == 13) {
						return (T) HmeLocalDateHelper.fromMillis(Long.parseLong(vValue)).toLocalTime();
					} else if (vValue.length() == 14) {
						return (T) HmeLocalDateHelper
								.parseDateTime(vValue, HmeTimeHelper.LongDateWithoutSplitFormatter).toLocalTime();
					} else if (vValue.length() == 17) {
						return (T) HmeLocalDateHelper
								.parseDateTime(vValue, HmeTimeHelper.MillisecondWithoutSplitFormatter).toLocalTime();
					} else if (vValue.length() == 23) {
						return (T) HmeLocalDateHelper.parseDateTime(vValue, HmeTimeHelper.MillisecondFormatter)
								.toLocalTime();
					}
				}
			} catch (Exception e) {
				// Unlike the numeric branches, failures in the temporal branches are logged rather
				// than thrown, and the caller receives null.
				HmeLogHelper.error(e);
			}
			// Also reached for target classes with no branch above, and for lengths outside the
			// table.
			return null;
		}
	}
}
