/*
 * Plays at most one looping background track at a time. play stops and disposes the current track,
 * loads the new file from internal storage, applies the constant's volume and looping, and stores
 * the Music object on the MusicType constant, where stop, pause and resume later find it. The
 * enabled flag gates play, pause and resume but not stop.
 */
package com.mirera.commandozx.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Disposable;
import com.mirera.commandozx.utils.CoreB2Constants;

public class GameMusicManager implements Disposable {
    private static final String TAG = GameMusicManager.class.getName();
    /**
     * Null whenever nothing is playing; stop resets it after disposing the track.
     */
    private MusicType musicBeingPlayed;
    private boolean enabled = true;

    /**
     * Starts playing music
     */
    public void play(MusicType music) {
        if (enabled && music != null) {
            // Replaying the same track also goes through stop, so it restarts from a freshly
            // loaded file.
            stop();

            FileHandle musicFile = Gdx.files.internal(music.getFileName());
            Music musicResource = Gdx.audio.newMusic(musicFile);
            musicResource.setVolume(music.getVolume());
            musicResource.setLooping(true);
            musicResource.play();

            musicBeingPlayed = music;
            // The Music object lives on the enum constant, which is shared by every manager
            // instance.
            musicBeingPlayed.setMusicResource(musicResource);
        }
    }

    /**
     * Stops playing music
     */
    public void stop() {
        if (musicBeingPlayed != null) {
            Music musicResource = musicBeingPlayed.getMusicResource();
            if (musicResource != null) {
                musicResource.stop();
                musicResource.dispose();
            }

            musicBeingPlayed = null;
        }
    }

    public void pause() {
        if (enabled && musicBeingPlayed != null) {
            Music musicResource = musicBeingPlayed.getMusicResource();

            musicResource.pause();
        }
    }

    public void resume() {
        if (enabled && musicBeingPlayed != null) {
            Music musicResource = musicBeingPlayed.getMusicResource();

            musicResource.play();
        }
    }

    /**
     * Disabling does not stop a track already playing; it only blocks later play, pause and
     * resume.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void dispose() {
        stop();
    }

    public MusicType getMusicBeingPlayed() {
        return musicBeingPlayed;
    }

    public enum MusicType {
        BATTLEFIELD("data/music/battlefield3.mp3", CoreB2Constants.VOLUME.MUSIC_BATTLEFIELD),
        GUI("data/music/gui.wav", CoreB2Constants.VOLUME.MUSIC_GUI);

        private String fileName;
        /**
         * Set by the manager in play; null until that constant is first played.
         */
        private Music musicResource;
        private float volume;

        MusicType(String fileName, float volume) {
            this.fileName = fileName;
            this.volume = volume;
        }

        public String getFileName() {
            return fileName;
        }

        public Music getMusicResource() {
            return musicResource;
        }

        public void setMusicResource(Music musicBeingPlayed) {
            musicResource = musicBeingPlayed;
        }

        public float getVolume() {
            return volume;
        }
    }
}
