/*
 * Holds the health, shield, gold, mushroom and spell meters of the human player or of one
 * opponent, plus an opponent's decision odds and its preferred order of block types. One
 * constructor sets the human's base values and scales them by upgrade levels from SharedVariables;
 * the other picks an opponent's base values by type and scales them by the puzzle level. The
 * change methods clamp each meter to its maximum and set a u-flag to mark that meter as changed,
 * and nothing here clears those flags. The preference methods reorder the preference array and use
 * opreference as the unchanged base.
 */
package com.nornetra.wizard;

public class PlayerClass {
	
	/**
	 * These defaults take effect only when initStats gets a type that no case matches; every
	 * matched case, and initHuman, overwrites the maxima.
	 */
	public int health = 0;
	public int maxhealth =100;
	public int shield = 0;
	public int maxshield = 50;
	public int gold = 0;
	public int maxgold = 50;
	public int shrooms = 0;
	public int maxshrooms = 25;
	public int shroompower = 10;
	public int spell = 0;
	public int maxspell = 30;
	
	/**
	 * The change methods and initialization set these whenever a meter is written, and nothing in
	 * this class clears them.
	 */
	public boolean uhealth = false;
	public boolean ugold = false;
	public boolean ushroom = false;
	public boolean uspell =false;	
	
	/**
	 * These are percent chances; initStats raises them by 5 percent for each puzzle level and caps
	 * them at 94 or 97.
	 */
	public int preferenceodds = 50;
	public int largestodds = 50;
	public int smartodds = 50;
	public int dospell = 80;
	
	/**
	 * Both arrays hold the five block type constants from SharedVariables, most wanted first.
	 */
	public int[] preference = new int [5];
	public int[] opreference = new int [5];
	public boolean usepreference=false;
	public boolean findlargest=false;

	private SharedVariables var;
	
	/**
	 * The var field must be set before initStats runs, because initStats reads the puzzle level,
	 * the tutorial flag and the bonus functions from it.
	 */
	public PlayerClass(int ptype, SharedVariables pvar) {
		var= pvar;
		initStats(ptype);
	}
	
	public PlayerClass(SharedVariables pvar){
		// human player
		var = pvar;
		initHuman();
	}
	
	public void initHuman(){
			maxhealth = 20;
			shield = 0;
			maxshield = 10;
			spell = 0;
			maxspell = 30;
			shrooms = 0;
			maxshrooms = 25;
			shroompower = 10;
			gold = 0;
			maxgold = 25;
			// Each maximum grows by the bonus percent for its upgrade level, using integer
			// division: a bonus of 25 turns 20 health into 20*125/100 = 25, and a bonus of 15
			// turns 10 shield into 11.
			maxhealth = maxhealth*(var.healthBonus(var.healthlevel)+100)/100;
			maxshield = maxshield*(var.shieldBonus(var.shieldlevel)+100)/100;
			maxgold = maxgold*(var.goldBonus(var.goldlevel)+100)/100;
			shroompower = shroompower*(var.shroomBonus(var.shroomlevel)+100)/100;
			// Health is set after the bonus, so the player starts at the raised maximum.
			health = maxhealth;
			uhealth = true;
	}

	public void initStats(int ptype) {
		// base stats and preferences per opponent type
		switch (ptype){
		// The cases differ only in their numbers and orderings; each resets current shield, spell,
		// shrooms and gold to zero and copies opreference into preference.
		case SharedVariables.trollclass:
			maxhealth = 14;
			shield = 0;
			maxshield = 7;
			spell = 0;
			maxspell = 21;
			shrooms = 0;
			maxshrooms = 17;
			shroompower = 7;
			gold = 0;
			maxgold = 50;
			// A preference is an ordering of the five block types. opreference keeps the base
			// order so restorePreference and makeLastPreference can rebuild from it.
			opreference[0]=SharedVariables.attack;
			opreference[1]=SharedVariables.health;
			opreference[2]=SharedVariables.shrooms;
			opreference[3]=SharedVariables.spell;
			opreference[4]=SharedVariables.gold;
			for (int ii=0; ii<5; ii++){
				preference[ii]=opreference[ii];
			}
			preferenceodds = 30;
			largestodds = 30;
			smartodds = 30;
			dospell = 50;
			break;
		case SharedVariables.orcclass:
			maxhealth = 15;
			shield = 0;
			maxshield = 7;
			spell = 0;
			maxspell = 22;
			shrooms = 0;
			maxshrooms = 18;
			shroompower = 7;
			gold = 0;
			maxgold = 50;
			opreference[0]=SharedVariables.attack;
			opreference[1]=SharedVariables.health;
			opreference[2]=SharedVariables.shrooms;
			opreference[3]=SharedVariables.spell;
			opreference[4]=SharedVariables.gold;
			for (int ii=0; ii<5; ii++){
				preference[ii]=opreference[ii];
			}
			preferenceodds = 35;
			largestodds = 35;
			smartodds = 35;
			dospell = 55;
			break;
		case SharedVariables.knightclass:
			maxhealth = 16;
			shield = 0;
			maxshield = 8;
			spell = 0;
			maxspell = 24;
			shrooms = 0;
			maxshrooms = 20;
			shroompower = 8;
			gold = 0;
			maxgold = 50;
			opreference[0]=SharedVariables.attack;
			opreference[1]=SharedVariables.health;
			opreference[2]=SharedVariables.spell;
			opreference[3]=SharedVariables.shrooms;
			opreference[4]=SharedVariables.gold;
			for (int ii=0; ii<5; ii++){
				preference[ii]=opreference[ii];
			}
			preferenceodds = 40;
			largestodds = 40;
			smartodds = 40;
			dospell = 60;
			break;
		case SharedVariables.wizardclass:
			maxhealth = 17;
			shield = 0;
			maxshield = 8;
			spell = 0;
			maxspell = 25;
			shrooms = 0;
			maxshrooms = 21;
			shroompower = 8;
			gold = 0;
			maxgold = 50;
			// Only this type and wizard2class put shrooms and spell ahead of attack.
			opreference[0]=SharedVariables.shrooms;
			opreference[1]=SharedVariables.spell;
			opreference[2]=SharedVariables.health;
			opreference[3]=SharedVariables.attack;
			opreference[4]=SharedVariables.gold;
			for (int ii=0; ii<5; ii++){
				preference[ii]=opreference[ii];
			}
			preferenceodds = 45;
			largestodds = 45;
			smartodds = 45;
			dospell = 90;
			break;
		case SharedVariables.cyclopsclass:
			maxhealth = 18;
			shield = 0;
			maxshield = 9;
			spell = 0;
			maxspell = 27;
			shrooms = 0;
			maxshrooms = 22;
			shroompower = 9;
			gold = 0;
			maxgold = 50;
			opreference[0]=SharedVariables.attack;
			opreference[1]=SharedVariables.shrooms;
			opreference[2]=SharedVariables.health;
			opreference[3]=SharedVariables.spell;
			opreference[4]=SharedVariables.gold;
			for (int ii=0; ii<5; ii++){
				preference[ii]=opreference[ii];
			}
			preferenceodds = 50;
			largestodds = 50;
			smartodds = 50;
			dospell = 70;
			break;
		case SharedVariables.dragonclass:
			maxhealth = 20;
			shield = 0;
			maxshield = 10;
			spell = 0;
			maxspell = 30;
			shrooms = 0;
			maxshrooms = 25;
			shroompower = 10;
			gold = 0;
			maxgold = 50;
			opreference[0]=SharedVariables.attack;
			opreference[1]=SharedVariables.health;
			opreference[2]=SharedVariables.shrooms;
			opreference[3]=SharedVariables.spell;
			opreference[4]=SharedVariables.gold;
			for (int ii=0; ii<5; ii++){
				preference[ii]=opreference[ii];
			}
			preferenceodds = 55;
			largestodds = 55;
			smartodds = 55;
			dospell = 75;
			break;
		case SharedVariables.troll2class:
			maxhealth = 18;
			shield = 0;
			maxshield = 9;
			spell = 0;
			maxspell = 27;
			shrooms = 0;
			maxshrooms = 22;
			shroompower = 9;
			gold = 0;
			maxgold = 50;
			opreference[0]=SharedVariables.attack;
			opreference[1]=SharedVariables.health;
			opreference[2]=SharedVariables.shrooms;
			opreference[3]=SharedVariables.spell;
			opreference[4]=SharedVariables.gold;
			for (int ii=0; ii<5; ii++){
				preference[ii]=opreference[ii];
			}
			preferenceodds = 45;
			largestodds = 45;
			smartodds = 45;
			dospell = 60;
			break;
		case SharedVariables.orc2class:
			maxhealth = 19;
			shield = 0;
			maxshield = 9;
			spell = 0;
			maxspell = 28;
			shrooms = 0;
			maxshrooms = 23;
			shroompower = 9;
			gold = 0;
			maxgold = 50;
			opreference[0]=SharedVariables.attack;
			opreference[1]=SharedVariables.health;
			opreference[2]=SharedVariables.shrooms;
			opreference[3]=SharedVariables.spell;
			opreference[4]=SharedVariables.gold;
			for (int ii=0; ii<5; ii++){
				preference[ii]=opreference[ii];
			}
			preferenceodds = 55;
			largestodds = 55;
			smartodds = 55;
			dospell = 65;
			break;
		case SharedVariables.knight2class:
			maxhealth = 20;
			shield = 0;
			maxshield = 10;
			spell = 0;
			maxspell = 30;
			shrooms = 0;
			maxshrooms = 25;
			shroompower = 10;
			gold = 0;
			maxgold = 50;
			opreference[0]=SharedVariables.attack;
			opreference[1]=SharedVariables.health;
			opreference[2]=SharedVariables.spell;
			opreference[3]=SharedVariables.shrooms;
			opreference[4]=SharedVariables.gold;
			for (int ii=0; ii<5; ii++){
				preference[ii]=opreference[ii];
			}
			preferenceodds = 60;
			largestodds = 60;
			smartodds = 60;
			dospell = 70;
			break;
		case SharedVariables.wizard2class:
			maxhealth = 21;
			shield = 0;
			maxshield = 10;
			spell = 0;
			maxspell = 31;
			shrooms = 0;
			maxshrooms = 26;
			shroompower = 10;
			gold = 0;
			maxgold = 50;
			opreference[0]=SharedVariables.shrooms;
			opreference[1]=SharedVariables.spell;
			opreference[2]=SharedVariables.health;
			opreference[3]=SharedVariables.attack;
			opreference[4]=SharedVariables.gold;
			for (int ii=0; ii<5; ii++){
				preference[ii]=opreference[ii];
			}
			preferenceodds = 65;
			largestodds = 65;
			smartodds = 65;
			dospell = 80;
			break;
		case SharedVariables.cyclops2class:
			maxhealth = 22;
			shield = 0;
			maxshield = 11;
			spell = 0;
			maxspell = 33;
			shrooms = 0;
			maxshrooms = 27;
			shroompower = 11;
			gold = 0;
			maxgold = 50;
			opreference[0]=SharedVariables.attack;
			opreference[1]=SharedVariables.shrooms;
			opreference[2]=SharedVariables.health;
			opreference[3]=SharedVariables.spell;
			opreference[4]=SharedVariables.gold;
			for (int ii=0; ii<5; ii++){
				preference[ii]=opreference[ii];
			}
			preferenceodds = 70;
			largestodds = 70;
			smartodds = 70;
			dospell = 80;
			break;
		case SharedVariables.dragon2class:
			maxhealth = 24;
			shield = 0;
			maxshield = 12;
			spell = 0;
			maxspell = 36;
			shrooms = 0;
			maxshrooms = 30;
			shroompower = 12;
			gold = 0;
			maxgold = 50;
			opreference[0]=SharedVariables.attack;
			opreference[1]=SharedVariables.health;
			opreference[2]=SharedVariables.shrooms;
			opreference[3]=SharedVariables.spell;
			opreference[4]=SharedVariables.gold;
			for (int ii=0; ii<5; ii++){
				preference[ii]=opreference[ii];
			}
			preferenceodds = 75;
			largestodds = 75;
			smartodds = 75;
			dospell = 85;
			break;
		}
		
		// Opponent maxima scale with the puzzle level, weighted 3 for health and shield, 2 for
		// shroom power and 1 for gold, through the same bonus functions that the player's upgrades
		// use.
		maxhealth = maxhealth*(var.healthBonus(var.puzzlelevel*3)+100)/100;
		maxshield = maxshield*(var.shieldBonus(var.puzzlelevel*3)+100)/100;
		maxgold = maxgold*(var.goldBonus(var.puzzlelevel)+100)/100;
		shroompower = shroompower*(var.shroomBonus(var.puzzlelevel*2)+100)/100;
		health = maxhealth;
		// The tutorial sets a lower starting health but leaves maxhealth as it is, so healing can
		// still reach the maximum.
		if (var.tutorial) {
			health = 8;
		}
		uhealth = true;
		
		// In the early puzzles of level 0 the opponent starts below full health: with health 14,
		// puzzle 0 gives 7, puzzle 4 gives 7 + 56/16 = 10, and puzzle 8 gives 7 + 7 = 14. This
		// runs after the tutorial value, so that value is reduced too.
		if (var.puzzlelevel==0 && var.puzzlenumber < 9){
			health = health/2 + var.puzzlenumber*health/16;
		}
		
		// With odds of 30 at puzzle level 4, 30*120/100 = 36; at a high enough level the result
		// would pass 100 without the caps below.
		preferenceodds = preferenceodds*(var.puzzlelevel*5+100)/100;
		if (preferenceodds>94) {preferenceodds = 94;}
		largestodds = largestodds*(var.puzzlelevel*5+100)/100;
		if (largestodds>94) {largestodds = 94;}
		smartodds = smartodds*(var.puzzlelevel*5+100)/100;
		if (smartodds>97) {smartodds = 97;}
		dospell = dospell*(var.puzzlelevel*5+100)/100;
		if (dospell>97) {dospell = 97;}
	}
	
	public void changeHealth(int change){
		// change health
		if (change != 0){
			// While any shield remains, damage goes to the shield alone: with shield 3 and a
			// change of -5, the shield drops to 0 and health stays the same, so the excess damage
			// is not carried over to health.
			if (change > 0) {
				// just heal
				health = health + change;
			} else {
				if (shield == 0) {
					// no shield
					health = health+change;
				} else {
					shield = shield + change;
				}
			}
			// Clamping after the branch covers both a shield pushed below zero and healing past
			// maxhealth.
			if (shield < 0){
				shield = 0;
			}
			if (health < 0){
				health = 0; 
			}
			if (health > maxhealth){
				health = maxhealth;
			}
			uhealth = true;
		}
	}
	
	public void changeGold(int change){
		if (change!=0){
			// Only the upper bound is enforced here, so a gain beyond maxgold is cut to maxgold.
			gold+=change;
			if (gold > maxgold){
				gold = maxgold;
			}
			ugold=true;
		}
	}
	
	public void changeShrooms(int change){
		// When shrooms are full, a gain is ignored but a spend still counts. The same rule
		// applies to spell.
		if (shrooms!=maxshrooms || change<0){
			// A change of zero leaves the update flag as it is.
			if (change!=0){
				shrooms+=change;
				if (shrooms > maxshrooms){
					shrooms = maxshrooms;
				}
				ushroom = true;
			}
		}
	}
	
	public void changeSpell (int change) {
		// For example, with spell at 30 of 30, a change of +5 is ignored but a change of -5 is
		// applied.
		if (spell!=maxspell || change<0){
			if (change!=0){
				spell+=change;
				if (spell > maxspell){
					spell = maxspell;
				}
				uspell = true;
			}
		}
	}
	
	/**
	 * Undoes makePreference and makeLastPreference by copying the base order back.
	 */
	public void restorePreference(){
		for (int ii=0; ii<5; ii++){
			preference[ii]=opreference[ii];
		}
	}
	
	/**
	 * Moves mytop to the front by swapping it with the current first entry: [attack, health,
	 * shrooms, spell, gold] with spell becomes [spell, health, shrooms, attack, gold]. If mytop is
	 * not in the array, the old first entry is overwritten and lost.
	 */
	public void makePreference(int mytop){
		int oldval;
		if (preference[0]!=mytop){
			oldval=preference[0];
			preference[0]=mytop;
			int pi=1;
			while (pi<5 && preference[pi]!=mytop){
				pi++;
			}
			if (pi<5 && preference[pi]==mytop){
				preference[pi]=oldval;
			}
		}
	}
	
	/**
	 * Rebuilds from the base order, not the current one, leaving out mybottom and then putting it
	 * last: a base of [attack, health, shrooms, spell, gold] with health gives [attack, shrooms,
	 * spell, gold, health]. Any earlier reordering by makePreference is discarded.
	 */
	public void makeLastPreference(int mybottom){
		int pj=0;
		for (int pi=0; pi<5; pi++){
			preference[pj]=opreference[pi];
			// When pj stays put on a match, the next base entry overwrites the copied mybottom.
			if (preference[pj]!=mybottom){
				pj++;
			}
			
		}
		preference[4]=mybottom;
	}
	
	
	
}
