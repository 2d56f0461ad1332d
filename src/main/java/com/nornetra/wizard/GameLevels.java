/*
 * Builds and runs the level-select screen: a grid of level tiles, two top banners, a title,
 * level-up and level-down buttons and a home button. Init creates every actor once and must come
 * before any other call. Logic runs each frame: it lays out and shows the screen, then checks
 * tile, level-button and home touches. Touches do not switch screens themselves; they set
 * var.leaving and var.destinationmode, and for a tile var.puzzlenumber. setLevelTitle refreshes
 * the title text, and HideAll hides what DrawLevels shows.
 */
package com.nornetra.wizard;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class GameLevels {
	
	public SharedVariables var;
	public SharedFiles file;

	/**
	 * Holds tiles, banners and buttons; tgroup, added to the stage after it, draws the title above
	 * them.
	 */
	private Group group;
	
	private Group tgroup;
	
	private TouchImage levelup;
	private TouchImage leveldown;
	private TouchImage homebutton;
	
	private StrokeLabel leveltitle;
	
	/**
	 * fontcolor tints the title, levelfontcolor the tiles, and strokecolor outlines both.
	 */
	private Color fontcolor;
	private Color strokecolor;
	private Color levelfontcolor;
	
	private Image topleft;
	private Image topright;
	
	
	public void Init(SharedVariables lvar, SharedFiles lfile)
	{
   		var=lvar;
   		file=lfile;

		group = new Group();
		var.gamestage.addActor(group);
		
		tgroup = new Group();
		var.gamestage.addActor(tgroup);
   		
		fontcolor = new Color(1f,0.7764706f,0.37254903f,1f);
		strokecolor = new Color(0.14509805f,0.21176471f,0.2901961f,1f);
		levelfontcolor = new Color(1f,0.7764706f,0.37254903f,1f);

   		// One tile per index below numenemies, labelled 1-based, so index 0 shows "1".
   		for (int si=0;si<SharedVariables.numenemies;si++)
   		{
   			var.level[si]=new LevelClass(
   					file.menuatlas.findRegion("unlockedlevel"), 
   					file.menuatlas.findRegion("lockedlevel"), 
   					""+(si+1),
   					file.menufontatlas,
   					file.menuatlas.findRegion("rotate"),
   					file.whitet,
   					file.menuatlas.findRegion("levelstar"),
   					file.menuatlas.findRegion("levelnostar"), 
   					group,
   					var.cursor);
   			var.level[si].setZIndex(5);
   			var.level[si].setColor(levelfontcolor.r,levelfontcolor.g,levelfontcolor.b,levelfontcolor.a);
   			var.level[si].setStrokeColor(strokecolor.r,strokecolor.g,strokecolor.b,strokecolor.a);
   		}
   		
   		topleft = new Image(file.menuatlas.findRegion("shoptopleft"));
   		topleft.setVisible(false);
   		topleft.setZIndex(15);
   		
   		// Each banner is widened to at least half the screen: topleft ends at the center and
   		// topright starts there. Width 800 and a 300-wide region give 400-wide banners at x 0 and
   		// x 400.
   		if (var.width/2f > topleft.getWidth())
   		{
   			topleft.setWidth(var.width/2f);
   		}
   		
   		topleft.setX((int) ((var.width/2f)-topleft.getWidth()));
   		topleft.setY(var.height-topleft.getHeight());
   		group.addActor(topleft);				

   		topright = new Image(file.menuatlas.findRegion("shoptopright"));
   		topright.setVisible(false);
   		topright.setZIndex(15);
   		
   		if (var.width/2f > topright.getWidth())
   		{
   			topright.setWidth(var.width/2f);
   		}
   		
   		topright.setX((int) ((var.width/2f)));
   		topright.setY(var.height-topright.getHeight());
   		group.addActor(topright);				
   		
   		leveltitle = new StrokeLabel(var.lang.level +" "+var.puzzlelevel,
				file.menufontatlas,
				tgroup);
   		leveltitle.setVisible(false);
   		leveltitle.setColor(fontcolor.r,fontcolor.g,fontcolor.b,fontcolor.a);
   		leveltitle.setStrokeColor(strokecolor.r,strokecolor.g,strokecolor.b,strokecolor.a);
   		leveltitle.setZIndex(125);
   		leveltitle.setX((int) ((var.width/2f)-leveltitle.getWidth()/2f));
   		// The title sits 0.65 banner heights below the top edge, centered on its current text
   		// width.
   		leveltitle.setY((int) ((var.height-(topright.getHeight()*0.65f))));

   		levelup = new TouchImage(file.menuatlas.findRegion("levelup"),file.whitet,group,var.cursor);
   		leveldown = new TouchImage(file.menuatlas.findRegion("leveldown"),file.whitet,group,var.cursor);
		homebutton = new TouchImage(file.menuatlas.findRegion("home"),file.whitet,group,var.cursor);

	}
	
	public void setLevelTitle(){
		// Below 99 the title uses magiclevel, otherwise level; both show puzzlelevel plus 1, so 0
		// reads 1 and 99 reads 100.
		if (var.puzzlelevel < 99){
   			leveltitle.setText(var.lang.magiclevel +" "+(var.puzzlelevel+1),
   					file.menufontatlas,
   					tgroup);
		} else {
 			leveltitle.setText(var.lang.level +" "+(var.puzzlelevel+1),
					file.menufontatlas,
					tgroup);
		}
   		leveltitle.setZIndex(125);
		// Re-centered because new text changes the width; it stays hidden until DrawLevels shows
		// it.
		leveltitle.setVisible(false);
   		leveltitle.setX((int) ((var.width/2f)-leveltitle.getWidth()/2f));
   		leveltitle.setY((int) ((var.height-(topright.getHeight()*0.65f))));
   		leveltitle.setColor(fontcolor.r,fontcolor.g,fontcolor.b,fontcolor.a);
   		leveltitle.setStrokeColor(strokecolor.r,strokecolor.g,strokecolor.b,strokecolor.a);
	}
	
	public void Logic()
	{
		DrawLevels();
		CheckLevels();
		CheckChangeLevel();
		CheckHome();
	}
	
	public void CheckHome(){
		// Home and back are ignored during the fades. Then the back flag stays set, because it is
		// only cleared when accepted.
		if ((homebutton.touched() || var.backbutton) && var.gamemode !=SharedVariables.transitionin
				&& var.gamemode !=SharedVariables.transitionout)
		{
			file.playSound("home");

			var.leaving=true;
			var.destinationmode=SharedVariables.mainmenu;
			if (var.backbutton){
				var.backbutton=false;
			}
		}
	}
	
	public void CheckChangeLevel()
	{
		if (levelup.touched())
		{
			file.playSound("changelevel");

			// The button is shown only when var.level[11] has stars; see DrawLevels.
			var.puzzlelevel++;
			var.leaving=true;
			var.destinationmode=SharedVariables.showlevels;
		}
		if (leveldown.touched())
		{
			file.playSound("changelevel");

			// Never drops below 0, yet a press at 0 still reloads the level select.
			if (var.puzzlelevel!=0)
			{
				var.puzzlelevel--;
			}
			var.leaving=true;
			var.destinationmode=SharedVariables.showlevels;
		}
	}
	
	public void CheckLevels(){
		for (int ci=0;ci<SharedVariables.numenemies;ci++){
			// Every tile is checked each frame, so if two report touched together the higher index
			// sets puzzlenumber. A locked tile only plays a sound.
			if (var.level[ci].touched())
			{
				if (var.level[ci].open)
				{
					file.playSound("leveltouch");

					var.puzzlenumber = ci;
					var.leaving=true;
					var.destinationmode=SharedVariables.playgame;
				} else {
					file.playSound("invalidmove");
				}
			}
		}

	}
	
	public void DrawLevels(){
	   	var.menubackground.setVisible(true);
	   	if (var.backgroundeffect){var.menuBackGroundEffect();}

	   	topright.setVisible(true);
	   	topleft.setVisible(true);
	   	leveltitle.setVisible(true);

	   	// Tiles are 1.5 tile sizes apart in four columns, filled left to right with rows going
	   	// down.
	   	int currx = (int) (var.level[0].locked.getWidth()*1.5);
	   	int curry = (int) (var.level[0].locked.getHeight()*1.5);
	   	int ox=0;
	   	int oy=0;
		// Centers the four columns, whose span is three spacings plus one tile: width 800 and a
		// 100-wide tile give spacing 150 and startx (800-450-100)/2 = 125.
		int startx=(int) (var.width-currx*3-var.level[0].locked.getWidth())/2;
		int starty=(int) ((var.height-(topright.getHeight()*1f)-var.level[0].locked.getHeight()));
		
		for (int li=0;li<SharedVariables.numenemies;li++)
		{
			var.level[li].setVisible(true);
			var.level[li].setX(currx*ox+startx);
			var.level[li].setY(starty-curry*oy);
			ox++;				
			if (ox>3)
			{
				oy++;
				ox=0;
			}
		}
		
		if (var.puzzlelevel != 0){
			leveldown.setVisible(true);
		} else {
			leveldown.setVisible(false);
		}
		
		// Centers leveldown at startx/2, the middle of the left margin (62 for startx 125), level
		// with the second row.
		leveldown.setX(startx -(int) leveldown.getWidth()/2 - startx/2);
		leveldown.setY(starty-curry + (int) (var.level[0].getHeight()-leveldown.getHeight())/2);
		
		// Needs at least 12 tiles; levelup appears only once index 11 has a nonzero star count.
		if (var.level[11].stars != 0){
			levelup.setVisible(true);
		} else {
			levelup.setVisible(false);
		}
		
		// buttx is half the right margin, so levelup is centered right of the grid, level with
		// leveldown.
		float buttx=(var.width-(currx*3+startx+var.level[0].getWidth()))/2f;
		levelup.setX((int) (currx*3+startx+(var.level[0].getWidth())+buttx-levelup.getWidth()/2));
		levelup.setY(starty-curry+(int) (var.level[0].getHeight()-levelup.getHeight())/2);
	
		homebutton.setVisible(true);
		if (var.overscanx == 0){
			homebutton.setX((int) (homebutton.getWidth()*0.25f));
		} else {
			homebutton.setX((int) (homebutton.getWidth()*0.29f)+var.overscanx);
		}		
		homebutton.setY((int) (topright.getY()+homebutton.getHeight()/4));

	}
	
	/**
	 * Hides everything DrawLevels shows, including the shared menu background.
	 */
	public void HideAll(){
		var.menubackground.setVisible(false);
		topleft.setVisible(false);
		topright.setVisible(false);
		leveltitle.setVisible(false);
		for (int hi=0;hi<SharedVariables.numenemies;hi++)
		{
			var.level[hi].setVisible(false);
		}	
		levelup.setVisible(false);
		leveldown.setVisible(false);
		homebutton.setVisible(false);
	}
	
}
