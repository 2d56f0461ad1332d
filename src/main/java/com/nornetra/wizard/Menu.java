/*
 * Builds and runs the main menu screen on the shared stage. Init creates every actor once, hidden,
 * in three groups added in order (menu, shade, popup layer), so later groups draw over earlier
 * ones. Logic is then called each frame to show, lay out and poll them in one of three modes: the
 * normal menu, the game-services popup (var.googlepopup) or the exit panel (gameexit). A back
 * press in normal mode opens the exit panel, and in the popup it closes the popup. Touches are
 * reported by setting shared fields such as var.leaving, var.destinationmode and the sound and
 * music flags, rather than by switching screens here.
 */
package com.nornetra.wizard;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class Menu {

	/**
	 * Shared state and stage, set in Init; every other method reads it, so Init must run before
	 * Logic or HideAll.
	 */
	public SharedVariables var;

	public SharedFiles file;

	/**
	 * Holds the frame pieces, logo, menu items and sound toggles; it is added to the stage first,
	 * so it draws under the shade and popup layers.
	 */
	private Group menugroup;

	private Image menutopleft;
	private Image menutopright;
	private Image menubottomleft;
	private Image menubottomright;

	/**
	 * Init fills slots 0 to 2: adventure, magic shop, and either more games or buy gold caps
	 * depending on build.moregames.
	 */
	private MenuOption[] menuitem = new MenuOption[SharedVariables.menuitemnum];

	private Image logo;

	/**
	 * Index 0 is sound and index 1 is music; drawMenuItems shows only one icon of each on/off
	 * pair, chosen from var.enablesound or var.enablemusic.
	 */
	private TouchImage[] noiseonitem = new TouchImage[2];
	private TouchImage[] noiseoffitem = new TouchImage[2];

	/**
	 * Opens the game-services popup; its atlas region depends on build.gamecircle.
	 */
	private TouchImage googlebutton;

	/**
	 * Holds only the full-screen shade, and sits between the menu and popup layers so it dims the
	 * menu behind the popup or exit panel.
	 */
	private Group shadelayer;

	/**
	 * Both the game-services popup and the exit panel live here; StartExit and drawGoogle scale
	 * this whole group for the pop-in animation.
	 */
	private Group googlelayer;

	private Image shade;

	private Image gpanel;

	/**
	 * Index 0 is sign out, 1 achievements and 2 leaderboard; ShowPopUp stacks rows upward by
	 * index, so sign out is the lowest row.
	 */
	private TouchImage[] googleplusimages = new TouchImage[googleitems];
	private static final int googleitems = 3;

	/**
	 * Text rows paired with googleplusimages by index; CheckGPlus treats a touch on either the
	 * icon or its text as the same action.
	 */
	private MenuOption[] googleplustext = new MenuOption[googleitems];

	/**
	 * Close button of the popup, placed below the three rows by ShowPopUp.
	 */
	private MenuOption mainmenu;

	private Color fontcolor;
	private Color strokecolor;

	private Color efontcolor;
	private Color shadowcolor;

	private Image endpanel;

	/**
	 * Set only when the buy item sends the player to the shop, so other code can tell that route
	 * from the plain magic shop item.
	 */
	public boolean setbuypopup;

	private StrokeLabel endtitle;

	private StrokeLabel tryagain;
	private StrokeLabel exitlabel;

	/**
	 * State of the exit-panel pulse: pulsetimer is when the wait began, pulseindex picks the label
	 * (0 try again, 1 exit), and pulsestep is 0 while waiting and 1 while pulsing.
	 */
	private long pulsetimer;

	private int pulseindex;
	private int pulsestep;

	/**
	 * True while the exit panel is open; Logic then skips normal menu handling, and only the try
	 * again label clears it.
	 */
	private boolean gameexit;

	/**
	 * A pulse grows to maxscale and returns to minscale, each half taking scaletime / 2 = 0.25 s,
	 * so one pulse lasts 0.5 s.
	 */
	float maxscale = 1.25f;
	float minscale = 1.0f;
	float scaletime = 0.5f;

	/**
	 * Creates all actors hidden and sets initial flags; the three addActor calls on the stage fix
	 * the layer order for the whole screen.
	 */
	public void Init(SharedVariables vars, SharedFiles files) {
		var = vars;
		file = files;

		menugroup = new Group();
		var.gamestage.addActor(menugroup);

		shadelayer = new Group();
		var.gamestage.addActor(shadelayer);

		googlelayer = new Group();
		var.gamestage.addActor(googlelayer);

		fontcolor = new Color(1.0f, 0.7764706f, 0.37254903f, 1.0f);
		strokecolor = new Color(0.14509805f, 0.21176471f, 0.2901961f, 1.0f);

		efontcolor = new Color(1.0f, 0.8235294f, 0.0f, 1.0f);
		shadowcolor = new Color(0.2784314f, 0.1254902f, 0.0f, 1.0f);

		menutopleft = new Image(file.menuatlas.findRegion("menutopleft"));
		menutopleft.setVisible(false);
		menutopleft.setZIndex(5);
		// A corner piece narrower than half the screen is stretched to half width so left and
		// right halves meet at the center; e.g. width 1280 and a 500 px piece gives 640, left at x
		// 0 and right at x 640.
		if ((var.width / 2.0f) > menutopleft.getWidth()) {
			menutopleft.setWidth(var.width / 2.0f);
		}
		// Left pieces are right-aligned to the screen center (x = width/2 - pieceWidth), so a
		// piece wider than half the screen starts at a negative x.
		menutopleft.setX((int) (var.width / 2.0f - menutopleft.getWidth()));
		menutopleft.setY(var.height - menutopleft.getHeight());
		menugroup.addActor(menutopleft);

		menutopright = new Image(file.menuatlas.findRegion("menutopright"));
		menutopright.setVisible(false);
		menutopright.setZIndex(5);
		if ((var.width / 2.0f) > menutopright.getWidth()) {
			menutopright.setWidth(var.width / 2.0f);
		}
		menutopright.setX((int) (var.width / 2.0f));
		menutopright.setY(var.height - menutopright.getHeight());
		menugroup.addActor(menutopright);

		menubottomleft = new Image(file.menuatlas.findRegion("menubottomleft"));
		menubottomleft.setVisible(false);
		menubottomleft.setZIndex(5);
		if ((var.width / 2.0f) > menubottomleft.getWidth()) {
			menubottomleft.setWidth(var.width / 2.0f);
		}
		menubottomleft.setX((int) (var.width / 2.0f - menubottomleft.getWidth()));
		menubottomleft.setY(0);
		menugroup.addActor(menubottomleft);

		menubottomright = new Image(file.menuatlas.findRegion("menubottomright"));
		menubottomright.setVisible(false);
		menubottomright.setZIndex(5);
		menutopright.setZIndex(5);
		if ((var.width / 2.0f) > menubottomright.getWidth()) {
			menubottomright.setWidth(var.width / 2.0f);
		}
		menubottomright.setX((int) (var.width / 2.0f));
		menubottomright.setY(0);
		menugroup.addActor(menubottomright);

		logo = new Image(file.menuatlas.findRegion("logo"));
		logo.setVisible(false);
		logo.setZIndex(25);
		// x = center - 0.49 * logo width puts the logo's middle 1% of its width right of screen
		// center; a 400 px logo starts 196 px left of center.
		logo.setX((int) (var.width / 2.0f) - (logo.getWidth() * 0.49f));

		// The logo's y is a fraction of the top piece height above that piece's bottom edge;
		// overscan builds use 0.41 instead of 0.486, so the logo sits lower.
		if (!var.build.overscan) {
			logo.setY((int) (var.height - menutopright.getHeight() + (menutopright.getHeight() * 0.486f)));
		} else {
			logo.setY((int) (var.height - menutopright.getHeight() + (menutopright.getHeight() * 0.41f)));
		}
		menugroup.addActor(logo);

		int mi = 0;

		menuitem[mi] = new MenuOption(file.menuatlas.findRegion("menutile"), var.lang.adventure, file.menufontatlas,
				file.whitet, menugroup, var.cursor);
		// fontfix is 15% of the label height truncated to int, e.g. a 40 px label gives 6.
		menuitem[mi].fontfix = (int) (menuitem[mi].label.getHeight() * 0.15f);
		menuitem[mi].setZIndex(10);
		menuitem[mi].label.setColor(fontcolor.r, fontcolor.g, fontcolor.b, fontcolor.a);
		menuitem[mi].label.setStrokeColor(strokecolor.r, strokecolor.g, strokecolor.b, strokecolor.a);

		mi = 1;

		menuitem[mi] = new MenuOption(file.menuatlas.findRegion("menutile"), var.lang.magicshop, file.menufontatlas,
				file.whitet, menugroup, var.cursor);

		menuitem[mi].fontfix = (int) (menuitem[mi].label.getHeight() * 0.15f);
		menuitem[mi].setZIndex(10);
		menuitem[mi].label.setColor(fontcolor.r, fontcolor.g, fontcolor.b, fontcolor.a);
		menuitem[mi].label.setStrokeColor(strokecolor.r, strokecolor.g, strokecolor.b, strokecolor.a);

		mi = 2;

		// Slot 2's text follows build.moregames, and checkMenuItems branches on the same flag to
		// decide what a touch does.
		if (var.build.moregames) {
			menuitem[mi] = new MenuOption(file.menuatlas.findRegion("menutile"), var.lang.moregames, file.menufontatlas,
					file.whitet, menugroup, var.cursor);
		} else {
			menuitem[mi] = new MenuOption(file.menuatlas.findRegion("menutile"), var.lang.buygoldcaps,
					file.menufontatlas, file.whitet, menugroup, var.cursor);
		}

		menuitem[mi].fontfix = (int) (menuitem[mi].label.getHeight() * 0.15f);
		menuitem[mi].setZIndex(10);
		menuitem[mi].label.setColor(fontcolor.r, fontcolor.g, fontcolor.b, fontcolor.a);
		menuitem[mi].label.setStrokeColor(strokecolor.r, strokecolor.g, strokecolor.b, strokecolor.a);

		mi = 0;

		noiseonitem[mi] = new TouchImage(file.menuatlas.findRegion("soundon"), file.whitet, menugroup, var.cursor);
		mi = 1;
		noiseonitem[mi] = new TouchImage(file.menuatlas.findRegion("musicon"), file.whitet, menugroup, var.cursor);

		mi = 0;

		noiseoffitem[mi] = new TouchImage(file.menuatlas.findRegion("soundoff"), file.whitet, menugroup, var.cursor);
		mi = 1;
		noiseoffitem[mi] = new TouchImage(file.menuatlas.findRegion("musicoff"), file.whitet, menugroup, var.cursor);

		if (!var.build.gamecircle) {
			googlebutton = new TouchImage(file.menuatlas.findRegion("googleplus"), file.whitet, menugroup, var.cursor);
		} else {
			googlebutton = new TouchImage(file.menuatlas.findRegion("gamecircle"), file.whitet, menugroup, var.cursor);
		}

		// A whitet image tinted with var.shadecolor and stretched over the whole screen.
		shade = new Image(file.whitet);
		shade.setColor(var.shadecolor);
		shade.setVisible(false);
		shade.setZIndex(1);
		shade.setX(0);
		shade.setY(0);
		shade.setWidth(var.width);
		shade.setHeight(var.height);
		shadelayer.addActor(shade);

		gpanel = new Image(file.puzzleatlas.findRegion("gpluspanel"));

		gpanel.setVisible(false);
		gpanel.setZIndex(5);

		googlelayer.addActor(gpanel);

		// Cleared so the first Logic call starts in normal menu mode.
		var.googlepopup = false;

		// Placement of these icons is done by ShowPopUp on each frame, not here.
		googleplusimages[2] = new TouchImage(file.menuatlas.findRegion("leaderboard"), file.whitet, googlelayer,
				var.cursor);
		googleplusimages[1] = new TouchImage(file.menuatlas.findRegion("achievements"), file.whitet, googlelayer,
				var.cursor);

		googleplusimages[0] = new TouchImage(file.menuatlas.findRegion("signout"), file.whitet, googlelayer,
				var.cursor);

		googleplustext[2] = new MenuOption(file.menuatlas.findRegion("gtextbg"), var.lang.leaderboard,
				file.gamefontatlas, file.whitet, googlelayer, var.cursor);
		googleplustext[2].setVisible(false);
		googleplustext[1] = new MenuOption(file.menuatlas.findRegion("gtextbg"), var.lang.achievements,
				file.gamefontatlas, file.whitet, googlelayer, var.cursor);
		googleplustext[1].setVisible(false);

		googleplustext[0] = new MenuOption(file.menuatlas.findRegion("gtextbg"), var.lang.signout, file.gamefontatlas,
				file.whitet, googlelayer, var.cursor);
		googleplustext[0].setVisible(false);

		// All three rows get the same colors first, so the sign-out row must be recolored after
		// the loop.
		for (mi = 0; mi < googleitems; mi++) {

			googleplustext[mi].setZIndex(15);
			googleplustext[mi].fontfix = (int) (googleplustext[mi].label.getHeight() * 0.15f);
			googleplustext[mi].label.setColor(1f, 0.89411765f, 0.003921569f, 1.0f);
			googleplustext[mi].label.setStrokeColor(0.94509804f, 0.26666668f, 0.003921569f, 1.0f);
		}

		googleplustext[0].label.setColor(0.6901961f, 0.38039216f, 0.3137255f, 1.0f);
		googleplustext[0].label.setStrokeColor(0.4627451f, 0.03137255f, 0.02745098f, 1.0f);

		mainmenu = new MenuOption(file.menuatlas.findRegion("gmainmenubg"), var.lang.mainmenu, file.gamefontatlas,
				file.whitet, googlelayer, var.cursor);
		mainmenu.setZIndex(115);
		mainmenu.fontfix = (int) (mainmenu.label.getHeight() * 0.15f);
		mainmenu.setVisible(false);

		mainmenu.label.setColor(fontcolor.r, fontcolor.g, fontcolor.b, fontcolor.a);
		mainmenu.label.setStrokeColor(strokecolor.r, strokecolor.g, strokecolor.b, strokecolor.a);

		setbuypopup = false;

		// Exit confirmation panel

		endpanel = new Image(file.puzzleatlas.findRegion("gameover"));

		endpanel.setVisible(false);
		endpanel.setZIndex(5);

		// panely is the panel's top edge and the labels below are placed from it; e.g. height 720
		// and a 400 px panel give panely 560 and panel y 160.
		int panelx = (int) ((var.width - endpanel.getWidth()) / 2.0f);
		int panely = (int) ((var.height - endpanel.getHeight()) / 2.0f + endpanel.getHeight());

		endpanel.setX(panelx);
		endpanel.setY(panely - endpanel.getHeight());
		endpanel.setVisible(false);

		googlelayer.addActor(endpanel);

		endtitle = new StrokeLabel("MAGIC HERO", file.menufontatlas, googlelayer);

		endtitle.setZIndex(15);
		endtitle.setColor(efontcolor.r, efontcolor.g, efontcolor.b, efontcolor.a);
		endtitle.setStrokeColor(shadowcolor.r, shadowcolor.g, shadowcolor.b, shadowcolor.a);
		endtitle.setX((var.width - endtitle.getWidth()) / 2.0f);
		// The title sits 1.6 cells below the panel's top edge.
		endtitle.setY((int) (panely - (var.cellsize * 1.6f)));
		endtitle.setVisible(false);

		tryagain = new StrokeLabel(var.lang.tryagain, file.gamefontatlas, googlelayer);

		tryagain.setUpTouch(file.whitet, googlelayer, var.cursor);

		tryagain.setZIndex(15);
		tryagain.setColor(var.goldfontcolor.r, var.goldfontcolor.g, var.goldfontcolor.b, var.goldfontcolor.a);
		tryagain.setStrokeColor(var.goldshadowcolor.r, var.goldshadowcolor.g, var.goldshadowcolor.b,
				var.goldshadowcolor.a);
		tryagain.setX((int) ((var.width - tryagain.getWidth()) / 2.0f));
		// panely - panelHeight/2 is the panel's middle, and subtracting half the label height
		// centers try again on it.
		tryagain.setY(panely - endpanel.getHeight() / 2.0f - tryagain.getHeight() / 2.0f);
		tryagain.setVisible(false);

		exitlabel = new StrokeLabel("EXIT", file.gamefontatlas, googlelayer);

		exitlabel.setUpTouch(file.whitet, googlelayer, var.cursor);

		exitlabel.setZIndex(15);

		exitlabel.setColor(var.goldfontcolor.r, var.goldfontcolor.g, var.goldfontcolor.b, var.goldfontcolor.a);
		exitlabel.setStrokeColor(var.goldshadowcolor.r, var.goldshadowcolor.g, var.goldshadowcolor.b,
				var.goldshadowcolor.a);

		exitlabel.setX((var.width - exitlabel.getWidth()) / 2.0f);
		// The exit label's bottom sits at 29% of the panel height above the panel's bottom edge.
		exitlabel.setY((int) (panely - endpanel.getHeight() + (endpanel.getHeight() * 0.29f)));

		exitlabel.setVisible(false);

		// While this stays true, Logic calls var.menuBackGroundEffect on each frame.
		var.backgroundeffect = true;

		gameexit = false;

	}

	/**
	 * Called every frame; the frame pieces and logo are shown each call because HideAll may have
	 * hidden them.
	 */
	public void Logic() {

		var.menubackground.setVisible(true);
		if (var.backgroundeffect) {
			var.menuBackGroundEffect();
		}
		menutopleft.setVisible(true);
		menutopright.setVisible(true);
		menubottomleft.setVisible(true);
		menubottomright.setVisible(true);
		logo.setVisible(true);

		// Normal mode runs only when neither the popup nor the exit panel is open; a back press
		// there opens the exit panel instead of polling the menu that frame.
		if ((var.googlepopup == false) && (gameexit == false)) {
			if (var.backbutton) {
				StartExit();
			} else {
				// HideGPlus also hides the services button and score label, so the button is shown
				// again only when drawGoogle runs, which needs isPlusAvailable.
				HideGPlus();
				checkMenuItems();
				drawMenuItems();

				if ((var.build.googleplus && var.gameservices.isPlusAvailable())
						|| (var.build.gamecircle && var.gameservices.isPlusAvailable())) {
					drawGoogle();
				}
			}
		} else {
			// The two modes are tested separately, so both run in the same frame if both flags are
			// set.
			if (var.googlepopup) {
				ShowPopUp();

				CheckGPlus();
			}

			if (gameexit) {
				HandleExit();
			}
		}
	}

	/**
	 * Exit quits through Gdx.app.exit; try again closes the panel and returns Logic to normal mode
	 * on the next frame.
	 */
	private void HandleExit() {
		if (exitlabel.touched()) {

			Gdx.app.exit();
		}

		if (tryagain.touched()) {
			// Clearing the back flag stops Logic from calling StartExit again right away on the
			// next frame.
			var.backbutton = false;
			gameexit = false;
			HideExit();
			var.file.playSound("menutouch");
		}

		// Alternately pulse the two exit options
		switch (pulsestep) {
		// Step 0 waits 750 ms from pulsetimer and then starts one pulse on the label picked by
		// pulseindex.
		case 0:
			if ((System.currentTimeMillis() - pulsetimer) > 750) {
				if (pulseindex == 0) {
					tryagain.scaleCycle(maxscale, maxscale, scaletime / 2, minscale, minscale, scaletime / 2);
				} else {
					exitlabel.scaleCycle(maxscale, maxscale, scaletime / 2, minscale, minscale, scaletime / 2);
				}
				pulsestep++;
			}
			break;
		// Step 1 waits until that label reports zero actions, then restarts the timer and switches
		// labels, so each label pulses about every 2.5 s (750 + 500 ms per turn, two turns).
		case 1:
			if (pulseindex == 0) {
				if (tryagain.getActions() == 0) {
					pulsetimer = System.currentTimeMillis();
					pulsestep = 0;
					pulseindex = 1;
				}
			} else {
				if (exitlabel.getActions() == 0) {
					pulsetimer = System.currentTimeMillis();
					pulsestep = 0;
					pulseindex = 0;
				}
			}
			break;
		}
	}

	/**
	 * Consumes the back press; only the first call shows the panel and starts the animation, and
	 * later calls just keep gameexit set.
	 */
	private void StartExit() {
		var.backbutton = false;

		if (gameexit == false) {
			file.playSound("popup");

			shade.setVisible(true);
			endpanel.setVisible(true);
			endtitle.setVisible(true);
			tryagain.setVisible(true);
			exitlabel.setVisible(true);

			// Setting the origin to screen center makes the group grow from the middle instead of
			// its bottom-left corner.
			googlelayer.setOrigin(var.width / 2.0f, var.height / 2.0f);

			// The layer starts at popupscaleinitial and springs to full size over popuptime with
			// elastic easing.
			googlelayer.setScale(SharedVariables.popupscaleinitial, SharedVariables.popupscaleinitial);

			googlelayer.addAction(Actions.scaleTo(1.0f, 1.0f, SharedVariables.popuptime, Interpolation.elasticOut));

			// Resetting the pulse makes try again pulse first, 750 ms after opening.
			pulsestep = 0;
			pulseindex = 0;
			pulsetimer = System.currentTimeMillis();

		}

		gameexit = true;
	}

	/**
	 * Polls the popup each frame: leaderboard and achievements rows call loginGPGS when not signed
	 * in, and the sign-out row closes the popup whether or not a logout happened.
	 */
	private void CheckGPlus() {

		if (googleplusimages[2].touched() || googleplustext[2].touched()) {
			var.file.playSound("menutouch");
			if (var.gameservices.getSignedInGPGS()) {
				var.gameservices.getLeaderboardGPGS();
			} else {
				var.gameservices.loginGPGS();
			}

		}

		if (googleplusimages[1].touched() || googleplustext[1].touched()) {
			var.file.playSound("menutouch");
			if (var.gameservices.getSignedInGPGS()) {
				var.gameservices.getAchievementsGPGS();
			} else {
				var.gameservices.loginGPGS();
			}
		}

		if (googleplusimages[0].touched() || googleplustext[0].touched()) {
			var.file.playSound("menutouch");
			if (var.gameservices.getSignedInGPGS()) {
				var.gameservices.logoutGPGS();
			}
			var.googlepopup = false;
		}

		// The back press is cleared here so it is not also read as an exit request once the popup
		// is closed.
		if (mainmenu.touched() || var.backbutton) {
			var.file.playSound("menutouch");
			var.googlepopup = false;
			if (var.backbutton) {
				var.backbutton = false;
			}
		}

	}

	/**
	 * Recomputes the popup layout on every frame while it is open.
	 */
	private void ShowPopUp() {

		float backoffset = 1.15f;

		shade.setVisible(true);

		// As with the exit panel, panely is the panel's top edge.
		int panelx = (int) ((var.width / 2.0f) - (gpanel.getWidth() / 2.0f));
		int panely = (int) ((var.height - gpanel.getHeight()) / 2.0f + gpanel.getHeight());

		gpanel.setX(panelx);
		gpanel.setY(panely - gpanel.getHeight());

		gpanel.setVisible(true);

		// Icons start 15% into the panel plus a quarter icon width; each text row starts 1.15 icon
		// widths to the right (backoffset).
		int gx = (int) ((panelx) + (gpanel.getWidth() * 0.15f) + (googleplusimages[0].getWidth() * 0.25f));
		// gyoff = (panelHeight - iconHeight) / 8 * 3/4; a 500 px panel and 100 px icon give 400 /
		// 8 = 50, then 37.5.
		float gyoff = (((gpanel.getHeight() - googleplusimages[0].getHeight()) / 4.0f) / 2.0f)
				* (3.00f / 4.00f);
		// The main menu button goes 85% of the panel height below its top edge, raised by gyoff.
		int gy = (int) (panely + gyoff - (gpanel.getHeight() * 0.85f));

		mainmenu.setX((int) (panelx + (gpanel.getWidth() - mainmenu.getWidth()) / 2.0f));
		mainmenu.setY((int) (gy - (mainmenu.getHeight() * 0.075f)));

		mainmenu.setVisible(true);

		// Rows start 2.1 gyoff above the button, then gyoff shrinks by 10%; with 37.5 that is
		// 78.75 up, then rows 67.5 apart.
		gy = (int) ((gy) + (2.10f * gyoff));

		gyoff *= 0.9f;

		for (int gi = 0; gi < googleitems; gi++) {
			googleplusimages[gi].setX(gx);
			googleplusimages[gi].setY((int) (gy + (gi * gyoff * 2.0f)));
			googleplusimages[gi].setVisible(true);

			googleplustext[gi].setX((int) (gx + (googleplusimages[gi].getWidth() * backoffset)));

			// Adding half the height difference centers each text row vertically on its icon.
			googleplustext[gi].setY((int) ((gy + (gi * gyoff * 2.0f))
					+ (googleplusimages[gi].getHeight() - googleplustext[gi].getHeight()) / 2));
			googleplustext[gi].setVisible(true);
		}

		mainmenu.setVisible(true);
	}

	/**
	 * Places the services button at the right edge, 3.5 icon heights below the top of item 0 and
	 * under the sound toggle, and handles its touch.
	 */
	private void drawGoogle() {

		googlebutton.setX((int) (var.width - (googlebutton.getWidth() * 1.25f)) - var.overscanx);
		googlebutton.setY((int) (menuitem[0].getY() + menuitem[0].getHeight() - (noiseonitem[0].getHeight() * 3.5f)));

		googlebutton.setVisible(true);

		if (googlebutton.touched()) {
			if (var.gameservices.getSignedInGPGS() && var.build.gamecircle) {
				var.gameservices.getLeaderboardGPGS();
			}
			// This test alone decides between opening the popup and calling loginGPGS.
			if (var.gameservices.getSignedInGPGS() && var.build.googleplus) {
				// The score label is shown only for a nonzero score; it is created once and then
				// reused through setText.
				if (var.score != 0) {

					if (scorelabel != null) {
						scorelabel.setText("" + var.score, file.gamefontatlas, googlelayer);
					} else {
						scorelabel = new ShadowLabel("" + var.score, file.gamefontatlas, googlelayer);
					}

					scorelabel.setZIndex(15);

					scorelabel.fadeIn(0.8f);

					scorelabel.setVisible(true);
					// Top-right corner, cellsize / 20 in from the right edge and a quarter of its
					// height below the top.
					scorelabel.setX(var.width - scorelabel.getWidth() - (var.cellsize) / 20);

					scorelabel.setY(var.height - (scorelabel.getHeight() * 1.25f));

					scorelabel.setColor(var.scorefontcolor.r, var.scorefontcolor.g, var.scorefontcolor.b,
							var.scorefontcolor.a);
					scorelabel.setShadowColor(var.scoreshadowcolor.r, var.scoreshadowcolor.g, var.scoreshadowcolor.b,
							var.scoreshadowcolor.a);
				}

				var.file.playSound("popup");

				// Setting googlepopup switches Logic into popup mode from the next frame.
				var.googlepopup = true;

				googlelayer.setOrigin(var.width / 2.0f, var.height / 2.0f);

				googlelayer.setScale(SharedVariables.popupscaleinitial, SharedVariables.popupscaleinitial);

				googlelayer.addAction(Actions.scaleTo(1.0f, 1.0f, SharedVariables.popuptime, Interpolation.elasticOut));
			} else {
				var.gameservices.loginGPGS();
			}
		}

	}

	/**
	 * The adventure item leaves the menu for the level select and the magic shop item for the shop.
	 * The buy item also goes to the shop and differs only by setting setbuypopup.
	 */
	private void checkMenuItems() {

		if (menuitem[0].touched()) {

			file.playSound("menutouch");
			var.leaving = true;
			var.destinationmode = SharedVariables.showlevels;
		}

		if (menuitem[1].touched()) {
			file.playSound("menutouch");
			var.leaving = true;
			var.destinationmode = SharedVariables.shop;
		}

		// Slot 2 either opens an external URI or goes to the shop with setbuypopup set.
		if (menuitem[2].touched()) {
			if (var.build.moregames) {
				file.playSound("menutouch");
				Gdx.net.openURI("http://www.games.example");
			} else {
				file.playSound("menutouch");
				var.leaving = true;
				var.destinationmode = SharedVariables.shop;
				setbuypopup = true;

			}
		}

		// Touching a visible on icon turns that option off, and an off icon turns it on; the sound
		// click plays before disabling sound and after enabling it.
		if (noiseonitem[0].touched()) {
			file.playSound("onoff");
			var.enablesound = false;
		}

		if (noiseonitem[1].touched()) {
			// Music changes also set var.toggledmusic, which sound changes do not.
			var.enablemusic = false;
			var.toggledmusic = true;
			file.playSound("onoff");

		}

		if (noiseoffitem[0].touched()) {
			var.enablesound = true;
			file.playSound("onoff");

		}

		if (noiseoffitem[1].touched()) {
			var.enablemusic = true;
			var.toggledmusic = true;
			file.playSound("onoff");

		}

	}

	/**
	 * Centers three items horizontally and stacks them downward 1.1 item heights apart; height 720
	 * and 80 px items give ystart 320 + 88 - 20 = 388, then 300 and 212.
	 */
	private void drawMenuItems() {
		int dmi;
		int ystart = (int) ((var.height / 2.0f - menuitem[0].getHeight() / 2));
		int ystep = (int) (menuitem[0].getHeight() * 1.1);

		ystart += ystep;
		ystart -= menuitem[0].getHeight() / 4;

		for (dmi = 0; dmi < SharedVariables.menuitemnum; dmi++) {
			menuitem[dmi].setX((int) (var.width - menuitem[dmi].getWidth()) / 2);
			menuitem[dmi].setY((ystart - (ystep * dmi)));

			// The buy item shows only while billing is available; the more-games item is always
			// shown.
			if ((dmi == 2) && !var.build.moregames) {
				if (var.gameservices.isBillingAvailable()) {
					menuitem[dmi].setVisible(true);

				} else {
					menuitem[dmi].setVisible(false);

				}
			} else {
				menuitem[dmi].setVisible(true);
			}
		}

		// The music toggle's top lines up with the top of item 0, and the sound toggle sits 2.25
		// of its own heights below that top.
		for (dmi = 0; dmi < 2; dmi++) {
			if (dmi == 0) {
				noiseonitem[dmi].setY(
						(int) ((menuitem[0].getY() + menuitem[0].getHeight()) - (noiseonitem[dmi].getHeight() * 2.25f)));
			} else {
				noiseonitem[dmi]
						.setY((menuitem[0].getY() + menuitem[0].getHeight()) - (noiseonitem[dmi].getHeight()));
			}

			noiseonitem[dmi].setX((int) (var.width - (noiseonitem[dmi].getWidth() * 1.25f)) - var.overscanx);

			if (dmi == 0) {
				noiseoffitem[dmi]
						.setY((int) ((menuitem[0].getY() + menuitem[0].getHeight())
								- (noiseoffitem[dmi].getHeight() * 2.25f)));
			} else {
				noiseoffitem[dmi]
						.setY((menuitem[0].getY() + menuitem[0].getHeight()) - (noiseoffitem[dmi].getHeight()));
			}

			noiseoffitem[dmi].setX((int) (var.width - (noiseonitem[dmi].getWidth() * 1.25f)) - var.overscanx);

			// For each index exactly one icon of the on/off pair is made visible.
			if (dmi == 0) {
				if (var.enablesound) {
					noiseonitem[dmi].setVisible(true);
					noiseoffitem[dmi].setVisible(false);
				} else {
					noiseonitem[dmi].setVisible(false);
					noiseoffitem[dmi].setVisible(true);
				}
			} else {
				if (var.enablemusic) {
					noiseonitem[dmi].setVisible(true);
					noiseoffitem[dmi].setVisible(false);
				} else {
					noiseonitem[dmi].setVisible(false);
					noiseoffitem[dmi].setVisible(true);
				}
			}

		}
	}

	/**
	 * Hides every menu, popup and exit actor when leaving the screen; it changes visibility only,
	 * not the mode flags.
	 */
	public void HideAll() {
		var.menubackground.setVisible(false);
		menutopleft.setVisible(false);
		menutopright.setVisible(false);
		menubottomleft.setVisible(false);
		menubottomright.setVisible(false);
		logo.setVisible(false);

		for (int hi = 0; hi < 2; hi++) {
			noiseonitem[hi].setVisible(false);
			noiseoffitem[hi].setVisible(false);
		}

		for (int hi = 0; hi < SharedVariables.menuitemnum; hi++) {
			menuitem[hi].setVisible(false);
		}
		HideGPlus();
		gpanel.setVisible(false);
		shade.setVisible(false);

		for (int hi = 0; hi < googleitems; hi++) {

			googleplusimages[hi].setVisible(false);
			googleplustext[hi].setVisible(false);

		}

		mainmenu.setVisible(false);

		HideExit();
	}

	/**
	 * Hides the shade too, so closing the exit panel also removes the dimming.
	 */
	private void HideExit() {
		shade.setVisible(false);
		endpanel.setVisible(false);
		tryagain.setVisible(false);
		exitlabel.setVisible(false);
		endtitle.setVisible(false);

	}

	/**
	 * Created on the first popup open with a nonzero score, and null until then, so the hide code
	 * checks for null.
	 */
	private ShadowLabel scorelabel;

	/**
	 * Also hides the services button and score label; Logic relies on this at the start of each
	 * normal frame before drawGoogle may show the button again.
	 */
	private void HideGPlus() {

		shade.setVisible(false);
		gpanel.setVisible(false);

		for (int hi = 0; hi < googleitems; hi++) {
			googleplusimages[hi].setVisible(false);
			googleplustext[hi].setVisible(false);

		}
		googlebutton.setVisible(false);
		mainmenu.setVisible(false);
		if (scorelabel != null) {
			scorelabel.setVisible(false);
		}
	}

}
