package com.jb.util.json;

import com.jb.util.json.property.JsonBoolean;
import com.jb.util.json.property.JsonDouble;
import com.jb.util.json.property.JsonFloat;
import com.jb.util.json.property.JsonInteger;
import com.jb.util.json.property.JsonString;
import com.jb.util.json.property.JsonValue;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.ezmorph.MorpherRegistry;
import net.sf.ezmorph.object.DateMorpher;
import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.json.JsonConfig;
import net.sf.json.processors.JsDateJsonValueProcessor;
import net.sf.json.util.JSONUtils;

/**
 * Json解析帮助类
 */
@Deprecated
public class JsonHelper {
	/**
	 * This config is shared by all instances, and each getJsonString call registers processors on
	 * it again before use. Both happen under the class lock, so another call cannot swap the
	 * processors while one serializes.
	 */
	protected static JsonConfig config=new JsonConfig();
	public static final String EMPTY="";
	
	/**
	 * 初始化日期格式帮助类，该方法如果子类需要序列化日期格式，需要复写
	 * @param clazz
	 */
	public void initJsonConfig(Class clazz){
		// Subclasses override this to supply their own processors. clazz is only handed to the
		// processors' constructors.
		config.registerJsonValueProcessor(Date.class, new DateJsonValueProcessor<Class>(clazz));
		config.registerJsonValueProcessor(Timestamp.class, new TimestampJsonValueProcessor<Class>(clazz));
		config.registerJsonValueProcessor(String.class, new StringJsonValueProcessor());
	}

	static {
		// The DateMorpher is registered in json-lib's static registry, so these patterns apply to
		// every json-lib conversion in the JVM, not just this class.
		String[] registerDates = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH", "yyyy-MM-dd", "HH:mm:ss" };
		//注册转换器
		MorpherRegistry morpherRegistry = JSONUtils.getMorpherRegistry();
		DateMorpher dateMorpher = new DateMorpher(registerDates);
		morpherRegistry.registerMorpher(dateMorpher);
		
	}


	/**
	 * 将datas数据解析成Map
	 * @param labels
	 * @param datas
	 * @return
	 */
	protected static Map<String, Object> parse(Object[] labels, List<Object[]> datas) {
		// Every row must have exactly labels.length values or a RuntimeException is thrown. Null
		// cells become "". For example, labels {"id","name"} with row {1,null} give
		// {id=1,name=""}.
		Map<String, Object> objectValues = new HashMap<String, Object>();
		List<Map<Object, Object>> list = new ArrayList<Map<Object, Object>>();
		for (Object[] data : datas) {
			if (data.length != labels.length)
				throw new RuntimeException("数据长度不符合");
			Map<Object, Object> map = new HashMap<Object, Object>();
			for (int i = 0; i < labels.length; i++) {
				if (data[i] != null) {
					map.put(labels[i], data[i]);
				} else {
					map.put(labels[i], EMPTY);
				}
			}
			list.add(map);
		}
		objectValues.put("root", list);
		return objectValues;
	}

	/**
	 * 将数据解析成json字符串
	 * @param labels
	 * @param datas
	 * @return
	 */
	public String getJsonString(Object[] labels, List<Object[]> datas) {
		return toGridJson(null, parse(labels, datas));
	}

	/**
	 * 将数据解析成json字符串
	 * @param labels
	 * @param datas
	 * @param totals
	 * @return
	 */
	public String getJsonString(Object[] labels, List<Object[]> datas, int totals) {
		Map<String, Object> objectValues = parse(labels, datas);
		objectValues.put("totalProperty", totals);
		return toGridJson(null, objectValues);
	}

	/**
	 * 对list<T>进行json解析
	 * @param datas
	 * @return
	 */
	public String getJsonString(List<?> datas) {
		// Null or empty lists return the literal {root:[]} with an unquoted key. Otherwise the
		// first element's class is passed to initJsonConfig.
		if (datas == null || datas.isEmpty()) {
			return "{root:[]}";
		}
		Map<String, Object> objectValues = new HashMap<String, Object>();
		objectValues.put("root", datas);
		return toGridJson(datas.get(0).getClass(), objectValues);
	}

	/**
	 * 对list<T>进行json解析
	 * @param datas
	 * @param totals
	 * @return
	 */
	public String getJsonString(List<?> datas, int totals) {
		// datas must be non-null. An empty list gives an empty root with the totals, and
		// initJsonConfig gets null as for labels and rows.
		Map<String, Object> objectValues = new HashMap<String, Object>();
		objectValues.put("root", datas);
		objectValues.put("totalProperty", totals);
		return toGridJson(datas.isEmpty() ? null : datas.get(0).getClass(), objectValues);
	}

	/**
	 * 按clazz注册转换器后将数据解析成json字符串
	 * @param clazz
	 * @param objectValues
	 * @return
	 */
	private String toGridJson(Class clazz, Map<String, Object> objectValues) {
		synchronized (JsonHelper.class) {
			this.initJsonConfig(clazz);
			// JSONArray wraps the map in a one-element array and the substring strips the brackets,
			// so [{"root":[]}] becomes {"root":[]}. A bare "[]" yields "".
			String returnValue = JSONArray.fromObject(objectValues, config).toString();
			return returnValue.length() > 2 ? returnValue.substring(1, returnValue.length() - 1) : EMPTY;
		}
	}
	
	/**
	 * 对pojo进行json解析
	 * @param data
	 * @return
	 */
	public String getJsonString(Object data) {
		// data must not be null.
		Class clazz = data.getClass();
		synchronized (JsonHelper.class) {
			this.initJsonConfig(clazz);
			return JSONObject.fromObject(data, config).toString();
		}
	}
	
	/**
	 * 通过json字符串解析成模型类clazz
	 * @param data
	 * @param clazz
	 * @return
	 */
	public static <T>  T getJsonBean(String data,Class<T> clazz){
		// These static helpers use json-lib defaults, not the shared config.
		JSONObject object=JSONObject.fromObject(data);
		return (T)JSONObject.toBean(object, clazz);
	}
	
	/**
	 * 将json数组类型的字符串，解析成T[] 数组
	 * @param data
	 * @param clazz
	 * @return
	 */
	public static <T> T getJsonArray(String data,Class<T> clazz){
		JSONArray array=JSONArray.fromObject(data);
		return (T)JSONArray.toArray(array, clazz);
	}
	
	/**
	 * 将json数组类型的字符串，解析成list<T> 数组
	 * @param data
	 * @param clazz
	 * @return
	 */
	public static <T> List<T> getJsonBeans(String data,Class<T> clazz){
		JSONArray array=JSONArray.fromObject(data);
		 Object[] beans=(Object[])JSONArray.toArray(array, clazz);
		 // The returned list is a fixed-size view over the converted array.
		 return Arrays.asList((T[]) beans);
	}
	
	/**
	 * 将json数组类型的字符串，解析成Map<String,Object>[]数组
	 * @param data
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static Map<String,Object>[] getJsonBeans(String data){
		JSONArray array=JSONArray.fromObject(data);
		// Each element of the JSON array is converted to a Map.
		return (Map<String,Object>[])JSONArray.toArray(array, Map.class);
	}
	
	/**
	 * 将JsonBoolean，JsonDouble，JsonFloat，JsonInteger，
	 * JsonString，JsonValue
	 * pojo对象解析成json类型的字符串
	 * @param value
	 * @return
	 */
	public String getJsonString(JsonValue value) {	
		// The default json-lib configuration is used here, not the shared config.
		return  JSONObject.fromObject(value).toString();
		
	}
	public static void main(String args[]){
		  
		String[] s={"1","2"};
		String ss=JsonHelper.toJSONString(s);
		System.out.println(ss);
		Object o=new JsonHelper().getJsonArray(ss,String.class);
		String[] aa=(String[])o;
		System.out.println(aa.length);
	}
	
	/**
	 * 将简单类型JsonBoolean，JsonDouble，JsonFloat，JsonInteger，
	 * JsonString，JsonValue
	 * json类型的字符串解析成pojo类型
	 * @param value
	 * @return
	 */
	public <T extends JsonValue> T getJsonBean(String value) {
	  // The runtime type of the "value" property picks the wrapper class. Any type other than
	  // Boolean, Float, Double, Integer or String, including a missing value, throws.
	  JSONObject object=JSONObject.fromObject(value);
	  Object valueProperty=object.get("value");
	  JsonValue jsonValue=null;
	   if(valueProperty instanceof Boolean){
	     jsonValue=(JsonBoolean)JSONObject.toBean(object, JsonBoolean.class);
	   }else if(valueProperty instanceof Float){
		   jsonValue=(JsonFloat)JSONObject.toBean(object, JsonFloat.class);
	   }else if(valueProperty instanceof Double){
		   jsonValue=(JsonDouble)JSONObject.toBean(object, JsonDouble.class);
	   }else if(valueProperty instanceof Integer){
		   jsonValue=(JsonInteger)JSONObject.toBean(object, JsonInteger.class);
	   }else if(valueProperty instanceof String){
		   jsonValue=(JsonString)JSONObject.toBean(object, JsonString.class);
	   }else{
		   throw new RuntimeException("没有找到匹配的类型");
	   }
		return (T) jsonValue;
	}
	
	/**
	 * 将json字符串解析成对象
	 * 
	 * @param jsonString
	 * @param clazz
	 * @return
	 */
	public static <T> T toBean(String jsonString, Class<T> clazz) {
		JSONObject jsonObject = null;
		try {
			jsonObject = JSONObject.fromObject(jsonString);
		} catch (Exception e) {
			// Invalid JSON is thrown, not turned into a null bean.
			throw new RuntimeException(e);
		}
		return (T) JSONObject.toBean(jsonObject, clazz);

	}
	
	/**
	 * 将json类型的字符串数组解析成对象列表
	 * 
	 * @param jsonString
	 * @param clazz
	 * @return
	 */
	public static <T> List<T> toBeanList(String jsonString, Class<T> clazz) {
		JSONArray array=JSONArray.fromObject(jsonString);
		Object[] obj=new Object[array.size()];
		for(int i=0;i<array.size();i++){
			// Every element must be a JSON object, or getJSONObject fails. The returned list is
			// fixed-size.
			JSONObject jsonObject=array.getJSONObject(i);
			obj[i]= JSONObject.toBean(jsonObject, clazz);
		}
		return Arrays.asList((T[]) obj);
	}
	/**
	 * 将json类型的字符串解析成map对象
	 * 
	 * @param jsonString
	 * @param clazz
	 * @return
	 */
	public static <T extends Map<String,Object>> T toMapFromJson(String jsonString, Class<T> clazz){
		JSONObject jsonObject = JSONObject.fromObject(jsonString);
		try {
			// clazz needs an accessible no-argument constructor, otherwise null is returned.
			// Values are copied as jsonObject.get returns them, without further conversion.
			T map =clazz.newInstance();
			for(Iterator iter = jsonObject.keys(); iter.hasNext();){
				String key = (String)iter.next();
				map.put(key, jsonObject.get(key));
			}
			return map;
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	return null;
	}
	/**
	 * 将json字符串解析成object数组
	 * 
	 * @param jsonString
	 * @return
	 */
	public static Object[] toObjectArrayFromJson(String jsonString){
		JSONArray jsonArray = JSONArray.fromObject(jsonString);
		return jsonArray.toArray();
	}
	/**
	 * 将pojo对象解析成json字符串结果
	 * 
	 * @param object
	 * @return
	 */
	public static String toJSONString(Object object){
		
		String jsonString = null;
		JsonConfig jsonConfig = new JsonConfig();
		// This method builds its own config with a JS date processor and leaves the shared config
		// alone. Collections and arrays become JSON arrays, other objects become JSON objects, and
		// null gives "{}".
		jsonConfig.registerJsonValueProcessor(Date.class, new JsDateJsonValueProcessor());
		if(object != null){
			if(object instanceof Collection || object instanceof Object[]){
				jsonString = JSONArray.fromObject(object, jsonConfig)
						.toString();
			}else{
				jsonString = JSONObject.fromObject(object, jsonConfig)
						.toString();
			}
		}		
		return jsonString == null ? "{}" : jsonString;
	}
	
}
