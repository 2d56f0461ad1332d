/*
 * Runs the magic shop: four upgrade rows paid in gold and a popup for low funds, buying gold or
 * thanks. Init lays out the banner, gold counter, rows, popup panels and one store row per var.buy
 * entry, all hidden. Enter refreshes the rows, and Logic redraws each frame and sends touches to
 * the rows and home button when no popup is open, or to CheckPopup otherwise. A buy touch goes to
 * gameservices.buyItem, and waitpurchase then waits until the app has focus again before
 * var.checkPurchases runs.
 */
package com.nornetra.wizard;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Magic shop screen: four upgrades bought with gold, and gold bought through the store. Init runs
 * once, Enter on each entry to mode shop, Logic every frame.
 */
public class GameShop {

	public SharedVariables var;
	public SharedFiles file;

	/**
	 * The values popup can hold; nopopup means the rows take touches.
	 */
	public static final int nopopup = 0;
	public static final int lowfundspopup = 1;
	public static final int buypopup = 2;
	public static final int thankspopup = 3;

	/**
	 * Number of upgrade rows and the size of every per-row array.
	 */
	public static final int upgrades = 4;

	/**
	 * Row order health, shield, gold limit, spell; kind names the row in its achievements.
	 */
	public static final String[] kind = { "health", "shield", "gold", "poison" };
	/**
	 * Row icons, in the same row order as kind.
	 */
	private static final String[] iconname = { "smallblock1", "smallblock6", "smallblock3", "smallblock4" };

	private Group group;
	private Group shadelayer;
	private Group popuplayer;

	private Image topleft;
	private Image topright;
	private StrokeLabel title;
	public TouchImage homebutton;
	private Image goldicon;
	private StrokeLabel goldlabel;
	/**
	 * The last total written into goldlabel, so the label is rebuilt only when the gold changes.
	 */
	private int showngold;

	private Image[] icon = new Image[upgrades];
	private StrokeLabel[] name = new StrokeLabel[upgrades];
	private StrokeLabel[] levellabel = new StrokeLabel[upgrades];
	private Image[] priceicon = new Image[upgrades];
	private StrokeLabel[] price = new StrokeLabel[upgrades];
	public MenuOption[] upgrade = new MenuOption[upgrades];

	private Image shade;
	private Image panel;
	private Image buypanel;
	private StrokeLabel popuptitle;
	/**
	 * Up to four text lines under the popup title; lines a popup doesn't use stay hidden.
	 */
	private StrokeLabel[] popupline = new StrokeLabel[4];
	public StrokeLabel buygold;
	public StrokeLabel oklabel;

	public int popup;
	/**
	 * Set after a buy request and cleared, with a purchase check, once the app has focus again.
	 */
	public boolean waitpurchase;

	private Color fontcolor;
	private Color strokecolor;

	public void Init(SharedVariables lvar, SharedFiles lfile) {
		var = lvar;
		file = lfile;

		group = new Group();
		var.gamestage.addActor(group);
		shadelayer = new Group();
		var.gamestage.addActor(shadelayer);
		popuplayer = new Group();
		var.gamestage.addActor(popuplayer);

		// Fixed colours for every label built through label(); popup titles and lines repaint over
		// them.
		fontcolor = new Color(1f, 0.7764706f, 0.37254903f, 1f);
		strokecolor = new Color(0.14509805f, 0.21176471f, 0.2901961f, 1f);

		// The banners meet at the centre, as on the level select.
		topleft = new Image(file.menuatlas.findRegion("shoptopleft"));
		// Each banner is at least half the screen wide, stretched if its region is narrower. On a
		// 1280 screen a 500-wide left banner becomes 640 wide and sits at x 0.
		topleft.setWidth(Math.max(var.width / 2f, topleft.getWidth()));
		topleft.setPosition((int) (var.width / 2f - topleft.getWidth()), var.height - topleft.getHeight());
		group.addActor(topleft);
		topright = new Image(file.menuatlas.findRegion("shoptopright"));
		topright.setWidth(Math.max(var.width / 2f, topright.getWidth()));
		topright.setPosition((int) (var.width / 2f), var.height - topright.getHeight());
		group.addActor(topright);

		int titley = (int) (var.height - topright.getHeight() * 0.65f);
		title = label(null, var.lang.magicshop, file.menufontatlas, group);
		title.setX((int) ((var.width - title.getWidth()) / 2f));
		title.setY(titley);

		homebutton = new TouchImage(file.menuatlas.findRegion("home"), file.whitet, group, var.cursor);
		// overscanx keeps the button inside the margin on screens that crop their edges.
		homebutton.setX((int) (homebutton.getWidth() * 0.25f) + var.overscanx);
		homebutton.setY((int) (topright.getY() + homebutton.getHeight() / 4));

		goldicon = new Image(file.puzzleatlas.findRegion("coin"));
		goldicon.setPosition((int) (var.width - var.cellsize * 3 - var.overscanx), titley);
		group.addActor(goldicon);
		goldlabel = label(null, "" + var.totalgold, file.shopfontatlas, group);
		goldlabel.setX(goldicon.getX() + goldicon.getWidth() * 1.5f);
		goldlabel.setY(titley);

		// Rows step down from under the banners; columns follow the width of the screen.
		String[] names = { var.lang.health, var.lang.shield, var.lang.goldlimit, var.lang.spell };
		for (int ui = 0; ui < upgrades; ui++) {
			// Rows start 1.3 cells under the banners and are 1.2 cells apart. With cellsize 80 and
			// the banner at y 600, row 0 is at 496 and row 1 at 400.
			int rowy = (int) (topright.getY() - var.cellsize * (1.2f * ui + 1.3f));
			icon[ui] = new Image(file.puzzleatlas.findRegion(iconname[ui]));
			// Columns are fractions of the screen width: icon 18%, name 25%, level 42% in SetRow,
			// price icon 58% and button 70%.
			icon[ui].setPosition((int) (var.width * 0.18f), rowy);
			group.addActor(icon[ui]);
			name[ui] = label(null, names[ui], file.shopfontatlas, group);
			name[ui].setX((int) (var.width * 0.25f));
			name[ui].setY(rowy + var.cellsize / 5);
			// Text and position are set by SetRow.
			levellabel[ui] = label(null, var.lang.basic, file.shopfontatlas, group);
			priceicon[ui] = new Image(file.puzzleatlas.findRegion("coin"));
			priceicon[ui].setPosition((int) (var.width * 0.58f), rowy + var.cellsize / 5);
			group.addActor(priceicon[ui]);
			// The price text is filled in by SetRow from the current level.
			price[ui] = label(null, "", file.shopfontatlas, group);
			upgrade[ui] = new MenuOption(file.menuatlas.findRegion("upgrade"), var.lang.upgrade, file.shopfontatlas,
					file.whitet, group, var.cursor);
			upgrade[ui].label.setColor(fontcolor.r, fontcolor.g, fontcolor.b, fontcolor.a);
			upgrade[ui].label.setStrokeColor(strokecolor.r, strokecolor.g, strokecolor.b, strokecolor.a);
			upgrade[ui].setZIndex(1000);
			upgrade[ui].setX((int) (var.width * 0.7f));
			upgrade[ui].setY(rowy);
		}

		shade = new Image(file.whitet);
		shade.setColor(var.shadecolor);
		shade.setSize(var.width, var.height);
		shadelayer.addActor(shade);

		panel = new Image(file.puzzleatlas.findRegion("gameover"));
		panel.setPosition((int) ((var.width - panel.getWidth()) / 2f), (int) ((var.height - panel.getHeight()) / 2f));
		popuplayer.addActor(panel);
		buypanel = new Image(file.puzzleatlas.findRegion("buypanel"));
		buypanel.setPosition((int) ((var.width - buypanel.getWidth()) / 2f),
				(int) ((var.height - buypanel.getHeight()) / 2f));
		popuplayer.addActor(buypanel);

		popuptitle = label(null, var.lang.lowfunds, file.menufontatlas, popuplayer);
		for (int li = 0; li < popupline.length; li++) {
			popupline[li] = label(null, " ", file.gamefontatlas, popuplayer);
		}
		buygold = label(null, var.lang.buygold, file.gamefontatlas, popuplayer);
		buygold.setUpTouch(file.whitet, popuplayer, var.cursor);
		oklabel = label(null, var.lang.ok, file.gamefontatlas, popuplayer);
		oklabel.setUpTouch(file.whitet, popuplayer, var.cursor);

		// One store row per pack of gold: the pile, the gold it gives and its price.
		for (int bi = 0; bi < var.buy.length; bi++) {
			// Store rows start 3.5 cells above the buy panel's bottom and step down 0.95 cells.
			// With cellsize 80, row 0 is 280 up and row 1 is 204 up.
			int rowy = (int) (buypanel.getY() + var.cellsize * (3.5f - bi * 0.95f));
			BuyItem item = var.buy[bi];
			item.buygoldimage = new TouchImage(file.puzzleatlas.findRegion("goldpile"), file.whitet, popuplayer,
					var.cursor);
			item.buygoldimage.setX((int) (buypanel.getX() + var.cellsize));
			item.buygoldimage.setY(rowy);
			item.buygetgold = label(null, item.goldstring, file.gamefontatlas, popuplayer);
			// The gold amount and the price are touchable as well as the pile.
			item.buygetgold.setUpTouch(file.whitet, popuplayer, var.cursor);
			item.buygetgold.setX((int) (buypanel.getX() + var.cellsize * 2.2f));
			item.buygetgold.setY(rowy + var.cellsize / 4);
			item.buyprice = label(null, item.price, file.gamefontatlas, popuplayer);
			item.buyprice.setUpTouch(file.whitet, popuplayer, var.cursor);
			item.buyprice.setX((int) (buypanel.getX() + buypanel.getWidth() - var.cellsize * 2.5f));
			item.buyprice.setY(rowy + var.cellsize / 4);
		}

		// The shop starts hidden; DrawShop shows it each frame once the mode runs.
		HideAll();
	}

	/**
	 * Makes the label, or sets its text, in the shop's colours. The z-index puts each outline
	 * under its glyph, above everything already in the group.
	 */
	private StrokeLabel label(StrokeLabel slabel, String text, TextureAtlas fontatlas, Group lgroup) {
		// Null makes a new label; otherwise the given one is rebuilt with the new text.
		if (slabel == null) {
			slabel = new StrokeLabel(text, fontatlas, lgroup);
		} else {
			slabel.setText(text, fontatlas, lgroup);
		}
		slabel.setColor(fontcolor.r, fontcolor.g, fontcolor.b, fontcolor.a);
		slabel.setStrokeColor(strokecolor.r, strokecolor.g, strokecolor.b, strokecolor.a);
		slabel.setZIndex(1000);
		return slabel;
	}

	/**
	 * Entering the shop; BUY GOLD on the menu opens the buy popup straight away.
	 */
	public void Enter(boolean openbuy) {
		// Any popup left from an earlier visit is forgotten, and the rows are rebuilt from the
		// current levels.
		popup = nopopup;
		for (int ui = 0; ui < upgrades; ui++) {
			SetRow(ui);
		}
		if (openbuy) {
			ShowPopup(buypopup);
		}
	}

	public void Logic() {
		DrawShop();
		// Under a fade the shop is only shown.
		if (var.gamemode != SharedVariables.shop) {
			return;
		}
		// The purchase check waits until the store's window has gone and the app has focus again.
		if (waitpurchase && var.gameservices.haveFocus()) {
			waitpurchase = false;
			var.checkPurchases();
		}
		// A purchase the store reported at start is thanked too.
		if (var.justpurchased) {
			var.justpurchased = false;
			ShowPopup(thankspopup);
		}
		// Rows and the home button take touches only while no popup is open.
		if (popup == nopopup) {
			for (int ui = 0; ui < upgrades; ui++) {
				if (upgrade[ui].touched()) {
					file.playSound("menutouch");
					Upgrade(ui);
				}
			}
			// Home and back both go to the main menu through the leaving flag; the flag for back
			// is cleared so it is used once.
			if (homebutton.touched() || var.backbutton) {
				file.playSound("home");
				var.backbutton = false;
				var.leaving = true;
				var.destinationmode = SharedVariables.mainmenu;
			}
		} else if (var.backbutton) {
			var.backbutton = false;
			ClosePopup();
		} else {
			CheckPopup();
		}
	}

	public int getLevel(int row) {
		// Rows 0 to 2 read health, shield and gold levels; any other row reads shroomlevel.
		switch (row) {
		case 0:
			return var.healthlevel;
		case 1:
			return var.shieldlevel;
		case 2:
			return var.goldlevel;
		default:
			return var.shroomlevel;
		}
	}

	/**
	 * The next level costs 100 gold times its number; without the gold, the low-funds popup.
	 */
	public void Upgrade(int row) {
		int level = getLevel(row);
		// A row at maxlevel does nothing, though DrawShop already hides its button.
		if (level >= SharedVariables.maxlevel) {
			return;
		}
		// The price is 100 times the next level: 100 from level 0 and 500 from level 4.
		int cost = 100 * (level + 1);
		if (var.totalgold < cost) {
			ShowPopup(lowfundspopup);
			return;
		}
		// The gold is spent before the new level is stored and both are saved together.
		var.spendGold(cost);
		level++;
		switch (row) {
		case 0:
			var.healthlevel = level;
			break;
		case 1:
			var.shieldlevel = level;
			break;
		case 2:
			var.goldlevel = level;
			break;
		default:
			var.shroomlevel = level;
		}
		file.playSound("upgrade");
		var.savePrefs(true);
		// Achievements fall at levels 1, 5, 10, 15 and 20; row 1 reaching 5 unlocks
		// "achievement_shield_level_5".
		if ((level == 1) || (level == 5) || (level == 10) || (level == 15) || (level == 20)) {
			var.gameservices.unlockAchievementGPGS("achievement_" + kind[row] + "_level_" + level);
		}
		// The row shows its new level and next price at once.
		SetRow(row);
	}

	private void SetRow(int row) {
		int level = getLevel(row);
		// Level 0 shows BASIC; others show LEVEL and the number.
		if (level == 0) {
			label(levellabel[row], var.lang.basic, file.shopfontatlas, group);
		} else {
			label(levellabel[row], var.lang.llevel + " " + level, file.shopfontatlas, group);
		}
		levellabel[row].setX((int) (var.width * 0.42f));
		levellabel[row].setY(name[row].getY());
		// The same formula as Upgrade, so the shown price is what a touch will cost.
		label(price[row], "" + (100 * (level + 1)), file.shopfontatlas, group);
		price[row].setX(priceicon[row].getX() + priceicon[row].getWidth() * 1.5f);
		price[row].setY(name[row].getY());
	}

	private void DrawShop() {
		var.menubackground.setVisible(true);
		if (var.backgroundeffect) {
			var.menuBackGroundEffect();
		}
		topleft.setVisible(true);
		topright.setVisible(true);
		title.setVisible(true);
		homebutton.setVisible(true);
		goldicon.setVisible(true);
		// The label is rebuilt only when the gold changed, for example after an upgrade or
		// purchase.
		if (showngold != var.totalgold) {
			showngold = var.totalgold;
			label(goldlabel, "" + showngold, file.shopfontatlas, group);
		}
		goldlabel.setVisible(true);
		for (int ui = 0; ui < upgrades; ui++) {
			// A maxed row keeps its icon, name and level but hides its price and button.
			boolean canraise = getLevel(ui) < SharedVariables.maxlevel;
			icon[ui].setVisible(true);
			name[ui].setVisible(true);
			levellabel[ui].setVisible(true);
			priceicon[ui].setVisible(canraise);
			price[ui].setVisible(canraise);
			upgrade[ui].setVisible(canraise);
		}
	}

	/**
	 * Shows one popup's panel and lines, popping it in over the shade.
	 */
	public void ShowPopup(int which) {
		// Closing first hides whatever an earlier popup showed, so moving from low funds to buy
		// leaves no stray lines.
		ClosePopup();
		popup = which;
		// These defaults are the thank-you popup: the plain panel, its title and no lines.
		Image back = panel;
		String titletext = var.lang.thankyou;
		String[] lines = new String[popupline.length];
		if (which == lowfundspopup) {
			titletext = var.lang.lowfunds;
			lines[0] = var.lang.winmore;
			lines[1] = var.lang.battles;
			// BUY GOLD is offered only when the store reports billing available.
			if (var.gameservices.isBillingAvailable()) {
				buygold.setX((int) ((var.width - buygold.getWidth()) / 2f));
				buygold.setY((int) (panel.getY() + var.cellsize * 1.3f));
				buygold.setVisible(true);
			}
		} else if (which == buypopup) {
			back = buypanel;
			titletext = var.lang.buygoldcaps;
			lines[0] = var.lang.levelup;
			lines[1] = var.lang.faster;
			// The lines about advertising show only while ads are shown.
			if (var.showads) {
				lines[2] = var.lang.remove;
				lines[3] = var.lang.advertising;
			}
			for (int bi = 0; bi < var.buy.length; bi++) {
				var.buy[bi].buygoldimage.setVisible(true);
				var.buy[bi].buygetgold.setVisible(true);
				var.buy[bi].buyprice.setVisible(true);
			}
		}
		label(popuptitle, titletext, file.menufontatlas, popuplayer);
		// Top edge of the chosen panel; the title and lines are placed down from it.
		int top = (int) (back.getY() + back.getHeight());
		popuptitle.setColor(var.goldfontcolor.r, var.goldfontcolor.g, var.goldfontcolor.b, var.goldfontcolor.a);
		popuptitle.setStrokeColor(var.goldshadowcolor.r, var.goldshadowcolor.g, var.goldshadowcolor.b,
				var.goldshadowcolor.a);
		popuptitle.setX((int) ((var.width - popuptitle.getWidth()) / 2f));
		popuptitle.setY((int) (top - var.cellsize * 1.2f));
		popuptitle.setVisible(true);
		for (int li = 0; li < popupline.length; li++) {
			// Unused lines are skipped and stay hidden from ClosePopup.
			if (lines[li] == null) {
				continue;
			}
			label(popupline[li], lines[li], file.gamefontatlas, popuplayer);
			popupline[li].setColor(var.scorefontcolor.r, var.scorefontcolor.g, var.scorefontcolor.b,
					var.scorefontcolor.a);
			popupline[li].setX((int) ((var.width - popupline[li].getWidth()) / 2f));
			// Lines start 1.8 cells under the top and are 0.45 cells apart.
			popupline[li].setY((int) (top - var.cellsize * (1.8f + li * 0.45f)));
			popupline[li].setVisible(true);
		}
		oklabel.setX((int) ((var.width - oklabel.getWidth()) / 2f));
		oklabel.setY((int) (back.getY() + var.cellsize * 0.4f));
		oklabel.setVisible(true);
		back.setVisible(true);
		shade.setVisible(true);
		var.popUp(popuplayer);
	}

	private void CheckPopup() {
		// OK closes any popup, including the buy popup.
		if (oklabel.touched()) {
			file.playSound("menutouch");
			ClosePopup();
			return;
		}
		if ((popup == lowfundspopup) && buygold.touched()) {
			file.playSound("menutouch");
			ShowPopup(buypopup);
			return;
		}
		if (popup == buypopup) {
			for (int bi = 0; bi < var.buy.length; bi++) {
				// Each touched store row sends its sku; the popup stays open while the store runs.
				if (var.buy[bi].touched()) {
					file.playSound("menutouch");
					var.gameservices.buyItem(var.buy[bi].sku);
					waitpurchase = true;
				}
			}
		}
	}

	private void ClosePopup() {
		// Also puts touches back on the rows and home button in Logic.
		popup = nopopup;
		shade.setVisible(false);
		panel.setVisible(false);
		buypanel.setVisible(false);
		popuptitle.setVisible(false);
		for (int li = 0; li < popupline.length; li++) {
			popupline[li].setVisible(false);
		}
		buygold.setVisible(false);
		oklabel.setVisible(false);
		for (int bi = 0; bi < var.buy.length; bi++) {
			var.buy[bi].buygoldimage.setVisible(false);
			var.buy[bi].buygetgold.setVisible(false);
			var.buy[bi].buyprice.setVisible(false);
		}
	}

	public void HideAll() {
		// Everything the shop shows is hidden, including the shared menu background.
		ClosePopup();
		var.menubackground.setVisible(false);
		topleft.setVisible(false);
		topright.setVisible(false);
		title.setVisible(false);
		homebutton.setVisible(false);
		goldicon.setVisible(false);
		goldlabel.setVisible(false);
		for (int ui = 0; ui < upgrades; ui++) {
			icon[ui].setVisible(false);
			name[ui].setVisible(false);
			levellabel[ui].setVisible(false);
			priceicon[ui].setVisible(false);
			price[ui].setVisible(false);
			upgrade[ui].setVisible(false);
		}
	}
}
