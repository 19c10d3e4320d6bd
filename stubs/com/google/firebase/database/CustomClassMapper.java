// Stand-in for Firebase's class mapper: objects to plain trees (bean getters and public fields) and back (setters and public fields).
package com.google.firebase.database;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CustomClassMapper {
    /** null, String, Boolean, Long, Double, LinkedHashMap or ArrayList. */
    public static Object toPlain(Object o) {
        if (o == null || o instanceof String || o instanceof Boolean) return o;
        // Characters become one-letter strings here, while Firebase's mapper throws on Character
        // values.
        if (o instanceof Character || o instanceof Enum) return o instanceof Enum ? ((Enum<?>) o).name() : o.toString();
        if (o instanceof Double || o instanceof Float) return ((Number) o).doubleValue();
        if (o instanceof Number) return ((Number) o).longValue();
        if (o instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) m.put(String.valueOf(e.getKey()), toPlain(e.getValue()));
            return m;
        }
        List<Object> list = new ArrayList<>();
        if (o instanceof Collection) {
            for (Object x : (Collection<?>) o) list.add(toPlain(x));
            return list;
        }
        // Arrays become lists here, whereas Firebase's mapper refuses arrays and asks for Lists.
        if (o.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(o); i++) list.add(toPlain(Array.get(o, i)));
            return list;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        try {
            for (Method g : o.getClass().getMethods()) {
                String n = g.getName();
                int p = n.startsWith("get") ? 3 : n.startsWith("is") ? 2 : 0;
                if (p == 0 || n.length() == p || !Character.isUpperCase(n.charAt(p)) || g.getParameterCount() != 0
                        || Modifier.isStatic(g.getModifiers()) || g.getReturnType() == void.class || n.equals("getClass")) continue;
                m.put(Character.toLowerCase(n.charAt(p)) + n.substring(p + 1), toPlain(g.invoke(o)));
            }
            for (Field f : o.getClass().getFields())
                if (!Modifier.isStatic(f.getModifiers())) m.put(f.getName(), toPlain(f.get(o)));
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not serialize " + o.getClass().getName(), e);
        }
        return m;
    }

    @SuppressWarnings("unchecked")
    public static <T> T toObject(Object plain, Class<T> cls) {
        if (plain == null) return null;
        if (cls.isPrimitive() || Number.class.isAssignableFrom(cls) || cls == Boolean.class) return (T) scalar(plain, cls);
        if (cls.isInstance(plain)) return (T) plain;
        if (cls == String.class) return (T) String.valueOf(plain);
        if (cls.isEnum()) return (T) Enum.valueOf((Class) cls, String.valueOf(plain));
        if (!(plain instanceof Map)) throw new RuntimeException("Can't convert " + plain.getClass().getName() + " to " + cls.getName());
        try {
            Constructor<T> c = cls.getDeclaredConstructor();
            c.setAccessible(true);
            T obj = c.newInstance();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) plain).entrySet()) {
                String k = e.getKey(), setter = "set" + Character.toUpperCase(k.charAt(0)) + k.substring(1);
                boolean done = false;
                for (Method s : cls.getMethods())
                    if (s.getName().equals(setter) && s.getParameterCount() == 1 && !Modifier.isStatic(s.getModifiers())) {
                        s.invoke(obj, toObject(e.getValue(), s.getParameterTypes()[0]));
                        done = true;
                        break;
                    }
                if (done) continue;
                try {
                    Field f = cls.getField(k);
                    if (!Modifier.isStatic(f.getModifiers())) f.set(obj, toObject(e.getValue(), f.getType()));
                } catch (NoSuchFieldException ignored) {
                }
            }
            return obj;
        } catch (ReflectiveOperationException ex) {
            throw new RuntimeException("Could not deserialize to " + cls.getName(), ex);
        }
    }

    private static Object scalar(Object v, Class<?> cls) {
        if (cls == boolean.class || cls == Boolean.class) return v instanceof Boolean ? v : Boolean.valueOf(String.valueOf(v));
        // Strings are parsed as numbers here, so "42" read into an int gives 42, while the library
        // refuses to convert a String to a number.
        Number n = v instanceof Number ? (Number) v : Double.valueOf(String.valueOf(v));
        // Values are narrowed without a range check, so 3000000000 read into an int gives
        // -1294967296, where the library throws for values outside the 32-bit range.
        if (cls == int.class || cls == Integer.class) return n.intValue();
        if (cls == long.class || cls == Long.class) return n.longValue();
        if (cls == float.class || cls == Float.class) return n.floatValue();
        if (cls == short.class || cls == Short.class) return n.shortValue();
        if (cls == byte.class || cls == Byte.class) return n.byteValue();
        if (cls == double.class || cls == Double.class) return n.doubleValue();
        return v instanceof Number ? v : n;
    }
}
