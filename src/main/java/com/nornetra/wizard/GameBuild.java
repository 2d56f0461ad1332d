/*
 * Turns a device code into the game's per-platform settings: which services and ads to use,
 * whether to force a cursor and allow for overscan, the starter coin count, and the controller
 * button and axis codes. The constructor sets defaults, then the switch overrides them for a known
 * device. Any other code keeps the defaults.
 */
package com.nornetra.wizard;

public class GameBuild {

	//devices
	public static final int PC = 0;
	public static final int genericAndroid = 1;
	public static final int fireTV = 2;
	public static final int OUYAdevice = 3;
	public static final int AmazonDevice = 4;
	public static final int SamsungDevice = 5;
	public static final int NookDevice = 6;
	public static final int debugdevice = 99;
	
	
	public GameBuild (int ldevice) {
		
		mydevice = ldevice;
		
		//defaults
		googleplus = true;
		gamecircle = false;
		moregames = true;
		forcecursor = false;
		overscan = false;
		ads = true;
		
		// Every device starts with 200 coins, and no case changes it.
		startercoins = 200;

		// Controller defaults; of the cases, only PC replaces the button codes, using 0 and 1.
		buttoncode = 96;
		backbuttoncode = 97;
		horaxis = 6;
		veraxis = 7;
		stickhoraxis = 0;
		stickveraxis = 1;
		
		switch (mydevice) {
		
			case PC:
				
				buttoncode = 0;
				backbuttoncode = 1;
				horaxis = 6;
				veraxis = 7;
				stickhoraxis = 0;
				stickveraxis = 1;
				
				break;
				
				
			// Swaps googleplus for gamecircle and turns off moregames and ads.
			case AmazonDevice:
				
				googleplus = false;
				gamecircle = true;
				moregames = false;
				forcecursor = false;
				ads = false;
				
				break;
				
			// Repeats the defaults, so this case changes nothing.
			case genericAndroid:
				
				//androids we use default
				
				googleplus = true;
				gamecircle = false;
				moregames = true;
				forcecursor = false;
				overscan = false;
				ads = true;
				
				break;
				
			// Like AmazonDevice, but it also forces the cursor and sets overscan; the codes repeat
			// the defaults.
			case fireTV:
				
				googleplus = false;
				gamecircle = true;
				moregames = false;
				forcecursor = true;
				overscan = true;
				ads = false;

				buttoncode = 96;
				backbuttoncode = 97;
				horaxis = 6;
				veraxis = 7;
				stickhoraxis = 0;
				stickveraxis = 1;
				
				break;
				
				
			// Same as fireTV, except that gamecircle stays off.
			case OUYAdevice:
				
				googleplus = false;
				gamecircle = false;
				moregames = false;
				forcecursor = true;
				overscan = true;
				ads = false;

				buttoncode = 96;
				backbuttoncode = 97;
				horaxis = 6;
				veraxis = 7;
				stickhoraxis = 0;
				stickveraxis = 1;
				
				break;
				
				
			case SamsungDevice:
				
				googleplus = false;
				gamecircle = false;
				moregames = true;
				forcecursor = false;
				overscan = false;
				ads = false;

				break;
				
			case NookDevice:
				
				googleplus = false;
				gamecircle = false;
				moregames = false;
				forcecursor = false;
				overscan = false;
				ads = false;

				break;
				
			// Default flags with googleplus turned off.
			case debugdevice:
				
				gamecircle = false;
				googleplus = false;
				moregames = true;
				forcecursor = false;
				overscan = false;
				ads = true;
				
				break;
				
		}
		
	}
	
	
	//variables
	public int mydevice;
	
	public boolean googleplus;
	public boolean gamecircle;
	public boolean moregames;
	public boolean forcecursor;
	public boolean overscan;
	public boolean ads;
	
	public String preferencesname = "wizard";
	
	
	public int startercoins;
	
	public int buttoncode;
	public int backbuttoncode;
	public int horaxis;
	public int veraxis;
	public int stickhoraxis;
	public int stickveraxis;
	
}
