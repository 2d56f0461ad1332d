/*
 * Pairs a libGDX Sound with a string label.
 */
package com.nornetra.wizard;

import com.badlogic.gdx.audio.Sound;

public class SoundEntry {

	Sound sample;
	String string;
	
	public SoundEntry () {
		
	}

}
