package com.zalravik.MysticPalace;

import com.zalravik.SpinEngine.CSEAnimation;
import com.zalravik.SpinEngine.CSEBlackjack;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECheckBox;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEDouble2;
import com.zalravik.SpinEngine.CSEEmitter;
import com.zalravik.SpinEngine.CSEFireworks;
import com.zalravik.SpinEngine.CSEFlip;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEPaytable;
import com.zalravik.SpinEngine.CSERealRoulette;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSEScreenFade;
import com.zalravik.SpinEngine.CSESlicedDialog;
import com.zalravik.SpinEngine.CSESlider;
import com.zalravik.SpinEngine.CSESwipe;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETileDialog;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRect;

import java.io.DataInputStream;
import java.util.HashMap;
import java.util.Vector;

public class SlotsGame
	{
        /**
         * Java copies a static final boolean into every class that reads it, so changing it
         * requires rebuilding those classes as well.
         */
        public static final boolean LITE_VERSION = false;

	//---------------------------------------
	// MAIN MENU CONSTANTS AND DATA
	//---------------------------------------
	public static final int MAX_PLAYERS = 10;

	/**
	 * Identifies one symbol position by reel index and symbol index. rings holds lists of these.
	 */
	public static class ring_item
		{
		int reelID;
		int symbolID;

		public ring_item(int my_reelID, int my_symbolID)
			{
			reelID = my_reelID;
			symbolID = my_symbolID;
			}
		}

	/**
	 * One pending entry for FlipQueue: the reel set, its onFlip event and whether the flip is
	 * vertical.
	 */
	public static class FlipQueueItem
		{
		public CSEReelSet reelset;
		public SECore.CSEEvent onFlip;
		public boolean vertical;

		}

	//---------------------------------------
	// IN GAME CONSTANTS AND DATA
	//---------------------------------------
	public enum TGameType
			{
				kRegularGames,
				kMysticSpins
			}

	/**
	 * Stays null until the first SlotsGame is constructed, so any static access before then must
	 * not dereference it.
	 */
	static SlotsGame m = null;

	/**
	 * Paired by index: pattern i uses confettiPatternsX[i] with confettiPatternsY[i], so both
	 * arrays must stay the same length, currently nine.
	 */
	private static int[] confettiPatternsX = {75, 40, 60, 50, 50, 30, 40, 56, 60};
	private static int[] confettiPatternsY = {120, 60, 44, 37, 50, 30, 40, 90, 44};

	//---------------------------------------
	// REELSET AND BACKROUND DEFINITIONS AND METHODS
	//---------------------------------------
	CSELabel versionLabel = null;
	CSEReelSet reelSet1 = null;
	CSEReelSet reelSet2 = null;
	CSEReelSet reelSet3 = null;
	CSEReelSet reelSet4 = null;
	CSEImage background = null;
	CSEDialog BackgroundFadeDialog = null;
	CSEImage BackgroundFadeImage = null;
	CSEImage HighScoresBack = null;
	CSEImage SlicedDialogBack = null;
	CSEImage MenuRadial = null;
	CSEImage MenuLogo = null;
	CSEImage MenuLogoRays = null;
	CSEImage MenuFront = null;
	CSEImage ButtonsImage = null;
	CSEButton playButton = null;
	CSEButton optionsButton = null;
	CSEButton highScoresButton = null;
	CSEButton helpButton = null;
	CSEButton paytableButton = null;
	CSEButton lobbyButton = null;
	CSEButton otherGamesButton = null;
	CSEButton spinButton = null;
	CSEButton betUpButton = null;
	CSEButton betDownButton = null;
	CSEButton gambleButton = null;
	CSEButton rouletteButton = null;
	CSEButton autoplayButton = null;
	CSEButton menuButton = null;
	CSEButton paysButton = null;
	CSEButton blackjackButton = null;
	CSEButton optsButton = null;
	CSEButton helpCornerButton = null;
	CSEScreenFade fadeEffect = null;
	CSEFireworks gambleFireworks = null;
	CSEFireworks rouletteFireworks = null;
	CSEFireworks blackjackFireworks = null;
	CSEFireworks fire = null;
	CSEFireworks scoreRevealer = null;
	CSEEmitter revealerEmitter = null;
	CSELabel[] ScoreLabels = new CSELabel[20];

	CSESlicedDialog SlicedDialog = null;
	CSETileDialog TileDialog = null;
	CSEDialog HighScores = null;

	CSESlicedDialog RulesDialog = null;
	CSEDialog RouletteDialog = null;
	CSEDialog DoubleUpDialog = null;
	CSEDialog BlackjackDialog = null;
	CSEDialog ExitGameDialog = null;
	CSEDialog NewHighScoreDialog = null;
	CSEDialog OptionsScreen = null;
	CSEImage OptionsBackground = null;
	CSESlicedDialog CreditsScreen = null;
	CSEImage CreditsBackground = null;
	CSELabel[] CreditsNamesLabels = new CSELabel[16];
	CSEDialog StatsScreen = null;
	CSEDialog ShortcutsScreen = null;

	//---------------------------------------
	// CONTROLS RELATED VARIABLES
	//---------------------------------------

	CSELabel BetLabel = null;
	CSELabel ScoreLabel = null;
	CSELabel AchievementsLabel = null;
	CSECounter WinningsCounter = null;
        HashMap<CSEReelSet, CSECounter> FeatureWins = new HashMap<CSEReelSet, CSECounter>();

	CSEDialog PauseDialog = null;
	CSELabel PauseLabel = null;
	CSELabel PauseText = null;
	CSEImage PauseBack = null;

	//---------------------------------------
	// GAME SPECIFIC INGAME VARIABLES
	//---------------------------------------
	CSEPaytable Paytable = null;
	CSEDialog PaytableDialog = null;

	CSEImage GameLogo = null;

	CSEImage LoadingBar = null;


	CSEFireworks LoadingFireworks = null;
	CSEEmitter LoadingEmitter = null;

	CSEDouble2 DoubleUp = null;
	CSERealRoulette Roulette = null;
	CSEBlackjack Blackjack = null;

	CSEImage FreeGamesBack = null;
	CSELabel FreeGamesLabel = null;
	CSELabel MultiplierLabel = null;
	CSECounter JackpotLabel = null;
	CSEImage jackpotCounterBack = null;

	CSECounter j1Counter = null;
	CSECounter j2Counter = null;
	CSECounter j3Counter = null;
	CSECounter j4Counter = null;

	CSEDialog FeatureTotalDialog = null;
	CSEDialog jackpotDialog = null;
	CSEImage achBack = null;

	CSETimer GameTimer = null;
	CSETimer MainMenuTimer = null;
	CSEFireworks terminateGameFireworks = null;
	CSEFireworks quitToMenuFireworks = null;
	CSEFireworks continueGameFireworks = null;

	//---------------------------------------
	// RUNTIME VARIABLES (NOT TO BE PERSISTENT)
	//---------------------------------------

	CSEButton CountWins = null;

	//---------------------------------------
	// OPTIONS VIEW AND VARIABLES
	//---------------------------------------
	// Main options page
	CSESlider MusicVolume = null;
	CSESlider SoundVolume = null;
	CSECheckBox LowPayout = null;
	CSECheckBox MediumPayout = null;
	CSECheckBox DreamPayout = null;
	CSECheckBox PlayMaxicash = null;
	CSECheckBox WinCounterOn = null;
	CSECheckBox Play5Reel = null;
	CSECheckBox Play6Reel = null;
	CSECheckBox Play6x4 = null;
	CSEImage Play6x4Locked = null;
	CSEImage DreamPayoutLocked = null;


	CSEButton ViewStats = null;
	CSEButton ResetBank = null;
	CSEButton CloseOptions = null;


	//---------------------------------------
	// PLAYER DATA
	//---------------------------------------



	int CurrentPlayerID = 0;
	/**
	 * Each player gets a separate FloatPtr, all starting at 1000. Filling the array with one
	 * shared instance would make every player read and change the same score.
	 */
	SECore.FloatPtr[] Score =
			{
				new SECore.FloatPtr(1000), new SECore.FloatPtr(1000), new SECore.FloatPtr(1000),
				new SECore.FloatPtr(1000), new SECore.FloatPtr(1000), new SECore.FloatPtr(1000),
				new SECore.FloatPtr(1000), new SECore.FloatPtr(1000), new SECore.FloatPtr(1000),
				new SECore.FloatPtr(1000)
			};
	/**
	 * This and the other literal per-player arrays hold exactly ten entries to match MAX_PLAYERS.
	 * Changing that constant means resizing each literal by hand, while PlayerName follows it
	 * automatically.
	 */
	float[] BankBalance =
			{
				-1000, -1000, -1000,
				-1000, -1000, -1000,
				-1000, -1000, -1000,
				-1000
			};
	boolean firstRun = false;
	boolean[] fullScreen = FULL_TRUE();
	boolean[] ultraFastMode = FULL_FALSE();
	boolean[] playGeneralSounds = FULL_TRUE();
	boolean[] playWinMusic = FULL_TRUE();
	boolean[] playFeatureMusic = FULL_TRUE();
	boolean[] playVoiceovers = FULL_TRUE();
	boolean[] playScatterLand = FULL_TRUE();
	boolean[] winCounterOn = FULL_TRUE();
	boolean[] autoplayOffAfterFeature = FULL_TRUE();
	int[] reelCount =
			{
				5, 5, 5,
				5, 5, 5,
				5, 5, 5,
				5
			};
	int[] soundVolume =
			{
				75, 75, 75,
				75, 75, 75,
				75, 75, 75,
				75
			};
	int[] musicVolume =
			{
				55, 55, 55,
				55, 55, 55,
				55, 55, 55,
				55
			};
	int[] FeatureTimerInterval =
			{
				60, 60, 60,
				60, 60, 60,
				60, 60, 60,
				60
			};

	/**
	 * Entries stay null until a name is stored, so readers must handle a null name.
	 */
	String[] PlayerName = new String[MAX_PLAYERS];
	int[] ActivePaylines =
			{
				25, 25, 25,
				25, 25, 25,
				25, 25, 25,
				25
			};
	boolean[] playMaxiCash = FULL_TRUE();
	boolean[] playMaxiCashOnline = FULL_FALSE();

	// statistics
	long[] achievedState = FULL_ZERO_LONG();
	float[] SessionSpendings = FULL_ZERO();
	float[] SessionWins = FULL_ZERO();

	long[] SessionStartTime = FULL_ZERO_LONG();
	long[] SessionRunningTime = FULL_ZERO_LONG();
	long[] GamesPlayed = FULL_ZERO_LONG();
	long[] FeaturesPlayed = FULL_ZERO_LONG();

	long[] AverageFeatureSpins = FULL_ZERO_LONG();

	long[] LastFeatureSpins = FULL_ZERO_LONG();

	float[] HistoricalWin = FULL_ZERO();


	SECore.LongPtr[] DoubleupsWon = FULL_ZERO_LONGPTR();
	SECore.LongPtr[] DoubleupsLost = FULL_ZERO_LONGPTR();

	float[] LargestWin = FULL_ZERO();
	float[] LargestFeatureWin = FULL_ZERO();

	float[] BetAmount = FULL_ZERO();





	//---------------------------------------
	// RUNTIME VARIABLES (NOT TO BE PERSISTENT)
	//---------------------------------------

	boolean AutoplayFeature = true;
	boolean AutoPlay = false;
	boolean AutoClick = false;
	long AutoClickStart = 0;
	boolean FeatureActive = false;
	boolean NewScore = false;
	/**
	 * Lookups in these reel-set maps return null for a reel set that was never added. Unboxing
	 * that null Boolean or Integer into a primitive throws NullPointerException, so each map needs
	 * an entry for a reel set before such reads.
	 */
	HashMap<CSEReelSet, Boolean> CanEnable = new HashMap<CSEReelSet, Boolean>();
	HashMap<CSEReelSet, Boolean> CanStop = new HashMap<CSEReelSet, Boolean>();
	boolean ActivateFeature = false;
	boolean ActivateJackpot = false;
	boolean manualHighScores = false;
	boolean canShowHighscores = true;
	float CreditsSpent = 0;
	CSECounter WonAmount = null;
	TGameType GameType = TGameType.kRegularGames;
	int FeatureStopped = 0;
	float RemainingSpins = 0;
	int TargetSpins = -1;
	int ExtraSpins = 0;
	boolean PlayBell = true;
	int scattersFound = 0;
	HashMap<CSEReelSet, Boolean> rotateContents = new HashMap<CSEReelSet, Boolean>();
	HashMap<CSEReelSet, Boolean> rotateClockwise = new HashMap<CSEReelSet, Boolean>();
	HashMap<CSEReelSet, Boolean> LockedRespin = new HashMap<CSEReelSet, Boolean>();
	SECore.FloatPtr Winnings = new SECore.FloatPtr(0.0f);
	
	float PrevWinnings = 0;
	float WinMultiplier = 1.0f;
	/**
	 * Starts at 20, one past the last row index (0..19) of a high-score table, so it cannot index
	 * a row until it is set lower.
	 */
	int Rank = 20;
	int ExtraWildcards = 0;
	
	/**
	 * Three tables of twenty scores. CurrentHighScore and PlayerHighScoreBet have one entry per
	 * table, and ScoreLabels has one label per row, so these sizes must change together.
	 */
	float[][] PlayerHighScores = new float[3][20];
	float[] CurrentHighScore =
			{
				0, 0, 0
			};
	float[] PlayerHighScoreBet =
			{
				0, 0, 0
			};
	int ValidScores = 0;
	boolean newHighScore = true;
	
	CSETimer CreditsTimer = null;
	HashMap<CSEReelSet, Vector<Integer>> validPaylines = new HashMap<CSEReelSet, Vector<Integer>>();
	HashMap<CSEReelSet, Integer> currentPayline = new HashMap<CSEReelSet, Integer>();
	long paylineFlashTime = 0;

	//---------------------------------------
	// MISC VARIABLES
	//---------------------------------------
	float loadingStep = 0;

	//---------------------------------------
	// EXTERNALY KNOWN DATA
	//---------------------------------------

	String[][] CreditsNames = null;
	int[] NamesCount = null;
	int[] NamesCapacity = null;
	int CategoryCount = 0;
	int CategoryCapacity = 0;
	int CurrentCategory = 0;
	int CurrentName = 0;
    String [] WinMusic = new String[4];
    float TeracottaJackpot = 25000;

    int GAME_PIN = 0;
    
    int CurrentReelMode = 0;    
    boolean StartupSlices = true;
    
    HashMap<CSEReelSet, Integer> cascadeLevel = new HashMap<CSEReelSet, Integer>();
    
    int winingSpins = 0;
    
	HashMap<CSEReelSet, Boolean> canRespin = new HashMap<CSEReelSet, Boolean>();
	
	HashMap<CSEReelSet, Vector<Vector<Integer>>> cloneReelset = new HashMap<CSEReelSet, Vector<Vector<Integer>>>();
	
	private Vector<Vector<ring_item>> rings = new Vector<Vector<ring_item>>();
	private HashMap<CSEReelSet, Integer> movingSymbols = new HashMap<CSEReelSet, Integer>();
	HashMap<CSEReelSet, Integer> convertedSymbol = new HashMap<CSEReelSet, Integer>();
	HashMap<CSEReelSet, Vector<CSEImage>> flyingWilds = new HashMap<CSEReelSet, Vector<CSEImage>>();

	HashMap<CSEReelSet, Integer> shiftedSymbol = new HashMap<CSEReelSet, Integer>();
	HashMap<CSEReelSet, Integer> swapedSymbol = new HashMap<CSEReelSet, Integer>();
	
	HashMap<CSEReelSet, Integer> reelsetSteps = new HashMap<CSEReelSet, Integer>();
	HashMap<CSEReelSet, Integer> flipReelID = new HashMap<CSEReelSet, Integer>();
	HashMap<CSEReelSet, Integer> flipSymbolID = new HashMap<CSEReelSet, Integer>();
	HashMap<CSEReelSet, Boolean> flipVertical = new HashMap<CSEReelSet, Boolean>();
	
	HashMap<CSEReelSet, TRect> reelsetTarget = new HashMap<CSEReelSet, TRect>();
	HashMap<CSEReelSet, TRect> reelsetCurrent = new HashMap<CSEReelSet, TRect>();
	HashMap<CSEReelSet, Float> reelsetGap = new HashMap<CSEReelSet, Float>();
	HashMap<CSEReelSet, Float> reelsetGapTarget = new HashMap<CSEReelSet, Float>();
	HashMap<CSEReelSet, CSEFlip> reelsetFlip = new HashMap<CSEReelSet, CSEFlip>();

	HashMap<CSEReelSet, Long> flipping = new HashMap<CSEReelSet, Long>();
    Vector<FlipQueueItem> FlipQueue = new Vector<FlipQueueItem>();
    
    int lastStep = 0;
    
    CSEImage splash1 = null;
    CSEImage rulesBackground = null;
    CSEDialog rulesTransition = null;
    CSEButton closeHelp = null;
    CSEButton prevHelpPage = null;
    CSEButton nextHelpPage = null;
    boolean enableButtons = true;
    CSEImage splash2 = null;
    CSEButton splashBtn = null;
    boolean InitialLoad = true;
    
   /*** HIGH SCORE FILE ***/

DataInputStream scoreFile = null;

/*** MAX CASH VARIABLES ***/

CSETileDialog achievementsDialog = null;
CSEDialog achievedContainer = null;
int offset = 0;
CSEButton prevPage = null;
CSEButton nextPage = null;
CSEButton resetAch = null;
CSELabel achWonLabel = null;

CSECounter jackpot1 = null;
CSECounter jackpot2 = null;
CSECounter jackpot3 = null;
CSECounter jackpot4 = null;

CSEImage maxiCashLights = null;
/**
 * maxiCashButtons, reelStopped and STOP_MAXICASH each hold six entries, and STOP_MAXICASH[i] stops
 * reel i. All three must keep the same length.
 */
CSEButton[] maxiCashButtons = new CSEButton[6];
boolean[] reelStopped = new boolean[6];
CSEReelSet maxiCashReelset = null;
String MenuClickSound = null;

int maxiCashReelID = 0;

// one stop event per maxicash reel
SECore.CSEEvent[] STOP_MAXICASH = new SECore.CSEEvent[]
	{
	new SECore.CSEEvent() { @Override public void Process() { StopMaxicashReel(0); } },
	new SECore.CSEEvent() { @Override public void Process() { StopMaxicashReel(1); } },
	new SECore.CSEEvent() { @Override public void Process() { StopMaxicashReel(2); } },
	new SECore.CSEEvent() { @Override public void Process() { StopMaxicashReel(3); } },
	new SECore.CSEEvent() { @Override public void Process() { StopMaxicashReel(4); } },
	new SECore.CSEEvent() { @Override public void Process() { StopMaxicashReel(5); } }
	};

float reelgap = 4; 
float reelborder = 0;
TRect BigRect = new TRect(95,5,925,684);
int BigVisible = 7;
boolean Synced = false;
int SyncedBonus = 0;
Vector<Integer> startpos = new Vector<Integer>();
Vector<TPoint> flyingstripwilds = new Vector<TPoint>();
Vector<TPoint> landingwilds = new Vector<TPoint>();
Vector<CSEImage> landingwildsimg = new Vector<CSEImage>();
Vector<Float> landingsteps = new Vector<Float>();
	
/**
 * gongs, gongHotspots and gongBonuses are parallel arrays sharing one index across 16 gongs.
 * gongsLeft is sized separately at nine.
 */
CSEImage[] gongs = new CSEImage[16];
CSEImage[] gongHotspots = new CSEImage[16];
CSEImage[] gongsLeft = new CSEImage[9];
int[] gongBonuses = new int[16];
boolean canSelect = true;
boolean Mirror4 = false;
int selectedID = 0;
/**
 * One number image per reel set, matching reelSet1 to reelSet4.
 */
CSEImage[] ReelsetNumbers = new CSEImage[4];

CSEImage menuBackBuffer = null;
CSEImage menuFrontBuffer = null;

CSEImage clearBack = null;
float raystop = -75;

float size_speedx = 0;
float size_speedy = 0;
float pos_speedx = 0;
float pos_speedy = 0;

CSESwipe jackpotSwipe = null;
CSEImage goldSoldier = null;

/**
 * The brick, head and bonus grids are parallel 9 by 9 tables addressed by the same row and column,
 * so resize them together.
 */
CSEImage[][] jackpotBricks = new CSEImage[9][9];
CSEImage[][] jackpotHeads = new CSEImage[9][9];
int[][] jackpotBonuses = new int[9][9];
int currentBrick = 0;
int currentRing = 0;
boolean canSelectBrick = false;

CSEFireworks SoldierEyes = null;

CSEImage laserBeam1 = null;
CSEImage laserBeam2 = null;


CSEAnimation gongOverlay = null;
CSEAnimation gongBackOverlay = null;
CSEAnimation wildcardOverlay = null;
CSEAnimation itemsOverlay = null;
CSEAnimation scatterOverlay = null;

CSESwipe gongSwipe = null;

CSEDialog gongDialog = null;
CSEDialog unlockedDialog = null;
CSETileDialog maxiCashDialog = null;

CSEAnimation gongBonus1 = null;
CSEAnimation gongBonus2 = null;
CSEAnimation gongBonus3 = null;
CSEAnimation gongBonus4 = null;
CSEAnimation gongBonus5 = null;
CSEAnimation gongBonus6 = null;
CSEAnimation gongBonus7 = null;
CSEAnimation gongBonus8 = null;

CSEImage ScrollLeft = null;
CSEImage ScrollRight = null;

int neffyScrollSound = 0;

boolean Reelmania = false;
int oldUnlocked = 0;
int doubleUpWon = 0;
float oldWins = 0;

int itemsAwarded = 0;

CSEImage unlockScrollBack = null;
CSEImage unlockScrollLeft = null;
CSEImage unlockScrollRight = null;
CSEImage ScrollBack = null;
CSEImage scrollRays = null;
CSEImage MultiplierBack = null;
CSEImage CounterBack = null;
CSEImage JackpotBack = null;
int currentCollumn = 0;
int currentLine = 0;
float BORDER_SPEED = 0;
float GAP_SPEED = 0;
float MAX_GAP = 0;
CSEDialog clearDialog = null;

int helpPageID = 0;

// jackpot and feature details

int winJackpot = 0;
CSETexture sparksGraphic = null;
CSETexture particleGraphic = null;
CSETexture starGraphic = null;

float maxExplosionLifetime = 0;

boolean deleteRays = false;

int currentCreditsSlice = 0;
int currentOptionsSlice = 0;

CSEFont VerdanaSmall = null;
CSEFont VerdanaMed = null;
CSEFont VerdanaBig = null;
CSEFont ArialSmall = null;
CSEFont ArialMed = null;
CSEFont ArialBig = null;
CSEFont OptionsFont = null;
CSETexture brightStar = null;

CSEEmitter ray1 = null;
CSEEmitter ray2 = null;

CSEEmitter CreditsEmitter = null;
CSEFireworks CreditsFireworks = null;

long CurrentFeatureSpins = 0;

float reelsetwidth = 0;
float reelsetheight = 0;
float reelsetposx = 0;
float reelsetposy = 0;

boolean MirroredReelsets = false;
int GongsRemaining = 0;

boolean AutoplayWasDown = false;
CSEImage swipeFire = null;

boolean canExplode = false;

public SlotsGame()
	{
	// Sets the static back-references here and in JackpotWeb, so code that reaches the game
	// through SlotsGame.m or JackpotWeb.m sees the most recently constructed instance. Building a
	// second SlotsGame silently redirects both.
	m = this;
	JackpotWeb.m = this;
	}	

}
