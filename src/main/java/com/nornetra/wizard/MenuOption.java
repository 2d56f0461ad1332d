/*
 * Builds a pressable menu entry from a background image, a stroked text label and a transparent
 * hit area, all stacked in one group that is added to the caller's group, and reports presses by
 * polling. Presses arrive two ways: a scene2d listener on the hit area sets the touchd and touchu
 * flags, and touched() consumes both flags or, failing that, reads the shared GameCursor state.
 * While the entry is held, showDown darkens the colors and shrinks the group around the hit area's
 * center, and showUp restores the saved colors and full scale.
 */
package com.nornetra.wizard;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class MenuOption {

	public StrokeLabel label;
	public Image background;
	public Image touch;
	/**
	 * The entry has its own group so that scaling in showDown affects the background and the label
	 * together without touching the caller's group.
	 */
	private Group group;

	public float r;
	public float g;
	public float b;
	public float a;
	public float sr;
	public float sg;
	public float sb;
	public float sa;
	public int fontfix;

	/**
	 * The listener sets these flags, and only touched() clears them, both at once, so one press is
	 * reported per down-up pair.
	 */
	public boolean touchd = false;
	public boolean touchu = false;
	
	private float scalex;
	private float scaley;
	private float colorfx;

	public boolean docoloreffect = true;
	
	public boolean doscaleeffect = true;

	private GameCursor cursor;
	/**
	 * Keeps checkCursor from calling showDown twice in one hold, since a second call would save
	 * colors that are already darkened.
	 */
	private boolean showingdown;

	
	public MenuOption(TextureRegion actort, String text, TextureAtlas fontatlas, TextureRegion toucht, Group mgroup, GameCursor mcursor) {
		group = new Group();
		mgroup.addActor(group);
		
		background = new Image(actort);
		background.setVisible(false);
		group.addActor(background);

		label = new StrokeLabel(text, fontatlas, group);
		label.setVisible(false);
		
		touch = new Image(toucht);
		touch.setVisible(false);
		// The hit area is sized from the background after the background exists, so both cover the
		// same rectangle; zero alpha keeps it unseen while it still takes input once
		// setVisible(true) is called.
		touch.setWidth(background.getWidth());
		touch.setHeight(background.getHeight());
		touch.setColor(0, 0, 0, 0);
		group.addActor(touch);
		SetupTouch();
		fontfix = 0;

		setEffectScale(0.95f, 0.95f);
		setColorEffect(0.8f);
		cursor = mcursor;
		showingdown = false;
	}
	
	public void setEffectScale(float sx, float sy){
		scalex=sx;
		scaley=sy;
	}
	
	public void setColorEffect(float sc){
		colorfx=sc;
	}

	public void setText(String ntext, TextureAtlas nfontatlas) {
		label.setText(ntext, nfontatlas, group);
	}

	public void SetupTouch() {
		touch.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				touchd = true;
				if (touchu == false){
					showDown();					
				}
				// Returning true tells scene2d that this listener handles the touch, which is what
				// makes it receive the matching touchUp.
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				touchu = true;
				if (touchd == true) {
					showUp();
				}
			}
		});
	}
	
	private void showDown(){
		if (docoloreffect) {
			// The colors are saved before darkening so showUp can put back the exact values; for
			// example colorfx 0.8 turns a label color of (1, 0.5, 0) into (0.8, 0.4, 0) and keeps
			// alpha.
			r = label.r;
			g = label.g;
			b = label.b;
			a = label.a;
			sr = label.sr;
			sg = label.sg;
			sb = label.sb;
			sa = label.sa;
			background.setColor(colorfx, colorfx, colorfx, 1);
			label.setColor(r*colorfx, g*colorfx, b*colorfx, a);
			label.setStrokeColor(sr*colorfx, sg*colorfx, sb*colorfx, sa);
		}
		if (doscaleeffect) {
			// With the origin at the hit area's center, the default 0.95 scale shrinks the entry
			// toward its middle rather than toward its corner.
			group.setOrigin(touch.getX()+touch.getWidth()/2, touch.getY()+touch.getHeight()/2);
			group.setScale(scalex, scaley);
		}
		showingdown = true;
	}
	
	private void showUp(){
		if (docoloreffect) {
			background.setColor(1, 1, 1, 1);
			label.setColor(r, g, b, a);
			label.setStrokeColor(sr, sg, sb, sa);
		}
		if (doscaleeffect) {
			group.setOrigin(touch.getX()+touch.getWidth()/2, touch.getY()+touch.getHeight()/2);
			group.setScale(1, 1);
		}
		showingdown = false;
	}

	public void setZIndex(int zindex) {
		this.background.setZIndex(zindex);
		this.label.setZIndex(zindex + 1);
		// The label gets the next index, and the hit area goes past it by three slots per
		// character of the label text plus one, which keeps the hit area above the label.
		this.touch.setZIndex(zindex + 1 + label.getText().length() * 3 + 1);
	}

	public void setVisible(boolean seeit) {
		this.background.setVisible(seeit);
		this.label.setVisible(seeit);
		this.touch.setVisible(seeit);
	}

	public void setX(int x) {
		this.background.setX(x);
		// Centers the label horizontally: a background 200 wide, a label 120 wide and x 50 put the
		// label at 90.
		this.label.setX(x + (this.background.getWidth() - label.getWidth()) / 2);
		this.touch.setX(x);
	}

	public void setY(int y) {
		this.background.setY(y);
		// After vertical centering, fontfix moves the label down by that many units.
		this.label.setY(y + (this.background.getHeight() - label.getHeight()) / 2 - this.fontfix);
		this.touch.setY(y);
	}

	public int getWidth() {
		return (int) this.background.getWidth();
	}

	public int getHeight() {
		return (int) this.background.getHeight();
	}

	public boolean touched() {
		boolean press = false;
		// A completed listener press wins; the cursor is read only when no such press is pending
		// and the hit area is shown.
		if (touchd && touchu) {
			touchd = false;
			touchu = false;
			press = true;
		} else if (touch.isVisible()) {
			press = checkCursor();
		}
		return press;
	}

	private boolean checkCursor() {
		boolean clicked = false;
		if (cursor != null){
			if (cursor.touchd){
				if (cursor.isOver(touch)){
					// A cursor click counts only when its down and up flags are both set while
					// over the hit area, and they are cleared here so the click is reported once.
					if (cursor.touchu){
						showUp();
						cursor.touchu = false;
						cursor.touchd = false;
						clicked = true;
					} else {
						if (showingdown == false){
							showDown();
						}
					}
				} else {
					// If the cursor moves off while held, the pressed look is released without
					// reporting a click.
					if (showingdown && touch.isVisible()){
						showUp();
					}
				}
			}
		}
		return clicked;
	}

	public int getY() {
		return (int) this.background.getY();
	}

}
