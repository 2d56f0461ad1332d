/*
 * Turns gamepad events from libGDX Controllers into state on a shared GameCursor and into
 * back-button calls on SharedVariables. At construction it reads the first connected controller's
 * lowercased name and picks button and axis indices for known name patterns, or falls back to
 * defaults. It then registers one listener for the life of the object. That listener maps the
 * click button to centerDown/centerUp and the back buttons to handleBackButton. Hat, stick, POV
 * and, on Ouya hardware, d-pad buttons set the cursor's four direction flags; setConfig may
 * replace the mapping afterwards, but only when no known name matched.
 */
package com.nornetra.wizard;

import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.controllers.mappings.Ouya;
import com.badlogic.gdx.math.Vector3;

public class GameController {
	
	private SharedVariables var;
	
	private GameCursor cursor;
	
	/**
	 * Button index that acts as the cursor's click: press calls centerDown, release calls
	 * centerUp.
	 */
	private int buttoncode;
	
	/**
	 * Either this index or backbuttoncodeftv calls var.handleBackButton, on release only.
	 */
	private int backbuttoncode;
	private boolean ouyacontrols;
	
	private int backbuttoncodeftv;
	
	/**
	 * These two axes are compared against exactly -1, 0 and 1, unlike the stick axes below, which
	 * use a dead zone.
	 */
	private int horaxis; 
	private int veraxis;
	private int stickhoraxis; 
	private int stickveraxis;
	
	/**
	 * Set once a known controller name matched; from then on setConfig leaves the detected mapping
	 * alone.
	 */
	private boolean autodetect;
	/**
	 * Lowercased name of the first listed controller, or null when none was connected at
	 * construction.
	 */
	private String controllerid; 
	
	public GameController(int ci, GameCursor mcursor,SharedVariables mvar){
		var = mvar;
		cursor = mcursor;
		// cursor must be assigned first, because setupControllers writes cursor.active right away.
		setupControllers();
	}

	public void setConfig(GameBuild build){
		if (!autodetect){
			buttoncode=build.buttoncode;	
			backbuttoncode=build.backbuttoncode;
			horaxis=build.horaxis; 
			veraxis=build.veraxis;
			stickhoraxis=build.stickhoraxis; 
			stickveraxis=build.stickveraxis;
		}
	}

	private void setupControllers() {
		if(Controllers.getControllers().size == 0){
			cursor.active = false;
		} else {
			cursor.active = true;
			controllerid = null;
			for (Controller controller : Controllers.getControllers()) {
				// Only the first controller's name is kept; later ones leave controllerid
				// unchanged.
				if (controllerid==null){
					controllerid=controller.getName().toLowerCase();
				}
			}	
		}
		autoDetect();
		Controllers.addListener(new ControllerListener() {

			@Override
			public void connected(Controller controller) {
				// Connect and disconnect only recompute cursor.active from the current count; the
				// mapping chosen at construction is not detected again.
				if(Controllers.getControllers().size == 0){
					cursor.active = false;
				} else {
					cursor.active = true;
				}
			}

			@Override
			public void disconnected(Controller controller) {
				if(Controllers.getControllers().size == 0){
					cursor.active = false;
				} else {
					cursor.active = true;
				}
			}

			@Override
			public boolean buttonDown(Controller controller, int buttonIndex) {
				if (buttonIndex==buttoncode){
					cursor.centerDown();
				}
				if (ouyacontrols){
					ouyaOnly(buttonIndex,true);				
				}
				// Returning false leaves the event unhandled, so other registered listeners still
				// receive it.
				return false;
			}

			@Override
			public boolean buttonUp(Controller controller, int buttonIndex) {
				if (buttonIndex==buttoncode){
					cursor.centerUp();
				}
				if(buttonIndex==backbuttoncode || buttonIndex == backbuttoncodeftv){
					var.handleBackButton();
				}
				if (ouyacontrols){
					ouyaOnly(buttonIndex,false);				
				}
				return false;
			}

			@Override
			public boolean axisMoved(Controller controller, int axisIndex,
					float value) {
				if (axisIndex == horaxis)
				{
					// 0 clears both flags, exactly 1 or -1 sets one, and any other value changes
					// nothing.
					if (value == 0){
						cursor.left = false;
						cursor.right = false;
					} else 
					{
						if (value == 1){
							cursor.right = true;
						}
						if (value == -1){
							cursor.left = true;
						}
					}
				} 
				if (axisIndex == veraxis)
				{
					if (value == 0){
						cursor.up = false;
						cursor.down = false;
					} else 
					{
						if (value == 1){
							cursor.down = true;
						}
						if (value == -1){
							cursor.up = true;
						}
					}
				}
				if (axisIndex == stickhoraxis)
				{
					// Dead zone: a value strictly between -0.5 and 0.5 clears both flags, so 0.3
					// releases, 0.7 sets right and -0.7 sets left.
					if (value < 0.5f && value > -0.5f){
						cursor.left = false;
						cursor.right = false;

					} else 
					{
						if (value > 0){
							cursor.right = true;
						} 
						if (value < 0){
							cursor.left = true;
						}
					}
				} 
				if (axisIndex == stickveraxis)
				{
					if (value < 0.5f && value > -0.5f){
						cursor.up = false;
						cursor.down = false;
					} else 
					{
						if (value > 0){
							cursor.down = true;
						} 
						if (value < 0){
							cursor.up = true;
						}
					}
				}
				return false;
			}

			@Override
			public boolean povMoved(Controller controller, int povIndex,
					PovDirection value) {
				// Center clears all four flags; each diagonal sets two, so northEast sets right
				// and up.
				if (value == PovDirection.center){
					cursor.left = false;
					cursor.right = false;
					cursor.up = false;
					cursor.down = false;
				}
				if (value == PovDirection.west){
					cursor.left = true;
				}
				if (value == PovDirection.east){
					cursor.right = true;
				}
				if (value == PovDirection.north){
					cursor.up = true;
				}
				if (value == PovDirection.south){
					cursor.down = true;
				}
				if (value == PovDirection.northWest){
					cursor.left = true;
					cursor.up = true;
				}
				if (value == PovDirection.northEast){
					cursor.right = true;
					cursor.up = true;
				}
				if (value == PovDirection.southWest){
					cursor.left = true;
					cursor.down = true;
				}
				if (value == PovDirection.southEast){
					cursor.right = true;
					cursor.down = true;
				}
				return false;
			}

			@Override
			public boolean xSliderMoved(Controller controller, int sliderIndex,
					boolean value) {
				return false;
			}

			@Override
			public boolean ySliderMoved(Controller controller, int sliderIndex,
					boolean value) {
				return false;
			}

			@Override
			public boolean accelerometerMoved(Controller controller,
					int accelerometerIndex, Vector3 value) {
				
				return false;
			}
			
		});
	}
	
	private void autoDetect(){
		// Reset on each detection, since only the Ouya branch turns ouyacontrols on and only the
		// Fire branch changes backbuttoncodeftv.
		ouyacontrols = false;
		
		backbuttoncodeftv = 999;
		// The name checks are separate ifs, so a name matching several patterns keeps the values
		// of the last matching block.
		if(controllerid != null){
			// Controller IDs
			if (controllerid.contains("ouya")){
				autodetect = true;
				buttoncode = Ouya.BUTTON_O;
				backbuttoncode = Ouya.BUTTON_A;
				horaxis = 6; 
				veraxis = 7;
				stickhoraxis = 0; 
				stickveraxis = 1;
				if (Ouya.runningOnOuya){
					ouyacontrols = true;					
				}
			} 
			if (controllerid.contains("playstation(r)3")){
				autodetect = true;
				buttoncode = 96;
				backbuttoncode = 97;
				horaxis = 9999; 
				veraxis = 9999;
				stickhoraxis = 0; 
				stickveraxis = 1;
			} 
			if (controllerid.contains("amazon fire game controller")){
				autodetect = true;
				buttoncode = 96;
				backbuttoncode = 97;
				backbuttoncodeftv = 4;
				horaxis = 6; 
				veraxis = 7;
				stickhoraxis = 0; 
				stickveraxis = 1;
			} 
			if (controllerid.contains("idroid:con")){
				System.out.println("found idroid");
				autodetect = true;
				buttoncode = 189;
				backbuttoncode = 190;
				horaxis = 4; 
				veraxis = 5;
				stickhoraxis = 0; 
				stickveraxis = 1;
			} 
		}
		// Fallback when no pattern matched or no controller existed; setConfig can then replace
		// these values.
		if (!autodetect){
			buttoncode = 96;
			horaxis = 6; 
			veraxis = 7;
			stickhoraxis = 0; 
			stickveraxis = 1;
		}
	}
	
	/**
	 * A d-pad button sets its cursor flag on press (bval true) and clears it on release; any other
	 * index is ignored.
	 */
	public void ouyaOnly(int bindex, boolean bval){
		switch (bindex) {
		case Ouya.BUTTON_DPAD_UP: {
			cursor.up = bval;
			break;
		}
		case Ouya.BUTTON_DPAD_DOWN: {
			cursor.down = bval;
			break;
		}
		case Ouya.BUTTON_DPAD_LEFT: {
			cursor.left = bval;
			break;
		}
		case Ouya.BUTTON_DPAD_RIGHT: {
			cursor.right = bval;
			break;
		}
		}
	}

}
