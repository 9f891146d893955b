/*
 * Loads message texts from the language mapper's rows into one shared instance and answers lookups
 * by key and language code. create builds that instance on first use, or anew when refresh is
 * true. getMessage reads the shared maps, so create must have run before any lookup. Only the
 * bucket named by AppLanguage is filled: "en" gets the English text, and any other setting fills
 * "ch" with the Chinese text.
 */
package cn.ixvatia.framework.helper.core;

import cn.ixvatia.data.frame.mapper.IHmeFrameLanguageMapper;
import cn.ixvatia.data.frame.model.HmeFrameLanguage;
import cn.ixvatia.framework.web.context.HmeWebAppParamerter;

import java.util.HashMap;
import java.util.Map;

public class HmeLanguageHelper {
	private static final String ERROR_MSG = "Unknow Error";

	public static final String ExceptionLoginTimeout = "exception.login.timeout";
	public static final String ExceptionAuthAdmin = "exception.auth.admin";
	public static final String ExceptionMvcParam = "exception.mvc.param";
	public static final String ExceptionValidCode = "exception.valid.code";
	public static final String ExceptionUnknow = "exception.unknow";

	/**
	 * The shared instance; volatile lets the unlocked check in create see a fully built one.
	 */
	private static volatile HmeLanguageHelper helper = null;

	private Map<String, String> mapClient = null;
	private Map<String, Map<String, String>> mapAll = null;

	private HmeLanguageHelper() {
	}

	public static HmeLanguageHelper create() {
		return create(false);
	}

	public static HmeLanguageHelper create(boolean refresh) {
		// The inner check returns an instance that another thread built while this one waited for
		// the lock; refresh passes both checks.
		if (helper == null || refresh) {
			synchronized (HmeLanguageHelper.class) {
				if (helper != null && !refresh) {
					return helper;
				}
				// With refresh set, a new instance replaces the shared one, so the maps are
				// always rebuilt from the mapper. The instance is filled first and published last,
				// so no other thread sees it with its maps empty or half filled.
				HmeLanguageHelper filled = new HmeLanguageHelper();
				filled.mapClient = new HashMap<String, String>();
				filled.mapAll = new HashMap<String, Map<String, String>>();

				filled.mapAll.put("en", new HashMap<String, String>());
				filled.mapAll.put("ch", new HashMap<String, String>());

				for (HmeFrameLanguage lang : HmeSpringHelper.getBean(IHmeFrameLanguageMapper.class).all()) {
					if (lang.getLang_client() > 0) {
						if ("en".equalsIgnoreCase(HmeWebAppParamerter.AppLanguage)) {
							filled.mapClient.put(lang.getLang_key(), lang.getLang_en());
						} else {
							filled.mapClient.put(lang.getLang_key(), lang.getLang_ch());
						}
					}

					// Each row's key also gets an empty map in mapAll, beside the "en" and "ch"
					// buckets.
					if (!filled.mapAll.containsKey(lang.getLang_key())) {
						filled.mapAll.put(lang.getLang_key(), new HashMap<String, String>());
					}
					if ("en".equalsIgnoreCase(HmeWebAppParamerter.AppLanguage)) {
						filled.mapAll.get("en").put(lang.getLang_key(), lang.getLang_en());
					} else {
						filled.mapAll.get("ch").put(lang.getLang_key(), lang.getLang_ch());
					}
				}
				helper = filled;
			}
		}
		return helper;
	}

	public String getMessage(String key) {
		return getMessage(key, HmeWebAppParamerter.AppLanguage);
	}

	/**
	 * Example: with AppLanguage "en", getMessage("exception.unknow", "ch") finds the empty "ch"
	 * bucket and returns ERROR_MSG.
	 */
	public String getMessage(String key, String lang) {
		if (!helper.mapAll.containsKey(lang)) {
			return ERROR_MSG;
		}
		return helper.mapAll.get(lang).getOrDefault(key, ERROR_MSG);
	}
}
