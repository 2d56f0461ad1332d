/*
 * Builds and lays out one player's stat panel inside a shared scene2d Group: five stats each get
 * an icon, a bar image and a dark translucent overlay whose X scale hides the empty part of the
 * bar. setFace must run before setX, setY or setVisible, because all three dereference the face
 * images it creates. setX and setY place every piece relative to the panel and cache positions in
 * the public fields. resetBars snaps the overlays to the player's values, setBars animates them,
 * and checkMoving reports whether an animation is still queued.
 */
package com.nornetra.wizard;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class PlayerPanel{
	/**
	 * Duration in seconds of each animated overlay change started by setBars.
	 */
	private float btime = .5f;
	public SharedVariables var;
	public SharedFiles file;
	private Image panel;
	private Image face,bottomface;
	private Group layer;
	/**
	 * Positions cached by setX and setY as ints; the per-stat pairs hold where each icon was
	 * placed, and panelx/panely hold the truncated argument returned by getX and getY.
	 */
	public int shroomx, shroomy,shieldx, shieldy,healthx, healthy,goldx, goldy,spellx, spelly,panelx,panely;	
	private Image healthbar,shieldbar,goldbar,shroombar,spellbar,healthback,shieldback,goldback,shroomback,spellback;
	
	private Image health,shroom,shield,gold,spell,grid;
	public PlayerPanel(SharedVariables lvar,SharedFiles lfile, Group mlayer) {
		var = lvar;file = lfile;
		layer = mlayer;
		panel = new Image(file.menuatlas.findRegion("panelback"));
		panel.setVisible(false);
		panel.setZIndex(5);
		layer.addActor(panel);
		// Black at 70% alpha, shared by all five overlays so the unfilled part of each bar shows
		// darkened.
		backcolor = new Color(0,0,0,.7f);
		healthbar = new Image(file.puzzleatlas.findRegion("health"));
		healthbar.setZIndex(10);
		healthbar.setVisible(false);
		layer.addActor(healthbar);
	
		healthback = new Image(file.whitet);
		healthback.setColor(backcolor);
		healthback.setZIndex(25);
		healthback.setVisible(false);
		healthback.setWidth(healthbar.getWidth());
		healthback.setHeight(healthbar.getHeight());
		healthback.setScale(1, 1);
		// The origin sits on the overlay's right edge, so scaling X keeps that edge fixed at the
		// bar's right end and draws the left edge toward it; a scale of 0.7 darkens the right 70%
		// of the bar.
		healthback.setOrigin(healthback.getWidth(),healthback.getHeight()/2);
		layer.addActor(healthback);

		shieldbar = new Image(file.puzzleatlas.findRegion("shield"));
		shieldbar.setZIndex(10);
		shieldbar.setVisible(false);
		layer.addActor(shieldbar);
	
		shieldback = new Image(file.whitet);
		shieldback.setColor(backcolor);
		shieldback.setZIndex(25);
		shieldback.setVisible(false);
		shieldback.setWidth(shieldbar.getWidth());
		shieldback.setHeight(shieldbar.getHeight());
		shieldback.setScale(1, 1);
		shieldback.setOrigin(shieldback.getWidth(),shieldback.getHeight()/2);
		layer.addActor(shieldback);
		
		goldbar = new Image(file.puzzleatlas.findRegion("gold"));
		goldbar.setZIndex(10);
		goldbar.setVisible(false);
		layer.addActor(goldbar);
	
		goldback = new Image(file.whitet);
		goldback.setColor(backcolor);
		goldback.setZIndex(25);
		goldback.setVisible(false);
		goldback.setWidth(goldbar.getWidth());
		goldback.setHeight(goldbar.getHeight());
		goldback.setScale(1, 1);
		goldback.setOrigin(goldback.getWidth(),goldback.getHeight()/2);
		layer.addActor(goldback);

		shroombar = new Image(file.puzzleatlas.findRegion("shroom"));
		shroombar.setZIndex(10);
		shroombar.setVisible(false);
		layer.addActor(shroombar);
	
		shroomback = new Image(file.whitet);
		shroomback.setColor(backcolor);
		shroomback.setZIndex(25);
		shroomback.setVisible(false);
		shroomback.setWidth(shroombar.getWidth());
		shroomback.setHeight(shroombar.getHeight());
		shroomback.setScale(1, 1);
		shroomback.setOrigin(shroomback.getWidth(),shroomback.getHeight()/2);
		layer.addActor(shroomback);

		spellbar = new Image(file.puzzleatlas.findRegion("shieldspell"));
		spellbar.setZIndex(10);
		spellbar.setVisible(false);
		layer.addActor(spellbar);
	
		spellback = new Image(file.whitet);
		spellback.setColor(backcolor);
		spellback.setZIndex(25);
		spellback.setVisible(false);
		spellback.setWidth(spellbar.getWidth());
		spellback.setHeight(spellbar.getHeight());
		spellback.setScale(1, 1);
		spellback.setOrigin(spellback.getWidth(),spellback.getHeight()/2);
		layer.addActor(spellback);

		health = new Image(file.puzzleatlas.findRegion("smallblock1"));
		health.setVisible(false);
		health.setZIndex(50);
		layer.addActor(health);
		shield = new Image(file.puzzleatlas.findRegion("smallblock6"));
		shield.setVisible(false);
		shield.setZIndex(50);
		layer.addActor(shield);
		shroom = new Image(file.puzzleatlas.findRegion("smallblock4"));
		shroom.setVisible(false);
		shroom.setZIndex(50);
		layer.addActor(shroom);
		spell = new Image(file.puzzleatlas.findRegion("smallblock5"));
		spell.setVisible(false);
		spell.setZIndex(50);
		layer.addActor(spell);
		gold = new Image(file.puzzleatlas.findRegion("smallblock3"));
		gold.setVisible(false);
		gold.setZIndex(50);
		layer.addActor(gold);

		grid = new Image(file.menuatlas.findRegion("panelgrid"));
		grid.setVisible(false);
		grid.setZIndex(500);
		layer.addActor(grid);
		// These glow images replace the shroom and spell icons when those stats are full (see
		// setVisible); their colour and scale effects are switched off.
		spellglow = new TouchImage(file.puzzleatlas.findRegion("smallblock5glow"),var.file.whitet,layer,var.cursor);
		spellglow.docoloreffect = false;
		spellglow.doscaleeffect = false;
		spellglow.setVisible(false);
		spellglow.setZIndex(50);	
		shroomglow = new TouchImage(file.puzzleatlas.findRegion("smallblock4glow"),file.whitet,layer,var.cursor);
		shroomglow.docoloreffect = false;
		shroomglow.doscaleeffect = false;
		shroomglow.setVisible(false);
		shroomglow.setZIndex(50);	
		
	}
	private Color backcolor;
	private TouchImage spellglow,shroomglow;
	/**
	 * Touch state comes from the glow image, not from the plain icon.
	 */
	public boolean shroomTouch(){
		return shroomglow.touched();
	}
	public boolean spellTouch(){
		return spellglow.touched();
	}
	/**
	 * True while any of the five overlays still holds an action, including a zero-duration one
	 * from resetBars until the stage next acts.
	 */
	public boolean checkMoving(){
		boolean mmoving = false;
		if (shroomback.getActions().size !=0 || spellback.getActions().size !=0 )mmoving = true;
		if (healthback.getActions().size != 0 || goldback.getActions().size != 0)mmoving = true;
		if (shieldback.getActions().size != 0)mmoving = true;
		return mmoving;
	}
	public void clearTouch(){
		spellglow.touchd = false;
		spellglow.touchu = false;
		shroomglow.touchd = false;
		shroomglow.touchu = false;		
	}
	/**
	 * Adds zero-duration scale actions that set every overlay to the empty fraction at once,
	 * ignoring and leaving unchanged the player's update flags. Example: shield 20 of maxshield 80
	 * gives 0.25, so the overlay goes to X scale 0.75. The cast makes the division floating-point,
	 * so a zero maximum gives infinity or NaN rather than an exception.
	 */
	public void resetBars(PlayerClass player){
		float scale = (float) player.health / player.maxhealth; 
		healthback.addAction(Actions.scaleTo(1 - scale, 1,0));
		scale = (float) player.shield / player.maxshield; 
		shieldback.addAction(Actions.scaleTo(1 - scale, 1,0));
		scale = (float) player.gold / player.maxgold; 
		goldback.addAction(Actions.scaleTo(1 - scale, 1,0));
		scale = (float) player.shrooms / player.maxshrooms; 
		shroomback.addAction(Actions.scaleTo(1 - scale, 1,0));
		scale = (float) player.spell / player.maxspell; 
		spellback.addAction(Actions.scaleTo(1 - scale, 1,0));			
	}


	/**
	 * Turns each raised update flag into a half-second tween toward the current value: uhealth
	 * drives both the health and shield overlays, ugold the gold overlay, and ushroom and uspell
	 * their own. All four flags are false when the method returns.
	 */
	public void setBars(PlayerClass player){
	
		if (player.uhealth){
			float scale = (float) player.health / player.maxhealth; 
			// A tween starts only if the overlay is idle, but the flag is still cleared, so callers
			// wait for checkMoving() to be false.
			if (healthback.getActions().size == 0)healthback.addAction(Actions.scaleTo(1 - scale, 1,btime));
			scale = (float) player.shield / player.maxshield; 
			if (shieldback.getActions().size == 0)shieldback.addAction(Actions.scaleTo(1 - scale, 1,btime));
			player.uhealth = false;
		}
		if (player.ugold){
			float scale = (float) player.gold / player.maxgold; 
			if (goldback.getActions().size ==0)goldback.addAction(Actions.scaleTo(1 - scale, 1,btime));
			player.ugold = false;
		}
		
		if (player.ushroom){
			float scale = (float) player.shrooms / player.maxshrooms; 
			if (shroomback.getActions().size==0)shroomback.addAction(Actions.scaleTo(1 - scale, 1,btime));
		}
		player.ushroom = false;
		if (player.uspell){
			float scale = (float) player.spell / player.maxspell; 
			if (spellback.getActions().size==0)spellback.addAction(Actions.scaleTo(1 - scale, 1,btime));
		}
		player.uspell = false;
	}
	/**
	 * Removes the old face images, then adds a grey copy tinted to 65% brightness at 75% alpha
	 * and, after it, the face on top, so fading the face out in setPassive shows the grey copy.
	 * Both start hidden and unplaced, so setX, setY and setVisible(true) must follow.
	 */
	public void setFace(String facestring){
		
		if (bottomface != null)bottomface.remove();
		bottomface = new Image(file.puzzleatlas.findRegion("grey"+facestring));
		bottomface.setVisible(false);
		bottomface.setZIndex(10);
		bottomface.setColor(.65f,.65f,.65f,.75f);
		layer.addActor(bottomface);
		
		if (face != null)face.remove();
		face = new Image(file.puzzleatlas.findRegion(facestring));
		face.setVisible(false);
		face.setZIndex(20);
		layer.addActor(face);
	}
	public int getX(){
		return panelx;
	}
	/**
	 * Width and height come from the grid image, which setX and setY centre on the panel.
	 */
	public int getWidth(){
		return (int) grid.getWidth();
	}
	/**
	 * Icons share the panel's left edge x; each bar starts 0.3798 of its icon's width further
	 * right, 38 px for a 100 px icon, and each overlay is shifted so its right edge meets its
	 * bar's right edge, matching the constructor's right-edge origin. Glows copy their icon's
	 * position.
	 */
	public void setX(float x){
		
		float baroff = .3798f;
		panelx=(int) x; 
	
		int tx = (int) x;
		panel.setX(Math.round(x));
	
		// A 220 px grid over a 200 px panel starts 10 px left of x, centring it.
		grid.setX(Math.round(x - (grid.getWidth() - panel.getWidth()) / 2));
		face.setX(Math.round(x + (panel.getWidth() - face.getWidth()) / 2));
		bottomface.setX(face.getX());		
		health.setX(tx);
		healthx=(int) health.getX();shield.setX(tx);
		shieldx = (int) shield.getX();gold.setX(tx);
		goldx = (int) gold.getX();shroom.setX(tx);
		shroomx = (int) shroom.getX();
		shroomglow.setX(shroomx);
		spell.setX(tx);spellx = (int) spell.getX();
		spellglow.setX(spellx);
		healthbar.setX(Math.round(healthx + health.getWidth() * baroff));
		shieldbar.setX(Math.round(shieldx + shield.getWidth() * baroff));
		goldbar.setX(Math.round(goldx + gold.getWidth() * baroff));
		shroombar.setX(Math.round(shroomx + shroom.getWidth() * baroff));
		spellbar.setX(Math.round(spellx + spell.getWidth() * baroff));
		healthback.setX(Math.round(healthbar.getX() + healthbar.getWidth()-healthback.getWidth()));
		shieldback.setX(Math.round(shieldbar.getX() + shieldbar.getWidth()-shieldback.getWidth()));
		goldback.setX(Math.round(goldbar.getX() + goldbar.getWidth()-goldback.getWidth()));
		shroomback.setX(Math.round(shroombar.getX() + shroombar.getWidth()-shroomback.getWidth()));
		spellback.setX(Math.round(spellbar.getX() + spellbar.getWidth()-spellback.getWidth()));
	}
	public int getY(){
		return panely;
	}
	public int getHeight(){
		return (int) grid.getHeight();
	}
	/**
	 * Measures up from the panel's bottom edge in var.cellsize units: the face at 4.055 cells,
	 * then icons 0.75 cells apart from health at 3.25 down to spell at 0.25. Bars are centred
	 * vertically on their icons and overlays share their bar's Y.
	 */
	public void setY(float y){
		panely=(int) y;
		panel.setY(Math.round(y));
		grid.setY(Math.round(y - (grid.getHeight() - panel.getHeight()) / 2));
		
		face.setY(Math.round(y + var.cellsize*4.055));
		bottomface.setY(face.getY());
		
		health.setY(Math.round(y + var.cellsize*3.25));healthy=(int) health.getY();
		shield.setY(Math.round(y + var.cellsize*2.5));shieldy=(int) shield.getY();
		gold.setY(Math.round(y + var.cellsize*1.75 ));goldy=(int) gold.getY();
		shroom.setY(Math.round(y + var.cellsize * 1));shroomy=(int) shroom.getY();
		shroomglow.setY(shroomy);
		spell.setY(Math.round(y + var.cellsize*.25 ));spelly=(int) spell.getY();
		spellglow.setY(spelly);
		
		healthbar.setY(Math.round(healthy + (health.getHeight() - healthbar.getHeight()) / 2));
		shieldbar.setY(Math.round(shieldy + (shield.getHeight() - shieldbar.getHeight()) / 2));
		goldbar.setY(Math.round(goldy + (gold.getHeight() - goldbar.getHeight()) / 2));
		shroombar.setY(Math.round(shroomy + (shroom.getHeight() - shroombar.getHeight()) / 2));
		spellbar.setY(Math.round(spelly + (spell.getHeight() - spellbar.getHeight()) / 2));
		healthback.setY(healthbar.getY());
		shieldback.setY(shieldbar.getY());
		goldback.setY(goldbar.getY());		
		shroomback.setY(shroombar.getY());
		spellback.setY(spellbar.getY());

	}
	/**
	 * Fades only the top face over 0.45 s, uncovering the grey copy; setActive fades it back.
	 */
	public void setPassive(){
		face.addAction(Actions.fadeOut(.45f));
	}
	public void setActive(){
		face.addAction(Actions.fadeIn(.45f));
	}

	/**
	 * Hiding turns off every image, glows included. Showing makes each of the shroom and spell
	 * slots show either icon or glow: the glow only when the stat equals its maximum and its
	 * overlay is idle, so it appears on a call made after the fill animation ends. player is read
	 * only when showing.
	 */
	public void setVisible(boolean seeme,PlayerClass player){		
		panel.setVisible(seeme);grid.setVisible(seeme);face.setVisible(seeme);bottomface.setVisible(seeme);
		health.setVisible(seeme);shield.setVisible(seeme);
		if (!seeme){
			shroom.setVisible(seeme);spell.setVisible(seeme);
		}
		else{
			if (player.shrooms == player.maxshrooms && shroomback.getActions().size==0){shroomglow.setVisible(true);shroom.setVisible(false);}
			else {shroomglow.setVisible(false);shroom.setVisible(true);}
			

			if (player.spell ==player.maxspell && spellback.getActions().size==0){spell.setVisible(false);spellglow.setVisible(true);}
			else{ spell.setVisible(true);spellglow.setVisible(false);}
		}
		gold.setVisible(seeme);healthbar.setVisible(seeme);healthback.setVisible(seeme);
		shieldbar.setVisible(seeme);shieldback.setVisible(seeme);
		goldbar.setVisible(seeme);goldback.setVisible(seeme);shroombar.setVisible(seeme);
		shroomback.setVisible(seeme);spellbar.setVisible(seeme);spellback.setVisible(seeme);
		if (!seeme){
			shroomglow.setVisible(seeme);
			spellglow.setVisible(seeme);
		}
	}
	
}
