/*
 * Holds an x, y position and a set flag; copy overwrites all three from another instance.
 */
package com.nornetra.wizard;

public class CoordSelect {

	
	
	public CoordSelect(int mx, int my, boolean mset) {

		x = mx;
		y = my;
		set = mset;
		
	}
		
	
	public void copy (CoordSelect s) {

		x = s.x;
		y = s.y;
		set = s.set;
	
	}
	
	//variables
	public int x;
	public int y;
	public boolean set;
	
}
