/*
 * Simulates one firework: a tinted rocket climbs from a start point, then bursts into a ring of
 * coloured stars that drift, fall and fade, with launch and burst sounds panned to its position
 * through SharedFiles. prepEffect must run before action, because it sets the motion, picks the
 * colours and rebuilds the stars. action is called each frame and steps a two-stage machine in
 * actionstep, setting effectend once every star's fade has finished. hideAll hides the images and
 * stopSound stops the tracked sounds.
 */
package com.nornetra.wizard;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.Random;

public class FireWork {
	
	public static final int numstars = 32;
	public static final int numstarcolors = 7;
	public static final int numtailcolors = 3;
	
	private Image star[] = new Image[numstars];
	private float sx[] = new float[numstars];
	private float sy[] = new float[numstars];
	private float svx[] = new float[numstars];
	private float svy[] = new float[numstars];
	
	private Color starcolor[] = new Color[numstarcolors];
	private Color tailcolor[] = new Color[numtailcolors];
	
	private float starradius;
	
	/**
	 * The fastest-rising star at the burst and its index; once that star starts falling, the fade
	 * begins.
	 */
	private float maxvy;
	private int maxvyi;
	
	private Image rocket;
	private Group group;
	
	private TextureAtlas atlas;
	
	private float x;
	private float y;
	private float vx;
	private float vy;
	
	private float uptime;
	private float actualuptime;
	
	private Random rand;
	
	/**
	 * 0 while the rocket climbs, 1 after the burst.
	 */
	private int actionstep;
	public boolean effectend;
	private boolean fading;
	
	private boolean upsound;
	private boolean boomsound;
	
	private SharedFiles file;
	private int width;
	
	/**
	 * Ids of the playing sounds, 0 when none is tracked; stopSound skips zero ids.
	 */
	private long soundidup;
	private long soundidboom;
	
	public static final float g = 9.81f;

	public static final float fr = 9.81f;
	
	public FireWork(TextureAtlas fxatlas, Group fgroup, Random mrand, SharedFiles ffile, int mwidth) {
		
		file = ffile;
		
		group = fgroup;

		atlas = fxatlas;
		
		rand = mrand;
		
		width = mwidth;
		
		rocket = new Image(fxatlas.findRegion("fireworkup"));
		rocket.setVisible(false);
		rocket.setZIndex(1000);
		fgroup.addActor(rocket);
		
		for (int si = 0; si < numstars; si++) {
			star[si] = new Image(fxatlas.findRegion("fireworkstar"));
			star[si].setVisible(false);
			star[si].setZIndex(1000);
			fgroup.addActor(star[si]);
		}

		tailcolor[0] = new Color (249.f/255.f, 212.f/255.f, 215.f/255.f, 1);
		tailcolor[1] = new Color (244.f/255.f, 250.f/255.f, 198.f/255.f, 1);
		tailcolor[2] = new Color (244.f/255.f, 202.f/255.f, 205.f/255.f, 1);
		
		starcolor[0] = new Color (111.f/255.f, 255.f/255.f, 0.f/255.f, 1);
		starcolor[1] = new Color (255.f/255.f, 0.f/255.f, 255.f/255.f, 1);
		starcolor[2] = new Color (255.f/255.f, 255.f/255.f, 0.f/255.f, 1);
		starcolor[3] = new Color ( 77.f/255.f,  77.f/255.f, 255.f/255.f, 1);
		starcolor[4] = new Color (254.f/255.f, 0.f/255.f, 1.f/255.f, 1);
		starcolor[5] = new Color (255.f/255.f, 65.f/255.f, 4.f/255.f, 1);
		starcolor[6] = new Color (153.f/255.f, 60.f/255.f, 243.f/255.f, 1);
		
		effectend = false;
		
		upsound = false;
		boomsound = false;
	
		soundidup = 0;
		soundidboom = 0;
	}
		
	
	//fire it up
	public void prepEffect(int mstartx, int mstarty, float mvx, float mvy, float muptime) {

		x = mstartx;
		y = mstarty;
		vx = mvx;
		vy = mvy;
		
		uptime = muptime;
		actualuptime = 0;
		// Scales with launch speed and climb time, times a factor of 0.66 to 1.00; vy 600 and
		// uptime 1 give 66 to 100.
		starradius = ((vy)*(uptime)/(6.0f))*(((float)(100 - rand.nextInt(35))/100));

		int sc = rand.nextInt(numtailcolors);
		rocket.setColor(tailcolor[sc]);
		
		sc = rand.nextInt(numstarcolors);
		// One base colour is chosen for the whole burst, and starDeviate jitters each channel per
		// star.
		for (int si = 0; si < numstars; si++) {

			// Old stars leave the group and are rebuilt, so fades and alpha from the last burst do
			// not carry over.
			if (star[si] != null) {
				star[si].remove();
			}
			
			
			star[si] = new Image(atlas.findRegion("fireworkstar"));
			star[si].setVisible(false);
			star[si].setZIndex(1000);

			star[si].setColor(starDeviate(starcolor[sc].r),starDeviate(starcolor[sc].g),starDeviate(starcolor[sc].b),starDeviate(starcolor[sc].a));
			group.addActor(star[si]);
		
		}
		
		fading = false;
		effectend = false;
		
		actionstep = 0;
		
		upsound = false;
		boomsound = false;
		
	}

	/**
	 * Shifts a channel by -0.05 to +0.06 and clamps it to 0..1; for example, 0.98 plus 0.06 gives
	 * 1.
	 */
	public float starDeviate(float starc) {
		int deviation = 6;
		float rr = (((float)(deviation - rand.nextInt(deviation*2))/100)) + starc;
		
		if (rr < 0) {
			rr = 0;
		}
		if (rr > 1) {
			rr = 1;
		}
		
		return rr;
		
	}
	
	
	/**
	 * Maps x to a pan from -1 at the left edge to 1 at the right; with width 800, x 600 gives 0.5
	 * and x 100 gives -0.75.
	 */
	public float getSoundPan() {

		float mx = x;
		float mpan;
		
		if (mx > width/2) {
			mx -= width/2;
			mpan = mx/(width/2);
			if (mpan > 1) {
				mpan = 1;
			}
			if (mpan < 0) {
				mpan = 0;
			}
			
		} else {
			
			mpan = mx/(width/2);
			mpan = 1 - mpan;
			
			if (mpan > 1) {
				mpan = 1;
			}
			if (mpan < 0) {
				mpan = 0;
			}
			
			mpan = ((-1)*mpan);
		}
		
		return mpan;
		
	}
	
	
	public void action() {

		// Reset on each call; it is set again only once a fade has finished.
		effectend = false;
		
		float delta = Gdx.graphics.getDeltaTime();
		float step = 1.0f/delta;
		
		switch (actionstep) {
		
			//go upward
			case 0:

				// The flag keeps the launch sound to one play per launch, and prepEffect clears
				// it.
				if (!upsound) {
					upsound = true;
					soundidup = file.playSoundID("fireworkup");
					file.panSoundID("fireworkup", soundidup, getSoundPan());
				}
				
				actualuptime = actualuptime + delta;
				// The rocket slows by 2g per second, so it climbs less far than vy times uptime.
				vy = vy - 2*g/step;
	
				x = x + vx/step;
				y = y + vy/step;
	
				rocket.setVisible(true);
				rocket.setX((int) x);
				rocket.setY((int) y);
				
				if (actualuptime > uptime) {
	
					maxvy = 0;
					maxvyi = 0;
					
					float anglestep = 360f/numstars;
					
					for (int si = 0; si < numstars; si++) {
					
						sx[si] = x;
						sy[si] = y;
						
						// Adds up to a third of the radius; starradius must be at least 3.35 so
						// the bound passed to nextInt is positive.
						float starspeed = starradius + rand.nextInt((int) (starradius/3.35f));
						svx[si] = (float) (starspeed*Math.cos(Math.toRadians(si*anglestep)));
						svy[si] = (float) (starspeed*Math.sin(Math.toRadians(si*anglestep)));

						if (svy[si] > maxvy) {
							maxvy = svy[si];
							maxvyi = si;
						}
					}

					actionstep++;
					
				}
				
				break;

		
			//boom	
			case 1:

				// On the first burst frame the launch sound stops and the boom plays, panned to
				// the burst position.
				if (!boomsound) {
					boomsound = true;
					file.stopSoundID("fireworkup", soundidup);
					soundidup = 0;
					soundidboom = file.playSoundID("fireworkboom");
					file.panSoundID("fireworkboom", soundidboom, getSoundPan());
				}
				
				rocket.setVisible(false);
				
				for (int si = 0; si < numstars; si++) {

					// Horizontal drag of g per second pulls speed toward zero without letting it
					// change sign.
					if (svx[si] > 0) {
						svx[si] = svx[si] - g/step;
						if (svx[si] < 0) {
							svx[si] = 0;
						}
					}

					if (svx[si] < 0) {
						svx[si] = svx[si] + g/step;
						if (svx[si] > 0) {
							svx[si] = 0;
						}
					}

					
					svy[si] = svy[si] - g/step*16;
					
					sx[si] = sx[si] + svx[si]/step;
					sy[si] = sy[si] + svy[si]/step;
					
					star[si].setVisible(true);
					star[si].setX((int) sx[si]);
					star[si].setY((int) sy[si]);
					
				}
				
				// The effect ends only after fading has started and no star has a pending action,
				// meaning every fade is done.
				if (fading) {
					effectend = true;
					for (int si = 0; si < numstars; si++) {
						if (star[si].getActions().size != 0) {
							effectend = false;
						}
					}
				}

				if (effectend) {
					soundidboom = 0;
				}
				
				if (!fading) {
			
					// When the fastest-rising star begins to fall, every star starts a fade
					// lasting uptime plus 0.01 to 1.50 seconds.
					if (svy[maxvyi] < 0) {
						fading = true;
						for (int si = 0; si < numstars; si++) {
							star[si].addAction(Actions.fadeOut(uptime + (150.f - rand.nextInt(150))/100.f));
						}
						
					}
					
				}
				
				break;
			
		}
		
	}
	
	public void hideAll() {

		rocket.setVisible(false);
		
		for (int si = 0; si < numstars; si++) {
			star[si].setVisible(false);
		}
		
	}
	
	public int getStartY() {
		// Rocket height, which FireWorkFX negates so that launches begin just below the bottom
		// edge.
		return (int) rocket.getHeight();
	}
	
	public void stopSound() {
		if (soundidup != 0) {
			file.stopSoundID("fireworkup", soundidup);
		}
		if (soundidboom != 0) {
			file.stopSoundID("fireworkboom", soundidboom);
		}
		
	}
	
}
