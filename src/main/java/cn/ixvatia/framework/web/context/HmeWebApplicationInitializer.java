/*
 * Bootstraps the web application when the servlet container starts. It looks for app.properties at
 * the classpath root, then falls back to a file under the Tomcat bin directory. Any values found
 * are copied onto static parameter fields, and those fields drive the rest of startup: session
 * timeout, JDBC setup, servlet mappings, filters and listener. A Spring annotation context is
 * built, refreshed right away and published into HmeSpringHelper statics. When a database is
 * configured, it is checked by reading its current time before the frame parameter and module
 * helpers are created. The DispatcherServlet, encoding filter and optional app filters and
 * listener are then registered, and the start time is recorded last.
 */
package cn.ixvatia.framework.web.context;

import cn.ixvatia.data.frame.mapper.IHmeFrameMapper;
import cn.ixvatia.framework.core.HmeAppParamerter;
import cn.ixvatia.framework.frame.control.param.HmeFrameParamHelper;
import cn.ixvatia.framework.helper.core.HmeSpringHelper;
import cn.ixvatia.framework.helper.io.HmeFileHelper;
import cn.ixvatia.framework.helper.lang.HmeBeanHelper;
import cn.ixvatia.framework.helper.lang.HmeClassHelper;
import cn.ixvatia.framework.helper.lang.HmeStringHelper;
import cn.ixvatia.framework.helper.log.HmeLogHelper;
import cn.ixvatia.framework.jdbc.core.HmeDatabaseType;
import cn.ixvatia.framework.jdbc.core.HmeJdbcConfig;
import cn.ixvatia.framework.module.HmeFrameModuleHelper;

import jakarta.servlet.DispatcherType;
import jakarta.servlet.Filter;
import jakarta.servlet.FilterRegistration;
import jakarta.servlet.MultipartConfigElement;
import jakarta.servlet.ServletContext;
import jakarta.servlet.ServletException;
import jakarta.servlet.ServletRegistration;

import java.io.File;
import java.net.URLDecoder;
import java.time.LocalDateTime;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.LogFactory;
import org.springframework.context.annotation.Configuration;
import org.springframework.util.StringUtils;
import org.springframework.web.WebApplicationInitializer;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;
import org.springframework.web.filter.CharacterEncodingFilter;
import org.springframework.web.servlet.DispatcherServlet;

public class HmeWebApplicationInitializer
        implements WebApplicationInitializer {

    public HmeWebApplicationInitializer() {
    }

    @Override
    public void onStartup(ServletContext servletContext) throws ServletException {
        HmeSpringHelper.WebServletContext = servletContext;
        String config_path = null;
        try {
            // Classpath root directory, URL-decoded (for example %20 becomes a space), with a
            // trailing separator; any failure leaves it null.
            config_path = new File(
                    URLDecoder.decode(this.getClass().getResource("/").getFile(),
                            "utf-8"))
                    .getPath() + File.separator;
        } catch (Exception e) {

        }
        String app_properties_file_name = "app.properties";
        Map<String, String> appConfigMap = null;
        try {
            // First lookup is app.properties in the classpath root; a load error is printed and
            // leaves the map null so the fallback below runs.
            File file = new File(config_path + app_properties_file_name);
            if (file.exists() && file.isFile()) {
                appConfigMap = HmeFileHelper.loadProperites(file.getPath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // fall back to <catalina.home>/bin/[<context>.]app.properties
        if (appConfigMap == null) {
            String context_name = servletContext.getContextPath().replace("/", "");
            // For example, context path "/shop" gives "shop.app.properties", while a root context
            // (empty path) gives plain "app.properties".
            app_properties_file_name = StringUtils.hasText(context_name) ? (context_name + ".app.properties") : "app.properties";
            File file = new File(System.getProperty("catalina.home") + File.separator + "bin"
                    + File.separator + app_properties_file_name);
            if (file.exists() && file.isFile()) {
                appConfigMap = HmeFileHelper.loadProperites(file.getPath());
            }
        }
        // An empty or missing map is skipped, so every parameter field keeps its current static
        // value.
        if (appConfigMap != null && appConfigMap.size() > 0) {
            System.out.println("[" + app_properties_file_name + "] file founded,set paramerters from properties file");
            // The order matters: AppParamHelper is only read after the HmeAppParamerter copy, so a
            // class named in the file gets the same map applied to its static fields.
            HmeBeanHelper.setStaticFields(HmeAppParamerter.class, appConfigMap);
            HmeBeanHelper.setStaticFields(HmeWebAppParamerter.class, appConfigMap);
            if (StringUtils.hasText(HmeAppParamerter.AppParamHelper)) {
                try {
                    HmeBeanHelper.setStaticFields(Class.forName(HmeAppParamerter.AppParamHelper), appConfigMap);
                } catch (Exception e) {
                    System.out.println("[app.properties] config error: class [" + HmeAppParamerter.AppParamHelper + "] not exists, please check it ...");
                }
            }
        }
        // Read after the properties copy, so a timeout set in the file takes effect here.
        servletContext.setSessionTimeout(HmeWebAppParamerter.SessionTimeoutMinues);
        // Forces commons-logging to use SimpleLog and only report errors.
        System.setProperty("org.apache.commons.logging.LogFactory", "org.apache.commons.logging.impl.LogFactoryImpl");
        LogFactory.getFactory().setAttribute("org.apache.commons.logging.Log", "org.apache.commons.logging.impl.SimpleLog");
        LogFactory.getFactory().setAttribute("org.apache.commons.logging.simplelog.defaultlog", "error");
        HmeLogHelper.log("=============================== System [" + HmeAppParamerter.AppName + "] Starting===========================================");
        HmeLogHelper.log("log4j2 for frame log,log config type:" + HmeLogHelper.LogConfigType);
        // Starts empty rather than null, so the size check below works when no JDBC file name is
        // set or loading fails silently.
        Map<String, String> jdbcConfigMap = new HashMap<>();
        if (StringUtils.hasLength(HmeAppParamerter.JdbcConfigFileName)) {
            try {
                jdbcConfigMap = HmeFileHelper.loadProperites(config_path + HmeAppParamerter.JdbcConfigFileName);
            } catch (Exception e) {

            }
        }
        if (jdbcConfigMap.size() == 0) {
            HmeLogHelper.warn("database config not found,frame run with none database");
        } else {
            HmeLogHelper.log("found database file[" + HmeAppParamerter.JdbcConfigFileName + "],initialize database connection");
            try {
                HmeJdbcConfig.InitJdbcConfig(jdbcConfigMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Registers the three fixed config classes plus every class in the scanned package that
        // carries @Configuration.
        AnnotationConfigWebApplicationContext rootContext = new AnnotationConfigWebApplicationContext();
        rootContext.register(HmeMultDataSourceConfig.class);
        rootContext.register(HmeSpringWebConfig.class);
        rootContext.register(HmeJdbcConfig.class);
        for (Class<?> clazz : HmeClassHelper.getClasses("cn.obmetia.config.mybatis")) {
            if (clazz.getAnnotation(Configuration.class) != null) {
                rootContext.register(clazz);
            }
        }
        // The context is refreshed here, before the listener's own startup, so beans can be
        // fetched right below; getBean throws if no IHmeFrameMapper bean exists.
        servletContext.addListener(new ContextLoaderListener(rootContext));
        rootContext.setServletContext(servletContext);
        rootContext.refresh();
        HmeSpringHelper.AnnotationContext = rootContext;
        HmeSpringHelper.SpringContext = rootContext;
        HmeSpringHelper.FrameMapper = rootContext.getBean(IHmeFrameMapper.class);
        HmeLogHelper.log("initialized spring context version 6.2.9, scan cn.(hme,tsy,hmsoft).*..* to autowrid complete");
        // Database work runs only when a database type was configured. A failure logs the URL and
        // user with the password masked, and startup still continues.
        if (HmeJdbcConfig.DefaultJdbcProperty.getDataType() != HmeDatabaseType.None) {
            try {
                HmeLogHelper.log("database type [" + HmeJdbcConfig.DefaultJdbcProperty.getDataType().toString() + "]，database current time [" + HmeSpringHelper.FrameMapper.currentTime() + "]");
                HmeFrameParamHelper.create();
                HmeFrameModuleHelper.create();
            } catch (Exception e) {
                HmeLogHelper.error(e);
                HmeLogHelper.error("database type [" + HmeJdbcConfig.DefaultJdbcProperty.getDataType().toString()
                        + "],connect database error,url["
                        + HmeJdbcConfig.DefaultJdbcProperty.getJdbcUrl() + "],name ["
                        + HmeJdbcConfig.DefaultJdbcProperty.getJdbcUser() + "],password [******]");
            }
        }
        // The dispatcher shares the root context rather than creating its own child context.
        ServletRegistration.Dynamic dispatcher = servletContext.addServlet(HmeWebAppParamerter.GobalServletName,
                new DispatcherServlet(rootContext));
        dispatcher.setLoadOnStartup(1);
        String[] array = HmeWebAppParamerter.SpringUrlSuffix.split(",");
        HmeLogHelper.log("initialize spring mvc");
        if (array.length == 1 && !StringUtils.hasText(array[0])) {
            dispatcher.addMapping("/*");
            HmeLogHelper.log("spring dispatcher all request");
        } else {
            for (String s : array) {
                dispatcher.addMapping("*." + s);
                HmeLogHelper.log("spring dispatcher request with " + s);
            }
        }
        // No temp location is set, and file and request sizes are unlimited (-1). Uploads above 5
        // MB (5,242,880 bytes) are written to disk.
        dispatcher.setMultipartConfig(new MultipartConfigElement(null, -1L, -1L,
                5 * 1024 * 1024));
        // Forces UTF-8 on requests and responses. It applies only to REQUEST dispatches, on all
        // URLs, after any filters declared earlier.
        CharacterEncodingFilter encodingFilter = new CharacterEncodingFilter();
        encodingFilter.setEncoding("utf-8");
        encodingFilter.setForceEncoding(true);
        FilterRegistration.Dynamic encodingFilterRegistration = servletContext.addFilter("encodingFilter", encodingFilter);
        encodingFilterRegistration.addMappingForUrlPatterns(EnumSet.of(DispatcherType.REQUEST), true, "/*");
        if (HmeStringHelper.hasValue(HmeWebAppParamerter.AppFilter)) {
            for (String filterName : HmeWebAppParamerter.AppFilter.split(",")) {
                try {
                    Filter appFilter = (Filter) Class.forName(filterName.trim()).getConstructor().newInstance();
                    FilterRegistration.Dynamic appFilterRegistration = servletContext.addFilter(appFilter.getClass().getName(), appFilter);
                    appFilterRegistration.addMappingForUrlPatterns(EnumSet.of(DispatcherType.REQUEST), true, "/*");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The listener is added by class name; an error is logged, not thrown, so startup
        // continues.
        if (HmeStringHelper.hasValue(HmeWebAppParamerter.AppListener)) {
            try {
                servletContext.addListener(HmeWebAppParamerter.AppListener.trim());
                HmeLogHelper
                        .log("fonud listener from config file , load [" + HmeWebAppParamerter.AppListener + "] complete");
            } catch (Exception e) {
                HmeLogHelper
                        .log("fonud listener from config file ,but [" + HmeWebAppParamerter.AppListener
                                + "] not found,or is not a listener class");
            }
        }
        HmeLogHelper.log("=============================== System [" + HmeAppParamerter.AppName + "] Started===========================================");
        // Set only after all registration finishes, so it marks the end of startup.
        HmeAppParamerter.AppStartTime = LocalDateTime.now();
    }

}
