/*
 * Plain holder of per-language text for the game's menus and messages, plus two int fields, with
 * no logic.
 */
package com.nornetra.wizard;

public class GameLang {
	
	public int standard;
	
	public int numlang;
	
	/**
	 * With no constructor, every String stays null until assigned.
	 */
	public String thankyou;
	public String levelup;
	public String basic;
	public String goldlimit;
	public String buygold;
	public String buygoldcaps;
	public String spell;
	public String upgrade;
	public String mainmenu;
	public String faster;
	public String skip;
	public String tryagain;
	public String level;
	public String llevel;
	public String ok;
	public String lowfunds;
	public String achievements;
	public String leaderboard;
	public String defeat;
	public String victory;
	public String remove;
	public String shield; 
	public String adventure;
	
	public String tutorial1;
	public String tutorial2;
	public String tutorial3;
	public String tutorial4;
	public String tutorial5;
	
	public String winmore;
	public String battles;
	public String health;
	
	public String moregames;
	public String signout;
	public String advertising;
	public String magicshop;
	/**
	 * GameLevels builds its title from level or magiclevel.
	 */
	public String magiclevel;
}
