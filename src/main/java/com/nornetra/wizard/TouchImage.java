/*
 * Turns a background image into a pressable button. A transparent hit image of the same size sits
 * over the background and receives input, while the background shows a darker, slightly shrunk
 * look while pressed. Clicks come either from the hit image's listener flags or from polling a
 * shared GameCursor in touched(). Both images start hidden until setVisible(true).
 */
package com.nornetra.wizard;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class TouchImage {
	public Image background;
	public Image touch;
	public boolean touchd = false;
	public boolean touchu = false;
	public boolean docoloreffect = true;
	public boolean doscaleeffect = true;
	private float colorfx;
	private float scalex, scaley;
	private boolean showingdown;
	private GameCursor cursor;

	public TouchImage(TextureRegion backgroundRegion, TextureRegion touchRegion,
			Group group, GameCursor mcursor) {
		cursor = mcursor;
		// Background image, no input.
		background = new Image(backgroundRegion);
		background.setVisible(false);
		group.addActor(background);
		// Input listener.
		touch = new Image(touchRegion);
		touch.setVisible(false);
		touch.setWidth(background.getWidth());
		touch.setHeight(background.getHeight());
		touch.setColor(0, 0, 0, 0);
		group.addActor(touch);

		SetupTouch();
		setEffectScale(0.95f, 0.95f);
		setColorEffect(0.8f);
		showingdown = false;
	}

	public void SetupTouch() {
		touch.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// A press shows the down look only while no release is pending; a release restores
				// it only after a press.
				touchd = true;
				if (!touchu)
					showDown();
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				touchu = true;
				if (touchd)
					showUp();
			}
		});
	}

	/**
	 * Resets the background to a white tint and full scale, overriding any setColor value while
	 * the colour effect is on.
	 */
	private void showUp() {
		showingdown = false;
		if (docoloreffect) {
			background.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		}
		if (doscaleeffect) {
			background.setOrigin(background.getWidth() / 2,
					background.getHeight() / 2);
			background.setScale(1f, 1f);
		}
	}

	private void showDown() {
		showingdown = true;
		if (docoloreffect) {
			// Example: the default colorfx 0.8 gives a tint of (0.8,0.8,0.8,1).
			background.setColor(colorfx, colorfx, colorfx, 1.0f);
		}
		if (doscaleeffect) {
			background.setOrigin(background.getWidth() / 2,
					background.getHeight() / 2);
			background.setScale(scalex, scaley);
		}
	}

	public void setZIndex(int zindex) {
		background.setZIndex(zindex);
		// Keeps the hit image above the background so it is the one that receives touches.
		touch.setZIndex(zindex + 2);
	}

	public void setVisible(boolean seeit) {
		background.setVisible(seeit);
		touch.setVisible(seeit);
	}

	public void setX(int x) {
		background.setX(x);
		touch.setX(x);
	}

	public void setY(int y) {
		background.setY(y);
		touch.setY(y);
	}

	public int getWidth() {
		return (int) background.getWidth();
	}

	public int getHeight() {
		return (int) background.getHeight();
	}

	/**
	 * A click from the listener flags is consumed by resetting them; otherwise the cursor is
	 * polled while the hit image is visible.
	 */
	public boolean touched() {
		boolean clicked = false;
		if (touchd && touchu) {
			touchd = false;
			touchu = false;
			clicked = true;
		} else if (touch.isVisible()) {
			clicked = checkCursor();
		}
		return clicked;
	}

	public void setColor(float r, float g, float b, float a) {
		background.setColor(r, g, b, a);
	}

	public void scaleCycle(float sx, float sy, float t, float sx2, float sy2,
			float t2) {
		background.setOrigin(background.getWidth() / 2,
				background.getHeight() / 2);
		background.addAction(Actions.sequence(Actions.scaleTo(sx, sy, t),
				Actions.scaleTo(sx2, sy2, t2)));
	}

	public void setEffectScale(float sx, float sy) {
		scalex = sx;
		scaley = sy;
	}

	public void setColorEffect(float sc) {
		colorfx = sc;
	}

	public int getX() {
		return (int) background.getX();
	}

	public int getY() {
		return (int) background.getY();
	}

	private boolean checkCursor() {
		boolean clicked = false;
		// Do touch effects if cursor can reach it.
		if (cursor != null && cursor.touchd) {
			// Is cursor over the button?
			if (cursor.isOver(touch)) {
				// Was it released?
				if (cursor.touchu) {
					showUp();
					// Clearing the cursor's flags keeps the same release from counting again.
					cursor.touchu = false;
					cursor.touchd = false;
					clicked = true;
				} else if (!showingdown)
					showDown();
				// If the cursor wandered off the button, and we're still
				// showing it's down, change it.
			} else if (showingdown && touch.isVisible()) {
				showUp();
			}
		}
		return clicked;
	}

	/**
	 * Only the background fades; the invisible hit image keeps taking input.
	 */
	public void fadeIn(float ftime) {
		background.addAction(Actions.fadeIn(ftime));
	}

	public void fadeOut(float ftime) {
		background.addAction(Actions.fadeOut(ftime));
	}
}
