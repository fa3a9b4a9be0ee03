/*
 * Empty Serializable base type that passBeanToActivity and getBean carry as an Intent extra.
 */
package com.solvilio.common.base;

import java.io.Serializable;

public class BaseBean implements Serializable {
}
