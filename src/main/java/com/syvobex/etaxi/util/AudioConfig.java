/*
 * Supplies one lazily created shared instance whose audio file map holds three fixed file names,
 * each mapped to itself, whatever city or asset manager is passed in.
 */
package com.syvobex.etaxi.util;

import android.content.res.AssetManager;

import java.util.HashMap;
import java.util.Map;

public class AudioConfig {
	private static AudioConfig instance;

	public static AudioConfig getInstance() {
		if (instance == null) {
			instance = new AudioConfig();
		}
		return instance;
	}

	public Map<String, String> getAudioFileConfig(String city,
			AssetManager assets) {
		Map<String, String> result = new HashMap<String, String>();

		// Splitting on ";" yields three names, and each is stored as both key and value, so a
		// lookup returns the name unchanged.
		String[] fileNames = "near_task.mp3;passenger.m4a;daowei.mp3".split(";");
		for (String s : fileNames) {
			result.put(s, s);
		}
		return result;
	}
}
