/*
 * Drives the magic shop through taps on a started game, with gold and the tutorial flag seeded in
 * the preference store, then calls GameShop.Upgrade directly to check prices, caps and
 * achievements. shop() is the shared entry: it reaches the shop through the main menu's second
 * item and waits out the fade.
 */
package com.nornetra.wizard;

import static com.nornetra.wizard.GameHarness.field;
import static com.nornetra.wizard.GameHarness.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;

import org.junit.Test;

/**
 * The magic shop: upgrades for gold, low funds and buying gold through the store, through the
 * game class; then its rules.
 */
public class ShopTest {

	static GameHarness shop(int device, int gold) {
		GameHarness h = new GameHarness(device);
		// Seeded before start() because the game reads the preferences while it loads; tutorial
		// false skips the first-run path.
		h.prefs.put("tutorial", false);
		h.prefs.put("totalgold", gold);
		h.start();
		MenuOption[] items = field(h.game.menu, "menuitem");
		h.tap(items[1].touch);
		h.settle();
		return h;
	}

	@Test
	public void magicShopOpensAndHomeReturns() {
		GameHarness h = shop(GameBuild.PC, 0);
		assertEquals(SharedVariables.shop, h.var.gamemode);
		assertTrue(h.game.shop.upgrade[0].background.isVisible());
		h.tap(h.game.shop.homebutton.touch);
		h.settle();
		assertEquals(SharedVariables.mainmenu, h.var.gamemode);
	}

	@Test
	public void anUpgradeCostsItsPriceAndIsKeptAndFelt() {
		GameHarness h = shop(GameBuild.PC, 1000);
		// At level 0 the first upgrade costs 100: 1000 becomes 900, and the next price shown is
		// 200.
		h.tap(h.game.shop.upgrade[0].touch);
		assertEquals(1, h.var.healthlevel);
		assertEquals(900, h.var.totalgold);
		assertTrue(h.played("upgrade"));
		assertEquals("[achievement_health_level_1]", h.services.achievements.toString());
		// The purchase reaches the cloud save at once, not only on pause.
		assertEquals(900, h.services.loadGamedata().totalgold);
		assertEquals("LEVEL 1", ((StrokeLabel[]) field(h.game.shop, "levellabel"))[0].getText());
		assertEquals("200", ((StrokeLabel[]) field(h.game.shop, "price"))[0].getText());

		// A relaunch on the same store keeps the level and the gold.
		h.start();
		assertEquals(1, h.var.healthlevel);
		assertEquals(900, h.var.totalgold);
		// Ten percent more health in the next battle.
		h.tap(((MenuOption[]) field(h.game.menu, "menuitem"))[0].touch);
		h.settle();
		h.tap(h.var.level[0].touch);
		h.settle();
		assertEquals(22, h.var.human.maxhealth);
	}

	@Test
	public void withoutTheGoldLowFundsOffersToBuyGold() {
		GameHarness h = shop(GameBuild.PC, 50);
		GameShop shop = h.game.shop;
		// The third upgrade costs more than 50, so nothing is bought and the low-funds popup opens
		// instead.
		h.tap(shop.upgrade[2].touch);
		assertEquals(0, h.var.goldlevel);
		assertEquals(50, h.var.totalgold);
		assertEquals(GameShop.lowfundspopup, shop.popup);
		// The popup's labels fade in over 60 frames before they show.
		h.frames(60);
		assertTrue(shown(shop.buygold));
		h.tap(shop.buygold);
		assertEquals(GameShop.buypopup, shop.popup);
		// Back closes the popup before it leaves the shop.
		h.key(Keys.ESCAPE);
		assertEquals(GameShop.nopopup, shop.popup);
		assertEquals(SharedVariables.shop, h.var.gamemode);
	}

	@Test
	public void buyGoldFromTheMenuAndAPurchaseAddsItsGoldOnce() {
		// On this build the menu's third item is buy gold, which opens the shop straight into the
		// buy popup.
		GameHarness h = new GameHarness(GameBuild.AmazonDevice);
		h.prefs.put("tutorial", false);
		h.prefs.put("showads", true);
		h.start();
		h.tap(((MenuOption[]) field(h.game.menu, "menuitem"))[2].touch);
		h.settle();
		GameShop shop = h.game.shop;
		assertEquals(SharedVariables.shop, h.var.gamemode);
		assertEquals(GameShop.buypopup, shop.popup);
		assertTrue(h.services.adsshown);

		int gold = h.var.totalgold;
		// Tapping a price asks the store for its sku; gold waits until the store reports a
		// purchase.
		h.tap(h.var.buy[1].buyprice);
		h.frames(2);
		assertEquals("[magichero499]", h.services.skus.toString());
		// The store stays unpaid: nothing is added.
		assertEquals(gold, h.var.totalgold);
		assertEquals(GameShop.buypopup, shop.popup);

		// markBought reports purchase 1 as paid; the next tap credits its 50000 and turns ads off.
		h.services.markBought(1);
		h.tap(h.var.buy[1].buygoldimage.touch);
		h.frames(1);
		assertEquals(gold + 50000, h.var.totalgold);
		assertEquals(GameShop.thankspopup, shop.popup);
		assertFalse(h.var.showads);
		assertFalse(h.services.adsshown);
		h.frames(10);
		// Ten more frames add nothing, so the credit is applied once.
		assertEquals(gold + 50000, h.var.totalgold);
		assertEquals("" + (gold + 50000), ((StrokeLabel) field(shop, "goldlabel")).getText());
		h.frames(60);
		h.tap(shop.oklabel);
		assertEquals(GameShop.nopopup, shop.popup);

		// A purchase the store reports at start is thanked once, in the shop.
		h.services.markBought(0);
		h.start();
		h.tap(((MenuOption[]) field(h.game.menu, "menuitem"))[2].touch);
		h.settle();
		shop = h.game.shop;
		assertEquals(GameShop.thankspopup, shop.popup);
		h.tap(shop.oklabel);
		h.frames(2);
		assertEquals(GameShop.nopopup, shop.popup);
	}

	@Test
	public void pricesRiseToTheCapAndAchievementsMarkTheirLevels() {
		GameHarness h = shop(GameBuild.PC, 100000);
		GameShop shop = h.game.shop;
		for (int level = 1; level <= 20; level++) {
			shop.Upgrade(3);
		}
		assertEquals(20, h.var.shroomlevel);
		// Price is 100 × level, so twenty upgrades cost 100 × (1 + … + 20) = 100 × 210 = 21000.
		assertEquals(100000 - 100 * 20 * 21 / 2, h.var.totalgold);
		assertEquals("[achievement_poison_level_1, achievement_poison_level_5, achievement_poison_level_10, "
				+ "achievement_poison_level_15, achievement_poison_level_20]", h.services.achievements.toString());

		h.var.shieldlevel = SharedVariables.maxlevel - 1;
		// Exactly enough gold for the last level leaves 0; at the cap a further Upgrade changes
		// neither level nor gold.
		h.var.totalgold = 100 * SharedVariables.maxlevel;
		shop.Upgrade(1);
		assertEquals(SharedVariables.maxlevel, h.var.shieldlevel);
		assertEquals(0, h.var.totalgold);
		h.var.totalgold = 100000;
		shop.Upgrade(1);
		assertEquals(SharedVariables.maxlevel, h.var.shieldlevel);
		assertEquals(100000, h.var.totalgold);
		h.frames(1);
		// After a frame the capped upgrade's button hides.
		assertFalse(shop.upgrade[1].background.isVisible());
	}
}
