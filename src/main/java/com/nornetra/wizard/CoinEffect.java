/*
 * Animates a ring of coin images that burst from one point and fall until they leave the screen.
 * The constructor adds hidden coins to the group. prepEffect stacks them at the start point with
 * equal outward speeds and sets showeffect. Each action call moves them by the frame time and
 * keeps showeffect true only while some coin is inside the width-by-height area.
 */
package com.nornetra.wizard;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class CoinEffect {

	
	
	public static final int numcoins = 24;

	public static final float g = 9.81f;

	public static final float fr = 9.81f;

	
	private float sx[] = new float[numcoins];
	private float sy[] = new float[numcoins];
	private float svx[] = new float[numcoins];
	private float svy[] = new float[numcoins];

	private float coinradius;
	
	private Image coin[] = new Image[numcoins];
	
	private float width;
	private float height;
	
	public boolean showeffect;
	
	public CoinEffect(TextureRegion cointexture, Group fgroup, float mw, float mh) {

		width = mw;
		height = mh;
		
		for (int si = 0; si < numcoins; si++) {
			coin[si] = new Image(cointexture);
			coin[si].setVisible(false);
			coin[si].setZIndex(1000);
			fgroup.addActor(coin[si]);
		}
		
		showeffect = false;
		
	}
		
	
	//fire it up
	public void prepEffect(int mstartx, int mstarty, float radius, float mstartime) {
		

		for (int si = 0; si < numcoins; si++) {
			sx[si] = mstartx;
			sy[si] = mstarty;
		}

		coinradius = radius;
		
		// 360/24 divides evenly, giving 15 degrees between neighbouring coins around a full
		// circle.
		float anglestep = 360/numcoins;
		
		for (int si = 0; si < numcoins; si++) {
			// Outward speed is six times the radius, so a radius of 10 gives 60 units per second.
			float coinspeed = coinradius*4*1.5f;
			svx[si] = (float) (coinspeed*Math.cos(Math.toRadians(si*anglestep)));
			svy[si] = (float) (coinspeed*Math.sin(Math.toRadians(si*anglestep)));
		}

		showeffect = true;
		
	}

	
	public void action() {
		
		float delta = Gdx.graphics.getDeltaTime();
		// Dividing a speed by step multiplies it by the frame time, so velocities are per second.
		float step = 1.0f/delta;
		
		// Cleared first, and set again by any coin that is still onscreen.
		showeffect = false;
		
		for (int si = 0; si < numcoins; si++) {

			// The damping term is scaled by zero, so horizontal speed stays as prepEffect set it.
			if (svx[si] > 0) {
				svx[si] = svx[si] - g/step*0;
				if (svx[si] < 0) {
					svx[si] = 0;
				}
			}

			if (svx[si] < 0) {
				svx[si] = svx[si] + g/step*0;
				if (svx[si] > 0) {
					svx[si] = 0;
				}
			}

			
			// Gravity here is 200g, about 1962 units per second squared.
			svy[si] = svy[si] - g/step*200;
			
			sx[si] = sx[si] + svx[si]/step;
			sy[si] = sy[si] + svy[si]/step;
			
			coin[si].setVisible(true);
			coin[si].setX((int) sx[si]);
			coin[si].setY((int) sy[si]);
			
			//check to see if it is still onscreen 
			if (coin[si].getX() > (-coin[si].getWidth()) && coin[si].getX() < width && coin[si].getY() > (-coin[si].getHeight()) && coin[si].getY() < height) {
				showeffect = true;
			}
			
		}
		
	}
	
	public void hideAll() {
		for (int si = 0; si < numcoins; si++) {
			coin[si].setVisible(false);
		}
	}
	
	
	
}
