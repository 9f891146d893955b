/*
 * Serves a debug page for browsing database tables and generating entity source code from their
 * columns. index writes a self-contained HTML page whose drop-down lists every table from
 * IHmeFrameMapper.listTables; its script posts the chosen table name and a type to generate, which
 * returns plain text that the page shows in a read-only textarea. generateEntityClass reads the
 * table's columns and comment, maps each column type to a Java type and fills a class template
 * with an @HmeTable header, fields and getter and setter pairs. The validRole debug-mode check is
 * inherited from HmeFrameDebugControl.
 */
package cn.ixvatia.framework.frame.control.debug;

import cn.ixvatia.data.frame.mapper.IHmeFrameMapper;
import cn.ixvatia.framework.helper.core.HmeSpringHelper;
import cn.ixvatia.framework.helper.lang.HmeCollectionHelper;
import cn.ixvatia.framework.helper.lang.HmeStringHelper;
import cn.ixvatia.framework.helper.time.HmeLocalDateHelper;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**********************************************
* 
* @Class Name : HmeFrameDebugDatabaseControl
* @Note : 数据库结构查看
*/

@RestController()
@RequestMapping("frame/debug/database")
public class HmeFrameDebugDatabaseControl extends HmeFrameDebugControl {

	/**
	 * Supplies both the table list and the column list; each row is read as a map keyed by
	 * lower-case names such as table_name and column_type.
	 */
	@Autowired
	private IHmeFrameMapper fMapper;

	@RequestMapping("index.htm")
	public void index(HttpServletRequest request, HttpServletResponse response) {
		List<Map<String, Object>> tables = this.fMapper.listTables();
		StringBuilder sb = new StringBuilder();
		sb.append(" \n");
		sb.append("<!DOCTYPE html PUBLIC '-//W3C//DTD HTML 4.01 Transitional//EN' 'http://www.w3.org/TR/html4/loose.dtd'> \n");
		sb.append("<html> \n");
		sb.append("<head> \n");
		sb.append("<title>启航java平台开发工具-类生成器</title> \n");
		sb.append("<meta http-equiv='content-type' content='text/html; charset=utf8' /> \n");
		sb.append("<style type='text/css'> \n");
		sb.append("body{  \n");
		sb.append("background: #f5faff; \n");
		sb.append("} \n");
		sb.append(".demo_con{ \n");
		sb.append("width: 960px; \n");
		sb.append("margin:40px auto 0; \n");
		sb.append("} \n");
		sb.append(".button{ \n");
		sb.append("width: 80px; \n");
		sb.append("line-height: 28px; \n");
		sb.append("text-align: center; \n");
		sb.append("font-weight: bold; \n");
		sb.append("color: #fff; \n");
		sb.append("text-shadow:1px 1px 1px #333; \n");
		sb.append("border-radius: 5px; \n");
		sb.append("margin:0 0 0 0; \n");
		sb.append("position: relative; \n");
		sb.append("overflow: hidden; \n");
		sb.append("cursor:pointer; \n");
		sb.append("} \n");
		sb.append(".button.blue{ \n");
		sb.append("border:1px solid #1e7db9; \n");
		sb.append("box-shadow: 0 1px 2px #8fcaee inset,0 -1px 0 #497897 inset,0 -2px 3px #8fcaee inset; \n");
		sb.append("background: -webkit-linear-gradient(top,#42a4e0,#2e88c0); \n");
		sb.append("background: -moz-linear-gradient(top,#42a4e0,#2e88c0); \n");
		sb.append("background: linear-gradient(top,#42a4e0,#2e88c0); \n");
		sb.append("} \n");
		sb.append(".select_style {width:320px; height:30px; overflow:hidden;  \n");
		sb.append("border:1px solid #ccc;  \n");
		sb.append("-moz-border-radius: 5px; /* Gecko browsers */  \n");
		sb.append("-webkit-border-radius: 5px; /* Webkit browsers */  \n");
		sb.append("border-radius:5px;  \n");
		sb.append("}  \n");
		sb.append(".select_style select { padding:5px; background:transparent; width:320px; font-size: 16px; border:none; height:30px;  \n");
		sb.append("-webkit-appearance: none; /*for Webkit browsers*/  \n");
		sb.append("}  \n");

		sb.append(".editTextarea{ \n");
		sb.append("border-radius: 5px; \n");
		sb.append("margin:0 0 0 0; \n");
		sb.append("position: relative; \n");
		sb.append("} \n");
		sb.append("</style> \n");
		sb.append("<script> \n");
		sb.append("\tvar request = false; \n");
		sb.append("\ttry { \n");
		sb.append("\t\trequest = new XMLHttpRequest(); \n");
		sb.append("\t} catch (trymicrosoft) { \n");
		sb.append("\t\ttry { \n");
		sb.append("\t\t\trequest = new ActiveXObject('Msxml2.XMLHTTP'); \n");
		sb.append("\t\t} catch (othermicrosoft) { \n");
		sb.append("\t\t\ttry { \n");
		sb.append("\t\t\t\trequest = new ActiveXObject('Microsoft.XMLHTTP'); \n");
		sb.append("\t\t\t} catch (failed) { \n");
		sb.append("\t\t\t\trequest = false; \n");
		sb.append("\t\t\t} \n");
		sb.append("\t\t} \n");
		sb.append("\t} \n");
		sb.append("\tif (!request) \n");
		sb.append("\t\talert('Error initializing XMLHttpRequest!'); \n");
		sb.append(" \n");
		sb.append("\tfunction showClass() { \n");
		// The request callback copies the generated text into the textarea with id className only
		// after a complete 200 response; any other final status raises an alert.
		sb.append("\t\tif (request.readyState == 4) \n");
		sb.append("\t\t\tif (request.status == 200) { \n");
		sb.append("\t\t\t\tdocument.getElementById('className').value = request.responseText; \n");
		sb.append("\t\t\t} else if (request.status == 404) \n");
		sb.append("\t\t\t\talert('Request URL does not exist'); \n");
		sb.append("\t\t\telse \n");
		sb.append("\t\t\t\talert('Error: status code is ' + request.status); \n");
		sb.append("\t} \n");
		sb.append("\tfunction goGenerate(type) { \n");
		sb.append("\t\tvar tableName = document.all('tableName').value; \n");
		sb.append("\t\t//alert(tableName.length); \n");
		// An empty selection sends no request.
		sb.append("\t\tif (tableName.length == 0) \n");
		sb.append("\t\t\treturn; \n");
		// The URL is built on the server from the servlet context path, so the script still works
		// when the application is deployed under a path prefix.
		sb.append("\t\tvar url = '" + HmeSpringHelper.WebServletContext.getContextPath() + "/frame/debug/database/code/generate.htm?tableName='+ tableName+'&type=' + type; \n");
		sb.append("\t\trequest.open('POST', url, true); \n");
		sb.append("\t\trequest.onreadystatechange = showClass; \n");
		sb.append("\t\trequest.send(null); \n");
		sb.append("\t} \n");
		sb.append("</script> \n");
		sb.append("</head> \n");
		sb.append("<body> \n");
		sb.append("\t\t<table align='center' valign='center'> \n");
		sb.append("\t\t\t<tr> \n");
		sb.append("\t\t\t\t<td><div class='select_style'>  \n");
		sb.append("<select name='tableName'>  \n");
		// Each option shows the upper-case table name plus the first ';'-separated part of its
		// comment, e.g. table hme_user with comment 'Users;other' becomes HME_USER(Users); a
		// missing comment leaves the label bare.
		for (Map<String, Object> dr : tables) {
			String v = "";
			try {
				if (dr.containsKey("table_comment")) {
					// Errors here, such as a null comment value, are swallowed so one odd row does
					// not stop the page.
					v = dr.get("table_comment").toString().split(";")[0];
				}
			} catch (Exception e) {
			}
			// Unlike the comment, table_name is required; a row without it throws and aborts the
			// page.
			String table_name = dr.get("table_name").toString();
			// The option value is upper-cased, the form generateEntityClass needs when it matches
			// table names.
			sb.append("<option value='" + table_name.toUpperCase() + "'>" + table_name.toUpperCase() + (HmeStringHelper.hasValue(v) ? "(" + v + ")" : "") + "</option> ");
		}
		sb.append("</select>  \n");
		sb.append("</div></td> \n");
		sb.append("\t\t\t\t<td align='right'><input type='button' value='Class' class='button blue' onclick=\"goGenerate('class')\" /></td> \n");
		sb.append("\t\t\t</tr> \n");
		sb.append("\t\t\t<tr> \n");
		sb.append("\t\t\t\t<td colspan='5'><textarea  class='editTextarea' rows='35' id='className' cols='80' readonly='readonly'></textarea></td> \n");
		sb.append("\t\t\t</tr> \n");
		sb.append(" \n");
		sb.append("\t\t</table> \n");
		sb.append("</body> \n");
		sb.append("</html> \n");
		// The encoding is set before getWriter is first called, because a servlet writer fixes its
		// charset when created; otherwise non-ASCII text such as the Chinese title would not be
		// sent as UTF-8.
		response.setCharacterEncoding("UTF-8");
		response.setHeader("Content-type", "text/html;charset=UTF-8");
		// Write failures, such as a closed client connection, are ignored.
		try {
			response.getWriter().write(sb.toString());
			response.getWriter().flush();
			response.getWriter().close();
		} catch (Exception e) {
		}
	}

	@RequestMapping("/code/generate.htm")
	public void generate(HttpServletRequest request, HttpServletResponse response, String tableName, String type) throws Exception {
		response.setCharacterEncoding("UTF-8");
		response.setHeader("Content-type", "text/html;charset=UTF-8");
   		String value = "";
   		// Only the class type produces output; any other type gets an empty body, and type must be
   		// non-null because equals is called on it.
   		if (type.equals("class")) {
   			value = generateEntityClass(tableName);
   		}
		try {
			response.getWriter().write(value);
			response.getWriter().flush();
			response.getWriter().close();
		} catch (Exception e) {
		}
	}
	
	private String generateEntityClass(String tableName) throws Exception{
		// Columns are fetched by the name as received, while the comment lookup below compares
		// upper-cased table names against it.
		List<Map<String, Object>> columnsArray = this.fMapper.listColumns(tableName);
		List<Map<String, Object>> tablesArray = this.fMapper.listTables();
		
		String tableDesc = "";
		for(Map<String, Object> dr : tablesArray){
			String table_name = dr.get("table_name").toString();
			// A match is found only when tableName is already upper case, as the page sends it;
			// otherwise tableDesc stays empty and the header line has no description.
			if (!table_name.toUpperCase().equals(tableName)) {
				continue;
			}
			String v = "";
			try {
				if (dr.containsKey("table_comment")) {
					v = dr.get("table_comment").toString().split(";")[0];
				}
			} catch (Exception e) {
			}
			tableDesc = v;
			break;
		}
		List<String> keyArray = new ArrayList<String>();
		for(Map<String,Object> map : columnsArray){
			// A column counts as a key when column_key is present and non-empty; e.g. timer_id
			// with key PRI and timer_name without one give key={"TIMER_ID"}.
			if(map.containsKey("column_key") && HmeStringHelper.hasValue(map.get("column_key").toString())){
				keyArray.add("\"" + map.get("column_name").toString().toUpperCase() + "\"");
			}
		}
		StringBuilder sb = new StringBuilder();
		sb.append("import cn.ixvatia.framework.jdbc.core.HmeTable;\n");
		// {import}, {field} and {method} are placeholders, filled at the end once the column loop
		// has built the imports, fields and accessors.
		sb.append("{import}\n");
		sb.append("/**********************************************\n");
		sb.append("* "+tableDesc+"\n");
		sb.append("* @author: DevAuthor\n");
		sb.append("* @date: " + HmeLocalDateHelper.format(LocalDateTime.now()) + "\n");
		sb.append("* @version: v3.2025\n");
		sb.append("* @email: sender@mail.example\n");
		sb.append("* @Company: www.company.example\n");
		sb.append("*/\n");
		// The annotation carries the upper-cased table name and the comma-joined key list; the
		// class name comes from HmeStringHelper.toClassName.
		sb.append("@HmeTable(name = \""+tableName.toUpperCase()+"\", key={"+HmeCollectionHelper.join(keyArray,",")+"})\n");
		sb.append("public class "+HmeStringHelper.toClassName(tableName)+"{\n");
		sb.append("{field}\n");
		sb.append("{method}\n");
		sb.append("}");
		// sf collects field declarations, sm getters and setters, and sp the java.time imports the
		// column types need.
		StringBuilder sf = new StringBuilder();
		StringBuilder sm = new StringBuilder();
		StringBuilder sp = new StringBuilder();
		for (Map<String, Object> dr : columnsArray) {
			String type = "";
			String data_type = dr.get("column_type").toString().toLowerCase();
			// Types match the whole lower-cased column_type text, except timestamp, which matches
			// anywhere, so timestamp(6) maps to LocalDateTime; anything unmatched falls back to
			// String.
			if (data_type.equals("varchar")||data_type.equals("varchar2")) {
				type = "String";
			} else if (data_type.equals("int")||data_type.equals("number")||data_type.equals("integer")) {
				type = "Integer";
			} else if (data_type.equals("date")) {
				type = "LocalDate";
				// The check adds each import once however many date columns there are, and the
				// trailing semicolon keeps LocalDate from matching an existing LocalDateTime
				// import.
				if(sp.indexOf("java.time.LocalDate;") < 0){
					sp.append("import java.time.LocalDate;\n");
				}
			} else if (data_type.equals("datetime") || (data_type.indexOf("timestamp")>-1)) {
				type = "LocalDateTime";
				if(sp.indexOf("java.time.LocalDateTime;") < 0){
					sp.append("import java.time.LocalDateTime;\n");
				}
			} else if (data_type.equals("bit")) {
				type = "Integer";
			} else if (data_type.equals("float")||data_type.equals("long")) {
				type = data_type.equals("float") ? "Float" : "Long";
			} else if (data_type.equalsIgnoreCase("double")) {
				type = "Double";
			}else {
				type = "String";
			}
			// Field names are the lower-case column names and accessors upper-case only the first
			// letter, so timer_id yields getTimer_id and setTimer_id, the naming HmeModuleTimerReg
			// uses.
			String fieldName = dr.get("column_name").toString().toLowerCase();
			// A non-empty column comment is written as a line comment above the field and as a doc
			// comment above both the getter and the setter.
			String fieldComment = dr.containsKey("column_comment") ? dr.get("column_comment").toString() : "";
			if (HmeStringHelper.hasValue(fieldComment)) {
				sf.append("\t//" + fieldComment + "\n");
			}
			sf.append("\tprivate " + type + " " + fieldName + ";\n");
			
			if (HmeStringHelper.hasValue(fieldComment)) {
				sm.append("\t/****\n");
				sm.append("\t * " + fieldComment + "\n");
				sm.append("\t */\n");
			}
			sm.append("\tpublic " + type + " get" + HmeStringHelper.upperFirstChar(fieldName) + "() {\n");
			sm.append("\t\treturn this." + fieldName + ";\n");
			sm.append("\t}\n\n");
			if (HmeStringHelper.hasValue(fieldComment)) {
				sm.append("\t/****\n");
				sm.append("\t * " + fieldComment + "\n");
				sm.append("\t */\n");
			}
			sm.append("\tpublic void set" + HmeStringHelper.upperFirstChar(fieldName)+ "(" + type + " " + fieldName + ") {\n");
			sm.append("\t\tthis." + fieldName + " = " + fieldName + ";\n");
			sm.append("\t}\n\n");
		}
		// Placeholders are replaced in turn with imports, fields and methods; String.replace swaps
		// every occurrence of each one.
		return sb.toString().replace("{import}", sp.toString()).replace("{field}", sf.toString()).replace("{method}", sm.toString());
	}

}
