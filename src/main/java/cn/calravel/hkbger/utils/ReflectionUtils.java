/*
 * Finds fields and methods by name on an object's class or any superclass, then reads, writes or
 * invokes them after calling setAccessible. The lookup methods go up the hierarchy. The value and
 * invoke helpers build on them, catch reflection errors and print them instead of throwing.
 */
package cn.calravel.hkbger.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionUtils {

    /**
     *
     * @param object    : 子类对象
     * @param fieldName : 父类中的属性名
     * @return 父类中的属性对象
     */

    public static Field getDeclaredField(Object object, String fieldName){
        Field field = null ;

        Class<?> clazz = object.getClass() ;

        // The walk stops before Object, so members declared only on Object are never found and the
        // method returns null.
        for(; clazz != Object.class ; clazz = clazz.getSuperclass()) {
            try {
                // The first class that declares the name wins, so a subclass field hides a
                // same-named superclass field.
                field = clazz.getDeclaredField(fieldName) ;
                return field ;
            } catch (Exception e) {
                //这里甚么都不能抛出去。
                //如果这里的异常打印或者往外抛，则就不会执行clazz = clazz.getSuperclass(),最后就不会进入到父类中了
            }
        }

        return null;
    }

    /**
     * 获得私有的方法
     * @param object
     * @param methodName
     * @param parameterTypes
     */
    public static Method getDeclaredMethod(Object object, String methodName, Class<?> ... parameterTypes){
        Method method = null ;

        for(Class<?> clazz = object.getClass() ; clazz != Object.class ; clazz = clazz.getSuperclass()) {
            try {
                // getDeclaredMethod needs the exact declared parameter types; passing int.class
                // for an Integer parameter, or a subtype, finds nothing.
                method = clazz.getDeclaredMethod(methodName, parameterTypes) ;
                return method ;
            } catch (Exception e) {
                //这里甚么都不能抛出去。
                //如果这里的异常打印或者往外抛，则就不会执行clazz = clazz.getSuperclass(),最后就不会进入到父类中了

            }
        }

        return null;
    }

    /**
     *
     * @param object : 子类对象
     * @param fieldName : 父类中的属性名
     * @return : 父类中的属性值
     */

    public static Object getFieldValue(Object object, String fieldName){

        Field field = getDeclaredField(object, fieldName);

        // setAccessible lets private and protected members be read without an
        // IllegalAccessException.
        field.setAccessible(true);
        try {
            return field.get(object);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     *
     * @param object : 最终请求的目标对象
     * @param methodName : 要执行的方法的名字
     * @param parameterTypes : 要执行的方法的参数类型
     * @param parameters : 要执行的方法的参数值
     */
    public static Object invokeMethod(Object object, String methodName,  Class<?>[] parameterTypes, Object[] parameters){

        Method method =  getDeclaredMethod(object, methodName, parameterTypes);
        // A null result can mean no such method, a caught invocation error, or a void or
        // null-returning method; callers cannot tell these apart.
        if (null != method){
            method.setAccessible(true);
            try {
                return  method.invoke(object, parameters) ;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return  null ;

    }

    /**
     * 给类中私有的 字段赋值
     */
    public static void setFieldValue(Object object, String fieldName, Object value) {
        Field field = getDeclaredField(object, fieldName);
        field.setAccessible(true);
        try {
            // Type mismatches and access failures are logged and swallowed, so a failed write
            // leaves the field unchanged and gives the caller no signal.
            field.set(object, value);
        } catch (IllegalArgumentException e) {
            BgerLogHelper.e("++> ReflectionUtils : setFieldValue: 113 <++ 设置属性值时出错。"+e.getLocalizedMessage());
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            BgerLogHelper.e("++> ReflectionUtils : setFieldValue: 113 <++ 设置属性值时出错。"+e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

}
