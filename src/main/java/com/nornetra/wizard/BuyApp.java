/*
 * Pairs a product sku with a purchased flag that starts false.
 */
package com.nornetra.wizard;

public class BuyApp {

	
	
	public BuyApp(String msku) {

		sku = msku;
		purchased = false;
		
	}
		
	
	//variables
	public String sku;
	public boolean purchased;
	
}
