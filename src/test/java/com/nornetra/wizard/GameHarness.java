package com.nornetra.wizard;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.ControllerManager;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the game class as a launcher would, headless: GL, graphics, audio, the app, the network,
 * preferences and controllers are test doubles that record what the game asks of them. Frames
 * are 1/60 s each.
 */
public class GameHarness {

	public static final int screenw = 1280;
	public static final int screenh = 720;

	/**
	 * A GameBuild constant, handed to MagicHero on every create().
	 */
	public int device;
	public MagicHero game;
	public SharedVariables var;
	/**
	 * The stand-in, with the leaderboard and achievements it was asked to open.
	 */
	public List<String> opened = new ArrayList<String>();
	/**
	 * One object is passed twice to MagicHero and kept across create() calls, so whatever it
	 * records survives a relaunch; a test may swap it before the next start().
	 */
	public PlatformServices services = new PlatformServices() {
		public void getLeaderboardGPGS() {
			opened.add("leaderboard");
		}

		public void getAchievementsGPGS() {
			opened.add("achievements");
		}
	};
	public Map<String, Object> prefs = new HashMap<String, Object>();
	/**
	 * Cleared by every install(), so played() only sees sounds of the current run.
	 */
	public List<String> sounds = new ArrayList<String>();
	/**
	 * Keyed by file name without extension; loading the same track again replaces its state.
	 */
	public Map<String, MusicState> music = new HashMap<String, MusicState>();
	public List<String> uris = new ArrayList<String>();
	public boolean exited;

	public static class MusicState {
		public boolean playing;
		public float volume;
	}

	/**
	 * Stands in for a controller backend; tests call the listeners the game added.
	 */
	public static class Pads implements ControllerManager {
		/**
		 * Static because Controllers builds the manager from its class name, so tests cannot reach
		 * the instance; install() empties it for each run.
		 */
		public static Array<ControllerListener> listeners = new Array<ControllerListener>();

		/**
		 * Reports no connected pads; tests drive input through the listeners instead.
		 */
		public Array<Controller> getControllers() {
			return new Array<Controller>();
		}

		public void addListener(ControllerListener listener) {
			listeners.add(listener);
		}

		public void removeListener(ControllerListener listener) {
			listeners.removeValue(listener, true);
		}

		public Array<ControllerListener> getListeners() {
			return listeners;
		}

		public void clearListeners() {
			listeners.clear();
		}
	}

	public GameHarness(int mydevice) {
		device = mydevice;
	}

	/**
	 * A new game with the same preferences, cloud and store: the player's next run. It stops on
	 * the splash, before the first frame.
	 */
	public GameHarness create() {
		// The Gdx statics must exist before MagicHero is constructed and created.
		install();
		game = new MagicHero(device, services, services, DesktopLauncher.english());
		game.create();
		game.resize(screenw, screenh);
		// Taken after create(), because game.var is read from the game only then.
		var = game.var;
		return this;
	}

	/**
	 * A new run, past the splash to the main menu.
	 */
	public GameHarness start() {
		create();
		// Each render advances the loading; the loop ends on the frame that sets loaded.
		while (!game.loaded) {
			game.render();
		}
		// Two more frames bring the game from the end of loading to the main menu.
		frames(2);
		return this;
	}

	public void frames(int count) {
		for (int fi = 0; fi < count; fi++) {
			game.render();
		}
	}

	/**
	 * Frames until the fade into the destination has ended.
	 */
	public void settle() {
		// Two frames first so a tap's transition has begun before the mode is tested.
		frames(2);
		// Capped at 200 frames; the 60 after it let the destination's own fade-ins finish, which
		// popups and labels need before they show.
		for (int fi = 0; fi < 200 && (var.gamemode == SharedVariables.transitionin
				|| var.gamemode == SharedVariables.transitionout); fi++) {
			game.render();
		}
		frames(60);
	}

	/**
	 * The input processor the game set, as the backend hands it every event.
	 */
	public InputProcessor input() {
		// The MockInput subclass built in install() keeps what the game sets.
		return Gdx.input.getInputProcessor();
	}

	/**
	 * A finger press and release at a point of the world, then one frame to read it.
	 */
	public void tap(float wx, float wy) {
		// stageToScreenCoordinates turns world y-up into window y-down, which the processor
		// expects; the cast to int truncates under a pixel.
		Vector2 screen = var.gamestage.stageToScreenCoordinates(new Vector2(wx, wy));
		input().touchDown((int) screen.x, (int) screen.y, 0, 0);
		input().touchUp((int) screen.x, (int) screen.y, 0, 0);
		// The frame lets the game act on what the events set.
		frames(1);
	}

	public void tap(Actor actor) {
		// localToStageCoordinates counts the offsets of every parent group, so nested actors are
		// tapped at their true centre.
		Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		tap(centre.x, centre.y);
	}

	public void tap(StrokeLabel label) {
		// Uses the label's own position and size as world coordinates.
		tap(label.getX() + label.getWidth() / 2, label.getY() + label.getHeight() / 2);
	}

	public void key(int keycode) {
		input().keyDown(keycode);
		input().keyUp(keycode);
		frames(1);
	}

	/**
	 * Whether a StrokeLabel or ShadowLabel shows: its first glyph's flag.
	 */
	public static boolean shown(StrokeLabel label) {
		// Reads the private glyph array; throws from field() if the label has none by that name.
		Actor[] glyphs = field(label, "actor");
		return glyphs[0].isVisible();
	}

	public boolean played(String sound) {
		return sounds.contains(sound);
	}

	/**
	 * Reads a private field of a first-commit screen.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		// getDeclaredField sees only one class, so the walk climbs superclasses until the name is
		// found, and throws when none declares it.
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field found = type.getDeclaredField(name);
				found.setAccessible(true);
				return (T) found.get(owner);
			} catch (NoSuchFieldException e) {
				continue;
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		throw new RuntimeException("no field " + name);
	}

	/**
	 * The three Object methods are answered here so proxies compare and hash by identity and print
	 * their interface name.
	 */
	private static <T> T proxy(Class<T> type, InvocationHandler handler) {
		return type.cast(Proxy.newProxyInstance(GameHarness.class.getClassLoader(), new Class<?>[] { type },
				(p, m, a) -> {
					if (m.getName().equals("hashCode")) return System.identityHashCode(p);
					if (m.getName().equals("equals")) return p == a[0];
					if (m.getName().equals("toString")) return type.getSimpleName();
					Object result = handler.invoke(p, m, a);
					// A handler that returns null for a primitive return type would make the proxy
					// throw when unboxing, so it gets false, 0f, 0L, or the Integer 0 for other
					// types.
					if (result == null && m.getReturnType().isPrimitive() && m.getReturnType() != void.class) {
						return m.getReturnType() == boolean.class ? (Object) false
								: m.getReturnType() == float.class ? (Object) 0f
								: m.getReturnType() == long.class ? (Object) 0L : (Object) 0;
					}
					return result;
				}));
	}

	/**
	 * Sounds and music are recorded under this short name, so tests look up "menutrack" rather
	 * than a path.
	 */
	private static String name(FileHandle file) {
		return file.nameWithoutExtension();
	}

	private void install() {
		GdxNativesLoader.load();
		// Controllers creates its manager from this class name.
		Controllers.preferredManager = Pads.class.getName();
		Pads.listeners.clear();
		exited = false;
		sounds.clear();
		// HeadlessFiles reads assets from disk without a window.
		Gdx.files = new HeadlessFiles();
		Gdx.input = new MockInput() {
			private InputProcessor processor;

			public void setInputProcessor(InputProcessor set) {
				processor = set;
			}

			public InputProcessor getInputProcessor() {
				return processor;
			}
		};
		// Assigned to both statics because the game may use either.
		Gdx.gl = Gdx.gl20 = proxy(GL20.class, (p, m, a) -> {
			// Shaders report compiled and linked, objects are made; every other call does nothing.
			if (m.getName().startsWith("glCreate") || m.getName().startsWith("glGen")) {
				// Handles are always 1; glGen* methods that fill a buffer return void and get
				// null.
				return m.getReturnType() == int.class ? (Object) 1 : null;
			}
			if ((m.getName().equals("glGetShaderiv") || m.getName().equals("glGetProgramiv"))
					&& ((Integer) a[1] == GL20.GL_COMPILE_STATUS || (Integer) a[1] == GL20.GL_LINK_STATUS)) {
				((IntBuffer) a[2]).put(0, 1);
			}
			return null;
		});
		Gdx.graphics = proxy(Graphics.class, (p, m, a) -> {
			switch (m.getName()) {
			case "getWidth":
			case "getBackBufferWidth":
				return screenw;
			case "getHeight":
			case "getBackBufferHeight":
				return screenh;
			case "getDeltaTime":
			case "getRawDeltaTime":
				// Fixed delta: every frame counts as 1/60 s however long it really takes, so only
				// timers that read real time need tests to sleep.
				return 1 / 60f;
			case "getType":
				return Graphics.GraphicsType.Mock;
			default:
				return null;
			}
		});
		Gdx.net = proxy(Net.class, (p, m, a) -> {
			// Every call is answered true; openURI also records its link.
			if (m.getName().equals("openURI")) uris.add((String) a[0]);
			return true;
		});
		Gdx.audio = proxy(Audio.class, (p, m, a) -> {
			// The file argument is read before choosing, because both newSound and newMusic take a
			// FileHandle first.
			final String sname = name((FileHandle) a[0]);
			if (m.getName().equals("newSound")) {
				return proxy(Sound.class, (sp, sm, sa) -> {
					if (sm.getName().equals("play")) sounds.add(sname);
					// play returns sound id 1; every other call on the sound does nothing.
					return sm.getReturnType() == long.class ? (Object) 1L : null;
				});
			}
			// A fresh state per load starts stopped at volume 0.
			final MusicState state = new MusicState();
			music.put(sname, state);
			return proxy(Music.class, (mp, mm, ma) -> {
				switch (mm.getName()) {
				case "play":
					state.playing = true;
					break;
				case "pause":
				case "stop":
					state.playing = false;
					break;
				case "setVolume":
					state.volume = (Float) ma[0];
					break;
				case "isPlaying":
					return state.playing;
				case "getVolume":
					return state.volume;
				}
				return null;
			});
		});
		// One-argument get* and every other call return null, which proxy() turns into false or
		// zero; flush does nothing.
		final Preferences store = proxy(Preferences.class, (p, m, a) -> {
			// put* keeps a value, get*(key, default) reads it back; the store outlives a run.
			String method = m.getName();
			if (method.startsWith("put")) {
				prefs.put((String) a[0], a[1]);
			} else if (method.startsWith("get") && a != null && a.length == 2) {
				return prefs.containsKey(a[0]) ? prefs.get(a[0]) : a[1];
			} else if (method.equals("contains")) {
				return prefs.containsKey(a[0]);
			}
			return null;
		});
		Gdx.app = proxy(Application.class, (p, m, a) -> {
			switch (m.getName()) {
			case "getType":
				return Application.ApplicationType.HeadlessDesktop;
			case "getPreferences":
				return store;
			case "exit":
				exited = true;
				break;
			// The runnable runs at once on the calling thread, inside the call, not on a later
			// frame.
			case "postRunnable":
				((Runnable) a[0]).run();
				break;
			}
			return null;
		});
	}
}
