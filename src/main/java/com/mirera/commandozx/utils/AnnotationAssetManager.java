/*
 * Reflects over one class's declared fields and keeps the static ones carrying Asset. It reads
 * each value and queues any AssetDescriptor with the inherited load. Loading then continues as in
 * any AssetManager, through update or finishLoading.
 */
package com.mirera.commandozx.utils;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * An AssetManager that queues every static field marked with {@link Asset} in a class; each such
 * field holds the AssetDescriptor to load.
 */
public class AnnotationAssetManager extends AssetManager {

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.FIELD)
	public @interface Asset {
		Class<?> value();
	}

	public AnnotationAssetManager() {
		super();
	}

	public void load(Class<?> container) {
		// getDeclaredFields covers only this class, not its superclasses, and includes private
		// fields.
		for (Field field : container.getDeclaredFields()) {
			if (!field.isAnnotationPresent(Asset.class) || !Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			try {
				// Needed so private or package-private fields can be read.
				field.setAccessible(true);
				// A null target works because only static fields reach this point.
				Object value = field.get(null);
				// An annotated field holding anything else, null included, is skipped without
				// error.
				if (value instanceof AssetDescriptor) {
					load((AssetDescriptor<?>) value);
				}
			} catch (IllegalAccessException e) {
				throw new GdxRuntimeException("Cannot read asset field " + field.getName(), e);
			}
		}
	}
}
