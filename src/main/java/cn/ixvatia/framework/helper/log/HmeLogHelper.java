/*
 * Configures Log4j2 once, when the class is loaded, and exposes static logging methods that write
 * through the root logger. A log4j2.xml file is used when it exists; otherwise a console appender
 * and two daily rolling files are built in code under HmeAppParamerter.LogFilePath. The file is
 * looked up under the root path, or under WEB-INF/classes when HmeSpringHelper.WebServletContext
 * is set. All level methods funnel into log(Object, HmeLogLevel), which gates trace and debug
 * behind application flags.
 */
package cn.ixvatia.framework.helper.log;

import cn.ixvatia.framework.core.HmeAppParamerter;
import cn.ixvatia.framework.helper.core.HmeSpringHelper;

import java.io.File;
import java.io.FileInputStream;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.appender.ConsoleAppender;
import org.apache.logging.log4j.core.config.ConfigurationSource;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.core.config.builder.api.AppenderComponentBuilder;
import org.apache.logging.log4j.core.config.builder.api.ConfigurationBuilder;
import org.apache.logging.log4j.core.config.builder.api.ConfigurationBuilderFactory;
import org.apache.logging.log4j.core.config.builder.impl.BuiltConfiguration;
import org.springframework.util.StringUtils;

/**
 * 
 * 日志辅助类：存在log4j2.xml时采用文件配置，否则采用代码中的默认配置.
 * 
 *
 */
public class HmeLogHelper {

	/**
	 * 配置类型：自动配置
	 */
	public static final String LogConfigTypeAuto = "Auto";
	/**
	 * 配置类型：文件配置
	 */
	public static final String LogConfigTypeFile="File";
	
	/**
	 * Set to LogConfigTypeFile by loadConfig as soon as the XML file is found.
	 */
	public static String LogConfigType  = LogConfigTypeAuto;

	 private static Logger logger = null;
	 
	 
	 static {
			// Configuration must finish before the logger is fetched, so the root logger named ""
			// picks up the active setup.
			synchronized (HmeLogHelper.class) {
				loadConfig();
				logger = LogManager.getLogger("");
			}
		}
	 
		/**
		 * 加载配置
		 */
		private final static void loadConfig()
		{
			// A LogFilePath set before this class loads is kept; only an empty one is derived
			// here.
			if(StringUtils.hasLength(HmeAppParamerter.LogFilePath)==false)
			{
				if(HmeSpringHelper.WebServletContext==null)
				{
					HmeAppParamerter.LogFilePath = HmeSpringHelper.getRootPath()+"logs" + File.separator;
				}
				else
				{
					HmeAppParamerter.LogFilePath = HmeSpringHelper.getTomcatPath()+File.separator+"logs"+File.separator;
				}
			}
			
	        File file = null;
	        if(HmeSpringHelper.WebServletContext==null)
	        {
	        	file = new File(HmeSpringHelper.getRootPath() + "log4j2.xml");
	        }
	        else
	        {
	        	file = new File(HmeSpringHelper.getRootPath() + "WEB-INF" + File.separator + "classes" + File.separator + "log4j2.xml");
	        }
	        
	        try {
	            /**
	             * 如果存在文件，则采用文件配置，否则采用默认配置。
	             */
	            if (file.exists()) {
	            	LogConfigType = LogConfigTypeFile;
	                ConfigurationSource source = null;
	                try (FileInputStream in = new FileInputStream(file)) {
	                    source = new ConfigurationSource(in);
	                    Configurator.initialize(null, source);
	                } catch (Exception e) {
	                    // 出现异常忽略
	                }
	                // A non-null source means the XML was handed to Log4j, so the programmatic
	                // setup is skipped. If opening the stream failed, control falls through to the
	                // built-in configuration.
	                if(source!=null) return;
	            }
	            ConfigurationBuilder<BuiltConfiguration> builder = ConfigurationBuilderFactory.newConfigurationBuilder();
	            //扫描[org.springframework]包下的日志,容许输出到[stdout]
	            builder.add(builder.newLogger("org.springframework", Level.ERROR));
	            //扫描[org.apache.logging.log4j]包下的日志,容许输出到[stdout]
	            builder.add(builder.newLogger("org.apache.logging.log4j", Level.ERROR));
	            //扫描[org.quartz]包下的日志,容许输出到[stdout]
	            builder.add(builder.newLogger("org.quartz", Level.ERROR));
	        
	            builder.add(builder.newLogger("com.zaxxer", Level.ERROR));
	            builder.add(builder.newLogger("org.apache.coyote.http11.Http11Processor.service", Level.OFF));
	            builder.add(builder.newLogger("org.apache.coyote.http11", Level.OFF));
	            // Limits Log4j's own status messages to errors.
	            builder.setStatusLevel(Level.ERROR);
	            builder.setConfigurationName("HmeLogSystem");
	            AppenderComponentBuilder appenderBuilder = builder.newAppender("Stdout", "CONSOLE").addAttribute("target",
	                    ConsoleAppender.Target.SYSTEM_OUT);
	            appenderBuilder.add(builder.newLayout("PatternLayout").addAttribute("pattern", "%d %-5p %m%n"));
	            builder.add(appenderBuilder);
	            appenderBuilder = builder.newAppender("infoLog", "RollingRandomAccessFile")
	                    .addAttribute("fileName", HmeAppParamerter.LogFilePath + "log.log")
	                    .addAttribute("filePattern", HmeAppParamerter.LogFilePath + "logs/log_%d{yyyyMMdd}.log");
	            appenderBuilder.add(builder.newLayout("PatternLayout").addAttribute("pattern", "%d %-5p %m%n"));
	            appenderBuilder.addComponent(builder.newComponent("TimeBasedTriggeringPolicy")
	                    .addAttribute("interval", "1").addAttribute("modulate", "true"));
	            builder.add(appenderBuilder);
	            appenderBuilder = builder.newAppender("errorLog", "RollingRandomAccessFile")
	                    .addAttribute("fileName", HmeAppParamerter.LogFilePath + "error.log")
	                    .addAttribute("filePattern", HmeAppParamerter.LogFilePath + "logs/error_%d{yyyyMMdd}.log");
	            appenderBuilder.add(builder.newLayout("PatternLayout").addAttribute("pattern", "%d %-5p %m%n"));
	            appenderBuilder.addComponent(builder.newComponent("TimeBasedTriggeringPolicy")
	                    .addAttribute("interval", "1").addAttribute("modulate", "true"));
	            builder.add(appenderBuilder);
	            // Events at INFO and above pass the root logger. The appender-ref levels then
	            // filter per target: Stdout and infoLog receive all of them, while errorLog
	            // receives only ERROR and above.
	            builder.add(builder.newRootLogger(Level.INFO)
	                    .add(builder.newAppenderRef("Stdout").addAttribute("level", "debug"))
	                    .add(builder.newAppenderRef("infoLog").addAttribute("level", "info"))
	                    .add(builder.newAppenderRef("errorLog").addAttribute("level", "error")));
	            Configurator.initialize(builder.build());
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
		}
	 
		
		/**
		 * 输出info
		 * @param message
		 */
		public static void info(Object message)
		{
			log(message, HmeLogLevel.Info);
		}
		
		
		/**
		 * 输出warn
		 * @param message
		 */
		public static void warn(Object message)
		{
			log(message, HmeLogLevel.Warn);
		}
		
		/**
		 * 输出trace
		 * @param message
		 */
		public static void trace(Object message)
		{
			log(message, HmeLogLevel.Trace);
		}
		
		
		/**
		 * 输出Debug
		 * @param message
		 */
		public static void debug(Object message)
		{
			log(message, HmeLogLevel.Debug);
		}
		
		/**
		 * 输出Info
		 * @param message
		 */
		public static void log(Object message)
		{
			log(message, HmeLogLevel.Info);
		}
		
		/**
		 * 输出错误
		 * @param message
		 */
		public static void error(String message)
		{
			log(message, HmeLogLevel.Error);
		}
		
		/**
		 * 输出错误
		 * @param message
		 * @param e
		 */
		public static void error(String message, Throwable e)
		{
			log(message, HmeLogLevel.Error);
			// Produces a second entry that carries the throwable's own message and stack trace,
			// after the plain message.
			logger.error(e.getMessage(), e);
		}
		
		/**
		 * 输出错误
		 * @param e
		 */
		public static void error(Throwable e)
		{
			// Also prints the trace to standard error, besides logging it.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
		

		/**
		 * 记录日志
		 * @param message
		 * @param logLevel
		 */
		public static void log(Object message,HmeLogLevel logLevel)
		{
			try {
				// Trace and debug calls are dropped silently unless AppTrace or AppDebug is set. A
				// level with its flag off matches none of the branches.
				if (logLevel == HmeLogLevel.Trace && HmeAppParamerter.AppTrace) {
					logger.trace(message);
				} else if (logLevel == HmeLogLevel.Debug && HmeAppParamerter.AppDebug) {
					logger.debug(message);
				} else if (logLevel == HmeLogLevel.Info) {
					logger.info(message);
				} else if (logLevel == HmeLogLevel.Error) {
					logger.error(message);
				} else if (logLevel == HmeLogLevel.Warn) {
					logger.warn(message);
				}
			} catch (Exception e) {
				// Logging failures are printed and swallowed, so callers never see an exception
				// from here.
				e.printStackTrace();
			}
		}

}
