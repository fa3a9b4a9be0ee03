package com.solvilio.mall.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

//获取泛型类型的实际参数化类型的父类(更泛化)
public abstract class GenericType<T> {
	/**
	 * getClass() gives the runtime subclass itself, not T, and the cast is unchecked.
	 */
	Class<T> type = (Class<T>) getClass();

	public Type getType(GenericType<T> obj) {
		Type mySuperClass = obj.getClass().getGenericSuperclass();

        // Works only when obj's class directly extends GenericType with a concrete type argument;
        // otherwise the cast fails.
        return ((ParameterizedType) mySuperClass).getActualTypeArguments()[0];//泛型超类转换
    }  
}
