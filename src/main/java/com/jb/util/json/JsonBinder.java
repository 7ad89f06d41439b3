package com.jb.util.json;

import com.jb.util.StringUtils;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.map.type.TypeFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <pre>
 * 描述：JsonBinder
* 该JsonBinder 基于jackson实现,对jackson提供的
* MapperFeature,SerializationConfig.Feature,DeserializationConfig.Feature,JsonParser.Feature 
* 四类枚举中开启的feature功能,都可以轻易通过本类对json的序列化或反序列化过程进行灵活的干预
 * </pre>
 */
public class JsonBinder {
	private static Logger logger = LoggerFactory.getLogger(JsonBinder.class);

	/**
	 * This static field is set in the private constructor, which runs only for the shared
	 * instance. Every caller uses one configuration, and setDateFormat changes it for all of them.
	 */
	private static ObjectMapper mapper;

	//该JsonBinder 基于jackson实现
	private final static JsonBinder jsonBinder = new JsonBinder(JsonSerialize.Inclusion.NON_NULL);

	/**
	 * The shared binder omits null properties when writing.
	 */
	public static JsonBinder getJsonBinder() {
		return jsonBinder;
	}

	/**
	 * 创建按指定风格输出属性到Json字符串的Binder.
	 */
	private JsonBinder(JsonSerialize.Inclusion inclusion) {
		mapper = new ObjectMapper();
		//设置输出时包含属性的风格
		mapper.getSerializationConfig().setSerializationInclusion(inclusion);
		//设置输入时忽略在JSON字符串中存在但Java对象实际没有的属性
		mapper.getDeserializationConfig().set(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);          
		//支持未带引号的属性名
	    mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);
		//设置单引号 
	    mapper.configure(JsonParser.Feature.ALLOW_SINGLE_QUOTES, true);
		// This one pattern applies to both writing and reading dates.
		setDateFormat("yyyy-MM-dd HH:mm:ss");
		
	}

	/**
	 * 简单对象转换成json字符串
	 */
	public String toJson(Object obj) {
		try {
			// null is returned only when writing fails, and the failure is logged.
			return mapper.writeValueAsString(obj);
		} catch (IOException e) {
			logger.warn("write to json string error:" + obj, e);
		}
		return null;
	}

	/**
	 * 简单json字符串转换成本类
	 * @param jsonString
	 * @param clazz
	 * @return
	 */
	public <T> T toBean(String jsonString, Class<T> clazz) {
		// Null or empty input returns null without parsing. A parse failure also returns null,
		// after a warning.
		if (StringUtils.isEmpty(jsonString)) {
			return null;
		}
		try {
			return mapper.readValue(jsonString, clazz);
		} catch (IOException e) {
			logger.warn("parse json string error:" + jsonString, e);
		}
		return null;
	}

	/**
	 * 简单json转成ArrayList<T>对象
	 * @param jsonString
	 * @param clazz
	 * @return
	 */
	public <T> ArrayList<T> toBeanList(String jsonString, Class<T> clazz) {
		try {
			// Failures are printed and return null instead of throwing.
			return mapper.readValue(jsonString, TypeFactory.defaultInstance().constructCollectionType(ArrayList.class, clazz));
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 简单json转化为Map<String, Object>对象
	 * @param jsonString
	 * @param clazz
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public <T extends Map<String, Object>> T toMap(String jsonString,Class<T> clazz) {
		try {
			// Failures are printed and return null instead of throwing.
			return mapper.readValue(jsonString, clazz);
		} catch (JsonParseException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}						
		return null;
	}

	/**
	 * 封装对象转换成json字符串
	 * @param obj
	 * @return
	 */
	public String toJsonFromWrap(Object obj) {
		// Any value, including primitives or arrays, is wrapped under "value" so the output is
		// always an object. For example, 5 becomes {"value":5}, which toWrapBean reads back.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("value", obj);
		return toJson(map);
	}

	/**
	 * 封装json字符串转成本类
	 * @param jsonString
	 * @param clazz
	 * @return
	 */
	public <T> T toWrapBean(String jsonString, Class<T> clazz) {
		// jsonString must be the wrapped form. The "value" part is written out again and re-read
		// so the mapper can convert the generic map or list into clazz. Malformed JSON gives null,
		// as toMap does.
		HashMap<String, Object> map = toMap(jsonString, HashMap.class);
		Object object = map == null ? null : map.get("value");
		String json = toJson(object);
		return toBean(json, clazz);

	}
	
	/**
	 * 仅用在后台输出带分頁的list列表,前台grid
	 * @param datas
	 * @return
	 */
	public String getJsonString(List<?> datas) {
		Map<String, Object> objectValues = new HashMap<String, Object>();
		objectValues.put("root", datas);
		return toJson(objectValues);
	}
	
	/**
	 * 仅用在后台输出带分頁的list列表,前台grid
	 * @param datas
	 * @param totals
	 * @return
	 */
	public String getJsonString(List<?> datas, int totals) {
		// The output has the form {"root":[...],"totalProperty":n} for the grid.
		Map<String, Object> objectValues = new HashMap<String, Object>();
		objectValues.put("root", datas);
		objectValues.put("totalProperty", totals);
		return toJson(objectValues);
	}
	
	/**
	 * 对日期默认值进行设置
	 * @param pattern
	 */
	public void setDateFormat(String pattern) {
		// A blank pattern is ignored and the current format is kept. One DateFormat instance
		// serves both directions.
		if (StringUtils.isNotBlank(pattern)) {
			DateFormat df = new SimpleDateFormat(pattern);
			mapper.getSerializationConfig().setDateFormat(df);
			mapper.getDeserializationConfig().setDateFormat(df);
		}
	}
	
	/**
	 * Changes made to this mapper affect every user of getJsonBinder.
	 */
	public ObjectMapper getMapper(){
		return mapper;
	}

}
