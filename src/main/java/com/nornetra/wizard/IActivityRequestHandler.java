package com.nornetra.wizard;

/**
 * Lets game code ask the host to show or hide ads.
 */
public interface IActivityRequestHandler {
	/**
	 * @param val true to show ads, false to hide them
	 */
	void showAds (boolean val);
}
