/*
 * Factory interface whose make builds a new T; make may throw any of its declared reflection
 * exceptions.
 */
package io.dcloud.uts.nativeObj.photoview.subscaleview.decoder;

import java.lang.reflect.InvocationTargetException;

/**
 * 解码器工厂接口
 *
 */
public interface DecoderFactory<T> {
    T make() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;
}
