/*
 * Declares an empty public class with no fields or methods.
 */
package com.jb.util;

public class CacheUtil {
}
