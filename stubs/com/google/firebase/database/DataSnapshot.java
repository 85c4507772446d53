/* Stand-in for the Firebase DataSnapshot; not the vendor's library. */
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> list = new ArrayList<DataSnapshot>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                list.add(new DataSnapshot((String) e.getKey(), e.getValue()));
            }
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> type) {
        return (T) convert(value, type);
    }

    private static Object convert(Object v, Class<?> t) {
        if (v == null || t.isInstance(v) || t == boolean.class && v instanceof Boolean) {
            return v;
        }
        if (t == String.class) {
            // Turns any other value into its text, where the Firebase mapper refuses to convert a
            // non-string value to String.
            return String.valueOf(v);
        }
        if (v instanceof Number) {
            Number n = (Number) v;
            if (t == int.class || t == Integer.class) {
                // Keeps only the low 32 bits of an out-of-range long, so 4294967297 gives 1;
                // Firebase throws instead.
                return n.intValue();
            } else if (t == long.class || t == Long.class) {
                return n.longValue();
            } else if (t == double.class || t == Double.class) {
                return n.doubleValue();
            } else if (t == float.class || t == Float.class) {
                return n.floatValue();
            }
        }
        if (!(v instanceof Map) || t.isPrimitive()) {
            // Fails with IllegalArgumentException, where Firebase throws DatabaseException.
            throw new IllegalArgumentException("Cannot convert " + v + " to " + t);
        }
        try {
            java.lang.reflect.Constructor<?> c = t.getDeclaredConstructor();
            c.setAccessible(true);
            Object bean = c.newInstance();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                set(bean, (String) e.getKey(), e.getValue());
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static void set(Object bean, String k, Object v) throws ReflectiveOperationException {
        String setter = "set" + Character.toUpperCase(k.charAt(0)) + k.substring(1);
        for (Method m : bean.getClass().getMethods()) {
            if (m.getName().equals(setter) && m.getParameterTypes().length == 1) {
                m.invoke(bean, convert(v, m.getParameterTypes()[0]));
                return;
            }
        }
        try {
            Field f = bean.getClass().getDeclaredField(k);
            f.setAccessible(true);
            f.set(bean, convert(v, f.getType()));
        } catch (NoSuchFieldException ignored) {
            // unknown keys are ignored
        }
    }
}
