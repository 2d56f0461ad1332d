/*
 * Moves an on-screen cursor image from four direction flags set by input code, and holds a click
 * state in touchd and touchu. Each show call advances the position by speed times frame time and
 * clamps it to the bounds from setMax. It then places or hides the image and expires a finished
 * click. setImage has to run before show or isOver, which use the image and its sizes.
 */
package com.nornetra.wizard;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class GameCursor {

	/**
	 * Ignored while alwayson is true; see isActive.
	 */
	public boolean active; 
	
	private int w;
	private int h;
	private int maxwidth;
	private int maxheight;
	public int x; 
	public int y;

	public boolean touchd;
	public boolean touchu;
	
	private int imagew;
	private int imageh;
	
	public boolean left;
	public boolean right;
	public boolean up;
	public boolean down;
	
	public boolean alwayson;
	
	private long uptimer;
	
	private float speed;
	
	private Image image;
	
	public GameCursor(boolean forced){
		touchd = false;
		touchu = false;
		left = false;
		right = false;
		up = false;
		down = false;
		alwayson = forced;
		uptimer = 0;
	}
	
	public void setSpeed(float vel){
		speed = vel;
	}	
	
	public boolean isActive(){
		if (alwayson){
			return true;
		} else {
			return active;
		}
	}
	
	public void setImage(TextureRegion tr, Group group){
		image = new Image(tr);
		
		image.setVisible(false);
		image.setZIndex(5);
		
		group.addActor(image);
		
		imageh = (int) (image.getHeight());
		// imagew is half the width but imageh the full height, so getX, getY and isOver use the
		// middle of the image's top edge.
		imagew = (int) (image.getWidth()/2);
		
		w = (int) (image.getWidth());
		h = (int) (image.getHeight());
	}

	public void show(){
		float delta = Gdx.graphics.getDeltaTime();
		// speed/delta equals speed times frame time: at speed 300 and 60 fps a held flag moves 5
		// pixels, truncated to int.
		delta = 1f / delta;
		if (left) 		{x -= (int) (speed/delta);}
		if (right) 		{x += (int) (speed/delta);}
		if (down) 		{y -= (int) (speed/delta);}
		if (up) 		{y += (int) (speed/delta);}
	
		if (x > maxwidth-w) 		{x=maxwidth-w;}
		if (x < 0) 					{x=0;}
		if (y > (maxheight-h)) 		{y = maxheight-h;}
		// The lower bound lets the image sit up to half its height below y 0; the upper bounds
		// keep it fully inside the setMax area.
		if (y < -imageh/2)			{y = -imageh/2;}
		
		if (!alwayson){
			if (!active){
				image.setVisible(false);
			} else {
				image.setX(x); 
				image.setY(y);
				image.setVisible(true);
			}
		} else {
			image.setX(x); 
			image.setY(y);
			image.setVisible(true);
		}
		
		// A click stays readable as touchd and touchu both true until more than 100 ms after
		// centerUp, then both clear; if either is already false only the timer resets.
		if (uptimer != 0){
			if (touchd && touchu){
				if (System.currentTimeMillis()-uptimer > 100){
					uptimer = 0;
					touchd = false;
					touchu = false;
				}
			} else {
				uptimer = 0;
			}
		}
	}

	public void setMax(int maxw, int maxh){
		maxwidth = maxw;
		maxheight = maxh;
	}
	
	public void setCoords(int mx, int my){
		x = mx;
		y = my;
	}
	
	public void centerDown(){
		touchd = true;
		touchu = false;
		active = true;
	}
	
	public void centerUp(){
		touchu = true;
		uptimer = System.currentTimeMillis();
	}

	public boolean isOver(Image area)
	{
		// The point must lie strictly inside the area; on an edge it does not count.
		if ((x+imagew > area.getX()) && (x+imagew < area.getX() + area.getWidth()))
		{
			if ((y+imageh > area.getY()) && (y+imageh< area.getY() + area.getHeight()))
			{
				return true;
			}
		}
		return false;
	}

	public int getX(){
		return x+imagew;
		
	}
	public int getY(){
		return y+imageh;
	}
	
	public int getHeight(){
		return imageh;
	}
	public int getWidth(){
		return imagew;
	}
	
	
}
