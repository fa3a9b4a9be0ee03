/*
 * Declares an empty utility class with no fields or methods.
 */
package com.solvilio.mall.utils;

public class CommontUtil {

}
