/*
 * Turns an HTTP request into an HmeBrowserAgent. The User-Agent header is matched first for an
 * operating system, which fixes the platform fields, and judgeBrowser then matches a browser token
 * and builds the agent. The request overload also records the client address found by getUserAddr.
 * Matching is plain substring search, so the order of the checks decides which label wins.
 */
package cn.ixvatia.framework.helper.http;

import cn.ixvatia.framework.helper.lang.HmeStringHelper;

import jakarta.servlet.http.HttpServletRequest;

/**
 * 截取http浏览器代理消息
 *
 */
public class HmeFrameAgentHelper {
	
	public static String getUserAddr(HttpServletRequest request) {
		// Headers are tried in this order, each skipped when absent, empty or "unknown" in any
		// case, with getRemoteAddr as the last resort. The chosen value is returned as the header
		// holds it, so a comma-separated X-Forwarded-For list comes back whole.
		String ip = request.getHeader("X-Real-IP");
        if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {  
           ip = request.getHeader("X-Forwarded-For");  
        }  
        if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {  
           ip = request.getHeader("Proxy-Client-IP");  
        }  
        if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {  
           ip = request.getHeader("WL-Proxy-Client-IP");  
        }  
        if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {  
           ip =  request.getRemoteAddr();
        }
        return ip;
	}
	
	public static HmeBrowserAgent getBrowserAgent(HttpServletRequest request) {
		// A null request, an empty User-Agent or an unmapped Internet Explorer version all yield
		// null, and then no address is looked up.
		if (request == null ) return null;
		HmeBrowserAgent agent = getBrowserAgent(request.getHeader("User-Agent"));
		if (agent != null) {
			agent.setLogin_addr(getUserAddr(request));
		}
		return agent;
	}
	
	public static HmeBrowserAgent getBrowserAgent(String userAgent) {
		if (HmeStringHelper.isEmpty(userAgent)) return null;
		
		// Architecture defaults to x86 and becomes x64 when any of the three 64-bit markers
		// appears. It goes into platformVersion for Windows and into platformSeries for unknown
		// platforms.
		String type = "x86";
		if (userAgent.contains("Win64")||userAgent.contains("WOW64")||userAgent.contains("x64")) {
			type = "x64";
		}
		if (userAgent.contains("Windows")) {
			if (userAgent.contains("Windows NT 10")) {
				return judgeBrowser(userAgent,"Windows","10+",type);
			} else if (userAgent.contains("Windows NT 6.3")) {
				return judgeBrowser(userAgent,"Windows","8.1",type);
			} else if (userAgent.contains("Windows NT 6.2")) {
				return judgeBrowser(userAgent,"Windows","8",type);
			} else if (userAgent.contains("Windows NT 6.1")) {
				return judgeBrowser(userAgent,"Windows","7",type);
			} else if (userAgent.contains("Windows NT 6.0")) {
				return judgeBrowser(userAgent,"Windows","Vista",type);
			} else if (userAgent.contains("Windows NT 5.2")) {
				return judgeBrowser(userAgent,"Windows","XP","x64 Edition");
			} else if (userAgent.contains("Windows NT 5.1")) {
				return judgeBrowser(userAgent,"Windows","XP",type);
			} else if ((userAgent.contains("Windows NT 5.01"))) {
				return judgeBrowser(userAgent,"Windows","2000","SP1");
			} else if ((userAgent.contains("Windows NT 5.0"))) {
				return judgeBrowser(userAgent,"Windows","2000",type);
			} else if ((userAgent.contains("Windows NT 4.0"))) {
				return judgeBrowser(userAgent,"Windows","NT 4.0",type);
			} else if ((userAgent.contains("Windows 98; Win 9x 4.90"))) {
				return judgeBrowser(userAgent,"Windows","ME",type);
			} else if ((userAgent.contains("Windows 98"))) {
				return judgeBrowser(userAgent,"Windows","98",type);
			} else if ((userAgent.contains("Windows 95"))) {
				return judgeBrowser(userAgent,"Windows","95",type);
			} else if ((userAgent.contains("Windows CE"))) {
				return judgeBrowser(userAgent,"Windows","CE",type);
			} 
			// Any other Windows token still reports platform Windows, with series "Unknow".
			return judgeBrowser(userAgent,"Windows","Unknow",type);
		} else if (userAgent.contains(" Mac OS X")) {
			if (userAgent.contains("iPod")) {
				return judgeBrowser(userAgent,"iPod",null,null);
			} else if (userAgent.contains("iPad")) {
				return judgeBrowser(userAgent,"iPad",null,null);
			}
			// Every " Mac OS X" agent without iPod or iPad is labelled iPhone.
			return judgeBrowser(userAgent,"iPhone",null,null);
		} else if (userAgent.contains(" Linux ")) {
			// The spaces on both sides mean "X11; Linux x86_64" matches while "(Linux; Android"
			// does not.
			return judgeBrowser(userAgent,"Linux",null,null);
		}
		// Unmatched platforms pass the architecture as platformSeries and null as platformVersion.
		return judgeBrowser(userAgent,"Unknow",type,null);
	}
	
	private static HmeBrowserAgent judgeBrowser(String userAgent,String platformType,String platformSeries,String platformVersion) {
		// Edge agents also carry Chrome and Safari tokens, and Chrome agents carry Safari, so Edg/
		// is tested first and Safari last.
		if (userAgent.contains("Edg/")) {
			String temp = userAgent.substring(userAgent.indexOf("Edg/"));
			String version = null;
			if (temp.indexOf(" ") < 0) {
				version = temp.substring(4);
			} else {
				version = temp.substring(4,temp.indexOf(" "));
			}
			return new HmeBrowserAgent("Edge",version,platformType,platformSeries,platformVersion);
		} else if (userAgent.contains("Chrome")) {
			String temp = userAgent.substring(userAgent.indexOf("Chrome/"));
			String version = null;
			if (temp.indexOf(" ") < 0) {
				version = temp.substring(7);
			} else {
				version = temp.substring(7,temp.indexOf(" "));
			}
			return new HmeBrowserAgent("Chrome",version,platformType,platformSeries,platformVersion);
		} else if (userAgent.contains("Firefox")) {
			String temp = userAgent.substring(userAgent.indexOf("Firefox/"));
			String version = null;
			if (temp.indexOf(" ") < 0) {
				version = temp.substring(8);
			} else {
				version = temp.substring(8,temp.indexOf(" "));
			}
			return new HmeBrowserAgent("Firefox",version,platformType,platformSeries,platformVersion);
		} else if (userAgent.contains("MSIE")) {
			// Only MSIE 6.0 to 11.0 are mapped; any other MSIE number falls through to the null
			// return.
			if (userAgent.contains("MSIE 11.0")) {
				return new HmeBrowserAgent("Internet Explorer","11",platformType,platformSeries,platformVersion);
		    } else if (userAgent.contains("MSIE 10.0")) {
		    	return new HmeBrowserAgent("Internet Explorer","10",platformType,platformSeries,platformVersion);
		    } else if (userAgent.contains("MSIE 9.0")) {
		    	return new HmeBrowserAgent("Internet Explorer","9",platformType,platformSeries,platformVersion);
		    } else if (userAgent.contains("MSIE 8.0")) {
		    	return new HmeBrowserAgent("Internet Explorer","8",platformType,platformSeries,platformVersion);
		    } else if (userAgent.contains("MSIE 7.0")) {
		    	return new HmeBrowserAgent("Internet Explorer","7",platformType,platformSeries,platformVersion);
		    } else if (userAgent.contains("MSIE 6.0")) {
		    	return new HmeBrowserAgent("Internet Explorer","6",platformType,platformSeries,platformVersion);
		    }
		} else if (userAgent.contains("Trident")) {
			// Trident is recognised only as IE 11, through the rv:11.0 marker.
			if (userAgent.contains("Trident/7.0; rv:11.0")) {
				return new HmeBrowserAgent("Internet Explorer","11",platformType,platformSeries,platformVersion);
			}
		} else if (userAgent.contains("Safari")) {
			String temp = userAgent.substring(userAgent.indexOf("Safari/"));
			String version = null;
			if (temp.indexOf(" ") < 0) {
				version = temp.substring(7);
			} else {
				version = temp.substring(7,temp.indexOf(" "));
			}
			return new HmeBrowserAgent("Safari",version,platformType,platformSeries,platformVersion);
		} else {
			// An agent with none of the browser tokens still yields an object, with browser
			// "Unknow" and an empty version.
			return new HmeBrowserAgent("Unknow","",platformType,platformSeries,platformVersion);
		}
		// unrecognised MSIE or Trident version
		return null;
	}
}
