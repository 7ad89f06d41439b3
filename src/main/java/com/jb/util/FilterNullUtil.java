/*
 * Replaces nulls with empty strings in place, in each inner list of a list or each row of a 2D
 * String array.
 */
package com.jb.util;

import java.util.List;

/**
 * 过滤null
 */
public class FilterNullUtil {
	
	/**
	 * 过滤null，替换成""
	 */
	public static void filterNull(List<List> list){
		for(List li : list){
			for(int i =0;i<li.size();i++){
				if(li.get(i)==null)
					li.set(i, "");
			}
		}
	}
	/**
	 * 把二维数组里面Null替换成""
	 */
	public static void filterNull(String list[][]){
		for(String[] li : list){
			for(int i =0;i<li.length;i++){
				if(li[i]==null)
					li[i]="";
			}
		}
	}

}
