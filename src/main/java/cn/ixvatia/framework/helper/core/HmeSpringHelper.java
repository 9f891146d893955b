/*
 * Holds static references to the servlet context, the Spring contexts and a framework mapper, all
 * assigned outside this class, and answers lookups through them. It finds beans by type or name,
 * builds paths under the web root, locates the Tomcat directory, and reads the HTTP connector's
 * address and port from the platform MBean server. The bean methods read SpringContext, so it must
 * be set before they are called.
 */
package cn.ixvatia.framework.helper.core;

import cn.ixvatia.data.frame.mapper.IHmeFrameMapper;

import jakarta.servlet.ServletContext;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.URI;
import java.util.Arrays;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.Query;

import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;

/**
 * spring辅助类
 */
public class HmeSpringHelper {
	/**
	 * servlet上下文
	 */
	public static ServletContext WebServletContext = null;
	/**
	 * spring注解上下文
	 */
	public static AnnotationConfigWebApplicationContext AnnotationContext = null;
	/**
	 * spring上下文
	 */
	public static ApplicationContext SpringContext = null;
	/**
	 * 框架Mapper
	 */
	public static IHmeFrameMapper FrameMapper = null;

	/**
	 * 获取web文件夹的路径，并且将获取的路径以"/"或"\"结尾
	 * 
	 * @return
	 */
	public static String getRootPath() {
		// Without a servlet context the root is the working directory, and a separator is appended
		// in both cases; e.g. a working directory of /srv/app gives /srv/app/.
		if (WebServletContext != null) {
			return WebServletContext.getRealPath("/") + File.separator;
		} else {
			return new File("").getAbsolutePath() + File.separator;
		}

	}

	/**
	 * 获取文件路径
	 *
	 * @param path 相对路径
	 * @return
	 */
	public static String getFilePath(String path) {
		// path is appended as given, e.g. "conf/a.xml" becomes /srv/app/conf/a.xml.
		return getRootPath() + path;
	}

	/**
	 * 获取指定类型的bean
	 *
	 * @param clazz
	 * @return
	 */
	public static <T> T getBean(Class<T> clazz) {
		return SpringContext.getBean(clazz);
	}

	/**
	 * 获取指定bean
	 *
	 * @param bean_name
	 * @param clazz
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getBean(String bean_name, Class<T> clazz) {
		// clazz only sets the return type. Because the cast is unchecked, a wrong type shows up as
		// a ClassCastException where the caller uses the result.
		return (T) SpringContext.getBean(bean_name);
	}

	public static void printBeans() {
		// 获取所有Bean名称
		String[] beanNames = SpringContext.getBeanDefinitionNames();
		Arrays.sort(beanNames); // 按字母排序

		System.out.println("===== 已注册的Spring Bean列表 =====");
		for (String beanName : beanNames) {
			String className = SpringContext.getBean(beanName).getClass().getName();
			System.out.printf("Bean名称: %s 类名: %s \r\n", beanName, className);
		}
		System.out.println("===== 共 " + beanNames.length + " 个Bean =====");
	}

	/**
	 * 当前的IP和端口号
	 * 
	 * @return
	 */
	public static String getIpAddressAndPort() {
		try {
			MBeanServer beanServer = ManagementFactory.getPlatformMBeanServer();
			// Matches Connector MBeans whose protocol attribute is HTTP/1.1 and takes the port key
			// of the first one. With no match, next() throws and the method returns the empty
			// string.
			Set<ObjectName> objectNames = beanServer
					.queryNames(new ObjectName("*:type=Connector,*"),
							Query.match(Query.attr("protocol"), Query.value("HTTP/1.1")));
			String host = InetAddress.getLocalHost().getHostAddress();
			String port = objectNames.iterator().next().getKeyProperty("port");

			return "http://" + host + ":" + port;
		} catch (Exception ex) {
			return "";
		}
	}

	/**
	 * 获取Tomcat根目录的File对象
	 * 
	 * @return
	 */
	public static File getTomcatPath() {
		// 优先通过Tomcat启动参数获取
		String base = System.getProperty("catalina.base");
		// Lookup order: catalina.base, then catalina.home, then the class path.
		if (base != null) {
			return new File(base);
		}

		// 备选：使用Tomcat的home路径
		String home = System.getProperty("catalina.home");
		if (home != null) {
			return new File(home);
		}

		// 通过类路径推断Tomcat根目录，无法获取时返回null
		try {
			// Example: a resource at .../tomcat/webapps/app/WEB-INF/classes/ gives .../tomcat. A
			// null resource or a path too short to walk up throws, and the method returns null.
			String resource = ServletContext.class.getResource("/").toURI().toString();
			File classes = new File(new URI(resource)); // 指向WEB-INF/classes
			File webInf = classes.getParentFile(); // 指向WEB-INF
			File context = webInf.getParentFile(); // 指向应用目录（如webapps/myapp）

			// 验证是否位于webapps目录下
			if (!"webapps".equals(context.getParentFile().getName())) {
				return null;
			}
			return context.getParentFile().getParentFile(); // 返回Tomcat根目录
		} catch (Exception e) {
			return null; // 非标准部署结构
		}

	}

	/**
	 * 获取Tomcat端口
	 * 
	 * @return
	 */
	public static int getTomcatPort() {
		try {
			MBeanServer beanServer = ManagementFactory.getPlatformMBeanServer();
			Set<ObjectName> objectNames = beanServer
					.queryNames(new ObjectName("*:type=Connector,*"),
							Query.match(Query.attr("protocol"), Query.value("HTTP/1.1")));
			String port = objectNames.iterator().next().getKeyProperty("port");
			// A non-numeric port key or no matching connector gives -1.
			return Integer.valueOf(port);
		} catch (Exception ex) {
			return -1;
		}
	}

}
