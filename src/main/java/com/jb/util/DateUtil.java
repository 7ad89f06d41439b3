/*
 * Static helpers that convert between Date and text with fixed or caller-given SimpleDateFormat
 * patterns, shift dates by seconds or days, and measure day differences. They also build month,
 * quarter and year boundary strings. A new formatter is created on every call, so no formatter
 * state is shared between calls. On a parse failure, some methods throw MessageException and
 * others return null. Quarter end dates come from the private month-length table, which uses
 * isLeapYear for February.
 */
package com.jb.util;

import com.jb.exception.MessageException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import net.sf.json.JSONArray;

/**
 * 日期工具类，可以格式化时间，还可以获取，增加或减少一定的时间
 * 
 * @see GregorianCalendar

 */
public class DateUtil {
	/**
	 * 把一个时间字符串(yyyy-MM-dd)转成日期
	 * @param dateTime
	 * @return
	 */
	public static Date formatDateYMD(String dateTime) {

		Date date = null;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// The formatter keeps SimpleDateFormat's default lenient mode, so an out-of-range day
			// rolls over. For example, "2024-02-30" parses to 2024-03-01.
			date = format.parse(dateTime);
		} catch (ParseException e) {
			// No throws clause is declared, so MessageException must be unchecked. The
			// ParseException is not passed along as a cause.
			throw new MessageException("在转换日期是出现异常！");
		}
		return date;
	}
	
	/**
	 * 按照指定格式，字符串转日期
	 * @param dateTime
	 * @param formatStr
	 * @return
	 */
	public static Date formatDate(String dateTime,String formatStr) {

		Date date = null;
		// The caller supplies the pattern. If it is malformed, the SimpleDateFormat constructor
		// throws IllegalArgumentException, which is not caught here.
		SimpleDateFormat format = new SimpleDateFormat(formatStr);
		try {
			date = format.parse(dateTime);
		} catch (ParseException e) {
			throw new MessageException("在转换日期是出现异常！");
		}
		return date;
	}
	
	/**
	 * 制定日期格式化yyyy-MM-dd HH:mm:ss
	 * @param date
	 * @return String
	 */
	public static String formatDateYMDSHM(Date date){
		String dateTime = "";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dateTime = format.format(date);
		return dateTime;
	}
	
	/**
	 * 制定日期格式化yyyy-MM-dd HH:mm
	 * @param date
	 * @return String
	 */
	public static String formatDateYMDSH(Date date){
		String dateTime = "";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		dateTime = format.format(date);
		return dateTime;
	}

	
	/**
	 * 制定日期格式化yyyyMMdd
	 * @param date
	 * @return String
	 */
	public static String formatDateYMD(Date date){
		String dateTime = "";
		// Gives the compact form, such as "20240305". This differs from the String overload, which
		// parses the dashed form.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		dateTime = format.format(date);
		return dateTime;
	}
	
	/**
	 * 制定日期格式化yyyy-MM-dd
	 * @param date
	 * @return String
	 */
	public static String formatStringYMD(Date date){
		String dateTime = "";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		dateTime = format.format(date);
		return dateTime;
	}
	
	public static String GetFormatDate(Date date, String formatString) {
		// A null date gives "" instead of an exception.
		if (null == date)
			return "";
		SimpleDateFormat format = new SimpleDateFormat(formatString,
				Locale.CHINESE);
		// The zone is fixed at GMT+8, so the output does not depend on the JVM default zone. For
		// example, midnight UTC formats as 08:00.
		format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		String sDate = format.format(date);
		return sDate;
	}



	private static String LONG_TIME = "yyyy-MM-dd HH:mm:ss";
	private static String SHORT_TIME = "yyyy-MM-dd";
	/**
	 * 24*60*60 = 86400. The field is public and not final, so assigning it elsewhere would change
	 * both addDays and getDiffDays.
	 */
	public static long ONE_DAY_SECONDS = 24*60*60;
	
	
	/**
	 * 按照yyyy-MM-dd HH:mm:ss的格式，日期转字符串
	 */
	public static String formatLongtime(Date date){
		SimpleDateFormat sdf = new SimpleDateFormat(LONG_TIME);
		return sdf.format(date);
	}
	
	/**
	 * 按照yyyy-MM-dd的格式，日期转字符串
	 */
	public static String formatShortTime(Date date){
		SimpleDateFormat sdf = new SimpleDateFormat(SHORT_TIME);
		return sdf.format(date);
	}
	
	/**
	 * 获取两个日期之间的天数
	 */
	public static long getDiffDays(Date one,Date two){
		long diff = 0l;
		Calendar sysDate = new GregorianCalendar();
		sysDate.setTime(one);
		Calendar failDate = new GregorianCalendar();
		failDate.setTime(two);
		// Computes one minus two in milliseconds and divides by 86,400,000. Long division
		// truncates toward zero, so +36 hours gives 1 and -36 hours gives -1.
		diff = (sysDate.getTimeInMillis() - failDate.getTimeInMillis())/(ONE_DAY_SECONDS * 1000);
		return diff;
	}
	
	
	/**
	 * 增加或减少天数
	 */
	public static Date addDays(Date date1,long days){
		// Days become fixed 24-hour steps. For example, 2 days is 172800 seconds, and addSeconds
		// turns that into 172,800,000 ms.
		return addSeconds(date1, days*ONE_DAY_SECONDS);
	}
	
	
	/**
	 * 增加或减少秒数
	 */
	public static Date addSeconds(Date date1,long secs){
		// A negative secs value moves the date backward.
		return new  Date(date1.getTime() + secs * 1000);
	}

	/**
	 * 日期=>毫秒数字符串
	 * */
	public static String dateToLongStr(Date date){
		// The epoch-millisecond text is the input form that parseLongDate2 expects.
		return String.valueOf(date.getTime());
	}
	
	/**
	 * 按照yyyy-MM-dd，字符串转日期
	 */
	public static Date parseShortDate(String p_date){
		SimpleDateFormat sdf = new SimpleDateFormat(SHORT_TIME);
		try {
			return sdf.parse(p_date);
		} catch (Exception e) {
			// Any failure, including a null or malformed string, returns null instead of throwing.
			return null;
		}
	}
	/**
	 * 获取系统年
	 * @return
	 */
	public static int getYear(){
		// Reads the year in the default time zone.
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.YEAR);
	}
	
	/**
	 * 按照yyyy-MM-dd HH:mm:ss，字符串转日期
	 */
	public static Date parseLongDate(String p_date){
		SimpleDateFormat sdf = new SimpleDateFormat(LONG_TIME);
		try {
			return sdf.parse(p_date);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * 获取收缩窗年份值
	 */
	public static List<Integer> getComboYear(){
		List<Integer> list = new ArrayList<Integer>();
		Calendar c = new GregorianCalendar();
		int year = c.get(Calendar.YEAR);
		year -= 5;
		// Adds eleven consecutive years, from five before the current year to five after, so 2024
		// gives 2019 through 2029. The list is already ascending before the sort.
		for(int i=0;i<=10;i++){
			list.add(year++);
		}
		Comparator<Object> comp = new Comparator<Object>() {
			public int compare(Object o1, Object o2) {
				Integer p1 = (Integer) o1;
				Integer p2 = (Integer) o2;
				if(p1>p2)return 1;
				return 0;
			}
		};
		Collections.sort(list, comp);
		return list;
	}
	
	
	/**
	 * 获取收缩窗年份
	 */
	public static JSONArray getYearListExt(){
		int year = Calendar.getInstance().get(Calendar.YEAR);
		year -= 5;
		JSONArray array = new JSONArray();
		JSONArray blank_array = new JSONArray();
		// The first pair is a blank entry: an empty value with a whitespace label. Eleven [year,
		// year] string pairs follow, for example ["2019","2019"] through ["2029","2029"].
		blank_array.add("");
		blank_array.add("　");
		array.add(blank_array);
		JSONArray sub_array = null;
		for(int i=0;i<=10;i++){
			sub_array = new JSONArray();
			sub_array.add(""+(year));
			sub_array.add(""+(year));
			array.add(sub_array);
			year++;
		}
		return array;
	}
	/**
	 * 按照yyyy-MM-dd，长整型转日期
	 */
	public static Date parseLongDate2(String longDate) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// The millisecond string is formatted as a default-zone date and parsed back, which
			// drops the time of day and gives that day's midnight. Non-numeric input throws
			// NumberFormatException from Long.valueOf, because only ParseException is caught.
			return formatter.parse(formatter.format(Long.valueOf(longDate)));
		} catch (ParseException e) {
			throw new MessageException("日期转换出错!!");
		}
	}
	
	/**
	 * 获取某个时间指定月份的第一天
	 * */
	public static String getFirstDayOfMonth(Date pDate){
		Calendar lastDate = Calendar.getInstance();
		// A null date returns null.
		if(pDate== null) return null;
		lastDate.setTime(pDate);
		lastDate.set(Calendar.DATE,1);//设为当前月的1号
		return formatShortTime(lastDate.getTime());
	}
	
	
	
	/**
	*取得指定日期所在月的最后一天 
	* @param pDate
	* @return
	*/
	public static String getLastDayOfMonth(Date pDate) {
		Calendar lastDate = Calendar.getInstance();
		if (pDate == null)
			return null;
		lastDate.setTime(pDate);
		// The day is set to 1 before adding a month so the month cannot clamp. Tracing 2024-01-31:
		// 2024-01-01, then 2024-02-01, then minus one day gives 2024-01-31. The same steps from
		// 2024-02-15 give 2024-02-29.
		lastDate.set(Calendar.DATE, 1);//设为当前月的1号
		lastDate.add(Calendar.MONTH, 1);//加一个月，变为下月的1号
		lastDate.add(Calendar.DATE, -1);//减去一天，变为当月最后一天
		return formatShortTime(lastDate.getTime());
	}

	/**
	 * 获取指定日期所在季度的开始日期
	 * @param pDate
	 * @return
	 */
	public static String getFirstDayOfQuarter(Date pDate) {  
		Calendar lastDate = Calendar.getInstance();
		// Unlike the month methods, there is no null check on pDate.
		lastDate.setTime(pDate);
        // Calendar.MONTH is zero-based, so 1 is added.
        int month=lastDate.get(Calendar.MONTH)+1;//月是从0开始
        int year= lastDate.get(Calendar.YEAR);  //获取年份
        int[][] array={{1,2,3},{4,5,6},{7,8,9},{10,11,12}};
        int season=1;
        if(month>=1&&month<=3){
        	season=1;
        }
        if(month>=4&&month<=6){
        	season=2;
        }
        if(month>=7&&month<=9){
        	season=3;
        }
        if(month>=10&&month<=12){
        	season=4;
        }
        // The row for the quarter holds its three months, and the first is the start month. August
        // gives month 8, quarter 3, start month 7, padded to "07", so the result is "2024-07-01".
        int start_month=array[season-1][0];
        
        String start_monthStr = ""+start_month;
        if(start_month <10){
        	start_monthStr = "0"+start_monthStr;
        }
        String start_days = "01";
        
       
        String seasonDate=year+"-"+start_monthStr+"-"+start_days;  
        return seasonDate;
	}
	/**
	 * 获取指定日期所在季度的结束日期
	 * @param pDate
	 * @return
	 * */
	public static String getLastDayOfQuarter(Date pDate){
		Calendar lastDate = Calendar.getInstance();
		lastDate.setTime(pDate);
		int month=lastDate.get(Calendar.MONTH)+1;//月是从0开始  


        int year = lastDate.get(Calendar.YEAR);
        int[][] array={{1,2,3},{4,5,6},{7,8,9},{10,11,12}};  
        int season=1;  
        if(month>=1&&month<=3){  
            season=1;  
        }  
         if(month>=4&&month<=6){  
             season=2;  
         }  
         if(month>=7&&month<=9){  
             season=3;  
         }  
        if(month>=10&&month<=12){  
             season=4;  
         }  
        // The third month of the row is the quarter's end month. May 2024 gives quarter 2 and end
        // month 6.
        int end_month=array[season-1][2];
        
        String end_monthStr = ""+end_month;
        if(end_month <10){
        	end_monthStr = "0"+end_month;
        }
        
        // The end day is always 30 or 31, so it needs no padding. May 2024 gives "2024-06-30".
        int end_days = getLastDayOfMonth(year, end_month);
        String seasonDate=year+"-"+end_monthStr+"-"+end_days;  
        return seasonDate;  
	}
	/**
	 * 获取指定日期所在年的第一天
	 * @param pDate
	 * @return
	 */
	public static String getFirstDayOfYear(Date pDate) {  
		Calendar lastDate = Calendar.getInstance();
		lastDate.setTime(pDate);
        int year= lastDate.get(Calendar.YEAR);  //获取年份
        // Only the year comes from the date, and it is read in the default time zone.
        String seasonDate=year+"-"+"01"+"-"+"01";  
        return seasonDate;  
	}
	/**
	 * 获取指定日期所在年的最后一天
	 * @param pDate
	 * @return
	 * */
	public static String getLastDayOfYear(Date pDate){
		Calendar lastDate = Calendar.getInstance();
		lastDate.setTime(pDate);
        int year = lastDate.get(Calendar.YEAR);
        String seasonDate=year+"-"+12+"-"+31;  
        return seasonDate;  
	}
	
	
	
	
	 /**
	  * Takes a 1-based month. Months outside 1 to 12 return 0.
	  */
	 private static int getLastDayOfMonth(int year, int month) {
	        if (month == 1 || month == 3 || month == 5 || month == 7
	                || month == 8 || month == 10 || month == 12) {
	            return 31;
	        }
	        if (month == 4 || month == 6 || month == 9 || month == 11) {
	            return 30;
	        }
	        if (month == 2) {
	            if (isLeapYear(year)) {
	                return 29;
	            } else {
	                return 28;
	            }
	        }
	        return 0;
	    }

	    public static boolean isLeapYear(int year) {   
	        // Uses the Gregorian rule. 2024 is a leap year because it divides by 4, 1900 is not
	        // because it divides by 100 but not 400, and 2000 is because it divides by 400.
	        if ((year % 4 == 0 && year % 100 != 0 )||year % 400 == 0){    
	            return true;    
	        } else {    
		        return false;
	        }
	    }
}
