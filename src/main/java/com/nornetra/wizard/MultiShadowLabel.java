/*
 * Wraps a string into four stacked ShadowLabel lines that must fit a width limit. findFit splits
 * the text by a character limit per line that starts at 47, breaking at the last space or at a
 * '|', which forces a new line. It then renders each line, and if one is too wide it lowers that
 * line's limit to its last space and splits again until every line fits. Unused lines hold a
 * single space, so all four labels exist for the setters.
 */
package com.nornetra.wizard;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;

public class MultiShadowLabel {
	public static final int maxlines=4;
	private ShadowLabel[] line;
	private String[] text;
	/**
	 * The character limit for each line only shrinks during one findFit call and is reset to 47
	 * when the call starts.
	 */
	private int[] maxlen;
	private int maxwidth;
	
	public MultiShadowLabel(String mtext, TextureAtlas fontatlas, Group group, int mmaxwidth){
		line = new ShadowLabel [maxlines];
		maxlen = new int [maxlines];
		text = new String [maxlines];
		maxwidth = mmaxwidth;
		findFit(mtext, fontatlas, group);
	}
	
	public void setText(String mtext, TextureAtlas fontatlas, Group group, int mmaxwidth){
		maxwidth = mmaxwidth;
		findFit(mtext, fontatlas, group);
	}
	
	private void findFit(String mtext, TextureAtlas fontatlas, Group group){
		boolean lastline;
		boolean goodfit;
		int tlen = mtext.length();
		goodfit = false;
		for (int l=0; l<maxlines; l++){
			maxlen[l]=47;
		}
		while (goodfit==false){
			int mi = 0;
			lastline=false;
			for (int l=0; l<maxlines; l++){
				// Skips a '|' at the start of a line; the text must not be empty, because this
				// reads a character before any length check.
				if (mtext.charAt(mi)=='|'){
					mi++;
				}
				if (!lastline){
					int mj = mi + maxlen[l];
					// The rest of the text fits within the limit, so this is the last line unless
					// a '|' inside it forces a break just before it; for example "hello world|bye"
					// gives "hello world", then "bye", then " " twice.
					if (mj > tlen-1 || mj == tlen-1) {
						lastline=true;
						mj = tlen-1;
						String nstring = "";
						for (int f=0; f<mj+1-mi; f++){
							nstring +=mtext.charAt(mi+f);
						}
						if (nstring.contains("|")){
							mj = mi;
							while (mtext.charAt(mj)!='|') {
								mj++;							
							}
							mj--;
							lastline=false;
						}
					} else {
						String nstring = "";
						for (int f=0; f<mj+1-mi; f++){
							nstring +=mtext.charAt(mi+f);
						}
						if (nstring.contains("|")){
							mj = mi;
							while (mtext.charAt(mj)!='|') {
								mj++;							
							}
							mj--;
						} else {
							// Walks back to the last space at or before the limit and ends the
							// line on the character before that space.
							while (mj!=0 && mtext.charAt(mj)!=' '){
								mj--;
							}
							if (mj!=0 && mtext.charAt(mj)==' '){
								mj--;
							}						
						}
					}
					String tstring = "";
					for (int f=0; f<mj+1-mi; f++){
						tstring +=mtext.charAt(mi+f);
					}
					if (tstring.length()==0){
						tstring=" ";
					}
					text[l] = tstring;
					mi=mj;
					// The next line starts after the break, skipping one space, or else at the
					// character after this line's end.
					if (mj<tlen-1){
						mj++;
						if (mtext.charAt(mj)==' '){
							mj++;
						}
						mi=mj;
					} 
				} else {
					text[l] = " ";
				}
		
			}
			goodfit = true;
			for (int l=0; l<maxlines; l++){
				if (line[l]==null){
					line[l] = new ShadowLabel(text[l], fontatlas, group);					
				} else {
					line[l].setText(text[l], fontatlas, group);
				}
				line[l].setVisible(false);
				if (goodfit){
					// Only the first line that is too wide is shortened in each pass; its limit
					// becomes the index of its last space, so the next pass ends that line before
					// its final word.
					if (line[l].getWidth()>maxwidth){
						goodfit = false;
						int strend = text[l].length()-1;
						while (strend!=0 && text[l].charAt(strend)!=' '){
							strend--;
						}
						maxlen[l]=strend;
					}
				}
			}
		}
	}
	
	public void setVisible(boolean visible){
		for (int vi=0; vi<maxlines; vi++){
			line[vi].setVisible(visible);
		}
	}
	
	public void setZIndex(int zindex){
		for (int zi=0; zi<maxlines; zi++){
			line[zi].setZIndex(zindex);
		}		
	}
	
	public void setX(float sx){
		for (int xi=0; xi<maxlines; xi++){
			line[xi].setX(sx);
		}
	}

	public void setColor(float mr, float mg, float mb, float ma) {
		for (int sc = 0; sc < maxlines; sc++) {
			line[sc].setColor(mr, mg, mb, ma);
		}
	}
	
	public void setShadeColor(float mr, float mg, float mb, float ma) {
		for (int sc = 0; sc < maxlines; sc++) {
			line[sc].setShadowColor(mr, mg, mb, ma);
		}
	}
	
	public void setY(float sy){
		int yoff=0;
		for (int yi=0; yi<maxlines; yi++){
			line[yi].setY(sy-yoff);
			// Each line sits 1.1 line heights below the one before; with height 20 and sy 300 the
			// lines are at 300, 278, 256 and 234.
			yoff = (int)(yoff + line[yi].getHeight()*1.1);
		}
	}
	
	public int getLineHeight(){
		if (line[0] != null){
			return (int) line[0].getHeight();
		} else {
			return 0;
		}
	}

}
