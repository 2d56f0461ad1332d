/*
 * A level-select button built from scene2d images inside its own group, which is added to the
 * given parent group: a spinning backdrop, locked and unlocked faces, three filled and three empty
 * star slots, a stroked label, and a transparent touch image. A press reaches it in two ways: a
 * listener on the touch image sets the touchd/touchu flags, and touched(), which the caller polls,
 * otherwise reads the shared GameCursor's press state. setVisible picks which pieces show from
 * open and stars, and setX/setY lay them out around the locked image. showDown dims and shrinks
 * the group while it is pressed, and showUp restores it.
 */
package com.nornetra.wizard;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class LevelClass {
	public Image rotate;
	public Image locked; 
	public Image unlocked;
	public StrokeLabel label;
	public Image touch;
	/**
	 * May be null, in which case checkCursor never reports a click.
	 */
	private GameCursor cursor;
	private Group group;
	public int fontfix;
	/**
	 * Set by the touch listener and cleared only by touched() once both are true, so a click is
	 * held until it is polled.
	 */
	public boolean touchd=false;
	public boolean touchu=false;
	public int stars; 	//stars to show... in order
	public boolean open; //open to be seen?
	private Image [] star = new Image[3]; 
	private Image [] nostar = new Image[3]; 
	/**
	 * Shared loop counter for showUp and showDown.
	 */
	public int lsi;
	private Color labelcolor;
	private Color slabelcolor;
	private float scalex;
	private float scaley;
	/**
	 * Brightness multiplier applied while pressed; scalex and scaley shrink the group at the same
	 * time.
	 */
	private float colorfx;
	/**
	 * Keeps checkCursor from re-running showDown or showUp on every poll.
	 */
	private boolean showingdown;

	public LevelClass(TextureRegion unlockedt, TextureRegion lockedt, String text, TextureAtlas fontatlas, 
			TextureRegion rotatet, TextureRegion toucht, TextureRegion start, TextureRegion nostart, Group mgroup, GameCursor mcursor) {

		cursor=mcursor;
		//make a group
		group = new Group();
		mgroup.addActor(group);

		stars=0;
		open = false;

		rotate = new Image(rotatet);
		rotate.setVisible(false);
		rotate.setRotation(0);
		rotate.setOrigin(rotate.getWidth()/2, rotate.getHeight()/2);
		group.addActor(rotate);

		locked = new Image(lockedt);
		locked.setVisible(false);
		group.addActor(locked);

		unlocked = new Image(unlockedt);
		unlocked.setVisible(false);
		group.addActor(unlocked);

		for(int si=0;si<3;si++){
			star[si] = new Image(start);
			star[si].setVisible(false);
			group.addActor(star[si]);
			nostar[si] = new Image(nostart);
			nostar[si].setVisible(false);
			group.addActor(nostar[si]);
		}
		
		label = new StrokeLabel(text, fontatlas, group);
		label.setVisible(false);

		touch = new Image(toucht); 
		touch.setVisible(false);
		touch.setWidth(locked.getWidth());
		touch.setHeight(locked.getHeight());
		// Alpha zero hides the touch image but it still takes input while visible, over the full
		// size of the locked face.
		touch.setColor(0, 0, 0, 0);
		
		group.addActor(touch);
		
		SetupTouch();
		
		// About 15% of the label height, for example 6 for a 40 px label, subtracted in setY to
		// lower the text.
		fontfix = (int) (label.getHeight()*.15f);
		
		labelcolor=new Color(1.0f,1.0f,1.0f,1.0f);
		slabelcolor=new Color(0.0f,0.0f,0.0f,1.0f);
		
		scalex=0.95f;
		scaley=scalex;
		colorfx = 0.8f;
		showingdown = false;
	} 

	public void SetupTouch() {
		touch.addListener(new InputListener(){
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				//if there was a touch IN level...
				touchd = true;
				// If a release is still waiting to be consumed by touched(), a new press does not
				// dim the button.
				if (!touchu) showDown();

				// Returning true makes scene2d send the matching touchUp to this listener.
				return true;
			}
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				touchu = true;
				if (touchd) showUp();
			}
		});		
	}
	
	public void showUp(){
		showingdown=false;
		
		rotate.setColor(1, 1, 1, 1);
		unlocked.setColor(1, 1, 1, 1);
		locked.setColor(1, 1, 1, 1);
		
		lsi=0;
		while(lsi<3){
			star[lsi].setColor(1, 1, 1, 1);
			nostar[lsi].setColor(1, 1, 1, 1);
			lsi++;
		}

		label.setColor(labelcolor.r, labelcolor.g, labelcolor.b, labelcolor.a);
		label.setStrokeColor(slabelcolor.r, slabelcolor.g, slabelcolor.b, slabelcolor.a);
		
		group.setScale(1,1);

		
	}
	
	public void showDown(){
		showingdown=true;
		
		rotate.setColor(colorfx, colorfx, colorfx, 1);
		unlocked.setColor(colorfx, colorfx, colorfx, 1);
		locked.setColor(colorfx, colorfx, colorfx, 1);
		
		label.setColor(labelcolor.r*colorfx, labelcolor.g*colorfx, labelcolor.b*colorfx, labelcolor.a);
		label.setStrokeColor(slabelcolor.r*colorfx, slabelcolor.g*colorfx, slabelcolor.b*colorfx, slabelcolor.a);
		
		lsi=0;
		while(lsi<3){
			star[lsi].setColor(colorfx, colorfx, colorfx, 1);
			nostar[lsi].setColor(colorfx, colorfx, colorfx, 1);
			lsi++;
		}

		// Scaling happens around the centre of the locked face, so the button shrinks in place to
		// 95%.
		group.setOrigin(locked.getX() + locked.getWidth()/2, locked.getY() + locked.getHeight()/2);
		group.setScale(scalex, scaley);
	}
	
	public boolean touching(){
		return (touchd && !touchu);
	}

	public boolean touched(){
		boolean rt=false;

		// Consumes both flags so that one click is reported only once.
		if(touchd && touchu) {
			touchd=false;
			touchu=false;
			rt=true;
		} else if(touch.isVisible()) {
			// check only if I'm able to click it!
			rt=checkCursor();
		}
		return rt;
	}

	//set ZIndex
	public void setZIndex(int zindex){
		rotate.setZIndex(zindex);
		locked.setZIndex(zindex+1);
		unlocked.setZIndex(zindex+1);
		label.setZIndex(zindex+2);
		for(int si=0;si<3;si++){
			star[si].setZIndex(zindex+2);
			nostar[si].setZIndex(zindex+2);
		}
		// Puts touch above the label's z-order, for example zindex+20 for the label text "12"
		// (2+10+1+7).
		touch.setZIndex(zindex+2+label.getText().length()*5+1+7); //always top
	}

	public void setVisible(boolean seeit){
		//if we aren't seeing it
		//hide all
		if(!seeit) {
			rotate.setVisible(seeit);
			locked.setVisible(seeit);
			unlocked.setVisible(seeit);
			label.setVisible(seeit);
			for(int si=0;si<3;si++){
				star[si].setVisible(seeit);
				nostar[si].setVisible(seeit);
			}
		} else { // otherwise if we are seeing it
			if(open) { // and this level is open
				rotate.setVisible(true);
				// Starts a spin only when none is running: a turn to 360 degrees over 5 seconds,
				// restarted from 0 on a later call once it has finished.
				if(rotate.getActions().size==0){
					rotate.setRotation(0);
					rotate.addAction(Actions.rotateTo(360, 5));
				}
				unlocked.setVisible(true);
				label.setVisible(true);
				locked.setVisible(false);
				for(int si=0;si<3;si++){
					star[si].setVisible(false);
					nostar[si].setVisible(true);
				}
				// Each filled star replaces the empty one in its slot. stars=2 shows star[0] and
				// star[1] filled and nostar[2] empty, and values above 3 act like 3.
				if(stars==0){	//no stars...
				} else {
					if (stars>0){
						star[0].setVisible(true);
						nostar[0].setVisible(false);
					}
					if (stars>1){
						star[1].setVisible(true);
						nostar[1].setVisible(false);
					}
					if (stars>2){
						star[2].setVisible(true);
						nostar[2].setVisible(false);
					}
				}
			}  else {	// we are not open
				locked.setVisible(true);
				rotate.setVisible(false);
				unlocked.setVisible(false);
				label.setVisible(false);
				for(int si=0;si<3;si++){
					star[si].setVisible(false);
					nostar[si].setVisible(false);
				}
			}
		} 
		//touch area follows visibility
		touch.setVisible(seeit);
	}

	public void setX(int x){
		locked.setX(x);
		unlocked.setX(x);
		// Centres pieces on the unlocked width: with unlocked at 100 and rotate at 120, rotate
		// sits at x-10.
		rotate.setX((int) (x+((unlocked.getWidth()-rotate.getWidth())/2)));
		label.setX((int) (x+((unlocked.getWidth()-label.getWidth())/2)));
		touch.setX((int) (x+((unlocked.getWidth()-touch.getWidth())/2)));
		// The middle slot is centred using star[2]'s width.
		star[1].setX((int) (x+((unlocked.getWidth()-star[2].getWidth())/2)));
		nostar[1].setX((int) (x+((unlocked.getWidth()-star[2].getWidth())/2)));
		//set all relative to star[1] 
		star[0].setX((int) (star[1].getX() - (star[0].getWidth()*1.5f)));
		nostar[0].setX((int) (nostar[1].getX() - (nostar[0].getWidth()*1.5f)));
		star[2].setX((int) (star[1].getX() + (star[2].getWidth()*1.5f)));
		nostar[2].setX((int) (nostar[1].getX() + (nostar[2].getWidth()*1.5f)));
	}

	public void setY(int y){
		locked.setY(y);
		// Aligns the top edges of the unlocked and locked faces.
		unlocked.setY(y+(locked.getHeight()-unlocked.getHeight()));
		rotate.setY((int) (y+((locked.getHeight()-rotate.getHeight())/2)));
		label.setY((int) (y+((locked.getHeight()-label.getHeight())/2)-fontfix));
		touch.setY(y);
		// The star row sits below y by height/1.25, for example 16 px for 20 px stars.
		star[0].setY((int) (y-(star[0].getHeight()/1.25f)));
		nostar[0].setY((int) (y-(star[0].getHeight()/1.25f)));
		star[1].setY(star[0].getY());
		nostar[1].setY(nostar[0].getY());
		star[2].setY(star[0].getY());
		nostar[2].setY(nostar[0].getY());
	}

	public int getWidth(){
		return (int) locked.getWidth();
	}

	public int getHeight(){
		return (int) locked.getHeight();
	}

	//grab touch from cursor
	private boolean checkCursor(){
		boolean rt=false;

		if(cursor!=null){
			// Acts only while the cursor is pressed. A release over touch counts as a click and
			// clears the cursor's flags, holding over it dims once, and moving off a dimmed
			// visible button restores it.
			if(cursor.touchd){ //if someone had pressed it
				if(cursor.isOver(touch)){ // if they are over it currently
					if(cursor.touchu){ //if they pulled up on it. do it.
						showUp();
						cursor.touchu=false;
						cursor.touchd=false;
						rt=true;
					} else
					if (!showingdown) showDown(); //show the level pressed
				} else
				if (showingdown&&touch.isVisible()) {
					showUp();
				}
				
			}
		}
		
		return rt;  //return true if we're touched
	}

	public void setColor(float r, float g, float b, float a) {
		// Kept so that showUp can restore this colour and showDown can dim it.
		labelcolor.r=r;
		labelcolor.g=g;
		labelcolor.b=b;
		labelcolor.a=a;
		label.setColor(r, g, b, a);
	}
	
	public void setStrokeColor(float r, float g, float b, float a) {
		slabelcolor.r=r;
		slabelcolor.g=g;
		slabelcolor.b=b;
		slabelcolor.a=a;
		label.setStrokeColor(r, g, b, a);
	}
}
