/*
 * Spring MVC configuration. It scans three package roots and imports every spring*.xml on the
 * classpath. It sets a fixed list of message converters with Gson JSON first, and opens CORS to
 * all origins when AllowCross is set. It registers the login interceptor first, followed by any
 * custom interceptors named in HmeWebAppParamerter.AppInterceptors.
 */
package cn.ixvatia.framework.web.context;

import cn.ixvatia.framework.helper.lang.HmeGsonHelper;
import cn.ixvatia.framework.helper.log.HmeLogHelper;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.ImportResource;
import org.springframework.http.MediaType;
import org.springframework.http.converter.BufferedImageHttpMessageConverter;
import org.springframework.http.converter.ByteArrayHttpMessageConverter;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.util.StringUtils;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.config.annotation.CorsRegistry;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurationSupport;

/*
 * 
 * 配置一个spring框架的类。
 * 
 * 扫包
 * 选择性的配置一个interceptor  HmeWebAppParamerter.AppInterceptors
 * 
 * */
@Configuration
@ComponentScan(basePackages={"cn.ixvatia","cn.hmsoft", "cn.obmetia"})
@ImportResource("classpath:spring*.xml")
public class HmeSpringWebConfig extends WebMvcConfigurationSupport{

	/*************
	 * 
	 * 配置消息转换
	 * 主要是Java 跟json 文本才产生网络构造
	 * 
	 * */
	@Override
	protected void configureMessageConverters(List<HttpMessageConverter<?>> converters) {
		// Because this list ends up non-empty, WebMvcConfigurationSupport skips its own default
		// converters, so only the five added here are used, in this order.
		super.configureMessageConverters(converters);
		//使用自动的转换
		GsonHttpMessageConverter json = new GsonHttpMessageConverter();
		List<MediaType> list = new ArrayList<>();
		list.add(MediaType.APPLICATION_JSON);
		// Including TEXT_HTML lets the Gson converter also read and write bodies typed text/html.
		list.add(MediaType.TEXT_HTML);
		json.setSupportedMediaTypes(list);
		//使用自定义的类型转换
		json.setGson(HmeGsonHelper.createGson());
		converters.add(json);
		
		converters.add(new FormHttpMessageConverter());
		// Strings are read and written as UTF-8 instead of the converter's default charset.
		converters.add(new StringHttpMessageConverter(Charset.forName("utf-8")));
		converters.add(new ByteArrayHttpMessageConverter());
		converters.add(new BufferedImageHttpMessageConverter());
	}
	
	@Override
	public void addCorsMappings(CorsRegistry registry) {
		if(HmeWebAppParamerter.AllowCross) {
			// Any origin, method and header is allowed; credentials stay off, which Spring
			// requires when origins are "*".
			registry.addMapping("/**")
	        .allowedOrigins("*")
	        .allowedMethods("*")
	        .allowedHeaders("*")
	        .allowCredentials(false);
		}
    }
	
	/*****
	 * is login Interceptor
	 * 
	 * 这里是登录判断拦截器。
	 * 
	 * */
	@Override
    protected void addInterceptors(InterceptorRegistry registry) {
		HmeHandlerInterceptor defaultInterceptor = new HmeHandlerInterceptor();
		// This is registered with no path pattern, so it covers every mapped path and runs before
		// the custom interceptors.
		registry.addInterceptor(defaultInterceptor);
		if(!StringUtils.hasLength(HmeWebAppParamerter.AppInterceptors)) {
			return;
		}
		
		// The names are split on commas and each is trimmed before loading: " a.B, c.D " becomes
		// "a.B" and "c.D".
		String[] array  = HmeWebAppParamerter.AppInterceptors.trim().split(",");
		if(array.length > 0) {
			HmeLogHelper.log("check custom interceptor, initializing it");
		}
		for(String s : array) {
			try {
				// Each named class needs a no-argument constructor and must implement
				// HandlerInterceptor.
				HandlerInterceptor interceptor = (HandlerInterceptor)Class.forName(s.trim()).getDeclaredConstructor().newInstance();
				registry.addInterceptor(interceptor);
				continue;
			}catch(Exception e) {
			}
			// A second attempt runs the same load; only if it also fails is the name logged and
			// skipped, so one bad entry does not stop the rest.
			try {
				HandlerInterceptor interceptor = (HandlerInterceptor)Class.forName(s.trim()).getDeclaredConstructor().newInstance();
				registry.addInterceptor(interceptor);
			}catch(Exception e) {
				HmeLogHelper.error("custom interceptor init error,please check it:["+s+"]");
			}
		}
	}	
}
