/*
 * Draws a string as one atlas image per character, each with an outline image behind it, and lets
 * the row act as a pressable button. setText builds glyph and outline actors into parallel arrays,
 * and setX/setY lay them out; each loop walks the arrays until the first null glyph slot.
 * setUpTouch adds an invisible hit image sized to the text, and its listener flags feed touched(),
 * while a GameCursor is polled as a second input path. showDown darkens and shrinks every pair,
 * and showUp restores the colours last given to setColor and setStrokeColor.
 */
package com.nornetra.wizard;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class StrokeLabel {
	// One slot more than maxchars stays null, so a scan ends after a full label too.
	private Image actor[] = new Image[maxchars+1];
	private TextureRegion region[] = new TextureRegion[maxchars];
	private Image sactor[] = new Image[maxchars];
	private TextureRegion sregion[] = new TextureRegion[maxchars];
	private float lx[] = new float[maxchars];
	private float ly[] = new float[maxchars];
	private float lw[] = new float[maxchars];
	private float lh[] = new float[maxchars];
	// These colors are for text
	public float r;
	public float g;
	public float b;
	public float a;
	// These are for stroke (outline)
	public float sr;
	public float sg;
	public float sb;
	public float sa;
	public static final int maxchars = 32;
	private String text;
	private float x, y;
	/**
	 * Gap added after each glyph in layout and width; nothing here sets it from 0.
	 */
	private float kerf;
	private float scalex, scaley;
	/**
	 * Scales the red, green and blue of glyph and outline while pressed; alpha is kept.
	 */
	private float colorfx;
	private boolean docoloreffect;
	private boolean doscaleeffect;
	private Image touch;
	/**
	 * A click is reported by touched() once both are set, and both are then cleared.
	 */
	private boolean touchd;
	private boolean touchu;
	/**
	 * Checks the first glyph only; the animation methods add matching actions to every glyph.
	 * Needs at least one character.
	 */
	public int getActions(){
		return actor[0].getActions().size;
	}
	public StrokeLabel(String stext, TextureAtlas fontatlas, Group group) {
		text=stext;
		x=0;
		y=0;
		kerf=0;
		for (int cwi=0;cwi<maxchars;cwi++) {
			lx[cwi]=0;
			ly[cwi]=0;
		}
		setText(text,fontatlas,group);
		setEffectScale(0.95f,0.95f);
		setColorEffect(0.7f);
		showingdown=false;
		cursor=null;
	}
	public void setEffectScale(float sx, float sy) {
		scalex=sx;
		scaley=sy;
	}
	public void setColorEffect(float sc) {
		colorfx=sc;
	}	
	private GameCursor cursor;
	/**
	 * Must run before touched(), which reads the hit image without a check. A second call removes
	 * the old hit image. The size is taken from the current text and is not updated by a later
	 * setText.
	 */
	public void setUpTouch(TextureRegion touchregion, Group group, GameCursor mcursor) {
		cursor=mcursor;
		touchd=false;
		touchu=false;
		docoloreffect=true;
		doscaleeffect=true;
		if (touch!=null) touch.remove();
		touch=new Image(touchregion);
		touch.setWidth(getWidth());
		touch.setHeight(getHeight());
		touch.setVisible(false);
		touch.setColor(0,0,0,0);
		group.addActor(touch);
		touch.addListener(new InputListener () {
			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				// Show the pressed state only while no release is pending.
				touchd=true;
				if(!touchu) showDown();
				return true;
			}
			@Override
			public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
				touchu=true;
				if(touchd) showUp();
			}
		});
	}
	private boolean showingdown;
	/**
	 * Restores the stored colours, which stay 0 until setColor and setStrokeColor are called, and
	 * sets scale 1 around each centre.
	 */
	public void showUp() {
		showingdown=false;
		if (docoloreffect) {
			for (int ci=0;actor[ci]!=null;ci++){
				actor[ci].setColor(r,g,b,a);
				sactor[ci].setColor(sr,sg,sb,sa);
			}
		}
		if (doscaleeffect) {
			for (int ci=0;actor[ci]!=null;ci++){
				actor[ci].setOrigin(actor[ci].getWidth()/2, actor[ci].getHeight()/2);
				sactor[ci].setOrigin(actor[ci].getWidth()/2, actor[ci].getHeight()/2);
				actor[ci].setScale(1f,1f);
				sactor[ci].setScale(1f,1f);
			}
		}
	}
	public void showDown() {
		showingdown=true;
		if (docoloreffect) {
			for (int ci=0;actor[ci]!=null;ci++){
				// Example: colorfx 0.7 turns a white glyph (1,1,1,1) into (0.7,0.7,0.7,1).
				actor[ci].setColor(r*colorfx,g*colorfx,b*colorfx,a);
				sactor[ci].setColor(sr*colorfx,sg*colorfx,sb*colorfx,sa);
			}
		}
		if (doscaleeffect) {
			for (int ci=0;actor[ci]!=null;ci++){
				actor[ci].setOrigin(actor[ci].getWidth()/2, actor[ci].getHeight()/2);
				sactor[ci].setOrigin(actor[ci].getWidth()/2, actor[ci].getHeight()/2);
				actor[ci].setScale(scalex,scaley);
				sactor[ci].setScale(scalex,scaley);
			}
		}
	}
	/**
	 * Listener flags are checked first and reset when used; otherwise, while the hit image is
	 * visible, the cursor is polled.
	 */
	public boolean touched() {
		boolean clicked=false;
		if (touchd && touchu) {
			touchd=false;
			touchu=false;
			clicked=true;
		} else if (touch.isVisible()) {
			clicked=checkCursor();
		}
		return clicked;
	}
	/**
	 * Removes the old actors from their group and clears every size slot. Then it creates one
	 * glyph and one outline image per character in group and lays the row out at the stored x and
	 * y.
	 */
	public void setText(String stext, TextureAtlas fontatlas, Group group) {
		text=stext;
		for (int mi=0;mi<maxchars;mi++){
			lw[mi]=0;
			lh[mi]=0;
			if(actor[mi]!=null) {
				actor[mi].remove();
				sactor[mi].remove();
			}
		}
		for (int mi=0;mi<text.length();mi++) {
			// Non-ASCII characters are matched by code point against these constants to choose a
			// region name; anything unmatched keeps the empty name.
			char aa=0xe1;
			char ag=0xe0;
			char ea=0xe9;
			char eg=0xe8;
			char auml=0xe4;
			char uuml=0xfc;
			char ouml=0xf6;
			char ia=0xed;
			char oa=0xf3;
			char ug=0xf9;
			char ua=0xfa;
			char uaa=0xc1;
			char nsq=0xf1;
			char asq=0xe3;
			char osq=0xf5;
			char etr=0xea;
			char cls=0xe7;
			char cslzero=0xd8;
			char slzero=0xf8;
			char adot=0xe5;
			char aande=0xe6;
			char uaande=0xc6;
			char uexcl=0xa1;
			String imagefile="";
			char letter=text.charAt(mi);
			if (letter>='a' && letter<='z') imagefile=""+letter;
			if (letter>='0' && letter<='9') imagefile=""+letter;
			// Example: 'B' maps to region "uB" with outline "s-uB", while 'b' maps to "b".
			if (letter>='A' && letter<='Z') imagefile="u"+letter;
			if (letter==' ') imagefile="space";
			if (letter==':') imagefile="colon";
			if (letter=='.') imagefile="dot";
			if (letter=='-') imagefile="dash";
			if (letter=='?') imagefile="qmark";
			if (letter=='_') imagefile="under";
			if (letter=='#') imagefile="pound";
			if (letter=='!') imagefile="excl";
			if (letter=='+') imagefile="plus";
			if (letter=='%') imagefile="perc";
			if (letter==',') imagefile="comma";
			if (letter=='\'') imagefile="apos";
			if (letter=='$') imagefile="dlr";
			if (letter==uaa) imagefile="uaa";
			if (letter==aa) imagefile="aa";
			if (letter==ag) imagefile="ag";
			if (letter==ea) imagefile="ea";
			if (letter==eg) imagefile="eg";
			if (letter==ia) imagefile="ia";
			if (letter==oa) imagefile="oa";
			if (letter==ug) imagefile="ug";
			if (letter==ua) imagefile="ua";
			if (letter==auml) imagefile="auml";
			if (letter==uuml) imagefile="uuml";
			if (letter==ouml) imagefile="ouml";
			if (letter==nsq) imagefile="nsq";
			if (letter==asq) imagefile="asq";
			if (letter==osq) imagefile="osq";
			if (letter==etr) imagefile="etr";
			if (letter==cls) imagefile="cls";
			if (letter==cslzero) imagefile="cslzero";
			if (letter==slzero) imagefile="slzero";
			if (letter==adot) imagefile="adot";
			if (letter==aande) imagefile="aande";
			if (letter==uaande) imagefile="uaande";
			if (letter==uexcl) imagefile="uexcl";
			region[mi] = fontatlas.findRegion(imagefile);
			actor[mi] = new Image(region[mi]);
			group.addActor(actor[mi]);
			lw[mi]=actor[mi].getWidth();
			lh[mi]=actor[mi].getHeight();
			sregion[mi] = fontatlas.findRegion(outlineName(imagefile));
			sactor[mi] = new Image(sregion[mi]);
			group.addActor(sactor[mi]);
		}
		setX(x);
		setY(y);
	}
	/**
	 * Region drawn behind each glyph; ShadowLabel draws the glyph itself there.
	 */
	String outlineName(String glyph) {
		return "s-"+glyph;
	}
	/**
	 * How far the outline sits right of and below its glyph; 0 keeps it centred.
	 */
	float outlineOffset() {
		return 0;
	}
	public void clearActions() {
		for (int ca=0;actor[ca]!=null;ca++) {
			actor[ca].clearActions();
			sactor[ca].clearActions();
		}
	}
	public void setVisible(boolean visible) {
		for (int vi=0;actor[vi]!=null;vi++){
			actor[vi].setVisible(visible);
			sactor[vi].setVisible(visible);
		}
		if (touch!=null) touch.setVisible(visible);
	}
	/**
	 * Outlines go to zindex, glyphs to zindex+4 and the hit image to 5*count+zindex; for example,
	 * 3 glyphs at zindex 1 put the hit image at 16.
	 */
	public void setZIndex(int zindex) {
		int zi;
		for (zi=0;actor[zi]!=null;zi++){
			sactor[zi].setZIndex(zindex);
			actor[zi].setZIndex(zindex+4);
		}
		if(touch!=null) touch.setZIndex(5*zi+zindex);
	}
	public void setColor(float red, float green, float blue, float alpha) {
		a=alpha;
		r=red;
		b=blue;
		g=green;
		for (int ci=0;actor[ci]!=null;ci++){
			actor[ci].setColor(red,green,blue,alpha);
		}
	}
	public void setStrokeColor(float red, float green, float blue, float alpha) {
		sa=alpha;
		sr=red;
		sb=blue;
		sg=green;
		for (int ci=0;actor[ci]!=null;ci++){
			sactor[ci].setColor(red,green,blue,alpha);
		}
	}
	public void fadeOut(float t) {
		for (int fi=0;actor[fi]!=null;fi++) {
			actor[fi].addAction(Actions.fadeOut(t));
			sactor[fi].addAction(Actions.fadeOut(t));
		}
	}
	/**
	 * Alpha is zeroed first so the fade always starts from invisible.
	 */
	public void fadeIn(float t) {
		for (int fi=0;actor[fi]!=null;fi++) {
			actor[fi].setColor(r,g,b,0);
			sactor[fi].setColor(sr,sg,sb,0);
			actor[fi].addAction(Actions.fadeIn(t));
			sactor[fi].addAction(Actions.fadeIn(t));
		}
	}
	/**
	 * Moves each pair to its row position at (dx,dy) over t seconds. The first t*nofadepercentage
	 * seconds are a rotateTo(0) that only delays; after that the pair fades out and scales to s.
	 * Example: t=1 and nofadepercentage 0.25 give a 0.25 s wait and a 0.75 s fade and scale, while
	 * the move lasts 1 s.
	 */
	public void moveFadeScale(int dx, int dy, float t, float s, float nofadepercentage) {
		if (touch!=null) {
			touch.setX(dx);
			touch.setY(dy);
		}
		x=dx;
		y=dy;
		float curx= dx;
		float maxh=getHeight();
		float t1=t*nofadepercentage;
		float t2=t-t1;
		for (int mi=0;actor[mi]!=null;mi++) {
			actor[mi].setScale(1,1);
			sactor[mi].setScale(1,1);
			actor[mi].addAction(Actions.parallel(Actions.sequence(Actions.rotateTo(0,t1), Actions.fadeOut(t2)),Actions.sequence(Actions.rotateTo(0,t1), Actions.scaleTo(s, s, t2)), Actions.moveTo(curx, dy+maxh - actor[mi].getHeight(), t)));
			sactor[mi].addAction(Actions.parallel(Actions.sequence(Actions.rotateTo(0,t1), Actions.fadeOut(t2)),Actions.sequence(Actions.rotateTo(0,t1), Actions.scaleTo(s, s, t2)), Actions.moveTo(curx-(sactor[mi].getWidth()-actor[mi].getWidth())/2, dy+maxh - actor[mi].getHeight() - (sactor[mi].getHeight()-actor[mi].getHeight())/3, t)));
			curx=lw[mi]+curx+kerf;
		}
	}	
	public void scaleCycle(float sx,float sy, float t, final float sx2, final float sy2, final float t2){
		for (int mi=0;actor[mi]!=null;mi++){
			actor[mi].setOrigin(actor[mi].getWidth()/2, actor[mi].getHeight()/2);
			sactor[mi].setOrigin(sactor[mi].getWidth()/2, sactor[mi].getHeight()/2);
			actor[mi].addAction(Actions.sequence(Actions.scaleTo(sx, sy, t),Actions.scaleTo(sx2,sy2, t2)));
			sactor[mi].addAction(Actions.sequence(Actions.scaleTo(sx, sy, t),Actions.scaleTo(sx2, sy2, t2)));
		}
	}
	/**
	 * Places glyphs left to right, rounded up to whole pixels, with each outline centred over its
	 * glyph plus outlineOffset. Example: x=5.3, widths 10 and 12, kerf 0 put the glyphs at 6 and
	 * 16, and a 14-wide outline over the first at ceil(3.3)=4.
	 */
	public void setX(float sx) {
		if (touch!=null) touch.setX(sx);
		x=sx;
		float curx= x;
		for (int xi=0;actor[xi]!=null;xi++) {
			actor[xi].setX((int) Math.ceil(curx));
			sactor[xi].setX((int) Math.ceil(curx-(sactor[xi].getWidth()-actor[xi].getWidth())/2+outlineOffset()));
			curx=lw[xi]+curx+kerf;
		}
	}
	/**
	 * Aligns glyph tops to the tallest one. Example: with sy=0 and the tallest glyph 20 high, a
	 * 15-high glyph goes to 5; an 18-high outline drops a third of the difference, to 4.
	 */
	public void setY(float sy) {
		if (touch!=null) touch.setY(sy);
		y=sy;
		float maxh=getHeight();
		for (int yi=0;actor[yi]!=null;yi++) {
			actor[yi].setY((int) Math.ceil(sy+maxh-actor[yi].getHeight()));
			sactor[yi].setY((int) Math.ceil(sy+maxh-actor[yi].getHeight()-(sactor[yi].getHeight()-actor[yi].getHeight())/3-outlineOffset()));
		}
	}
	public float getHeight() {
		float totalh=0;
		int ghi=0;
		while(actor[ghi]!=null) {
			if (lh[ghi]>totalh) totalh=lh[ghi];
			ghi++;
		}
		return totalh;
	}
	/**
	 * Glyph widths plus kerf between them, with the trailing kerf removed; for example, widths 10
	 * and 12 with kerf 2 give 26-2=24.
	 */
	public float getWidth() {
		float totalw=0;
		int wii=0;
		while (actor[wii]!=null){
			totalw=lw[wii]+totalw+kerf;
			wii++;
		}
		if (totalw!=0) totalw-=kerf;
		return totalw;
	}
	public String getText() {
		return text;
	}
	public float getX() {
		return x;
	}
	public float getY() {
		return y;
	}
	public int maxChars(){
		return maxchars;
	}
	/**
	 * Clearing the cursor's flags on release keeps the same release from counting as a later
	 * click.
	 */
	private boolean checkCursor(){
		boolean clicked=false;
		// Do touch effects if cursor can reach it.
		if (cursor!=null&&cursor.touchd) {
			// Is cursor over the button?
			if(cursor.isOver(touch)){
				// Was it released?
				if(cursor.touchu) {
					showUp();
					cursor.touchu=false;
					cursor.touchd=false;
					clicked=true;
				// If not yet showing the button down, show it.
				} else if (!showingdown) showDown();
			// If the cursor wandered off the button, and we're still showing it's down, change it.
			} else if (showingdown && touch.isVisible()){
				showUp();
			}
		}
		return clicked;
	}
	/**
	 * Updates only the pressed look from the cursor, reporting no click and leaving the cursor's
	 * flags set; needs the cursor from setUpTouch.
	 */
	public void touchEffectOnly(){
		if(cursor.isOver(touch)){
			if(cursor.touchd) {
				if (!showingdown) showDown();
			} else if (showingdown) showUp();
		} else if (showingdown) showUp();
	}
}
