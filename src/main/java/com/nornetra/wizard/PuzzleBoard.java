/*
 * Holds a 6 by 6 board of block types, 0 meaning empty, plus a parallel matches array. getMatches
 * marks each cell lying in a horizontal or vertical run of three or more equal blocks, and the
 * counting and swap-testing methods read that array, so they depend on the last getMatches call.
 * newPuzzle deals random boards until some adjacent swap would create a match.
 */
package com.nornetra.wizard;

import java.util.Random;

public class PuzzleBoard{
	public int healthmatch,goldmatch, shroommatch,spellmatch,attackmatch;
	public int matrix[][] = new int[6][6];
	public int matches[][] = new int[6][6];
	public Random generator;
	public PuzzleBoard(){
		generator = new Random(System.currentTimeMillis());
		
	}
	public void newPuzzle(){
		boolean goodstart = false;
		while (!goodstart){ 
			clear();	
			for (int rx=0;rx<6;rx++)
				for (int ry=0;ry<6;ry++)
					matrix[rx][ry]=generator.nextInt(SharedVariables.maxblocks)+1;	
			if (getMatches())removeMatches();
			if (badBoard())goodstart=false;
			else goodstart = true;
	
		}
	}
	public void tutorialBoard(){
	
		// A fixed seed makes later newPuzzle deals repeat identically on every run.
		generator = new Random(66);
		
	}
	/**
	 * Fills column by column with 1 to 5 repeating: column 0 reads 1,2,3,4,5,1 from ry 0 and
	 * column 1 continues 2,3,4,5,1,2.
	 */
	public void makeBad(){
		
		int tz = 1;
		for (int rx=0;rx<6;rx++)
			for (int ry=0;ry<6;ry++){
				matrix[rx][ry]=tz;
				tz++;
				if (tz >5)tz = 1;
			}
	}
	public void printBoard(){
		//printout all blocks
		for (int ry=5;ry>-1;ry--){
			for (int rx=0;rx<6;rx++)
				if (isMatch(rx,ry,matrix[rx][ry])) 
					System.out.print(matrix[rx][ry]);
				else System.out.print("X");
			System.out.println("");
			
		}
		for (int ry=5;ry>-1;ry--){
			for (int rx=0;rx<6;rx++)
					System.out.print(matrix[rx][ry]);
			
			System.out.println("");
		}
			
	}
	/**
	 * For each run of three marked cells the middle one is rewritten: rz runs 5 down to 1 and each
	 * value that would not match there is written, so the smallest such value remains; if every
	 * value matches, the cell is unchanged.
	 */
	public void removeMatches(){
		for (int rx=0;rx <6;rx++)
		for (int ry=0;ry <4;ry++)
			if ((matches[rx][ry] != 0) &&  matches[rx][ry] == matches[rx][ry+1] && matches[rx][ry] == matches[rx][ry+2]){
				for (int rz =5;rz>0;rz--)
					if (!isMatch(rx,ry+1,rz))matrix[rx][ry+1]=rz;
			}
		
		for (int ry=0;ry <6;ry++)		
		for (int rx=0;rx <4;rx++)
			if ((matches[rx][ry] != 0) && matches[rx][ry] == matches[rx+1][ry] && matches[rx][ry] == matches[rx+2][ry]){
				for (int rz =5;rz>0;rz--)
					if (!isMatch(rx+1,ry,rz))matrix[rx+1][ry]=rz;
			}				
		
	}
	public void clear(){
		for (int cx=0;cx<6;cx++)
			for (int cy=0;cy<6;cy++){
				matrix[cx][cy]= 0;
			}
		clearMatches();
		
	}
	public void clearMatches(){
		for (int cx=0;cx<6;cx++)
			for (int cy=0;cy<6;cy++){
				matches[cx][cy]= 0;
			}		
	}
	
	/**
	 * btype 0 counts all marked cells, otherwise only that type; matches is cleared afterward, so
	 * a second count needs a fresh getMatches.
	 */
	public int countMatches(int btype){
		int count =0;
		
		
		for (int cx=0;cx<6;cx++)
			for (int cy=0;cy<6;cy++){
				if (matches[cx][cy]!=0)
					if (btype==0)count++;
					else if (btype == matches[cx][cy])count++;
			}
		clearMatches();
			
		return count;
	}
	public void countAllMatches(){
		healthmatch =0; goldmatch=0; spellmatch=0; shroommatch =0; attackmatch=0;
		
		for (int cx=0;cx<6;cx++)
			for (int cy=0;cy<6;cy++){
				switch (matches[cx][cy]){
				case SharedVariables.health:
					healthmatch++;
					break;
				case SharedVariables.attack:
					attackmatch++;
					break;
				case SharedVariables.gold:
					goldmatch++;
					break;
				case SharedVariables.shrooms:
					shroommatch++;
					break;
				case SharedVariables.spell:
					spellmatch++;
					break;
				default:
					break;					
				}
			}
		
	}
	public boolean getMatches(){
		boolean havematch = false;
		
		for (int mx=0;mx<6;mx++)
			for (int my=0;my<6;my++){
				matches[mx][my]=0;
				if (isMatch(mx,my,matrix[mx][my])){
					havematch = true;
					matches[mx][my]=matrix[mx][my];
				}	
			}
		

		return havematch;
	}

	/**
	 * Counts equal blocks outward from (bx,by) in each line, starting at 1 for the cell itself,
	 * whose value is never read, so bv can be tested as if placed there. Example: row 2,2,_,3 with
	 * bv 2 at x 2 counts 3 and matches.
	 */
	public boolean isMatch(int bx,int by,int bv){
		boolean match = false;
		int count =1;
		int x;
		
		boolean looking;
		
		if (bx != 0){
			x = bx-1;looking = true;
			while (looking){
				if (matrix[x][by] == bv) count++;
				else looking = false;
				if (x == 0)looking = false;
				else x--;
			}
		}
		if (bx != 5){
			x = bx+1;looking = true;
			while (looking){
				if (matrix[x][by] == bv) count++;
				else looking = false;
				x++;
				if (x == 6)looking = false;
			}
		}
		if (count>=3)match = true;
		
		int y;
		count =1;
		
		if (by != 0){
			y = by-1;looking = true;
			while (looking){
				if (matrix[bx][y] == bv) count++;
				else looking = false;
				if (y == 0)looking = false;
				else y--;
			}
		}
		if (by != 5){
			y = by+1;looking = true;
			while (looking){
				if (matrix[bx][y] == bv) count++;
				else looking = false;
				y++;
				if (y == 6)looking = false;
			}
		}
		if (count>=3)match = true;
		return match;
	}
	/**
	 * Swaps, tests the whole board, swaps back; matches stays describing the swapped board, and
	 * any match counts, even one the swap did not make.
	 */
	public boolean createsMatch(CoordSelect f,CoordSelect s){
		
		int fblock = matrix[f.x][f.y];
		int sblock = matrix[s.x][s.y];

		matrix[f.x][f.y] = sblock;
		matrix[s.x][s.y] = fblock;
		boolean match = getMatches();
		
		matrix[f.x][f.y] = fblock;
		matrix[s.x][s.y] = sblock;
		return match;
	}	
	public boolean createsThisMatch(CoordSelect f,CoordSelect s,int block){
		
		int fblock = matrix[f.x][f.y];
		int sblock = matrix[s.x][s.y];

		matrix[f.x][f.y] = sblock;
		matrix[s.x][s.y] = fblock;
		boolean match = getMatches();
		
		matrix[f.x][f.y] = fblock;
		matrix[s.x][s.y] = sblock;
		boolean fullmatch = false;
		if (match){
			for (int ti = 0; ti < 6;ti++)
				for (int tj = 0; tj < 6;tj++)
					if (matches[ti][tj] == block)fullmatch = true;
			match = fullmatch;
		}
		
		return match;
	}	
	/**
	 * True only if no cell swapped with any orthogonal neighbour creates a match; after the first
	 * success no further swaps are tested. Overwrites matches.
	 */
	public boolean badBoard(){
		
		CoordSelect f = new CoordSelect(0,0,false);
		CoordSelect s = new CoordSelect(0,0,false);

		boolean badboard = true;
		for (int bx =0;bx <6;bx++)
			for (int by =0;by <6;by++){
				if (badboard){
					if (bx != 0){
						f.x=bx;f.y=by;s.x=bx-1;s.y=by;
						if (createsMatch(f,s)) badboard = false;
					}
					if (bx != 5){
						f.x=bx;f.y=by;s.x=bx+1;s.y=by;	
						if (createsMatch(f,s))	badboard = false;
					}				
					if (by != 5){
						f.x=bx;f.y=by;s.x=bx;s.y=by+1;	
						if (createsMatch(f,s))	badboard = false;				
					}
					if (by != 0){	
						f.x=bx;f.y=by;s.x=bx;s.y=by-1;
						if (createsMatch(f,s))	badboard = false;
					}
				}
					
			}
		
		return badboard;
		}
}
