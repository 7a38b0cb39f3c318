/*
 * Plays the game's sound effects and its engine or ambient loops through static methods that fetch
 * each Sound from Assets by descriptor at play time. A single enabled flag gates every one-shot
 * and every loop start. A shared set tracks the loops started, so they can be paused, resumed or
 * stopped together. Typed helpers map unit types, weapons, perks and machines to an asset and a
 * volume from CoreB2Constants.VOLUME, then forward to playSound or playLooped. Stopping is allowed
 * while sound is disabled, so a loop stopped then is not resumed when sound is enabled again.
 */
package com.mirera.commandozx.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.mirera.commandozx.game.enums.PerksType;
import com.mirera.commandozx.game.enums.WeaponName;
import com.mirera.commandozx.game.models.movable.MovableGameObject;
import com.mirera.commandozx.game.models.movable.machines.HelicopterMachineObject;
import com.mirera.commandozx.game.models.movable.machines.MachineMovableObject;
import com.mirera.commandozx.game.models.movable.machines.MotorcycleMachineObject;
import com.mirera.commandozx.game.models.movable.units.UnitGameObject;
import com.mirera.commandozx.game.models.movable.units.enemys.UnitType;
import com.mirera.commandozx.utils.Assets;
import com.mirera.commandozx.utils.CoreB2Constants;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class GameSoundManager {

    private static final String TAG = "GameSoundManager"; //class name
    /**
     * Read by every play path; only setEnabled changes it.
     */
    private static boolean isEnabled = true;// sound enabled status
    /**
     * Holds each looping Sound once, in the order it was first started. Entries leave the set only
     * through a stop in playLooped or through removeLoopedSound.
     */
    static Set<Sound> mPlayingLoopingSounds = new LinkedHashSet<Sound>();//all current looping sounds

    public static void load() {
        loadSounds();
    }

    private static void loadSounds() {
    }

    /**
     * Disabling pauses every tracked loop and keeps it in the set, so enabling later resumes those
     * same sounds.
     */
    public static void setEnabled(boolean on) {
        isEnabled = on;
        if (isEnabled) {
            resumeLoopingSoundsAll();
        } else {
            pauseLoopingSoundsAll();
        }
    }


    /**
     * Lists data/sound/dir among the internal files and loads each entry whose name ends in .ogg.
     * The test is case-sensitive, and other files are ignored. Sounds keep the listing's order.
     */
    private static Sound[] loadSounds(String dir) {

        FileHandle dh = Gdx.files.internal("data/sound/" + dir);

        FileHandle[] fhs = dh.list();
        List<Sound> sounds = new ArrayList<Sound>();
        for (int i = 0; i < fhs.length; i++) {
            String name = fhs[i].name();
            if (name.endsWith(".ogg")) {
                sounds.add(loadSound(dir + "/" + name));
            }
        }
        // The zero-length array only supplies the element type; toArray allocates an array of the
        // right size.
        Sound[] result = new Sound[]{};
        return sounds.toArray(result);

    }

    private static Sound loadSound(String filename) {


        return Gdx.audio.newSound(Gdx.files.internal("data/sound/" + filename));
    }

    private static void disposeSound(Sound sound) {
        if (sound != null)
            sound.dispose();
    }

    /**
     * play sound with specified volume
     *
     * @param sound  sound to play
     * @param volume volume from 0.0 to 1
     */
    public static void playSound(AssetDescriptor<Sound> sound, float volume) {
        // Returns early when sound is disabled or the descriptor is null. A descriptor that Assets
        // cannot resolve also plays nothing.
        if (!isEnabled || sound == null) return;

        Sound soundAsset = Assets.getSound(sound);
        if (soundAsset != null) {
            // Stopping first ends every instance of this Sound, so a repeated effect restarts
            // instead of overlapping with itself.
            soundAsset.stop();
            soundAsset.play(volume);
        }
    }

    /**
     * Same as the two-argument overload, at full volume 1.
     */
    public static void playSound(AssetDescriptor<Sound> sound) {
        if (!isEnabled || sound == null) return;
        Sound s = Assets.getSound(sound);
        if (s != null) {
            s.stop();
            s.play(1f);
        }
    }

    public static void playRifleShotByUnitType(MovableGameObject movableGameObject) {
        // Objects that are not units make no sound.
        if (movableGameObject != null && movableGameObject instanceof UnitGameObject) {
            UnitType unitType = ((UnitGameObject) movableGameObject).getUnitType();
            switch (unitType) {
                case PLAYER:
                    playSound(Assets.weaponRifleShotPlayer, CoreB2Constants.VOLUME.PLAYER_SHOT);
                    break;
                case SIMPLE:
                case COMMANDER:
                case SHELTERED:
                case SHELTERED_HIDIBLE:
                    playSound(Assets.weaponRifleShotEnemy, CoreB2Constants.VOLUME.ENEMY_SHOT);
                    break;
                // Fortified units use the full-volume overload. Unit types not listed in this
                // switch play nothing.
                case FORTIFICATED_DOT:
                case FORTIFICATED_TOWER:
                    playSound(Assets.weaponRifleFortificated);
                    break;
            }
        }

    }

    public static void playClick() {
        playSound(Assets.gameClickSound, CoreB2Constants.VOLUME.CLICK);
    }

    public static void playPrimaryWeaponSoundByWeaponType(MovableGameObject shooter, WeaponName weaponName) {
        // Weapons not listed play nothing. The grenade launcher reuses the grenade throw sound.
        switch (weaponName) {
            case RIFLE:
                playRifleShotByUnitType(shooter);
                break;
            case MACHINEGUN:
                playSound(Assets.weaponMachineGunShot, CoreB2Constants.VOLUME.WEAPON_MACHINEGUN_SHOT);
                break;
            case MINIGUN:
                playSound(Assets.weaponMiniGunShot, CoreB2Constants.VOLUME.WEAPON_MINIGUN_SHOT);
                break;
            case SHOTGUN:
                playSound(Assets.weaponShotgunShot, CoreB2Constants.VOLUME.WEAPON_SHOTGUN_SHOT);
                break;
            case MORTIRE:
                playSound(Assets.weaponMortireShoot, CoreB2Constants.VOLUME.WEAPON_MORTIRE_SHOT);
                break;
            case GRENADE_LAUNCHER:
                playSound(Assets.unitGrenadeThrow, CoreB2Constants.VOLUME.WEAPON_GRENADE_SHOT);
                break;
        }

    }

    public static void playWorldFinalFlag() {
        playSound(Assets.worldFlagRising, CoreB2Constants.VOLUME.FLAG);
    }

    public static void playUnitSecondaryWeaponSound() {
        playSound(Assets.unitGrenadeThrow);
    }

    public static void playUnitDeathSoundByType(UnitType type) {
        if (type != null)
            switch (type) {
                case PLAYER:
                    playSound(Assets.unitDeathPlayer, CoreB2Constants.VOLUME.PLAYER_DEATH);
                    break;

                case COMMANDER:
                    playSound(Assets.unitDeathCommander, CoreB2Constants.VOLUME.ENEMY_COMMANDER_DEATH);
                    break;
                // Covers every type other than PLAYER and COMMANDER. A null type plays nothing.
                default:
                    playSound(Assets.unitDeathEnemy, CoreB2Constants.VOLUME.ENEMY_DEATH);
            }
    }

    public static void playMachineDeathSound() {
        playSound(Assets.machineDeath, CoreB2Constants.VOLUME.MACHINE_DEATH);
    }

    public static void playUnitPickUp() {
        playSound(Assets.unitPickUp, CoreB2Constants.VOLUME.PICK_UP);
    }

    public static void playUnitWound() {
        playSound(Assets.unitWound);
    }

    public static void playGrenadeBoom() {
        playSound(Assets.weaponGrenadeShot);
    }

    public static void playWorldTowerSound() {
        playSound(Assets.worldTowerSound, CoreB2Constants.VOLUME.WORLD_TOWER);
    }

    public static void playAdd3LivesSound() {
        playSound(Assets.game3LivesAddedSound, CoreB2Constants.VOLUME.ADD_LIVES);
    }

    public static void playNoMoneySound() {
        playSound(Assets.gameNoMoneySound, CoreB2Constants.VOLUME.NO_MONEY);
    }

    public static void playWorldDoorsSound() {
        playSound(Assets.worldDoorOpenedSound, CoreB2Constants.VOLUME.WORLD_DOORS);
    }

    public static void playPerkSoundByType(PerksType type) {
        switch (type) {
            case BOMB:
                playSound(Assets.perkAirbombing, CoreB2Constants.VOLUME.PERK_AIRBOMB);
                break;
            case SPEEDUP:
                playSound(Assets.perkSpeedUpSound, CoreB2Constants.VOLUME.PERK_SPEEDUP);
                break;
            case INVISIBILITY:
                playSound(Assets.perkInvisibleSound, CoreB2Constants.VOLUME.PERK_INVISIBLE);
                break;
            case BERSERK:
                playSound(Assets.perkFurySound, CoreB2Constants.VOLUME.PERK_FURY);
                break;
        }

    }

    public static void playMacnineEngine(boolean play, MachineMovableObject machineMovableObject) {
        if (machineMovableObject != null) {
            // Helicopters and motorcycles get their own loops. Any other machine uses the generic
            // engine loop, and a null machine does nothing.
            if (machineMovableObject instanceof HelicopterMachineObject) {
                playHelicopterEngine(play);
            } else if (machineMovableObject instanceof MotorcycleMachineObject) {
                playMotocycleEngine(play);
            } else {
                playMacnineEngine(play);
            }
        }
    }

    public static void playMacnineEngine(boolean play) {
        playLooped(play, Assets.machineEngine, CoreB2Constants.VOLUME.MACHINE_ENGINE);
    }

    public static void playHelicopterEngine(boolean play) {
        playLooped(play, Assets.helicopterEngineSound, CoreB2Constants.VOLUME.HELICOPTER_ENGINE);
    }

    public static void playMotocycleEngine(boolean play) {
        playLooped(play, Assets.motocycleEngineSound, CoreB2Constants.VOLUME.MOTO_ENGINE);
    }

    public static void playEnemyPeeSound(boolean play) {
        playLooped(play, Assets.unitPeeSound, CoreB2Constants.VOLUME.ENEMY_PEE);
    }

    /**
     * While sound is disabled, loops are not started; stopping still stops and untracks a loop, so
     * enabling does not resume it.
     */
    private static void playLooped(boolean play, AssetDescriptor<Sound> soundAssetDescriptor, float volume) {
        // Enters when sound is enabled or the call is a stop, so only loop starts are skipped
        // while disabled.
        if (isEnabled || !play) {
            Sound sound = Assets.getSound(soundAssetDescriptor);
            if (sound != null) {
                if (play) {
                    // The instance id returned by loop is not kept, so pausing, resuming and
                    // stopping act on the whole Sound. Looping the same sound twice starts a
                    // second instance, but the set still holds one entry.
                    sound.loop(volume);
                    mPlayingLoopingSounds.add(sound);
                } else {
                    sound.stop();
                    mPlayingLoopingSounds.remove(sound);
                }
            }
        }
    }

    /**
     * Like stopping through playLooped, this also works while sound is disabled.
     */
    public static void removeLoopedSound(AssetDescriptor<Sound> soundAssetDescriptor) {
        // Runs whether or not sound is enabled and whether or not the sound was tracked.
        Sound sound = Assets.getSound(soundAssetDescriptor);
        if (sound != null) {
            sound.stop();
            if (mPlayingLoopingSounds.contains(sound)) {
                mPlayingLoopingSounds.remove(sound);
            }
        }
    }

    public static void removeAllGameWorldLoopedSounds() {
        // machineDeath is played as a one-shot elsewhere in this class; listing it here also cuts
        // it off if it is still playing.
        removeLoopedSound(Assets.machineDeath);
        removeLoopedSound(Assets.helicopterEngineSound);
        removeLoopedSound(Assets.machineEngine);
        removeLoopedSound(Assets.motocycleEngineSound);
        removeLoopedSound(Assets.unitPeeSound);
    }

    public static void playWeaponClaymoreWireSound() {
        playSound(Assets.weaponClaymoreWireSound, CoreB2Constants.VOLUME.WEAPON_CLAYMOR_WIRE);
    }

    /**
     * Pausing keeps the sounds tracked, so setEnabled(true) or a resume call continues them.
     */
    public static void pauseLoopingSoundsAll() {
        for (Sound sound : mPlayingLoopingSounds) {
            if (sound != null) {
                sound.pause();
            }
        }
    }

    /**
     * Stops every tracked loop but leaves it in the set, unlike removeLoopedSound.
     */
    public static void stopLoopingSoundsAll() {
        for (Sound sound : mPlayingLoopingSounds) {
            if (sound != null) {
                sound.stop();
            }
        }
    }

    public static void resumeLoopingSoundsAll() {
        for (Sound sound : mPlayingLoopingSounds) {
            if (sound != null) {
                sound.resume();
            }
        }
    }

    /**
     * Does the same as resumeLoopingSoundsAll.
     */
    public static void resumeLoopingAll() {
        for (Sound sound : mPlayingLoopingSounds) {
            if (sound != null) {
                sound.resume();
            }
        }
    }

    /**
     * Reload sounds exist only for the four listed weapons; other weapons and null play nothing.
     */
    public static void playReloadingByWeaponType(WeaponName weapon) {
        if (weapon != null) {
            switch (weapon) {
                case RIFLE:
                    playSound(Assets.weaponRifleReloadSound, CoreB2Constants.VOLUME.WEAPON_RIFLE_RELOAD);
                    break;
                case MACHINEGUN:
                    playSound(Assets.weaponMachineGunReloadSound, CoreB2Constants.VOLUME.WEAPON_MACHINE_RELOAD);
                    break;
                case MINIGUN:
                    playSound(Assets.weaponMinigunReloadSound, CoreB2Constants.VOLUME.WEAPON_MINIGUN_RELOAD);
                    break;
                case SHOTGUN:
                    playSound(Assets.weaponShotgunReloadSound, CoreB2Constants.VOLUME.WEAPON_SHOTGUN_RELOAD);
                    break;
            }
        }
    }

    public static void playWorldMedalAward() {
        playSound(Assets.worldAwardSound, CoreB2Constants.VOLUME.AWARD_MEDAL);
    }

    public static void playWorldCoins() {
        playSound(Assets.worldCoins, CoreB2Constants.VOLUME.AWARD_COINS);
    }

    public static void playRank() {
        playSound(Assets.worldRank, CoreB2Constants.VOLUME.AWARD_RANK);
    }

    /**
     * This stops the reload sounds started by playReloadingByWeaponType.
     */
    public static void stopReloadingByWeaponType(WeaponName weapon) {
        // Reload sounds start as one-shots through playSound and are never tracked, so
        // removeLoopedSound here only stops every instance of that sound.
        if (weapon != null) {
            switch (weapon) {
                case RIFLE:
                    removeLoopedSound(Assets.weaponRifleReloadSound);
                    break;
                case MACHINEGUN:
                    removeLoopedSound(Assets.weaponMachineGunReloadSound);
                    break;
                case MINIGUN:
                    removeLoopedSound(Assets.weaponMinigunReloadSound);
                    break;
                case SHOTGUN:
                    removeLoopedSound(Assets.weaponShotgunReloadSound);
                    break;
            }
        }
    }

    public static void dispose() {
    }


}
