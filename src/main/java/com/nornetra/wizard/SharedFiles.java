/*
 * Loads and holds the game's shared textures, atlases, music and sound effects through a libGDX
 * AssetManager, and plays them on request. loadSplash loads two textures at once; loadFiles then
 * queues everything else, using var.screensize to pick atlas folders, and checkProgress must be
 * polled until it returns above 1, at which point the loaded assets are copied into the public
 * fields and the sound table is built. Music is driven by repeated calls to playTrack: swapTrack
 * only raises a fade-out flag, and playTrack lowers the volume, unloads the old track, queues the
 * new one and fades it in once it has loaded. Sound effects are looked up by name in a fixed
 * table, and playback is skipped while var.enablesound is false.
 */
package com.nornetra.wizard;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class SharedFiles {
	public AssetManager assets;

	/**
	 * Must be assigned before loadFiles, copyFileData or any playback call, since they read
	 * screensize, paused, enablemusic and enablesound from it.
	 */
	public SharedVariables var;

	// Textures

	// Backgrounds
	public Texture mainbackgroundt;
	/**
	 * Loaded directly by loadSplash, outside the asset manager, so cleanUp does not dispose these
	 * two textures.
	 */
	public Texture splashregion;
	public Texture splashbarregion;

	// Pack
	public TextureAtlas menuatlas;
	public TextureAtlas menufontatlas;
	public TextureAtlas gamefontatlas;
	public TextureAtlas shopfontatlas;
	public TextureAtlas puzzleatlas;
	public TextureAtlas splitbackatlas;

    /**
     * The "white" region of the menu atlas, set in copyFileData; null if that atlas has no such
     * region.
     */
    public TextureRegion whitet;
	
	// Music 
	private Music gametrack;
	/**
	 * Asset key of the track that is loaded or loading; playTrack unloads it before switching to
	 * newmusicstring.
	 */
	private String musicstring;
	private String newmusicstring;
	private boolean fademusicout;
	private boolean fademusicin;
	/**
	 * Start time in milliseconds of the fade under way; 0 marks that no fade-out timer has been
	 * started yet.
	 */
	private long musicfadetimer = 0;
	public static final float musicvolume = 0.9f;
	public static final float musicfadeouttime = 0.3f;
	public static final float musicfadeintime = 1.5f;
	
	// Sounds
	public static final float soundvolume = 1f;
	/**
	 * Must equal the number of sounds filled in by loadSoundArray, which writes indices 0 to 25;
	 * one more entry without raising this overflows the array.
	 */
	public static final int maxsounds = 26;
	
	private SoundEntry[] gamesound = new SoundEntry[maxsounds];

	public void loadSplash() {
		splashregion = new Texture(Gdx.files.internal("data/splash.png"));
		splashbarregion = new Texture(Gdx.files.internal("data/splashbar.png"));
	}
	
	/**
	 * Creates a fresh AssetManager, so this should run once; loading itself happens across later
	 * checkProgress calls.
	 */
	public void loadFiles() {

		assets = new AssetManager();
		
		// The background is the only texture given mipmaps with trilinear-style minification, so
		// it stays smooth when drawn smaller than its source size.
		TextureLoader.TextureParameter param = new TextureLoader.TextureParameter();
		param.minFilter = Texture.TextureFilter.MipMapLinearNearest;
		param.magFilter = Texture.TextureFilter.Linear;
		param.genMipMaps = true;
		
		assets.load("data/backgrounds/mainbackground.jpg", Texture.class,param);
		assets.load("data/menu/" + var.screensize + "/pack", TextureAtlas.class);
		assets.load("data/menufont/" + var.screensize + "/pack.atlas",TextureAtlas.class);
		assets.load("data/gamefont/" + var.screensize + "/pack.atlas",TextureAtlas.class);
		assets.load("data/shopfont/" + var.screensize + "/pack.atlas",TextureAtlas.class);
		assets.load("data/puzzle/" + var.screensize + "/pack", TextureAtlas.class);
		assets.load("data/splitback/pack", TextureAtlas.class);	
		
		assets.load("data/music/menutrack.mp3", Music.class);		
		// Records the key so the later get in copyFileData and any swap in playTrack refer to the
		// same asset.
		musicstring = "data/music/menutrack.mp3";
		fademusicout = false;
		
		loadSoundAssets();

	}

	/**
	 * Call once per frame while loading: each update loads a slice of the queue. The 1.1 result
	 * lies above the 0 to 1 range of getProgress, so the caller can tell "all loaded and copied"
	 * from "100% but not yet copied". Each call after loading has finished copies the references
	 * again.
	 */
	public float checkProgress() {

		float progressamount = 0;
		if (assets.update()) {
			// It is done loading
			copyFileData();
			progressamount = 1.1f;
		} else {
			progressamount = assets.getProgress();
		}
		return progressamount;
	}
	
	/**
	 * Every key here must match the key queued in loadFiles exactly, including the screensize
	 * folder, or get fails for an asset that was never loaded.
	 */
	private void copyFileData() {
			
		mainbackgroundt = assets.get("data/backgrounds/mainbackground.jpg",Texture.class);
		menuatlas = assets.get("data/menu/" + var.screensize + "/pack",TextureAtlas.class);
		menufontatlas = assets.get("data/menufont/" + var.screensize + "/pack.atlas",TextureAtlas.class);
		gamefontatlas = assets.get("data/gamefont/" + var.screensize + "/pack.atlas",TextureAtlas.class);
		shopfontatlas = assets.get("data/shopfont/" + var.screensize + "/pack.atlas",TextureAtlas.class);
		puzzleatlas = assets.get("data/puzzle/" + var.screensize + "/pack",TextureAtlas.class);
		splitbackatlas = assets.get("data/splitback/pack",TextureAtlas.class);		
		
		whitet = menuatlas.findRegion("white");
		
		gametrack = assets.get("data/music/menutrack.mp3",Music.class);		
		
		// Setup all of the sound data 
		loadSoundArray();		
	}
	
	/**
	 * No volume change happens here; the next playTrack calls fade the current track out and load
	 * newtrack. A second call before the fade ends just replaces the pending track name.
	 */
	public void swapTrack(String newtrack) {
		
		fademusicout = true;
		newmusicstring = newtrack;
	}
	
	/**
	 * Meant to be called every frame. Nothing happens while var.paused is set. With no fade-out
	 * pending it picks up a finished load, starts or fades in the track, or pauses it when music
	 * is off; otherwise it runs the fade-out and switch.
	 */
	public void playTrack() {
		if (!var.paused) {
			if (!fademusicout) {		
				// gametrack is null after a switch until the new track finishes loading; update
				// also advances any other queued assets.
				if (gametrack==null) {
					// Check whether the new track is done loading
					if (assets.update()) {
						gametrack = assets.get(musicstring,Music.class);
					}
				}
				if (var.enablemusic) {
					if (gametrack != null) {
						// A track that is not playing, whether never started or paused by
						// disabling music, restarts its fade from silence on each resume.
						if (!gametrack.isPlaying()) {
							// Start from 0 volume
							gametrack.setVolume(0);
							gametrack.setLooping(true);
							musicfadetimer = System.currentTimeMillis();
							fademusicin = true;
							gametrack.play();
						}
					}
					if (fademusicin) {
						if (gametrack != null) {
							// Fade in, then normal volume after the fade in time
							long fader = System.currentTimeMillis() - musicfadetimer;
							// Volume climbs 0.6 per second, capped at 0.7: 500 ms gives 0.3, 1000
							// ms gives 0.6, and from about 1167 ms it holds at 0.7.
							float myvol = 0.6f * fader / 1000;
							if (myvol > 0.7f) {
								myvol = 0.7f;
							}
							gametrack.setVolume(myvol);
							// After musicfadeintime the volume jumps to musicvolume, 0.9.
							if (fader>musicfadeintime*1000){
								gametrack.setVolume(musicvolume);
								musicfadetimer = 0;
								fademusicin = false;
							}
						}
					}
				} else {
					// Music turned off: pause rather than stop, so turning it back on resumes from
					// the same point.
					if (gametrack != null) {
						if (gametrack.isPlaying()) {
							gametrack.pause();
						}
					}
				}
			} else {
				if (gametrack != null) {
					// Currently fading out; a fade in still running gives way to it.
					if (musicfadetimer==0 || fademusicin) {
						musicfadetimer = System.currentTimeMillis();
						fademusicin = false;
					}
					long fader = System.currentTimeMillis() - musicfadetimer;
					// Volume falls at 0.9/0.3 = 3 per second from 0.9: 100 ms gives 0.6, 200 ms
					// gives 0.3, 300 ms gives 0, clamped below.
					float myvol = musicvolume - musicvolume / musicfadeouttime * fader / 1000;
					if (myvol < 0) {
						myvol = 0;
					}
					gametrack.setVolume(myvol);
					// Only after the old track is stopped and released is the new one queued, and
					// playTrack then picks it up once loading finishes.
					if (fader>musicfadeouttime*1000){
						gametrack.stop();
						gametrack.dispose();
						gametrack = null;
						// The manager's key is swapped before the new load is queued, so the next
						// playTrack calls look up the new path.
						assets.unload(musicstring);
						musicstring = newmusicstring;
						assets.load(musicstring, Music.class);
						fademusicout = false;
						musicfadetimer = 0;
					}
				} else {
					// The last track is still loading: nothing to fade, so it is dropped and the
					// new one queued at once.
					assets.unload(musicstring);
					musicstring = newmusicstring;
					assets.load(musicstring, Music.class);
					fademusicout = false;
				}
			}
		}
	}	
	
	/**
	 * Only pauses while music is enabled; with music off playTrack has already paused the track.
	 */
	public void pauseMusic() {
		if (gametrack != null) {
			if (var.enablemusic) {
				gametrack.pause();
			}
		}
	}
	
	/**
	 * Queued in the same order loadSoundArray reads them; each path here needs a matching entry
	 * there, and get fails for any path that was not queued.
	 */
	public void loadSoundAssets() {
				
		assets.load("data/sounds/attack.mp3", Sound.class);
		assets.load("data/sounds/blockslide.mp3", Sound.class);
		assets.load("data/sounds/changelevel.mp3", Sound.class);
		assets.load("data/sounds/changepage.mp3", Sound.class);
		assets.load("data/sounds/damage.mp3", Sound.class);
		assets.load("data/sounds/dropping.mp3", Sound.class);
		assets.load("data/sounds/failure.mp3", Sound.class);
		assets.load("data/sounds/fireworkboom.mp3", Sound.class);
		assets.load("data/sounds/fireworkup.mp3", Sound.class);
		assets.load("data/sounds/first.mp3", Sound.class);
		assets.load("data/sounds/gold.mp3", Sound.class);
		assets.load("data/sounds/heal.mp3", Sound.class);
		assets.load("data/sounds/hint.mp3", Sound.class);
		assets.load("data/sounds/home.mp3", Sound.class);
		assets.load("data/sounds/intro.mp3", Sound.class);
		assets.load("data/sounds/invalidmove.mp3", Sound.class);
		assets.load("data/sounds/leveltouch.mp3", Sound.class);
		assets.load("data/sounds/menutouch.mp3", Sound.class);
		assets.load("data/sounds/onoff.mp3", Sound.class);
		assets.load("data/sounds/popup.mp3", Sound.class);
		assets.load("data/sounds/shieldspell.mp3", Sound.class);	
		assets.load("data/sounds/shroom.mp3", Sound.class);
		assets.load("data/sounds/shroomspell.mp3", Sound.class);			
		assets.load("data/sounds/spell.mp3", Sound.class);
		assets.load("data/sounds/swapplayer.mp3", Sound.class);
		assets.load("data/sounds/upgrade.mp3", Sound.class);
	}

	/**
	 * Fills gamesound[0..25] in order, pairing a short name with its loaded Sound; soundarrayindex
	 * advances only on the line that sets sample. Requires all sounds loaded, so it is reached
	 * through copyFileData.
	 */
	public void loadSoundArray() {
				
		int soundarrayindex = 0;
		
		gamesound[soundarrayindex] = new SoundEntry();
		gamesound[soundarrayindex].string = "attack";
		gamesound[soundarrayindex++].sample = assets.get("data/sounds/attack.mp3", Sound.class);
		gamesound[soundarrayindex] = new SoundEntry();
		gamesound[soundarrayindex].string = "blockslide";
		gamesound[soundarrayindex++].sample = assets.get("data/sounds/blockslide.mp3", Sound.class);
		gamesound[soundarrayindex] = new SoundEntry();
		gamesound[soundarrayindex].string = "changelevel";
		gamesound[soundarrayindex++].sample = assets.get("data/sounds/changelevel.mp3", Sound.class);
		gamesound[soundarrayindex] = new SoundEntry();
		gamesound[soundarrayindex].string = "changepage";
		gamesound[soundarrayindex++].sample = assets.get("data/sounds/changepage.mp3", Sound.class);
		gamesound[soundarrayindex] = new SoundEntry();
		gamesound[soundarrayindex].string = "damage";
		gamesound[soundarrayindex++].sample = assets.get("data/sounds/damage.mp3", Sound.class);
		gamesound[soundarrayindex] = new SoundEntry();
		gamesound[soundarrayindex].string = "dropping";
		gamesound[soundarrayindex++].sample = assets.get("data/sounds/dropping.mp3", Sound.class);
		gamesound[soundarrayindex] = new SoundEntry();
		gamesound[soundarrayindex].string = "failure";
		gamesound[soundarrayindex++].sample = assets.get("data/sounds/failure.mp3", Sound.class);
		gamesound[soundarrayindex] = new SoundEntry();
		gamesound[soundarrayindex].string = "fireworkboom";
		gamesound[soundarrayindex++].sample = assets.get("data/sounds/fireworkboom.mp3", Sound.class);
		gamesound[soundarrayindex] = new SoundEntry();
		gamesound[soundarrayindex].string = "fireworkup";
		gamesound[soundarrayindex++].sample = assets.get("data/sounds/fireworkup.mp3", Sound.class);
		gamesound[soundarrayindex] = new SoundEntry();
		gamesound[soundarrayindex].string = "first";
		gamesound[soundarrayindex++].sample = assets.get("data/sounds/first.mp3", Sound.class);
		gamesound[soundarrayindex] = new SoundEntry();
		gamesound[soundarrayindex].string = "gold";
		gamesound[soundarrayindex++].sample = assets.get("data/sounds/gold.mp3", Sound.class);
		gamesound[soundarrayindex] = new SoundEntry();
		gamesound[soundarrayindex].string = "heal";
		gamesound[soundarrayindex++].sample = assets.get("data/sounds/heal.mp3", Sound.class);
		gamesound[soundarrayindex] = new SoundEntry();
		gamesound[soundarrayindex].string = "hint";
		gamesound[soundarrayindex++].sample = assets.get("data/sounds/hint.mp3", Sound.class);
		gamesound[soundarrayindex] = new SoundEntry();
		gamesound[soundarrayindex].string = "home";
		gamesound[soundarrayindex++].sample = assets.get("data/sounds/home.mp3", Sound.class);
		gamesound[soundarrayindex] = new SoundEntry();
		gamesound[soundarrayindex].string = "intro";
		gamesound[soundarrayindex++].sample = assets.get("data/sounds/intro.mp3", Sound.class);
		gamesound[soundarrayindex] = new SoundEntry();
		gamesound[soundarrayindex].string = "invalidmove";
		gamesound[soundarrayindex++].sample = assets.get("data/sounds/invalidmove.mp3", Sound.class);
		gamesound[soundarrayindex] = new SoundEntry();
		gamesound[soundarrayindex].string = "leveltouch";
		gamesound[soundarrayindex++].sample = assets.get("data/sounds/leveltouch.mp3", Sound.class);
		gamesound[soundarrayindex] = new SoundEntry();
		gamesound[soundarrayindex].string = "menutouch";
		gamesound[soundarrayindex++].sample = assets.get("data/sounds/menutouch.mp3", Sound.class);
		gamesound[soundarrayindex] = new SoundEntry();
		gamesound[soundarrayindex].string = "onoff";
		gamesound[soundarrayindex++].sample = assets.get("data/sounds/onoff.mp3", Sound.class);
		gamesound[soundarrayindex] = new SoundEntry();
		gamesound[soundarrayindex].string = "popup";
		gamesound[soundarrayindex++].sample = assets.get("data/sounds/popup.mp3", Sound.class);
		gamesound[soundarrayindex] = new SoundEntry();
		gamesound[soundarrayindex].string = "shieldspell";
		gamesound[soundarrayindex++].sample = assets.get("data/sounds/shieldspell.mp3", Sound.class);
		gamesound[soundarrayindex] = new SoundEntry();
		gamesound[soundarrayindex].string = "shroom";
		gamesound[soundarrayindex++].sample = assets.get("data/sounds/shroom.mp3", Sound.class);
		gamesound[soundarrayindex] = new SoundEntry();
		gamesound[soundarrayindex].string = "shroomspell";
		gamesound[soundarrayindex++].sample = assets.get("data/sounds/shroomspell.mp3", Sound.class);
		gamesound[soundarrayindex] = new SoundEntry();
		gamesound[soundarrayindex].string = "spell";
		gamesound[soundarrayindex++].sample = assets.get("data/sounds/spell.mp3", Sound.class);
		gamesound[soundarrayindex] = new SoundEntry();
		gamesound[soundarrayindex].string = "swapplayer";
		gamesound[soundarrayindex++].sample = assets.get("data/sounds/swapplayer.mp3", Sound.class);
		gamesound[soundarrayindex] = new SoundEntry();
		gamesound[soundarrayindex].string = "upgrade";
		gamesound[soundarrayindex++].sample = assets.get("data/sounds/upgrade.mp3", Sound.class);
	}			

	/**
	 * Linear search returning the first matching entry's sample, or null when no name matches, the
	 * slot's sample is null, or the table has not been built yet.
	 */
	public Sound findSound(String soundstring) {
				
		Sound mysound = null;
		
		int soundi = 0;
		boolean foundsound = false;
		
		while (soundi < maxsounds && !foundsound) {
			if (gamesound[soundi] != null) {
				// Compares String references, not contents: string literals match because Java
				// interns them, but a name built at runtime, for example by concatenation, does
				// not match unless interned.
				if (gamesound[soundi].string == soundstring) {
					if (gamesound[soundi].sample != null) {
						mysound = gamesound[soundi].sample;
					}
					foundsound = true;
				}
				else {
					soundi++;
				}
			} else {
				soundi++;
			}
		}
		
		return mysound;
	}

	/**
	 * Plays at the fixed soundvolume of 1; the overload below takes a volume instead.
	 */
	public void playSound(String soundstring) {
		if (var.enablesound) {
			Sound msound = findSound(soundstring);
			if (msound!=null) {
				msound.play(soundvolume);
			}
		}
	}
	
	public void playSound(String soundstring, float volume) {
		if (var.enablesound) {
			Sound msound = findSound(soundstring);
			if (msound!=null) {
				msound.play(volume);
			}
		}
	}	
	
	public void playSoundPan(String soundstring, float pan) {
		if (var.enablesound) {
			Sound msound = findSound(soundstring);
			if (msound!=null) {
				// The id from play selects this instance, so the pan applies to it and not to
				// other copies of the same sound still playing.
				long panid = msound.play(soundvolume);
				msound.setPan(panid, pan, soundvolume);
			}
		}
	}	
	
	/**
	 * Returns 0 when sound is off or the name is not found; pass the result to panSoundID or
	 * stopSoundID to address this instance.
	 */
	public long playSoundID(String soundstring) {
		long soundid = 0;
		if (var.enablesound) {
			Sound msound = findSound(soundstring);
			if (msound !=null) {
				soundid = msound.play(soundvolume);
			}
		}
		return soundid;
	}
	
	public void panSoundID(String soundstring, long soundid, float pan) {
		if (var.enablesound) {
			// An id of 0 comes from playSoundID when nothing was played, so there is no instance
			// to pan.
			if (soundid !=0) {
				Sound msound = findSound(soundstring);
				if (msound!=null) {
					msound.setPan(soundid, pan, soundvolume);
				}
			}
		}
	}	
	
	/**
	 * Not gated by var.enablesound, so it stops every loaded sample even after sound has been
	 * turned off.
	 */
	public void stopAllSound() {
		for (int si = 0;si < maxsounds; si++) {
			if (gamesound[si]!=null) {
				if (gamesound[si].sample != null) {
					gamesound[si].sample.stop();
				}
			}
		}
	}
	
	public void stopSound(String soundstring) {
		// Gated by var.enablesound: once sound is turned off, this no longer stops instances
		// started earlier; stopAllSound still does.
		if (var.enablesound) {
			Sound msound = findSound(soundstring);
			if (msound!=null) {
				msound.stop();
			}
		}
	}		
	
	public void stopSoundID(String soundstring, long soundid) {
		if (var.enablesound) {
			Sound msound = findSound(soundstring);
			if (msound!=null) {
				msound.stop(soundid);
			}
		}
	}	
	
	/**
	 * Disposing the manager releases every asset it loaded, including the current music track;
	 * fields such as menuatlas and whitet should not be used afterwards.
	 */
	public void cleanUp() {
		assets.dispose();
	}

	
}
