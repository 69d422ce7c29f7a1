/*
 * Reads a field by name through reflection, walking from the object's runtime class up to Object,
 * so both private and inherited fields are reachable. A field declared lower in the hierarchy
 * hides one of the same name higher up.
 */
package org.galdetor.babywatchstory.tool.reflect;

import java.lang.reflect.Field;

public class ReflectUtil {
    /**
     * Reads the named field of the object's class, or of the nearest superclass that declares it.
     */
    public static Object getValue(Object object, String name) throws NoSuchFieldException, IllegalAccessException {
        for (Class<?> clazz = object.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                Field field = clazz.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // not declared here: look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
