/*
 * Checks that AnnotationAssetManager.load(Class) queues only the static AssetDescriptor fields
 * that carry @Asset. Holder has three descriptors and two are annotated, so the expected count is
 * 2, found by file name, and the unannotated c.png must be absent.
 */
package com.mirera.commandozx.utils;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.mirera.commandozx.utils.AnnotationAssetManager.Asset;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AnnotationAssetManagerTest {

	static class Holder {
		@Asset(Texture.class)
		static AssetDescriptor<Texture> texture = new AssetDescriptor<>("a.png", Texture.class);
		@Asset(TextureAtlas.class)
		static AssetDescriptor<TextureAtlas> atlas = new AssetDescriptor<>("b.txt", TextureAtlas.class);
		static AssetDescriptor<Texture> notAnnotated = new AssetDescriptor<>("c.png", Texture.class);
	}

	@Test
	public void queuesOnlyAnnotatedFields() {
		AnnotationAssetManager manager = new AnnotationAssetManager();
		manager.load(Holder.class);
		// No update() call runs, so the two annotated descriptors are counted while still queued
		// rather than loaded.
		assertEquals(2, manager.getQueuedAssets());
		assertTrue(manager.contains("a.png") && manager.contains("b.txt"));
		assertFalse(manager.contains("c.png"));
	}
}
