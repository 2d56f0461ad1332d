/*
 * Keeps three fireworks looping across a width-by-height area with one shared time-seeded Random.
 * action advances each firework until it reports effectend, then relaunches it with fresh random
 * values. stop marks all of them as ended and silences them, so the next action call relaunches
 * each one.
 */
package com.nornetra.wizard;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.Random;

public class FireWorkFX {

	public static final int fireworks = 3;
	
	private FireWork fx[] = new FireWork[fireworks];

	private int width;
	private int height;
	
	private Random rand;
	
	public FireWorkFX(int fwidth, int fheight, Group group, TextureAtlas fxatlas, SharedFiles mfile) {

		width = fwidth;
		height = fheight;
		
		rand = new Random(System.currentTimeMillis());
		
		for (int fi = 0; fi < fireworks; fi++) {
			fx[fi] = new FireWork(fxatlas, group, rand, mfile, width);
			setUpFireWork(fi);
		}

	}
		
	
	public void setUpFireWork(int fi) {
		
		// Climb time of 0.75 to 1.99 seconds.
		float time = 0.75f + rand.nextInt(125)/100.f;
		// Centre of this firework's column, such as 200, 400 and 600 for width 800; it is then
		// moved about half a column either way.
		float startx = width/(fireworks+1)*(fi+1);
		startx = startx + (width/(fireworks+1)/2 - rand.nextInt(width/(fireworks+1)));
		float starty = -fx[fi].getStartY();
		float destx = startx + (width/(fireworks+1)/2 - rand.nextInt(width/(fireworks+1)));
		float desty = (height/2) + (rand.nextInt(height/3));
		float dx = (destx - startx)/time;
		// These velocities would reach the target in time, but FireWork's deceleration makes the
		// rocket peak lower.
		float dy = (desty - starty)/time;
		fx[fi].prepEffect((int) startx, (int) starty,dx,dy,time);
		
	}
	
	public void action() {
		
		for (int fi = 0; fi < fireworks; fi++) {
			
			if (!fx[fi].effectend) {
				fx[fi].action();
			} else {
				setUpFireWork(fi);
			}
			
		}
		
	}

	public void hideAll() {
		
		for (int fi = 0; fi < fireworks; fi++) {
			fx[fi].hideAll();
		}
		
	}
	
	public void stop() {
		
		for (int fi = 0; fi < fireworks; fi++) {
			fx[fi].effectend = true;
			fx[fi].stopSound();
		}
		
	}

	public void stopSound() {
		
		for (int fi = 0; fi < fireworks; fi++) {
			fx[fi].stopSound();
		}
		
	}
	
}
