/*
 * Declares one static AssetDescriptor field for each texture, texture atlas, sound and tiled map
 * the game uses, and fills them in load() with paths resolved for the current display type. The
 * descriptors and the shared AnnotationAssetManager live in static state that every caller uses.
 * initAssetsOnStart() must run first, because load() calls setLoader on the manager, and load()
 * must run before any descriptor is handed to the getters, since each field is null until then.
 * dispose() releases the manager and clears it, and a later initAssetsOnStart() call creates a new
 * one.
 */
package com.mirera.commandozx.utils;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.mirera.commandozx.enums.display.DisplayTypeEnum;
import com.mirera.commandozx.managers.display.CoreDisplayManager;
import com.mirera.commandozx.utils.AnnotationAssetManager.Asset;

public class Assets {
	private static final String TAG = "Assets";

	/**
	 * Folder prefixes joined to a relative name before the path resolver sees it, so DIRS.UNIT +
	 * "heads" becomes "unit/heads". Several paths in load() write the same folders as literals,
	 * such as "hud/shop/shop_bonus", so these constants do not cover every path in the folder.
	 */
	private final class DIRS {
		public static final String COLLECTABLES = "collectables/";
		public static final String UNIT = "unit/";
		public static final String USABLES = "usables/";
		public static final String SUNDRY = "sundry/";
		public static final String HUD = "hud/";

	}
	
	@Asset(TextureAtlas.class) 
	public static AssetDescriptor<TextureAtlas> collectablesAtlas;
	@Asset(TextureAtlas.class)
	public static AssetDescriptor<TextureAtlas> usablesMortair;
	@Asset(TextureAtlas.class)
	public static AssetDescriptor<TextureAtlas> trackAtlas;
	@Asset(TextureAtlas.class)
	public static AssetDescriptor<TextureAtlas> headsAtlas;
	@Asset(TextureAtlas.class)
	public static AssetDescriptor<TextureAtlas> bodyAtlas;
	@Asset(TextureAtlas.class)
	public static AssetDescriptor<TextureAtlas> legsAtlas;
	@Asset(TextureAtlas.class)
	public static AssetDescriptor<TextureAtlas> killAtlas;
	@Asset(TextureAtlas.class)
	public static AssetDescriptor<TextureAtlas> woundAtlas;
	@Asset(TextureAtlas.class)
	public static AssetDescriptor<TextureAtlas> unitIndicators;
	@Asset(TextureAtlas.class)
	public static AssetDescriptor<TextureAtlas> digitsAtlas;
	@Asset(TextureAtlas.class)
	public static AssetDescriptor<TextureAtlas> weaponBoomGrenadeAtlas;
	@Asset(TextureAtlas.class)
	public static AssetDescriptor<TextureAtlas> weaponBoomBulletAtlas;
	@Asset(TextureAtlas.class)
	public static AssetDescriptor<TextureAtlas> weaponColletRifleAtlas;
	@Asset(TextureAtlas.class)
	public static AssetDescriptor<TextureAtlas> weaponColletMachinegunTowerAtlas;
	@Asset(TextureAtlas.class)
	public static AssetDescriptor<TextureAtlas> fortificatedBodyAtlas;
	@Asset(TextureAtlas.class)
	public static AssetDescriptor<TextureAtlas> hudShotButtonAtlas;
	@Asset(TextureAtlas.class)
	public static AssetDescriptor<TextureAtlas> hudPerksAtlas;	
	@Asset(TextureAtlas.class)
	public static AssetDescriptor<TextureAtlas> hudScorePanelAtlas;	
	@Asset(TextureAtlas.class)
	public static AssetDescriptor<TextureAtlas> hudDialogsElements;
	@Asset(TextureAtlas.class)
	public static AssetDescriptor<TextureAtlas> hudLoadingBar;
	/**
	 * A plain Texture rather than an atlas, used next to hudLoadingBar. In load() it is resolved
	 * through getImagePath instead of getTxtPath.
	 */
	@Asset(Texture.class)
	public static AssetDescriptor<Texture> bgLoadingTexture;
	@Asset(TextureAtlas.class)
	public static AssetDescriptor<TextureAtlas> hudNicknameBarAtlas; 
	@Asset(TextureAtlas.class)
	public static AssetDescriptor<TextureAtlas> hudShopBonus;
	@Asset(TextureAtlas.class)
	public static AssetDescriptor<TextureAtlas> hudShopWeapon;
	@Asset(TextureAtlas.class)
	public static AssetDescriptor<TextureAtlas> hudShopVest;
	@Asset(TextureAtlas.class)
	public static AssetDescriptor<TextureAtlas> hudShopInfo;
	@Asset(TextureAtlas.class)
	public static AssetDescriptor<TextureAtlas> doorsAtlas;
	@Asset(TextureAtlas.class)
	public static AssetDescriptor<TextureAtlas> mapExtrasAtlas;
	@Asset(TextureAtlas.class)
	public static AssetDescriptor<TextureAtlas> flagAtlas;
	@Asset(TextureAtlas.class)
	public static AssetDescriptor<TextureAtlas> scoresAtlas;
	@Asset(TextureAtlas.class)
	public static AssetDescriptor<TextureAtlas> screenGameEndAtlas;
	@Asset(TextureAtlas.class)
	public static AssetDescriptor<TextureAtlas> medalsAtlas;
	@Asset(TextureAtlas.class)
	public static AssetDescriptor<TextureAtlas> ranksAtlas;
	@Asset(TextureAtlas.class)
	public static AssetDescriptor<TextureAtlas> helicopterAtlas;
	@Asset(TextureAtlas.class)
	public static AssetDescriptor<TextureAtlas> resizibleAtlas;
	@Asset(TextureAtlas.class)
	public static AssetDescriptor<TextureAtlas> screenMainActionBarAtlas;

	@Asset(Texture.class)
	public static AssetDescriptor<Texture> boxTexture;
	@Asset(Texture.class)
	public static AssetDescriptor<Texture> mBulletGrenadeTexture;
	@Asset(Texture.class)
	public static AssetDescriptor<Texture> airBomberTexture;
	@Asset(Texture.class)
	public static AssetDescriptor<Texture> dialogAboutTexture;
	@Asset(Texture.class)
	public static AssetDescriptor<Texture> screenMainBg;
	@Asset(Texture.class)
	public static AssetDescriptor<Texture> screenInventoryBg;
	public static TiledMap levelMap;

	@Asset(Sound.class)
	public static AssetDescriptor<Sound> weaponMachineGunShot;
	@Asset(Sound.class)
	public static AssetDescriptor<Sound> weaponMiniGunShot;
	@Asset(Sound.class)
	public static AssetDescriptor<Sound> weaponShotgunShot;
	@Asset(Sound.class)
	public static AssetDescriptor<Sound> weaponRifleShotPlayer;
	@Asset(Sound.class)
	public static AssetDescriptor<Sound> weaponRifleShotEnemy;
	@Asset(Sound.class)
	public static AssetDescriptor<Sound> weaponGrenadeShot;
	@Asset(Sound.class)
	public static AssetDescriptor<Sound> weaponRifleFortificated;
	@Asset(Sound.class)
	public static AssetDescriptor<Sound> weaponMortireShoot;
	@Asset(Sound.class)
	public static AssetDescriptor<Sound> weaponMinigunReloadSound;
	@Asset(Sound.class)
	public static AssetDescriptor<Sound> weaponMachineGunReloadSound;
	@Asset(Sound.class)
	public static AssetDescriptor<Sound> weaponShotgunReloadSound;
	@Asset(Sound.class)
	public static AssetDescriptor<Sound> weaponRifleReloadSound;
	@Asset(Sound.class)
	public static AssetDescriptor<Sound> weaponClaymoreWireSound;
	@Asset(Sound.class)
	public static AssetDescriptor<Sound> unitWound;
	@Asset(Sound.class)
	public static AssetDescriptor<Sound> unitDeathPlayer;
	@Asset(Sound.class)
	public static AssetDescriptor<Sound> unitDeathEnemy;
	@Asset(Sound.class)
	public static AssetDescriptor<Sound> unitDeathCommander;
	@Asset(Sound.class)
	public static AssetDescriptor<Sound> unitGrenadeThrow;
	@Asset(Sound.class)
	public static AssetDescriptor<Sound> unitPickUp;
	@Asset(Sound.class)
	public static AssetDescriptor<Sound> unitPeeSound;
	@Asset(Sound.class)
	public static AssetDescriptor<Sound> perkAirbombing;
	@Asset(Sound.class)
	public static AssetDescriptor<Sound> perkFurySound;
	@Asset(Sound.class)
	public static AssetDescriptor<Sound> perkInvisibleSound;
	@Asset(Sound.class)
	public static AssetDescriptor<Sound> perkSpeedUpSound;
	@Asset(Sound.class)
	public static AssetDescriptor<Sound> machineDeath;
	@Asset(Sound.class)
	public static  AssetDescriptor<Sound> worldFlagRising;
	@Asset(Sound.class) 
	public static AssetDescriptor<Sound> worldAwardSound;
	@Asset(Sound.class) 
	public static AssetDescriptor<Sound> worldCoins;
	@Asset(Sound.class) 
	public static AssetDescriptor<Sound> worldRank;
	@Asset(Sound.class) 
	public static AssetDescriptor<Sound> worldDoorOpenedSound;
	@Asset(Sound.class) 
	public static AssetDescriptor<Sound> worldTowerSound;
	@Asset(Sound.class) 
	public static AssetDescriptor<Sound> gameClickSound;
	@Asset(Sound.class) 
	public static AssetDescriptor<Sound> game3LivesAddedSound;
	@Asset(Sound.class) 
	public static AssetDescriptor<Sound> gameNoMoneySound;
	
	@Asset(Sound.class) 
	public static AssetDescriptor<Sound> machineEngine;
	@Asset(Sound.class) 
	public static AssetDescriptor<Sound> helicopterEngineSound;
	@Asset(Sound.class) 
	public static AssetDescriptor<Sound> motocycleEngineSound;
	
	
	/**
	 * The eight level maps. All of them are built in load() with the same TmxMapLoader.Parameters
	 * instance, so they share nearest-neighbour texture filtering.
	 */
	@Asset(TiledMap.class)
	public static AssetDescriptor<TiledMap> mapTiledDescriptor_1;	
	@Asset(TiledMap.class)
	public static AssetDescriptor<TiledMap> mapTiledDescriptor_2;	
	@Asset(TiledMap.class)
	public static AssetDescriptor<TiledMap> mapTiledDescriptor_3;	
	@Asset(TiledMap.class)
	public static AssetDescriptor<TiledMap> mapTiledDescriptor_4;	
	@Asset(TiledMap.class)
	public static AssetDescriptor<TiledMap> mapTiledDescriptor_5;
	@Asset(TiledMap.class)
	public static AssetDescriptor<TiledMap> mapTiledDescriptor_6;	
	@Asset(TiledMap.class)
	public static AssetDescriptor<TiledMap> mapTiledDescriptor_7;	
	@Asset(TiledMap.class)
	public static AssetDescriptor<TiledMap> mapTiledDescriptor_8;	
	
	@Asset(Texture.class)
	public static AssetDescriptor<Texture> mUserRankBarBackgroundTexture;
	@Asset(Texture.class)
	public static AssetDescriptor<Texture> mUserRankBarProgressTexture;
	@Asset(Texture.class)
	public static AssetDescriptor<Texture> mUserRankBarKnobTexture;
	@Asset(Texture.class)
	public static AssetDescriptor<Texture> mUserNameLabelTexture;
	
	@Asset(Texture.class)
	public static AssetDescriptor<Texture> resizibleClaymoreWireTexture;
	
	/**
	 * Creates the shared manager only when none exists, so repeated calls keep the same instance.
	 * After dispose() sets manager back to null, the next call builds a new one.
	 */
	public static void initAssetsOnStart(){
		if(manager == null)
			manager = new AnnotationAssetManager();
	}


	/**
	 * Starts as null. Every method below that calls manager throws NullPointerException if
	 * initAssetsOnStart() has not run, or if dispose() has run since.
	 */
	public static AnnotationAssetManager manager = null;
		
	/**
	 * Builds every descriptor field from resolved paths and registers the TMX loader on the
	 * manager. It does not read packagName or versionCode. Textures, atlases and maps get a path
	 * tied to the display type, while sounds get one that does not depend on it. Calling it again
	 * replaces each field with a new descriptor.
	 */
	public static void load(String packagName, int versionCode) {
		// The display type is read once, so every path built in this call resolves for the same
		// display even if the current type changes while the method runs.
		DisplayTypeEnum currentDisplay = CoreDisplayManager.getInstance().getCurrentDisplayType();
//tiled
		TmxMapLoader.Parameters params = new TmxMapLoader.Parameters();
		// Nearest filtering for both magnification and minification keeps tile pixels hard-edged
		// when the map is scaled. The descriptors pass these settings on to TmxMapLoader for the
		// tile textures.
		params.textureMagFilter = Texture.TextureFilter.Nearest;
		params.textureMinFilter = Texture.TextureFilter.Nearest;
		// Tells the manager to load TiledMap assets with a TmxMapLoader that resolves paths as
		// internal files. It runs before any map descriptor is created, so maps queued from these
		// descriptors go through this loader and its parameters.
		manager.setLoader(TiledMap.class, new TmxMapLoader(new InternalFileHandleResolver()));
		// Level names "Level_1" to "Level_8" go through getMapPath along with the display type.
		// Each descriptor has the TiledMap type and the shared params object.
		mapTiledDescriptor_1 = new AssetDescriptor<>(CoreResourcePathResolver.getMapPath(currentDisplay, "Level_1"),TiledMap.class,params);
		mapTiledDescriptor_2 = new AssetDescriptor<>(CoreResourcePathResolver.getMapPath(currentDisplay, "Level_2"),TiledMap.class,params);
		mapTiledDescriptor_3 = new AssetDescriptor<>(CoreResourcePathResolver.getMapPath(currentDisplay, "Level_3"),TiledMap.class,params);
		mapTiledDescriptor_4 = new AssetDescriptor<>(CoreResourcePathResolver.getMapPath(currentDisplay, "Level_4"),TiledMap.class,params);		
		mapTiledDescriptor_5 = new AssetDescriptor<>(CoreResourcePathResolver.getMapPath(currentDisplay, "Level_5"),TiledMap.class,params);		
		mapTiledDescriptor_6 = new AssetDescriptor<>(CoreResourcePathResolver.getMapPath(currentDisplay, "Level_6"),TiledMap.class,params);		
		mapTiledDescriptor_7 = new AssetDescriptor<>(CoreResourcePathResolver.getMapPath(currentDisplay, "Level_7"),TiledMap.class,params);		
		mapTiledDescriptor_8 = new AssetDescriptor<>(CoreResourcePathResolver.getMapPath(currentDisplay, "Level_8"),TiledMap.class,params);		
 
    	// Single-image textures use getImagePath, while atlases below use getTxtPath. Both methods
    	// take the display type, so each display can point to its own files.
    	boxTexture = getTextureAssetDescriptor(CoreResourcePathResolver.getImagePath(currentDisplay, "BoxBomb"));
		mBulletGrenadeTexture = getTextureAssetDescriptor(CoreResourcePathResolver.getImagePath(currentDisplay, "Bomb"));
		airBomberTexture = getTextureAssetDescriptor(CoreResourcePathResolver.getImagePath(currentDisplay, "AirBomber"));
		dialogAboutTexture = getTextureAssetDescriptor(CoreResourcePathResolver.getImagePath(currentDisplay, "About"));
		screenMainBg = getTextureAssetDescriptor(CoreResourcePathResolver.getImagePath(currentDisplay, "MainScreenBG"));
		// The literal "hud/screen_actionbar" is built the same way as DIRS.HUD +
		// "screen_actionbar" would be, so it points into the same folder as the HUD atlases below.
		screenMainActionBarAtlas = getTextureAtlasAssetDescriptor(CoreResourcePathResolver.getTxtPath(currentDisplay, "hud/screen_actionbar"));
		screenInventoryBg = getTextureAssetDescriptor(CoreResourcePathResolver.getImagePath(currentDisplay, "EquipmentBg"));

		// DIRS.HUD + "button_fire" yields "hud/button_fire", which getTxtPath then resolves for
		// the current display.
		hudShotButtonAtlas = getTextureAtlasAssetDescriptor(CoreResourcePathResolver.getTxtPath(currentDisplay, DIRS.HUD + "button_fire"));
		hudScorePanelAtlas = getTextureAtlasAssetDescriptor(CoreResourcePathResolver.getTxtPath(currentDisplay, DIRS.HUD + "panel/score_panel"));
		hudPerksAtlas = getTextureAtlasAssetDescriptor(CoreResourcePathResolver.getTxtPath(currentDisplay,DIRS.HUD + "panel/perks_panel"));
		hudDialogsElements = getTextureAtlasAssetDescriptor(CoreResourcePathResolver.getTxtPath(currentDisplay, DIRS.HUD + "dialog/windows_elements"));
		// The loading bar atlas and the loading background texture are built next to each other
		// here. They are two separate descriptors, one for a TextureAtlas and one for a Texture.
		hudLoadingBar = getTextureAtlasAssetDescriptor(CoreResourcePathResolver.getTxtPath(currentDisplay, "hud/screen_loading"));
		bgLoadingTexture = getTextureAssetDescriptor(CoreResourcePathResolver.getImagePath(currentDisplay, "BgLoad"));

		hudNicknameBarAtlas = getTextureAtlasAssetDescriptor(CoreResourcePathResolver.getTxtPath(currentDisplay, "hud/ui_nickname"));
		hudShopBonus = getTextureAtlasAssetDescriptor(CoreResourcePathResolver.getTxtPath(currentDisplay, "hud/shop/shop_bonus"));
		hudShopWeapon = getTextureAtlasAssetDescriptor(CoreResourcePathResolver.getTxtPath(currentDisplay, "hud/shop/shop_weapon"));
		hudShopVest = getTextureAtlasAssetDescriptor(CoreResourcePathResolver.getTxtPath(currentDisplay, "hud/shop/shop_vest"));
		hudShopInfo = getTextureAtlasAssetDescriptor(CoreResourcePathResolver.getTxtPath(currentDisplay,"hud/shop/shop_info"));
		
		// Weapon effect atlases use the literal "weapon/" folder, which has no DIRS constant.
		weaponBoomGrenadeAtlas = getTextureAtlasAssetDescriptor(CoreResourcePathResolver.getTxtPath(currentDisplay, "weapon/boom_grenade"));
		weaponBoomBulletAtlas = getTextureAtlasAssetDescriptor(CoreResourcePathResolver.getTxtPath(currentDisplay, "weapon/boom_bullet"));
		weaponColletRifleAtlas = getTextureAtlasAssetDescriptor(CoreResourcePathResolver.getTxtPath(currentDisplay, "weapon/rifle_collet"));
		weaponColletMachinegunTowerAtlas = getTextureAtlasAssetDescriptor(CoreResourcePathResolver.getTxtPath(currentDisplay, "weapon/tower_machinegun_collet"));
		// Unit body parts, death, wound and indicator atlases all come from DIRS.UNIT, so
		// "unit/heads", "unit/bodies" and so on share one folder per display.
		headsAtlas = getTextureAtlasAssetDescriptor(CoreResourcePathResolver.getTxtPath(currentDisplay, DIRS.UNIT + "heads"));
		bodyAtlas = getTextureAtlasAssetDescriptor(CoreResourcePathResolver.getTxtPath(currentDisplay, DIRS.UNIT + "bodies"));
		legsAtlas = getTextureAtlasAssetDescriptor(CoreResourcePathResolver.getTxtPath(currentDisplay, DIRS.UNIT + "legs"));
		killAtlas = getTextureAtlasAssetDescriptor(CoreResourcePathResolver.getTxtPath(currentDisplay, DIRS.UNIT + "death"));
		woundAtlas = getTextureAtlasAssetDescriptor(CoreResourcePathResolver.getTxtPath(currentDisplay, DIRS.UNIT + "unit_wound"));
		unitIndicators = getTextureAtlasAssetDescriptor(CoreResourcePathResolver.getTxtPath(currentDisplay, DIRS.UNIT + "unit_indicators"));

		fortificatedBodyAtlas = getTextureAtlasAssetDescriptor(CoreResourcePathResolver.getTxtPath(currentDisplay, DIRS.UNIT + "fortificated_bodies"));
		
		collectablesAtlas = getTextureAtlasAssetDescriptor(CoreResourcePathResolver.getTxtPath(currentDisplay, DIRS.COLLECTABLES + "collectables"));
		
		// Usable objects share DIRS.USABLES. trackAtlas resolves "usables/truck".
		usablesMortair = getTextureAtlasAssetDescriptor(CoreResourcePathResolver.getTxtPath(currentDisplay, DIRS.USABLES + "mortair"));
		trackAtlas = getTextureAtlasAssetDescriptor(CoreResourcePathResolver.getTxtPath(currentDisplay, DIRS.USABLES + "truck"));
		helicopterAtlas = getTextureAtlasAssetDescriptor(CoreResourcePathResolver.getTxtPath(currentDisplay, DIRS.USABLES + "helicopter"));
		
		digitsAtlas =  getTextureAtlasAssetDescriptor(CoreResourcePathResolver.getTxtPath(currentDisplay, DIRS.HUD + "digits"));
		
		// Map decorations, doors, the flagpole and score atlases all sit under DIRS.SUNDRY.
		doorsAtlas = getTextureAtlasAssetDescriptor(CoreResourcePathResolver.getTxtPath(currentDisplay, DIRS.SUNDRY + "doors"));
		mapExtrasAtlas = getTextureAtlasAssetDescriptor(CoreResourcePathResolver.getTxtPath(currentDisplay, DIRS.SUNDRY + "map_extras"));
		flagAtlas = getTextureAtlasAssetDescriptor(CoreResourcePathResolver.getTxtPath(currentDisplay,DIRS.SUNDRY + "flagpole"));

		scoresAtlas = getTextureAtlasAssetDescriptor(CoreResourcePathResolver.getTxtPath(currentDisplay,DIRS.SUNDRY + "scores"));
				
		//screen game end
		screenGameEndAtlas = getTextureAtlasAssetDescriptor(CoreResourcePathResolver.getTxtPath(currentDisplay, "stats/screen_statistic"));
		
		// End-of-game statistics atlases share the literal "stats/" folder with screenGameEndAtlas
		// above.
		medalsAtlas = getTextureAtlasAssetDescriptor(CoreResourcePathResolver.getTxtPath(currentDisplay,"stats/statistic_medals"));
		ranksAtlas = getTextureAtlasAssetDescriptor(CoreResourcePathResolver.getTxtPath(currentDisplay,"stats/statistic_ranks"));
		//Resizible
		resizibleAtlas = getTextureAtlasAssetDescriptor(CoreResourcePathResolver.getTxtPath(currentDisplay, "resizible"));		
		
		//SoundsAssetDescriptor
		weaponMachineGunShot = getSoundAssetDescriptor("weapon/MachineGun03.mp3");
		// Sound paths are passed without a display type because getSoundAssetDescriptor resolves
		// them through getSoundPath alone. The same audio file is used on every display.
		weaponMiniGunShot = getSoundAssetDescriptor("weapon/MiniGun.mp3");
		weaponShotgunShot = getSoundAssetDescriptor("weapon/ShotGun02.mp3");
		weaponRifleShotPlayer = getSoundAssetDescriptor("weapon/Rifle03.mp3");
		// Names the same file as weaponRifleShotPlayer with the same Sound type. The two fields
		// are separate descriptor objects, but they describe the same file.
		weaponRifleShotEnemy = getSoundAssetDescriptor("weapon/Rifle03.mp3");
		weaponGrenadeShot = getSoundAssetDescriptor("weapon/Mortal01.mp3");
		weaponRifleFortificated = getSoundAssetDescriptor("weapon/Rifle04.mp3");
		weaponMortireShoot = getSoundAssetDescriptor("weapon/mortar.mp3");
		weaponMinigunReloadSound = getSoundAssetDescriptor("weapon/minigunreload.mp3");
		weaponShotgunReloadSound = getSoundAssetDescriptor("weapon/shotgunreload.mp3");
		weaponMachineGunReloadSound = getSoundAssetDescriptor("weapon/machinegunreload.mp3");
		weaponRifleReloadSound = getSoundAssetDescriptor("weapon/riflereload.mp3");

		// The claymore wire sound pairs with the resizibleClaymoreWireTexture descriptor built at
		// the end of this method.
		weaponClaymoreWireSound = getSoundAssetDescriptor("weapon/rastiagka.mp3");
		
		unitWound = getSoundAssetDescriptor("unit/wound01.mp3");
		unitDeathPlayer = getSoundAssetDescriptor("unit/death11.mp3");
		unitDeathEnemy = getSoundAssetDescriptor("unit/enemyDeath03.mp3");
		unitDeathCommander = getSoundAssetDescriptor("unit/death14.mp3");
		unitGrenadeThrow = getSoundAssetDescriptor("unit/granadethrow02.mp3");
		unitPickUp = getSoundAssetDescriptor("unit/pickup03.mp3");
		unitPeeSound = getSoundAssetDescriptor("unit/piss.mp3");

		// Grouped under the "unit/" sound folder even though it is stored in a field with a
		// machine prefix. Folder and field prefix are chosen separately.
		machineDeath = getSoundAssetDescriptor("unit/carcrash03.mp3");
		
		perkAirbombing = getSoundAssetDescriptor("game/airbombing.mp3");
		perkFurySound = getSoundAssetDescriptor("game/fury2.mp3");
		perkInvisibleSound = getSoundAssetDescriptor("game/perk_invisible.mp3");
		perkSpeedUpSound = getSoundAssetDescriptor("game/perk_accelerate.mp3");
		
		
		// World and game event sounds all come from the "game/" sound folder.
		worldFlagRising = getSoundAssetDescriptor("game/finalflag.mp3");
		worldAwardSound = getSoundAssetDescriptor("game/award4.mp3");
		worldCoins = getSoundAssetDescriptor("game/coins02.mp3");
		worldRank = getSoundAssetDescriptor("game/rank01.mp3");
		worldDoorOpenedSound = getSoundAssetDescriptor("game/door.mp3");
		worldTowerSound = getSoundAssetDescriptor("game/tower.mp3");
		gameClickSound = getSoundAssetDescriptor("game/buttons3.mp3");
		game3LivesAddedSound = getSoundAssetDescriptor("game/3lives.mp3");
		gameNoMoneySound = getSoundAssetDescriptor("game/nomoney.mp3");
		
		
		// Engine loops for vehicles are read from the "unit/" sound folder.
		machineEngine = getSoundAssetDescriptor("unit/carengine.mp3");
		helicopterEngineSound = getSoundAssetDescriptor("unit/helicopter.mp3");
		motocycleEngineSound = getSoundAssetDescriptor("unit/bike.mp3");
		
		
		// Rank bar background, progress and knob textures, the nickname label background and the
		// claymore wire are loaded as single images from "resizable/" through getImagePath. The
		// resizibleAtlas above goes through getTxtPath instead.
		mUserRankBarBackgroundTexture = getTextureAssetDescriptor(CoreResourcePathResolver.getImagePath(currentDisplay, "resizable/px2a"));
		mUserRankBarProgressTexture = getTextureAssetDescriptor(CoreResourcePathResolver.getImagePath(currentDisplay, "resizable/px2b"));
		mUserRankBarKnobTexture = getTextureAssetDescriptor(CoreResourcePathResolver.getImagePath(currentDisplay, "resizable/px1"));
		mUserNameLabelTexture = getTextureAssetDescriptor(CoreResourcePathResolver.getImagePath(currentDisplay, "resizable/NickNameBg"));
		resizibleClaymoreWireTexture = getTextureAssetDescriptor(CoreResourcePathResolver.getImagePath(currentDisplay, "resizable/MineClaymore_Wire"));
		
	}
	
        
    /**
     * Expects a path already resolved by the caller and adds no loader parameters, so the texture
     * is built with the manager's default texture settings.
     */
    private static AssetDescriptor<Texture> getTextureAssetDescriptor(String path) {
    	return new AssetDescriptor<>(path, Texture.class);
	}
    
    /**
     * Like the texture helper, it takes an already resolved path, here the atlas text path from
     * getTxtPath.
     */
    private static AssetDescriptor<TextureAtlas> getTextureAtlasAssetDescriptor(String txtPath) {
    	return new AssetDescriptor<>(txtPath, TextureAtlas.class);
	}
    
    /**
     * Unlike the two helpers above, it resolves the path itself through getSoundPath, and that
     * call gets no display type.
     */
    private static AssetDescriptor<Sound> getSoundAssetDescriptor(String soundPath) {
    	return new  AssetDescriptor<>(CoreResourcePathResolver.getSoundPath(soundPath), Sound.class);
	}
    
	public static void bind() {
		
	}

	
	/**
	 * Delegates to the shared manager under a descriptor built in load(). It throws
	 * NullPointerException when manager is null, before initAssetsOnStart() or after dispose().
	 */
	public static Sound getSound(AssetDescriptor<Sound> soundAssetDescriptor) {
		return manager.get(soundAssetDescriptor);
	}

	/**
	 * Same delegation as getSound, for atlases. The descriptor must be one of the atlas fields
	 * after load() has assigned it.
	 */
	public static TextureAtlas getTextureAtlas(AssetDescriptor<TextureAtlas> descriptor) {
		return manager.get(descriptor);
	}
	
	/**
	 * Same delegation as getSound, for single textures such as the rank bar and background images.
	 */
	public static Texture getTexture(AssetDescriptor<Texture> descriptor) {
		return manager.get(descriptor);
	}



	/**
	 * Hands filename to the manager exactly as given, without getSoundPath. It is therefore not
	 * resolved the way load() resolves its sound descriptors, and the caller must pass a path the
	 * manager can already find.
	 */
	public static void loadSound(String filename){
		manager.load(filename, Sound.class);
	}


	/**
	 * The manager is disposed before the reference is cleared, so its resources are released while
	 * it is still reachable. The descriptor fields keep their values, but no getter works again
	 * until initAssetsOnStart() creates a new manager.
	 */
	public static void dispose() {
		manager.dispose();
		manager = null; 
	}
}
