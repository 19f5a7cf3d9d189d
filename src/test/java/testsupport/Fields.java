/*
 * Uses reflection to get or set a declared field by name, even a private one: for a Class target
 * it reaches the static field, otherwise the field of that object.
 */
package testsupport;

import java.lang.reflect.Field;

/** Reads and writes a field by name: of the object, or a static one of the class given. */
public final class Fields {

    private static Field field(Object target, String name) throws Exception {
        // getDeclaredField sees only fields declared on that exact class, not inherited ones, and
        // throws NoSuchFieldException for any other name.
        Field field = (target instanceof Class ? (Class<?>) target : target.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    public static Object get(Object target, String name) throws Exception {
        return field(target, name).get(target instanceof Class ? null : target);
    }

    public static void set(Object target, String name, Object value) throws Exception {
        field(target, name).set(target instanceof Class ? null : target, value);
    }
}
