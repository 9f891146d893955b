/*
 * Turns entity classes into cached JdbcTable descriptions used by the SQL providers. A mapper
 * class is first mapped to the entity type given as the first type argument of its first generic
 * interface. The entity's HmeTable and HmeColumn annotations and its private instance fields,
 * inherited ones included, are then read into a JdbcTable. Both results are cached per class name
 * in static concurrent maps, filled by a check, lock on the class object, re-check sequence so
 * each entry is normally built once. getTable() finds the mapper class through
 * HmeMapperMethodInterceptor's per-call context.
 */
package cn.ixvatia.framework.jdbc.provider;

import cn.ixvatia.framework.helper.lang.HmeCollectionHelper;
import cn.ixvatia.framework.helper.lang.HmeStringHelper;
import cn.ixvatia.framework.jdbc.core.HmeColumn;
import cn.ixvatia.framework.jdbc.core.HmeTable;
import cn.ixvatia.framework.jdbc.entity.JdbcColumn;
import cn.ixvatia.framework.jdbc.entity.JdbcTable;
import cn.ixvatia.framework.jdbc.interceptor.HmeDatabaseThreadContext;
import cn.ixvatia.framework.jdbc.interceptor.HmeMapperMethodInterceptor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.sql.JDBCType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** 
 * mybatis sqlprovider 之 ------ 辅助信息
 */
public class HmeProviderFactory {
	
	private static final HmeProviderFactory INSTANCE = new HmeProviderFactory();
	public static HmeProviderFactory getInstance() {
		return INSTANCE;
	}
	private HmeProviderFactory() {}
	
	/**
	 * Maps a mapper class name to its entity class. Nothing here removes entries, so each class is
	 * resolved once and then served from the map.
	 */
	private static volatile Map<String, Class<?>> PARENT_CLASS_MAP = new ConcurrentHashMap<>();
	/**
	 * Maps an entity class name to its JdbcTable, stored only after dealColumns has run.
	 */
	private static volatile Map<String, JdbcTable> JDBC_TALBE_MAP  = new ConcurrentHashMap<>();
	
	/**
	 * 取得 指定 类中的 所有属性对象，包括 继承类 的 属性对象，
	 * 不包括 超类：Object 中的属性对象
	 * @param clazz
	 */
	private List<Field> getAllFields(Class<?> clazz){
		// The class's own declared fields come first, then those of each superclass, recursing
		// until the direct superclass is Object.
		List<Field> result = new LinkedList<Field>();
		Collections.addAll(result, clazz.getDeclaredFields());
		Class<?>  superClass = clazz.getSuperclass();
		if(superClass.equals(Object.class)) {
			return result;
		}
		result.addAll(getAllFields(superClass));
		return result;
	}
	
	/**
	 * 从 属性 中，获取 列对象 信息
	 * @param field
	 */
	private JdbcColumn getColumnByField(Field field) {
		HmeColumn column = field.getAnnotation(HmeColumn.class);
		String column_name = null;
		// These are the defaults for fields without HmeColumn: nullable, insertable and updatable,
		// not unique, length 0 and no JDBC type.
		boolean unique = false;
		boolean nullable = true;
		boolean insertable = true;
		boolean updatable = true;
		Class<?> jtype = null;
		JDBCType dtype = null;
		int length = 0;
		/* 解析 表的 字段注解 值 */
		if(column != null) {
			// An empty name in the annotation falls back to the Java field name as the column
			// name.
			if(HmeStringHelper.hasValue(column.name())) {
				column_name = column.name();
			} else {
				column_name = field.getName();
			}
			if(column.jtype() != null) {
				jtype = column.jtype();
			} else {
				jtype = field.getType();
			}
			unique = column.unique();
			nullable = column.nullable();
			insertable = column.insertable();
			updatable = column.updatable();
			length = column.length();
			dtype = column.dtype();
		} else {
			column_name = field.getName();
		}
		/* 字段 java 类型 */
		if(jtype == null) {
			// Here jtype is still null only for unannotated fields, so the declared field type is
			// used.
			jtype = field.getType();
		}
		
		/* 组装 列对象 */
		JdbcColumn col = new JdbcColumn();
		col.setColumn_name(column_name);
		col.setField_name(field.getName());
		col.setInsertable(insertable);
		col.setJava_type(jtype);
		col.setJdbc_type(dtype);
		col.setColumn_length(length);
		col.setNullable(nullable);
		col.setUnique(unique);
		col.setUpdatable(updatable);
		
		return col;
	}

	/**
	 * 从 类 中，获取 表对象 信息
	 * @param table_class
	 */
	private JdbcTable getTableByClass(Class<?> table_class) {
		HmeTable table = table_class.getAnnotation(HmeTable.class);
		String tableName;
		// Without an annotated name, the table name is derived from the simple class name by
		// HmeStringHelper.toColumnName.
		if (table != null && HmeStringHelper.hasValue(table.name())) {
			tableName = table.name();
		} else {
			/* 表名从 类名 转来 */
			tableName = HmeStringHelper.toColumnName(table_class.getSimpleName());
		}
		
		JdbcTable entity = new JdbcTable();
		entity.setClass_name(table_class);
		entity.setTable_name(tableName);
		// Key columns come only from HmeTable.key. Unannotated classes get null, which makes
		// key-based deletes throw PrimaryKeyLostException.
		entity.setPrimary_columns(table != null ? table.key() : null);
		
		/* 列对象 */
		List<Field> fields = getAllFields(table_class);
		List<JdbcColumn> columnsList = new ArrayList<JdbcColumn>();
		for (Field field : fields) {
			// Only private non-static fields become columns. Public, protected and package-private
			// fields, and static fields, are skipped.
			if (Modifier.isPrivate(field.getModifiers()) && !Modifier.isStatic(field.getModifiers())) {
				columnsList.add(getColumnByField(field));
			}
		}
		
		entity.setColumns(columnsList);
		
		return entity;
	}
	
	/**
	 * 获取 table_class 所实现的第一个泛型接口的 第一个泛型参数
	 * @param table_class
	 */
	public Class<?> getParentClass(Class<?> table_class) {
		if (table_class == null) {
			return null;
		}
		
		// This fast path needs no lock because the map itself is concurrent.
		if (PARENT_CLASS_MAP.containsKey(table_class.getName())) {
			return PARENT_CLASS_MAP.get(table_class.getName());
		}

		// Locking on the class object serialises builders of the same class only. The second check
		// stops a thread that waited from rebuilding an entry another thread just stored.
		synchronized (table_class) {
			if (PARENT_CLASS_MAP.containsKey(table_class.getName())) {
				return PARENT_CLASS_MAP.get(table_class.getName());
			}
			/* 得到泛型接口 */
			Type[] genType = table_class.getGenericInterfaces();
			// A class without generic interfaces yields null and nothing is cached, so the lookup
			// repeats on the next call.
			if (HmeCollectionHelper.isEmpty(genType)) {
				return null;
			}

			// Example: for UserMapper extends BaseMapper<User>, genType[0] is BaseMapper<User> and
			// the cached result is User.
			Type[] genericType = ((ParameterizedType) genType[0]).getActualTypeArguments();
			if (HmeCollectionHelper.isEmpty(genericType)) {
				return null;
			}
			Class<?> clazz = (Class<?>) genericType[0];
			PARENT_CLASS_MAP.put(table_class.getName(), clazz);
			return clazz;
		}
	}
	
	/**  
	 * 根据表 的 java 类，获取 JdbcTable
	 * @param table_class
	 */
	public JdbcTable getTable(Class<?> table_class) {
		if (table_class == null) {
			return null;
		}
		
		if (JDBC_TALBE_MAP.containsKey(table_class.getName())) {
			return JDBC_TALBE_MAP.get(table_class.getName());
		}

		synchronized (table_class) {
			if (JDBC_TALBE_MAP.containsKey(table_class.getName())) {
				return JDBC_TALBE_MAP.get(table_class.getName());
			}
			JdbcTable table = getTableByClass(table_class);
			
			// dealColumns runs before the table is put into the cache, so other callers only see
			// the processed table.
			table.dealColumns();
			
			JDBC_TALBE_MAP.put(table_class.getName(), table);	
			
			return table;
		}
		
	}
	
	/**
	 * 从  HmeMapperMethodInterceptor 获取 JdbcTable
	 */
	public JdbcTable getTable() {
		/** 从 HmeMapperMethodInterceptor 中获取 JdbcTable 信息 */
		HmeDatabaseThreadContext info = HmeMapperMethodInterceptor.getContext();
		// The mapper class recorded for the current call is resolved to its entity type and then
		// to its cached JdbcTable. A null mapper class or an unresolved entity gives a null table.
		return HmeProviderFactory.getInstance().getTable(HmeProviderFactory.getInstance().getParentClass(info.getClassName()));
	}
	
}
