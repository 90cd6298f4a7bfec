package com.mt.airad;

import java.lang.reflect.Field;

/**
 * Sets a field by name, searched in the object's class and its superclasses.
 */
final class ReflectionUtils {

	private ReflectionUtils() {
	}

	/** False when no such field exists or it cannot be set. */
	static boolean setFieldValue(Object target, String name, Object value) {
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				// The nearest declaration wins, so a subclass field hides one of the same name
				// above it.
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				field.set(target, value);
				return true;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (Exception e) {
				// A field that is found but cannot be set stops the search.
				return false;
			}
		}
		return false;
	}
}
