/*
 * Holds the game's fixed settings as static fields: feature flags, save-file names, timings and
 * animation step counts, reel geometry, screen rectangles built from TRect, bet tables, feature
 * limits and a symbol payout table. Every value is a literal and nothing is computed here. The
 * final fields are constants, but the rectangles, arrays, PayLevel and the speed fields are
 * non-final statics, so a change made at run time is seen by every reader of this class. Many of
 * the tables have three entries, matching the three outer blocks of SymbolPayouts. SymbolPayouts
 * is indexed as [pay level][symbol][count], with the count index running from 0 to 5. For example,
 * at level 0 the eye row {0,0,1,2,3,4} gives 2 at count index 3.
 */
package com.zalravik.MysticPalace;

import com.zalravik.iEngine.TRect;

public class ItemSize{
	public static final boolean NO_QUIT = true;
	public static final String GAME_VERSION = "9.94";
	public static final boolean GAME_PACK = false;
	public static final boolean ALLOW_ONLINE = false;
	
	public static final boolean SPLASH_1 = false;
	public static final boolean SPLASH_2 = false;
	public static final int ACHIEVEMENTS_QTY_BIGBET_1 = 40;
	public static final int ACHIEVEMENTS_QTY_BIGBET_2 = 50;
	public static final int ACHIEVEMENTS_QTY_MONKENO = 6;	

	public static final String DATA_FILE = "mp-gamedata.dat";
	public static final String FLAG_FILE = "mp-flagdata.dat";
	public static final String OPTIONS_FILE = "mp-options.xml";
	public static final String SCORES_FILE = "mp-scores.xml";
	
	public static final int SCREEN_HEIGHT = 0;
	public static final int SCREEN_WIDTH = 0;
	public static final float freegameslabelFontsize = 30f;
	public static final int PAYLINE_FLASH_TIME = 3800;
	public static final int WAMPUM_DELAY = 2500;
	public static final int FLIP_DELAY = 500;
	public static final int DIALOG_SCROLL_SPEED = 50;
	public static final int OPTIONS_BUTTON_HEIGHT = 23;
	public static final int OPTIONS_ARROW_HEIGHT = 19;
	public static final int OPTIONS_CHECKBOX_HEIGHT = 14;
	public static final int OPTIONS_CHECKBOX_WIDTH = 14;
	public static final int EXIT_MENU_BUTTON_HEIGHT = 42;

	public static final int SLICES_DELAY = 1600;
	public static final int ACHIEVEMENTS_DELAY = 4000;
	public static final int GONG_TRIGGER_FRAME = 10;
	public static final int WIN_MUSIC_COUNT = 4;
	/**
	 * Equals the length of betValues, which has 18 entries; keep the two in step when a bet value
	 * is added or removed.
	 */
	public static final int maxBetValues = 18;

	public static final int LANDING_STEPS = 32;

	public static final int REEL_ITEM_WIDTH = 75;
	public static final int REEL_ITEM_HEIGHT = 67;
	public static final float REEL_GAP = 4.0f;
	public static final float REEL_GAP_2 = 3.0f;
	public static final float REEL_GAP_4 = 2.0f;
	public static final int REEL1MOVE = 18;
	public static final int MAXICASH_REELS = 6;
	public static final int JACKPOT_BONUS_ODDS = 25;

	public static final float CONVERT_STEPS = 50.0f;
	public static final float FIRE_STEPS = 100.0f;
	public static final float SHRINK_STEPS = 40.0f;
	public static final float FOUNTAIN_TRIGGER = 15.0f;
	public static final float GROW_DELAY = 5000.0f;
	public static final float LASER_SPEED = 30.0f;
	public static final float NEFFY_RESPIN_SPEED = 35.0f;
	public static final float RADIAL_SPEED = 0.05f;
	public static final float SCATTER_ANIM_SPEED = 0.15f;
	public static final float STRIP_SPIN_SPEED = 12.0f;
	public static final float SYMBOL_FALL_SPEED = 12.5f;
	public static final float WILD_SPEED = 0.18f;

	/**
	 * These three rects use -1 for all four values, unlike the real screen positions that follow.
	 */
	static TRect splash1Rect = new TRect(-1, -1, -1, -1);
	static TRect splash2Rect = new TRect(-1, -1, -1, -1);			
	static TRect gamewarningscreenTrigger = new TRect(-1, -1, -1, -1);			
	static TRect AchievementsRect = new TRect(813, 588, 953, 636);
	static TRect BetRect = new TRect(62, 588, 203, 636);
	static TRect WinRect = new TRect(255, 588, 395, 636);
	static TRect BalanceRect = new TRect(619, 588, 757, 636);

	// win box rects (2 slice)
	static TRect WinRect2_1 = new TRect(35, 25, 175, 70);
	static TRect WinRect2_2 = new TRect(225, 25, 365, 70);

	// win box rects (4 slice)
	static TRect WinRect4_1 = new TRect(35, 25, 175, 70);
	/**
	 * The first two four-slice boxes repeat the two-slice values exactly but are separate objects,
	 * so moving a box in one layout leaves the other layout unchanged.
	 */
	static TRect WinRect4_2 = new TRect(225, 25, 365, 70);
	static TRect WinRect4_3 = new TRect(590, 25, 730, 70);
	static TRect WinRect4_4 = new TRect(785, 25, 925, 70);

	static TRect FreegamesRect = new TRect(0, 7, 1024, 45);
	static TRect MultiplierRect = new TRect(0, -5, 204, 79);
	static TRect JackpotRect = new TRect(822, 10, 204, 40);

	static TRect ReelsetRect = new TRect(85, 88, 941, 560);

	static TRect ReelsetRect2_1 = new TRect(90, 149, 495, 498);
	static TRect ReelsetRect2_2 = new TRect(519, 149, 924, 498);

	static TRect ReelsetRect2_3 = new TRect(40, 54, 512, 494);
	static TRect ReelsetRect2_4 = new TRect(512, 54, 985, 494);

	static TRect ReelsetRect4_1 = new TRect(95, 91, 500, 311);
	static TRect ReelsetRect4_2 = new TRect(522, 91, 927, 311);

	static TRect ReelsetRect4_3 = new TRect(95, 336, 500, 556);
	static TRect ReelsetRect4_4 = new TRect(522, 336, 927, 556);

	/**
	 * Three maximum bets, one per tier. The largest, 2500, is also the last and highest entry of
	 * betValues.
	 */
	static float MaxBet[] = {50,1000,2500};
	/**
	 * Sorted ascending from 1 to 2500, so a step up or down the list is a move to the next index.
	 */
	static float betValues[] = {1,2,5,10,15,20,25,30,50,75,100,200,300,400,500,1000,2000,2500};
	
	/**
	 * Three rows of four rising values each; for example, the last row runs 3, 4, 5, 7.
	 */
	static int[][] scatterBonus = {{2,3,4,5},{3,4,5,6},{3,4,5,7}};
	/**
	 * Mutable and starts at 1. Used as an index into the three-entry tables, it would pick the
	 * middle entry, for example MaxBet 1000 or MaxGongs 15.
	 */
	static int PayLevel = 1;	

	// reelmania
	static int[] MaxMirroredReelsets = {2,2,2};
	static int[] MaxReelmania = {1,1,1};
	static int[] MaxGongs = {10,15,20};
	static int[] MaxScatters = {1,2,2};
	static int[] MaxWildcards = {1,1,2};
	static int[] MaxJackpotSymbols = {1,1,1};
	static int[] MinGongSelections = {1,2,3};
	/**
	 * Has four entries while the neighbouring limit arrays have three, so an index of 3 is valid
	 * here but out of range for those arrays.
	 */
	static int[] JackpotOdds = {65,60,50,40};
	static float[] JackpotFactor = {0.01f,0.011f,0.0125f};

	static float MaxJackpot = 1000000;	
	/**
	 * The four speeds fall in equal steps of 1.1, from 4.4 for j1speed down to 1.1 for j4speed.
	 */
	static float j1speed = 4.4f;	
	static float j2speed = 3.3f;	
	static float j3speed = 2.2f;	
	static float j4speed = 1.1f;	
	
	static float sandspeed = 15.0f;
	static float explosionspeed = 800.0f;
	/**
	 * Lower than explosionspeed, at 500 against 800.
	 */
	static float explosionspeed_cascade = 500.0f;
	
	// symbol payouts (pay level, symbol, x count payout)
	static float SymbolPayouts[][][] = {
		{{0, 0, 3, 5, 6, 9}, 	// picture scatter
		{0, 0, 1, 2, 3, 4},		// eye
		{0, 0, 1, 2, 3, 5},		// ankh
		{0, 0, 1, 2, 3, 5},		// A
		{0, 0, 2, 4, 5, 8},		// k
		{0, 1, 2, 3, 4, 5},		// Q
		{0, 0, 2, 4, 5, 8},		// J
		{0, 0, 4, 6, 9, 12},	// 10
		{0, 0, 7, 10, 15, 20},	// 9
		{0, 0, 4, 6, 9, 12},	// 8
		{0, 0, 5, 7, 10, 13},	// 7
		{0, 0, 5, 7, 10, 13},	// 6
		{0, 0, 6, 9, 12, 16}},	// 5
		{{0, 0, 6, 9, 13, 16}, 	// picture scatter
		{0, 0, 2, 4, 6, 8},		// eye
		{0, 0, 3, 5, 7, 10},		// ankh
		{0, 0, 3, 5, 7, 10},		// a
		{0, 0, 5, 8, 12, 15},		// k
		{0, 2, 3, 4, 5, 50},		// q
		{0, 0, 5, 8, 12, 15},	// j
		{0, 0, 7, 10, 14, 20},	// 10
		{0, 0, 12, 15, 22, 30},// 9
		{0, 0, 7, 10, 14, 20},// 8
		{0, 0, 8, 12, 16, 22},// 7
		{0, 0, 8, 12, 16, 22},// 6
		{0, 0, 9, 13, 18, 23}},// 5
		{{0, 0, 10, 13, 16, 22}, 	// picture scatter
		{0, 0, 4, 6, 9, 12},		// eye
		{0, 0, 6, 9, 12, 15},		// ankh
		{0, 0, 6, 9, 12, 15},		// a
		{0, 0, 9, 12, 15, 20},			// k
		{0, 2, 4, 6, 10, 100},			// q
		{0, 0, 9, 12, 15, 20},		// j
		{0, 0, 12, 15, 22, 28},		// 10
		{0, 0, 20, 30, 35, 50},	// 9
		{0, 0, 12, 15, 22, 28},	// 8
		{0, 0, 15, 18, 25, 30},	// 7
		{0, 0, 15, 18, 25, 30},	// 6
		{0, 0, 18, 25, 30, 40}}	// 5
	};
}
