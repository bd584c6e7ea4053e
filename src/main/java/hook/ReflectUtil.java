package hook;

import java.lang.reflect.Field;

public class ReflectUtil {

    /**
     * Writes a field declared on the target's class or a superclass; a missing field or a failed
     * write is ignored.
     */
    public static void setField(Object target, String name, Object value) {
        if (target == null) {
            return;
        }
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                field.set(target, value);
                return;
            } catch (Throwable e) {
                // look in the superclass
            }
        }
    }
}
