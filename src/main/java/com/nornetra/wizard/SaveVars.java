/*
 * Holds one player's saved progress and options, converts them to and from a pipe-separated text
 * record, and merges another copy into this one. toGString writes the fields in a fixed order that
 * fromGString reads back in the same order, so the two must change together. resolveConflict
 * merges a second copy into this one field by field.
 */
package com.nornetra.wizard;

public class SaveVars {

	//Player
	int shroomlevel,puzzlelevel,totalgold,goldlevel,healthlevel,shieldlevel,score;
	int[] levelstars = new int[SharedVariables.numenemies];
	//Options
	boolean showads,tutorial;
		
	public void fromGString(String ginput)
	{
		// Fields are taken by position; fewer than ten pipe-separated parts throws
		// ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
		String[] gsarray = ginput.split("\\|");
		int nextfield=0;

		totalgold=Integer.parseInt(gsarray[nextfield++]);
		score=Integer.parseInt(gsarray[nextfield++]);
		

		healthlevel=Integer.parseInt(gsarray[nextfield++]);
		shieldlevel=Integer.parseInt(gsarray[nextfield++]);
		goldlevel=Integer.parseInt(gsarray[nextfield++]);
		shroomlevel=Integer.parseInt(gsarray[nextfield++]);
		puzzlelevel=Integer.parseInt(gsarray[nextfield++]);


		String tempstring = gsarray[nextfield++];
		// Reads one character per enemy, so each star count must occupy exactly one character.
		for (int i = 0;i<SharedVariables.numenemies;i++)
		{
			levelstars[i] = Character.getNumericValue(tempstring.charAt(i));
		}

		tempstring = gsarray[nextfield++];
		// A leading '0' means true for both flags.
		if (tempstring.charAt(0)=='0')
			showads=true;
		else
			showads=false;

		tempstring = gsarray[nextfield++];
		if (tempstring.charAt(0)=='0')
			tutorial=true;
		else
			tutorial=false;

	}

	public String toGString()
	{
		
		String gstring;
		gstring = totalgold +"|";
		gstring = gstring + score + "|";
		
		gstring = gstring + healthlevel + "|";
		gstring = gstring + shieldlevel + "|";
		gstring = gstring + goldlevel + "|";
		gstring = gstring + shroomlevel + "|";

		gstring = gstring + puzzlelevel +"|";
		// Star counts are joined with no separator, e.g. with numenemies 3 and stars 3,0,2, the
		// full record could read "50|7|1|2|3|4|5|302|0|1|".
		for (int i = 0;i<SharedVariables.numenemies;i++)
		{
			gstring = gstring + levelstars[i] ;
		}
		gstring = gstring + "|";

		if (showads)
			gstring = gstring +  "0|";
		else
			gstring = gstring +  "1|";

		if (tutorial)
			gstring = gstring +  "0|";
		else
			gstring = gstring +  "1|";

		
		return gstring;
	}


	public void resolveConflict(SaveVars cloud)
	{
		//Return the maximum on all flags set by each
	
		if (cloud.totalgold > totalgold)
			totalgold = cloud.totalgold;
		
		if (cloud.score > score)
			score= cloud.score;
		
		if (cloud.healthlevel > healthlevel)
			healthlevel = cloud.healthlevel;
		
		if (cloud.shieldlevel > shieldlevel)
			shieldlevel= cloud.shieldlevel;
		if (cloud.goldlevel > goldlevel)
			goldlevel= cloud.goldlevel;
		if (cloud.shroomlevel > shroomlevel)
			shroomlevel= cloud.shroomlevel;
		
		// Stars merge per enemy only when both copies are at the same puzzlelevel; a higher cloud
		// puzzlelevel replaces all stars, and a lower one keeps the local stars.
		if (cloud.puzzlelevel == puzzlelevel)
		{
			for (int i = 0;i < SharedVariables.numenemies;i++)
			{
				if (cloud.levelstars[i]>levelstars[i])
					levelstars[i] = cloud.levelstars[i];
			}
		}
		if (cloud.puzzlelevel > puzzlelevel)
		{
			puzzlelevel = cloud.puzzlelevel;
			for (int i = 0;i < SharedVariables.numenemies;i++)
				levelstars[i] = cloud.levelstars[i];
				
		}
		
		// A false flag in either copy wins, so once cleared it stays cleared.
		if (cloud.showads==false)
			showads=false;
		
		if (cloud.tutorial==false)
			tutorial=false;
				
	}


	public void printData()
	{
		System.out.println("totalgold : "+totalgold);
		System.out.println("score : "+score);
		System.out.println("healthlevel : "+healthlevel);
		System.out.println("shieldlevel : "+shieldlevel);
		
		System.out.println("goldlevel : "+goldlevel);
		System.out.println("shroomlevel : "+shroomlevel);
		System.out.println("puzzlelevel : "+puzzlelevel);
		
		for (int i = 0;i<SharedVariables.numenemies;i++)
			System.out.print(" "+levelstars[i]);
		
		System.out.println("");
		System.out.println("showads : "+showads);
		System.out.println("tutorial : "+tutorial);
	}
	
}
