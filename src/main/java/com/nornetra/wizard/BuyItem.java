/*
 * Ties a gold pack's price, gold amount and sku to the widgets that show it.
 */
package com.nornetra.wizard;

public class BuyItem {

	
	
	public BuyItem(String mprice, String mgoldstring, int mgold, String msku) {

		price = mprice;
		goldstring = mgoldstring;
		gold = mgold;
		sku = msku;
		
	}
		
	/**
	 * The widgets must be assigned first, because the constructor leaves them null.
	 */
	public boolean touched() {
		
		return buyprice.touched() || buygetgold.touched() || buygoldimage.touched();
	
	}
		
	//variables
	public String price;
	public String goldstring;
	public int gold;
	public String sku;
	public StrokeLabel buyprice;
	public StrokeLabel buygetgold;
	public TouchImage buygoldimage;
	
}
