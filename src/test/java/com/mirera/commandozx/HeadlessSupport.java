package com.mirera.commandozx;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.objects.PolylineMapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.mirera.commandozx.desktop.DesktopPlatformResolver;
import com.mirera.commandozx.game.CoreWorld;
import com.mirera.commandozx.game.enums.GameStates;
import com.mirera.commandozx.game.managers.GameSettingsManager;
import com.mirera.commandozx.managers.GameSoundManager;
import com.mirera.commandozx.managers.display.CoreDisplayManager;
import com.mirera.commandozx.managers.shop.GameShopManager;
import com.mirera.commandozx.managers.statistic.GameStatController;
import com.mirera.commandozx.screen.GameScreen;
import com.mirera.commandozx.utils.AnnotationAssetManager;
import com.mirera.commandozx.utils.Assets;
import com.mirera.commandozx.utils.CoreFonts;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * Test support: libGDX without a window, in a 960x640 frame, with a GL that answers every call with
 * nothing (shaders report compiled), Box2D, sound off, a low-density display (so the HUD needs no
 * MyGame), default whole-game stats on the second level, and every atlas, texture and sound of
 * Assets answered by an in-memory one (an atlas gives a blank 60x60 region for any name), so game
 * classes can be built without art. The global settings are put back on every call, in case
 * another test changed them.
 */
public final class HeadlessSupport {
    private static ArtlessAssetManager manager;
    private static CoreWorld lastWorld;

    public static void start() throws Exception {
        // The application is created only on the first call, while manager is still null.
        if (manager == null) new HeadlessApplication(new ApplicationAdapter() {});
        // Graphics are replaced on every call, fixing the frame at 960x640.
        Gdx.graphics = new MockGraphics() {
            @Override
            public int getWidth() {
                return 960;
            }

            @Override
            public int getHeight() {
                return 640;
            }
        };
        Gdx.gl = Gdx.gl20 = mockGl();
        Box2D.init();
        // These metrics give the low-density display that the HUD relies on to work without a
        // MyGame.
        CoreDisplayManager.convertDisplayMetrics(320, 480);
        // Screen size in Box2D units, for example 960 / BOX2D_UNITS_PER_METER.
        GameScreen.UNIT_WIDTH = Gdx.graphics.getWidth() / CoreDisplayManager.BOX2D_UNITS_PER_METER;
        GameScreen.UNIT_HEIGHT = Gdx.graphics.getHeight() / CoreDisplayManager.BOX2D_UNITS_PER_METER;
        GameSoundManager.setEnabled(false);
        GameStatController.getInstance().convertGameStatsToJson();
        // Map index 1 is the second level.
        GameStatController.getInstance().getAllStatsDescriptor().setMapNum(1);
        boolean first = manager == null;
        if (first) manager = new ArtlessAssetManager();
        Assets.manager = manager;
        Assets.load("", 0);
        if (first) {
            // One plain BitmapFont serves all three, since generating from the TTF is not done
            // here.
            CoreFonts.defFont = CoreFonts.aboutFont = CoreFonts.smallFont = new BitmapFont();
            addArtlessAssets();
        }
    }

    /** A GL that answers every call with nothing; shaders and programs report compiled and linked. */
    public static GL20 mockGl() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[]{GL20.class}, (proxy, m, args) -> {
            // Compile and link queries write 1 into the result buffer, so shaders and programs
            // count as built.
            if (m.getName().matches("glGet(Shader|Program)iv") && ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS)) {
                ((IntBuffer) args[2]).put(0, 1);
            }
            Class<?> type = m.getReturnType();
            // int calls return 1, a non-zero handle, except glGetError, which returns 0 for no
            // error. Booleans give false, floats 0, strings "", and everything else, including
            // void, gives null.
            return type == int.class ? (m.getName().equals("glGetError") ? 0 : 1) : type == boolean.class ? false
                    : type == float.class ? 0f : type == String.class ? "" : null;
        });
    }

    /**
     * A game at 1280x720 on the desktop stand-in whose settings live in the preferences file named
     * here (MyGame makes its settings only in create()); the caller deletes that file.
     */
    public static MyGame newGameWithSettings(String preferencesName) throws Exception {
        // NAME has to be set before GameSettingsManager is constructed below.
        GameSettingsManager.NAME = preferencesName;
        DesktopPlatformResolver platform = new DesktopPlatformResolver();
        MyGame game = new MyGame(platform, platform, platform, null, 1280, 720);
        // create() never runs here, so the settings are put into the private field directly.
        Field settings = MyGame.class.getDeclaredField("mGameSettingsManager");
        settings.setAccessible(true);
        settings.set(game, new GameSettingsManager());
        return game;
    }

    private static void addArtlessAssets() throws Exception {
        // One blank 60x60 texture backs every texture and atlas asset.
        Texture texture = new Texture(new Pixmap(60, 60, Pixmap.Format.RGBA8888));
        for (Field field : Assets.class.getFields()) {
            if (!(field.get(null) instanceof AssetDescriptor)) continue;
            AssetDescriptor<?> asset = (AssetDescriptor<?>) field.get(null);
            if (asset.type == TextureAtlas.class) {
                manager.addAsset(asset.fileName, TextureAtlas.class, new AnyRegionAtlas(texture));
            } else if (asset.type == Texture.class) {
                manager.addAsset(asset.fileName, Texture.class, texture);
            } else if (asset.type == Sound.class && !manager.isLoaded(asset.fileName)) {
                manager.addAsset(asset.fileName, Sound.class, Gdx.audio.newSound(null));
            }
        }
        // The second level (the first starts in a helicopter): 20x40 tiles, the border, the player at
        // the bottom and 50 soldiers in the top zone, which the first frame does not reach.
        TiledMap map = new TiledMap();
        map.getProperties().put("width", 20);
        map.getProperties().put("height", 40);
        // 20x40 tiles of 48 pixels make 960x1920 pixels, the same size as the border polyline.
        TiledMapTileLayer foreground = new TiledMapTileLayer(20, 40, 48, 48);
        foreground.setName("Foreground");
        map.getLayers().add(foreground);
        MapLayer collisions = new MapLayer();
        collisions.setName("Collisions");
        // unitScale turns map pixels into Box2D meters.
        collisions.getProperties().put("unitScale", 1 / CoreDisplayManager.BOX2D_UNITS_PER_METER);
        collisions.getProperties().put("type", "object");
        map.getLayers().add(collisions);
        // The player sits at the horizontal centre, two tiles (96 px) up.
        RectangleMapObject player = new RectangleMapObject(480, 96, 48, 48);
        player.getProperties().put("x", 480f);
        player.getProperties().put("y", 96f);
        player.getProperties().put("bodyType", "DynamicBody");
        player.getProperties().put("categoryBits", "4");
        player.getProperties().put("userData", "0");
        player.getProperties().put("num", "1");
        collisions.getObjects().add(player);
        // A closed outline: from (0, 1920) down to the origin, across to 960, up to 1920 and back.
        PolylineMapObject environment = new PolylineMapObject(new float[]{0, 1920, 0, 0, 960, 0, 960, 1920, 0, 1920});
        environment.setName("environment");
        environment.getProperties().put("userData", "-1");
        collisions.getObjects().add(environment);
        for (int i = 0; i < 50; i++) {
            // The soldiers stand 18 px apart, x from 0 to 882, all at y 1800 near the top.
            RectangleMapObject soldier = new RectangleMapObject(i * 18, 1800, 48, 48);
            soldier.getProperties().put("x", i * 18f);
            soldier.getProperties().put("y", 1800f);
            soldier.getProperties().put("userData", "3");
            collisions.getObjects().add(soldier);
        }
        // The map is registered under the second level's file name.
        manager.addAsset(Assets.mapTiledDescriptor_2.fileName, TiledMap.class, map);
    }

    /** Answers the first level's map with the real HD one from assets/ (map/hd/Level_1_Hd.tmx). */
    public static void useRealFirstLevel() {
        // The map is loaded once, from the TMX file relative to the working directory.
        if (!manager.isLoaded(Assets.mapTiledDescriptor_1.fileName)) {
            manager.addAsset(Assets.mapTiledDescriptor_1.fileName, TiledMap.class, new TmxMapLoader().load("map/hd/Level_1_Hd.tmx"));
        }
        // Map index 0 is the first level.
        GameStatController.getInstance().getAllStatsDescriptor().setMapNum(0);
    }

    /**
     * A world on the second level after its first frame, which puts the player on the map. The
     * previous one is disposed first, as leaving a level does (bullet lists are shared).
     */
    public static CoreWorld newWorldWithPlayer() {
        // The previous world is disposed before the next is made, because the worlds share bullet
        // lists.
        if (lastWorld != null) lastWorld.dispose();
        CoreWorld world = lastWorld = new CoreWorld(null);
        // As GameScreen.buildStage does after making the world.
        GameStatController.getInstance().getRoundStatsDescriptor().getShopData().addPerksForRoundDesc(GameShopManager.getInstance().getPerksData());
        world.update(0f, GameStates.RUN);
        // This clears bodies queued for removal during the first frame.
        world.clearBodiesToRemove();
        return world;
    }

    /**
     * Overriding the protected addAsset in this file is what lets HeadlessSupport call it.
     */
    private static class ArtlessAssetManager extends AnnotationAssetManager {
        @Override
        protected <T> void addAsset(String fileName, Class<T> type, T asset) {
            super.addAsset(fileName, type, asset);
        }
    }

    private static class AnyRegionAtlas extends TextureAtlas {
        private final Texture texture;

        AnyRegionAtlas(Texture texture) {
            this.texture = texture;
            addRegion("Any", texture, 0, 0, 60, 60);
        }

        @Override
        public AtlasRegion findRegion(String name) {
            AtlasRegion region = super.findRegion(name);
            // An unknown name gets a new 60x60 region stored under that name, so later lookups
            // find the same one.
            return region != null ? region : addRegion(name, texture, 0, 0, 60, 60);
        }
    }
}
