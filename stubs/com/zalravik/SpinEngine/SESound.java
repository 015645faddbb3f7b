// Plain stand-in for the maker's engine (com.zalravik.SpinEngine): the sound player. It plays
// nothing; it keeps the switches, the volumes and the music track that would be playing.
package com.zalravik.SpinEngine;

public class SESound {
	static boolean soundsOn = true;
	static boolean musicOn = true;
	static int soundVolume = 100;
	static int musicVolume = 100;
	static String music;

	public static void EnableSounds(boolean enable) { soundsOn = enable; }

	public static void EnableMusic(boolean enable) {
		musicOn = enable;
		if (!enable)
			music = null;
	}

	public static void SetSoundVolume(int volume) { soundVolume = volume; }

	public static void SetMusicVolume(int volume) { musicVolume = volume; }

	public static void PlaySoundFX(String file) {}

	public static void PlayMusic(String file) {
		if (musicOn)
			music = file;
	}

	public static void StopMusic(String file) {
		if (file.equals(music))
			music = null;
	}

	public static void StopAllMusic() { music = null; }

	public static void StopAllSounds() {}
}
