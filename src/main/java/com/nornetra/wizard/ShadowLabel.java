/*
 * Reuses the StrokeLabel outline drawing to make a drop shadow.
 */
package com.nornetra.wizard;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A StrokeLabel whose outline is a copy of each glyph, shifted a few pixels down and right, in
 * the shadow colour.
 */
public class ShadowLabel extends StrokeLabel {

	public static final float shadowoffset = 4f;

	public ShadowLabel(String stext, TextureAtlas fontatlas, Group group) {
		super(stext, fontatlas, group);
	}

	/**
	 * Returns the glyph name unchanged, so the outline draws the same region as the text.
	 */
	String outlineName(String glyph) {
		return glyph;
	}

	float outlineOffset() {
		return shadowoffset;
	}

	public void setShadowColor(float red, float green, float blue, float alpha) {
		// Only renames setStrokeColor; the shadow is the stroke.
		setStrokeColor(red, green, blue, alpha);
	}
}
