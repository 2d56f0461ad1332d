/*
 * Fades the whole screen to or from black using a full-screen tinted image, driven by repeated
 * calls. Init must run first. LogicIn starts a fade to opaque black and LogicOut a fade from it,
 * and each sets var.leaving once its fade action has finished. The shared moving flag means one
 * fade must finish before the other can start.
 */
package com.nornetra.wizard;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class Transition {
	public SharedVariables var;
	public SharedFiles file;
	public Group group;
	public int screensize;
	public int oscreensize;
	public int screensizey;
	private boolean moving;
	private Image timage;
	/**
	 * Fade length in seconds, used for both directions.
	 */
	public static final float fadetime=.6f;
	
	public void Init(SharedVariables sharedVars,SharedFiles sharedFiles) {
		var=sharedVars;
		file=sharedFiles;
		group=new Group();
		var.gamestage.addActor(group);
		moving=false;
		timage=new Image(file.whitet);
		timage.setWidth(var.width);
		timage.setHeight(var.height);
		timage.setZIndex(3);
		timage.setVisible(false);
		group.addActor(timage);
	}
	
	public void LogicIn (){
		if (!moving) {
			timage.setX(0);
			timage.setY(0);
			timage.setColor(0,0,0,0);
			timage.setZIndex(3);
			timage.addAction(Actions.fadeIn(fadetime));
			moving=true;
		}
		if (moving&&timage.getActions().size==0) {
			var.leaving=true;
			moving=false;
		}
		timage.setVisible(true);
	}
	public void LogicOut (){
		timage.setZIndex(3);
		if (!moving) {
			timage.setColor(0,0,0,1);
			timage.setZIndex(3);
			timage.addAction(Actions.fadeOut(fadetime));
			timage.setVisible(true);
			moving=true;
		}
		if (moving&&timage.getActions().size==0) {
			var.leaving=true;
			moving=false;
			timage.setVisible(false);
		}
	}
	public void CleanUp (){
				
	}
}
