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
import android.content.Context;
import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEMoney;
import com.zalravik.SpinEngine.CSEShape;
import com.zalravik.SpinEngine.CSESlicedDialog.SliceDirection;
import com.zalravik.SpinEngine.CSESwipe.Swipe_Direction;
import com.zalravik.SpinEngine.CSEWindowSpider;
import com.zalravik.SpinEngine.SECore.CSEEmitterEvent;
import com.zalravik.SpinEngine.SECore.CSEEvent;
import com.zalravik.SpinEngine.SECore.CSEOverlayEvent;
import com.zalravik.SpinEngine.SECore.CSEReelEvent;
import com.zalravik.SpinEngine.SECore.CSESymbolEvent;
import com.zalravik.SpinEngine.SECore.FloatPtr;
import com.zalravik.SpinEngine.SECore.FncPointer;
import com.zalravik.SpinEngine.SECoreRendering;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.AppDelegate;
import com.zalravik.iEngine.AppView;
import com.zalravik.iEngine.TColor32;
import com.zalravik.iEngine.TColor;
import com.zalravik.iEngine.TPlatform;
import com.zalravik.iEngine.TRenderer;
import com.zalravik.iEngine.TTexture;
import com.zalravik.iEngine.TVec2;
import com.zalravik.iEngine.TWindow;
import com.zalravik.iEngine.TXmlNode;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;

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
	 * not dereference it. Every event class forwards through this static instance, so m must point
	 * at the live game before any of those events is processed.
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
	CSEButton achievementsButton = null;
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
    String [] WinMusic = new String[ItemSize.WIN_MUSIC_COUNT];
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
CSEButton[] maxiCashButtons = new CSEButton[ItemSize.MAXICASH_REELS];
boolean[] reelStopped = new boolean[ItemSize.MAXICASH_REELS];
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

float reelgap = ItemSize.REEL_GAP; 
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



    public String GAME_FILE(String fileName) {
        String slotsPath = "local:/";
        return slotsPath + fileName;
    }


    /**
     * Normal, disabled and mouseover all show pattern 0; only the pressed state shows pattern 1.
     */
    public void INIT_OPTIONS_BUTTON(CSEButton button, int pattern_height) {
        button.GetImageSet().SetPatternHeight(pattern_height);
        button.SetNormalID(0);
        button.SetDisabledID(0);
        button.SetMouseoverID(0);
        button.SetMousedownID(1);
    }


    public boolean[] FULL_TRUE() {
        return new boolean[]{true, true, true, true, true, true, true, true, true, true};
    }


    public boolean[] FULL_FALSE() {
        return new boolean[]{false, false, false, false, false, false, false, false, false, false};
    }


    public float[] FULL_ZERO() {
        return new float[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    }


    public long[] FULL_ZERO_LONG() {
        return new long[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    }


    public SECore.LongPtr[] FULL_ZERO_LONGPTR() {
        return new SECore.LongPtr[]{
                new SECore.LongPtr(),
                new SECore.LongPtr(),
                new SECore.LongPtr(),
                new SECore.LongPtr(),
                new SECore.LongPtr(),
                new SECore.LongPtr(),
                new SECore.LongPtr(),
                new SECore.LongPtr(),
                new SECore.LongPtr(),
                new SECore.LongPtr()
        };
    }


    boolean CodeIsProtected() {
        return true;
    }


    void OnReelLand(CSEReelSet reelset, int reelID) {
        // rotateContents and canRespin need an entry for every reelset that reaches this method,
        // because a missing key gives null and unboxing null throws. While contents are rotating,
        // a landing plays no sounds and triggers no respin.
        if (!rotateContents.get(reelset)) {
            if (playGeneralSounds[CurrentPlayerID]) {
                SESound.PlaySoundFX("sounds/reelsland.ogg");
            }
            boolean scatterOnReel = false;
            scattersFound = 0;
            // count scatters (symbol 5) on the reels that have already stopped
            for (int i = 0; i < reelset.GetReelCount(); i++) {
                // A reel counts as stopped once its remaining spin is not above zero.
                if (!(reelset.GetRemainingSpin(i) > 0.0f)) {
                    for (int j = 0; j < reelset.GetVisibleSymbols(i); j++) {
                        if (reelset.GetSymbolID(i, j) == 5) {
                            scattersFound++;
                        }
                    }
                }
            }
            for (int j = 0; j < reelset.GetVisibleSymbols(reelID); j++) {
                if (reelset.GetSymbolID(reelID, j) == 5) {
                    scatterOnReel = true;
                }
            }
            int scatterNeeded;
            // A 5-reel set needs 3 scatters; any other reel count needs 4.
            if (reelset.GetReelCount() == 5) {
                scatterNeeded = 3;
            } else {
                scatterNeeded = 4;
            }
            // Example: 5 reels, 1 scatter found and 2 reels still spinning gives 3 - 1 = 2 <= 2,
            // so the sound plays. With only 1 reel spinning it stays silent.
            int reelsSpinning = 0;
            for (int i = 0; i < reelset.GetReelCount(); i++) {
                if (reelset.GetRemainingSpin(i) > 0.0f) {
                    reelsSpinning++;
                }
            }
            // only announce the scatter while the feature can still be reached
            if (scatterOnReel && playGeneralSounds[CurrentPlayerID] && scatterNeeded - scattersFound <= reelsSpinning) {
                // The file index is capped at 5, so 6 or more scatters still play s5.
                SESound.PlaySoundFX("sounds/s" + Math.min(5, scattersFound) + ".ogg");
            }
            boolean shouldPlaySound = false;
            // With two or more scatters landed, every reel still spinning gets Spin(i, 10) to
            // extend its run. This is skipped while a feature is active or when canRespin is false
            // for this set.
            if (scattersFound >= 2 && canRespin.get(reelset) && !FeatureActive) {
                for (int i = 0; i < reelset.GetReelCount(); i++) {
                    if (reelset.GetRemainingSpin(i) > 0.0f) {
                        reelset.Spin(i, 10);
                        shouldPlaySound = true;
                    } else if (reelset.GetRemainingSpin(i) > 0.0f) {
                        reelset.Spin(i, -10);
                        shouldPlaySound = true;
                    }
                }
            }
            if (shouldPlaySound && playGeneralSounds[CurrentPlayerID]) {
                SESound.PlaySoundFX("sounds/reelwhirl.ogg");
            }
        }
    }


    void AddScatterUnderlays(CSEReelSet reelset) {
        // This is the same frame used by the wildcard methods and UpdateFlyingWins. Overlays line
        // up only while these rectangles match.
        TRect wildcard_frame = new TRect(22, 20, 97, 87);
        for (int i = 0; i < reelset.GetReelCount(); i++) {
            for (int j = 0; j < reelset.GetReelHeight(); j++) {
                // symbol 5 is the scatter
                if (reelset.GetSymbolID(i, j) == 5) {
                    reelset.AddOverlay(i, j, scatterOverlay, wildcard_frame, 0, true, null, true, -1, null, 0, true, true, true);
                }
            }
        }
    }


    void DeleteWildcardOverlays(CSEReelSet reelset) {
        for (int i = 0; i < reelset.GetOverlayCount(); ++i) {
            TPoint pos = new TPoint();
            reelset.GetOverlayLocation(i, pos);
            // symbol 8 is the wildcard
            if (reelset.GetSymbolID(pos.x, pos.y) == 8) {
                reelset.DeleteOverlay(i--);
            }
        }
    }


    void AddWildcardOverlays(boolean animated, CSEReelSet reelset) {
        TRect wildcard_frame = new TRect(22, 20, 97, 87);
        if (animated) {
            for (int i = 0; i < reelset.GetReelCount(); i++) {
                for (int j = 0; j < reelset.GetVisibleSymbols(i); j++) {
                    if (reelset.GetSymbolID(i, j) == 8) {
                        if (reelset.IsReelItemAnimated(i, j)) {
                            reelset.AddOverlay(i, j, wildcardOverlay, wildcard_frame, ItemSize.WILD_SPEED, false, null, true, 0, null, 0, false, true);
                        } else {
                            reelset.AddOverlay(i, j, wildcardOverlay, wildcard_frame, 0.0f, false, null, true, 0, null, 0, false, true);
                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < reelset.GetReelCount(); i++) {
                for (int j = 0; j < reelset.GetReelHeight(); j++) {
                    if (reelset.GetSymbolID(i, j) == 8) {
                        reelset.AddOverlay(i, j, wildcardOverlay, wildcard_frame, 0, true, null, true, -1, null, 0, true, true);
                    }
                }
            }
            // LockedRespin needs an entry for this reelset, or unboxing null throws.
            if (LockedRespin.get(reelset)) {
                for (int i = 0; i < reelset.GetReelCount(); i++) {
                    for (int j = 0; j < reelset.GetVisibleSymbols(); j++) {
                        if (reelset.GetSymbolID(i, j) == 8) {
                            reelset.AddOverlay(i, j, wildcardOverlay, wildcard_frame, 0, false, null, true, 0, null, 0, false, false);
                        }
                    }
                }
            }
        }
    }


    /**
     * This reads the snapshot taken by MakeCloneReelset, not the live reels. A slot already
     * overwritten by an earlier landing in the same rotation therefore still yields its original
     * symbol.
     */
    int GetClone(CSEReelSet reelset, int reelID, int symbolID) {
        return cloneReelset.get(reelset).get(reelID).get(symbolID);
    }


    /**
     * This must run before any symbol of a rotation lands. Each landing copies from this snapshot
     * into a neighbour, and reading the live reels would pass an already moved symbol along a
     * second time. Only visible rows are copied.
     */
    void MakeCloneReelset(CSEReelSet reelset) {
        Vector<Vector<Integer>> clone = new Vector<Vector<Integer>>();
        for (int i = 0; i < reelset.GetReelCount(); i++) {
            Vector<Integer> reel = new Vector<Integer>();
            for (int j = 0; j < reelset.GetVisibleSymbols(i); j++) {
                reel.add(reelset.GetSymbolID(i, j));
            }
            clone.add(reel);
        }
        cloneReelset.put(reelset, clone);
    }


    CSEShape BuildPathCW(TVec2 startPos, TVec2 center, float radius, float startAngle) {
        CSEShape path = new CSEShape();
        final int angle_steps = 50;
        // 50 steps of pi/50 sweep exactly half a circle. The path ends at the point opposite the
        // start, which MoveToCW places at the target symbol's centre.
        float angleInc = 3.14159265f / angle_steps;
        TVec2 start = new TVec2(startPos);
        for (int i = 0; i < angle_steps; i++) {
            startAngle -= angleInc;
            // This keeps the angle within 0 to 2π.
            if (startAngle < 0.0f) startAngle += 6.283185307179586;
            // The radius grows linearly toward 1.25 times at mid-path and shrinks back at both
            // ends. With radius 40, step 0 gives 40, step 25 gives 50 and step 49 gives 40.4.
            float eradius = radius + (0.25f * radius * (1.0f - (float) Math.abs(i - angle_steps / 2) / (angle_steps / 2)));
            TVec2 end = new TVec2(center.x + (float) Math.cos(startAngle) * eradius, center.y - (float) Math.sin(startAngle) * eradius);

            // Segments are relative to the start centre with y flipped, so movement up the screen
            // is positive in the path.
            path.AddSegment(new SECore.fSegment(new TVec2(start.x - startPos.x, startPos.y - start.y), new TVec2(end.x - startPos.x, startPos.y - end.y)));

            start = end;
        }
        return path;
    }


    CSEShape BuildPathCCW(TVec2 startPos, TVec2 center, float radius, float startAngle) {
        CSEShape path = new CSEShape();
        final int angle_steps = 50;
        float angleInc = 3.14159265f / angle_steps;
        TVec2 start = new TVec2(startPos);
        for (int i = 0; i < angle_steps; i++) {
            startAngle += angleInc;
            if (startAngle > 6.283185307179586) startAngle -= 6.283185307179586;
            float eradius = radius + (0.25f * radius * (1.0f - (float) Math.abs(i - angle_steps / 2) / (angle_steps / 2)));
            TVec2 end = new TVec2(center.x + (float) Math.cos(startAngle) * eradius, center.y - (float) Math.sin(startAngle) * eradius);

            path.AddSegment(new SECore.fSegment(new TVec2(start.x - startPos.x, startPos.y - start.y), new TVec2(end.x - startPos.x, startPos.y - end.y)));

            start = end;
        }
        return path;
    }


    void MoveToCW(CSEReelSet reelset, int start_id_x, int start_id_y, int end_id_x, int end_id_y) {
        TVec2 startCenter = new TVec2();
        TVec2 endCenter = new TVec2();
        TVec2 center = new TVec2();
        reelset.GetSymbolCenter(start_id_x, start_id_y, startCenter);
        reelset.GetSymbolCenter(end_id_x, end_id_y, endCenter);
        center.x = (startCenter.x + endCenter.x) * 0.5f;
        center.y = (startCenter.y + endCenter.y) * 0.5f;
        float xRad = (startCenter.x - endCenter.x) * 0.5f;
        float yRad = (startCenter.y - endCenter.y) * 0.5f;
        float radius = (float) Math.sqrt(xRad * xRad + yRad * yRad);
        // The y difference is taken as centre minus start because screen y grows downward.
        // BuildPathCW matches this by subtracting the sine term.
        float startAngle = (float) Math.atan2(center.y - startCenter.y, startCenter.x - center.x);
        if (startAngle < 0.0f) startAngle += 6.283185307179586;
        CSEShape path = BuildPathCW(startCenter, center, radius, startAngle);
        reelset.SetSymbolPositionOffset(start_id_x, start_id_y, path, 0.01f);
    }


    void MoveToCCW(CSEReelSet reelset, int start_id_x, int start_id_y, int end_id_x, int end_id_y) {
        TVec2 startCenter = new TVec2();
        TVec2 endCenter = new TVec2();
        TVec2 center = new TVec2();
        reelset.GetSymbolCenter(start_id_x, start_id_y, startCenter);
        reelset.GetSymbolCenter(end_id_x, end_id_y, endCenter);
        center.x = (startCenter.x + endCenter.x) * 0.5f;
        center.y = (startCenter.y + endCenter.y) * 0.5f;
        float xRad = (startCenter.x - endCenter.x) * 0.5f;
        float yRad = (startCenter.y - endCenter.y) * 0.5f;
        float radius = (float) Math.sqrt(xRad * xRad + yRad * yRad);
        float startAngle = (float) Math.atan2(center.y - startCenter.y, startCenter.x - center.x);
        if (startAngle < 0.0f) startAngle += 6.283185307179586;
        CSEShape path = BuildPathCCW(startCenter, center, radius, startAngle);
        reelset.SetSymbolPositionOffset(start_id_x, start_id_y, path, 0.01f);
    }


    /**
     * Rings exist only for 5x3 and 6x3 layouts. Any other layout leaves rings empty, so no
     * neighbour is ever found and a rotation moves nothing. On 5x3 the 12-cell border and the pair
     * (1,1)/(3,1) leave (2,1) fixed. On 6x3 the 14-cell border and two pairs cover all 18 cells.
     */
    void BuildRings() {
        rings.clear();

        if ((reelSet1.GetReelCount() == 5) && (reelSet1.GetVisibleSymbols() == 3)) {
            // Outside ring
            Vector<ring_item> ring1 = new Vector<ring_item>();
            ring1.add(new ring_item(0, 0));
            ring1.add(new ring_item(0, 1));
            ring1.add(new ring_item(0, 2));
            ring1.add(new ring_item(1, 2));
            ring1.add(new ring_item(2, 2));
            ring1.add(new ring_item(3, 2));
            ring1.add(new ring_item(4, 2));
            ring1.add(new ring_item(4, 1));
            ring1.add(new ring_item(4, 0));
            ring1.add(new ring_item(3, 0));
            ring1.add(new ring_item(2, 0));
            ring1.add(new ring_item(1, 0));
            rings.add(ring1);

            Vector<ring_item> ring2 = new Vector<ring_item>();
            ring2.add(new ring_item(1, 1));
            ring2.add(new ring_item(3, 1));
            rings.add(ring2);
        }

        if ((reelSet1.GetReelCount() == 6) && (reelSet1.GetVisibleSymbols() == 3)) {
            // Outside ring
            Vector<ring_item> ring1 = new Vector<ring_item>();
            ring1.add(new ring_item(0, 0));
            ring1.add(new ring_item(0, 1));
            ring1.add(new ring_item(0, 2));
            ring1.add(new ring_item(1, 2));
            ring1.add(new ring_item(2, 2));
            ring1.add(new ring_item(3, 2));
            ring1.add(new ring_item(4, 2));
            ring1.add(new ring_item(5, 2));
            ring1.add(new ring_item(5, 1));
            ring1.add(new ring_item(5, 0));
            ring1.add(new ring_item(4, 0));
            ring1.add(new ring_item(3, 0));
            ring1.add(new ring_item(2, 0));
            ring1.add(new ring_item(1, 0));
            rings.add(ring1);

            Vector<ring_item> ring2 = new Vector<ring_item>();
            ring2.add(new ring_item(1, 1));
            ring2.add(new ring_item(4, 1));
            rings.add(ring2);

            Vector<ring_item> ring3 = new Vector<ring_item>();
            ring3.add(new ring_item(2, 1));
            ring3.add(new ring_item(3, 1));
            rings.add(ring3);
        }
    }



    /**
     * Ring order sets the direction: the clockwise neighbour is the next entry, and the last entry
     * wraps to the first. In a two-entry ring both directions give the other entry, so the pair
     * swaps. nPos is left unchanged when the cell is in no ring.
     */
    void GetNeighbourCW(int reelID, int symbolID, TPoint nPos) {
        for (int i = 0; i < rings.size(); i++) {
            for (int j = 0; j < rings.get(i).size(); j++) {
                if ((reelID == rings.get(i).get(j).reelID) && (symbolID == rings.get(i).get(j).symbolID)) {
                    j++;
                    // Adding the size before the modulo keeps the index in range. The same form
                    // handles -1 in GetNeighbourCCW.
                    j += rings.get(i).size();
                    j %= rings.get(i).size();
                    nPos.x = rings.get(i).get(j).reelID;
                    nPos.y = rings.get(i).get(j).symbolID;
                    return;
                }
            }
        }
    }


    void GetNeighbourCCW(int reelID, int symbolID, TPoint nPos) {
        for (int i = 0; i < rings.size(); i++) {
            for (int j = 0; j < rings.get(i).size(); j++) {
                if ((reelID == rings.get(i).get(j).reelID) && (symbolID == rings.get(i).get(j).symbolID)) {
                    // From index 0 this gives -1 + size, the last entry, for example 11 in the
                    // 12-cell outer ring.
                    j--;
                    j += rings.get(i).size();
                    j %= rings.get(i).size();
                    nPos.x = rings.get(i).get(j).reelID;
                    nPos.y = rings.get(i).get(j).symbolID;
                    return;
                }
            }
        }
    }


    void RotateReelsetContentsCW(CSEReelSet reelset, int reelID, int symbolID, SECore.CSEOverlayEvent onGongAnimEnd) {
        TPoint nPos = new TPoint(-1, -1);
        GetNeighbourCW(reelID, symbolID, nPos);
        // The neighbour may already hold another moved symbol and this source slot may already be
        // overwritten, so the symbol is taken from the snapshot.
        reelset.SetReelItem(nPos.x, nPos.y, GetClone(reelset, reelID, symbolID));
        reelset.SetSymbolScaleOffset(nPos.x, nPos.y, 0.185f, 0.000f, 0.015f);
        reelset.DeleteAllOverlays();
        AddScatterUnderlays(reelset);
        AddWildcardOverlays(false, reelset);
        AddGongOverlays(reelset, onGongAnimEnd);
        // Each landing lowers the count that RotateCW set up. Paylines are checked once, when the
        // last moving symbol has landed.
        movingSymbols.put(reelset, movingSymbols.get(reelset) - 1);
        if (movingSymbols.get(reelset) == 0) {
            reelset.CheckValidPaylines();
            PaylineCheck(reelset, onGongAnimEnd);
        }
    }


    void RotateReelsetContentsCCW(CSEReelSet reelset, int reelID, int symbolID, SECore.CSEOverlayEvent onGongAnimEnd) {
        TPoint nPos = new TPoint(-1, -1);
        GetNeighbourCCW(reelID, symbolID, nPos);
        reelset.SetReelItem(nPos.x, nPos.y, GetClone(reelset, reelID, symbolID));
        reelset.SetSymbolScaleOffset(nPos.x, nPos.y, 0.185f, 0.000f, 0.015f);
        reelset.DeleteAllOverlays();
        AddScatterUnderlays(reelset);
        AddWildcardOverlays(false, reelset);
        AddGongOverlays(reelset, onGongAnimEnd);
        movingSymbols.put(reelset, movingSymbols.get(reelset) - 1);
        if (movingSymbols.get(reelset) == 0) {
            reelset.CheckValidPaylines();
            PaylineCheck(reelset, onGongAnimEnd);
        }
    }



    void RotateCW(CSEReelSet reelset, SECore.CSEAnimationEvent onComplete) {
        if (playGeneralSounds[this.CurrentPlayerID]) {
            SESound.PlaySoundFX("sounds/gongbonus-rotateright.ogg");
        }
        MakeCloneReelset(reelset);
        // The count restarts at 0 and rises once for each symbol given a path. The landing
        // handlers check paylines only when it falls back to 0.
        movingSymbols.put(reelset, 0);
        for (int i = 0; i < reelset.GetReelCount(); i++) {
            for (int j = 0; j < reelset.GetVisibleSymbols(i); j++) {
                TPoint nPos = new TPoint(-1, -1);
                GetNeighbourCW(i, j, nPos);
                // A cell in no ring leaves nPos at -1 and does not move, for example reel 2 row 1
                // on a 5x3 layout.
                if ((nPos.x != -1) && (nPos.y != -1) && (reelset.ValidSymbol(i, j))) {
                    reelset.SetSymbolScaleOffset(i, j, 0.000f, 0.200f, 0.0125f);
                    MoveToCW(reelset, i, j, nPos.x, nPos.y);
                    movingSymbols.put(reelset, movingSymbols.get(reelset) + 1);
                }
            }
        }
        // The callback is registered after all paths are set.
        reelset.SetOnSymbolTrajectoryComplete(onComplete);
    }


    void RotateCCW(CSEReelSet reelset, SECore.CSEAnimationEvent onComplete) {
        if (playGeneralSounds[this.CurrentPlayerID]) {
            SESound.PlaySoundFX("sounds/gongbonus-rotateleft.ogg");
        }
        MakeCloneReelset(reelset);
        movingSymbols.put(reelset, 0);
        for (int i = 0; i < reelset.GetReelCount(); i++) {
            for (int j = 0; j < reelset.GetVisibleSymbols(i); j++) {
                TPoint nPos = new TPoint(-1, -1);
                GetNeighbourCCW(i, j, nPos);
                if ((nPos.x != -1) && (nPos.y != -1) && (reelset.ValidSymbol(i, j))) {
                    reelset.SetSymbolScaleOffset(i, j, 0.000f, 0.200f, 0.0125f);
                    MoveToCCW(reelset, i, j, nPos.x, nPos.y);
                    movingSymbols.put(reelset, movingSymbols.get(reelset) + 1);
                }
            }
        }
        reelset.SetOnSymbolTrajectoryComplete(onComplete);
    }


    void UpdateFlyingWins(CSEReelSet reelset, Vector<CSEImage> wilds, SECore.CSEOverlayEvent onGongAnimEnd) {
        if (playGeneralSounds[this.CurrentPlayerID]) {
            SESound.PlaySoundFX("sounds/jackpot-foundgold.ogg");
        }
        // The existing wild images are destroyed and the list emptied, so the caller's vector ends
        // up empty.
        for (int i = 0; i < wilds.size(); i++) {
            SECore.DestroyGameWindow(wilds.get(i));
        }
        wilds.clear();
        TRect wildcard_frame = new TRect(22, 20, 97, 87);

        // convertedSymbol must hold an entry for this reelset. Every visible match becomes symbol
        // 8, the wildcard, before paylines are checked again.
        int symbol = convertedSymbol.get(reelset);

        // turn every visible instance of the converted symbol into a wildcard
        for (int i = 0; i < reelset.GetReelCount(); i++) {
            for (int j = 0; j < reelset.GetVisibleSymbols(i); j++) {
                if (reelset.GetSymbolID(i, j) == symbol) {
                    reelset.SetReelItem(i, j, 8);
                    reelset.AddOverlay(i, j, wildcardOverlay, wildcard_frame, 0, false, null, true, 0, null, 0, false, false);
                }
            }
        }

        reelset.CheckValidPaylines();
        PaylineCheck(reelset, onGongAnimEnd);
        SECore.RegisterGlobalEvent(new SECore.FncPointer<ActivateTheGameTimer>() {
        }.GetInstance(), 500, false, false, false);
    }


    void UpdateShiftedWins(CSEReelSet reelset, SECore.CSEOverlayEvent onGongAnimEnd) {
        reelset.CheckValidPaylines();
        PaylineCheck(reelset, onGongAnimEnd);
        SECore.RegisterGlobalEvent(new SECore.FncPointer<ActivateTheGameTimer>() {
        }.GetInstance(), 500, false, false, false);
    }


    public static class ActivateTheGameTimer extends SECore.CSEEvent {

        @Override
        public void Process() {
            SlotsGame.m.mActivateTheGameTimer();
        }
    }


    public static class UpdateReelset2 extends SECore.CSEEvent {
        public void Process() {
            m.mUpdateReelset2();
        }
    }


    /**
     * Moves every column one step left, with column 0 wrapping to the last reel; for example, with
     * 5 reels column 0 goes to 4 and column 3 goes to 2.
     */
    void ShiftReelContents(final CSEReelSet reelset, int reelID, int symbolID, final SECore.CSEEvent onComplete, final SECore.CSEOverlayEvent onGongAnimEnd) {
        // The map must already hold a count for this reel set, or unboxing the missing value
        // throws.
        movingSymbols.put(reelset, movingSymbols.get(reelset) - 1);
        // Only the call that brings the count to exactly zero does the work; earlier calls just
        // decrement.
        if (movingSymbols.get(reelset) == 0) {
            // Overlays are handled before the symbols move, so GetSymbolID at the old position
            // still reads the symbol the overlay sat on.
            for (int i = 0; i < reelset.GetOverlayCount(); i++) {
                TPoint pos = new TPoint();
                reelset.GetOverlayLocation(i, pos);
                if (pos.x == 0) {
                    reelset.SetOverlayLocation(i, reelset.GetReelCount() - 1, pos.y);
                } else {
                    reelset.SetOverlayLocation(i, pos.x - 1, pos.y);
                }
                // symbol IDs from 13 up are gongs
                if (reelset.GetSymbolID(pos.x, pos.y) >= 13) {
                    reelset.SetOverlayAnimationFrame(i, 0);
                    reelset.SetOverlayAnimationSpeed(i, 0);
                }
            }
            for (int i = 0; i < reelset.GetVisibleSymbols(); i++) {
                int corner = reelset.GetSymbolID(0, i);
                for (int j = 0; j < reelset.GetReelCount() - 1; j++) {
                    reelset.SetReelItem(j, i, reelset.GetSymbolID(j + 1, i));
                    reelset.SetSymbolScaleOffset(j, i, 0.185f, 0.0f, 0.015f);
                }
                reelset.SetReelItem(reelset.GetReelCount() - 1, i, corner);
                reelset.SetSymbolScaleOffset(reelset.GetReelCount() - 1, i, 0.185f, 0.0f, 0.015f);
            }
            // The 750 ms delay lets the moved symbols show before wins are checked again.
            SECore.RegisterGlobalEvent(onComplete, 750, false, false, false);
        }
    }


    /**
     * Re-evaluates paylines after a swap and starts the game timer 500 ms later.
     */
    void UpdateSwapedWins(CSEReelSet reelset, final SECore.CSEOverlayEvent onGongAnimEnd) {
        reelset.CheckValidPaylines();
        PaylineCheck(reelset, onGongAnimEnd);
        SECore.RegisterGlobalEvent(new SECore.FncPointer<ActivateTheGameTimer>() {}.GetInstance(), 500, false, false, false);
    }


    /**
     * Exchanges the first and last columns and leaves the middle ones alone; with 5 reels, x 0
     * becomes 4 and x 4 becomes 0.
     */
    void SwapReelContents(final CSEReelSet reelset, int reelID, int symbolID, final SECore.CSEEvent onComplete, final SECore.CSEOverlayEvent onGongAnimEnd) {
        movingSymbols.put(reelset, movingSymbols.get(reelset) - 1);
        if (movingSymbols.get(reelset) == 0) {
            for (int i = 0; i < reelset.GetOverlayCount(); i++) {
                TPoint pos = new TPoint();
                reelset.GetOverlayLocation(i, pos);
                if (pos.x == 0) {
                    reelset.SetOverlayLocation(i, reelset.GetReelCount() - 1, pos.y);
                }
                // Both tests use the unchanged pos.x, so an overlay moved by the first test is not
                // sent back by the second.
                if (pos.x == reelset.GetReelCount() - 1) {
                    reelset.SetOverlayLocation(i, 0, pos.y);
                }
                // Contents are swapped only after this loop, so this still reads the symbol under
                // the overlay.
                if (reelset.GetSymbolID(pos.x, pos.y) >= 13) {
                    reelset.SetOverlayAnimationFrame(i, 0);
                    reelset.SetOverlayAnimationSpeed(i, 0);
                }
            }
            for (int i = 0; i < reelset.GetVisibleSymbols(); i++) {
                int corner = reelset.GetSymbolID(0, i);
                reelset.SetReelItem(0, i, reelset.GetSymbolID(reelset.GetReelCount() - 1, i));
                reelset.SetSymbolScaleOffset(0, i, 0.185f, 0.0f, 0.015f);
                reelset.SetReelItem(reelset.GetReelCount() - 1, i, corner);
                reelset.SetSymbolScaleOffset(reelset.GetReelCount() - 1, i, 0.185f, 0.0f, 0.015f);
            }
            SECore.RegisterGlobalEvent(onComplete, 750, false, false, false);
        }
    }


    /**
     * Mirrors rows top to bottom; with 3 visible rows, row 0 and row 2 trade places and row 1
     * stays.
     */
    void FlipContentsVertical(CSEReelSet reelset, final SECore.CSEOverlayEvent onGongAnimEnd) {
        for (int i = 0; i < reelset.GetOverlayCount(); i++) {
            TPoint pos = new TPoint();
            reelset.GetOverlayLocation(i, pos);
            reelset.SetOverlayLocation(i, pos.x, reelset.GetVisibleSymbols() - 1 - pos.y);
            if (reelset.GetSymbolID(pos.x, pos.y) >= 13) {
                reelset.SetOverlayAnimationFrame(i, 0);
                reelset.SetOverlayAnimationSpeed(i, 0);
            }
        }
        for (int i = 0; i < reelset.GetReelCount(); i++) {
            for (int j = 0; j < reelset.GetVisibleSymbols(); j++) {
                // The source cell is read through GetClone rather than the live grid, which this
                // loop overwrites in place.
                reelset.SetReelItem(i, j, GetClone(reelset, i, reelset.GetVisibleSymbols() - 1 - j));
            }
        }
    }


    /**
     * Mirrors reels left to right; with 5 reels, reel 0 and reel 4 trade places and reel 2 stays.
     */
    void FlipContentsHorizontal(CSEReelSet reelset, final SECore.CSEOverlayEvent onGongAnimEnd) {
        for (int i = 0; i < reelset.GetOverlayCount(); i++) {
            TPoint pos = new TPoint();
            reelset.GetOverlayLocation(i, pos);
            reelset.SetOverlayLocation(i, reelset.GetReelCount() - 1 - pos.x, pos.y);
            if (reelset.GetSymbolID(pos.x, pos.y) >= 13) {
                reelset.SetOverlayAnimationFrame(i, 0);
                reelset.SetOverlayAnimationSpeed(i, 0);
            }
        }
        for (int i = 0; i < reelset.GetReelCount(); i++) {
            for (int j = 0; j < reelset.GetVisibleSymbols(); j++) {
                reelset.SetReelItem(i, j, GetClone(reelset, reelset.GetReelCount() - 1 - i, j));
            }
        }
    }


    /**
     * Starts the 10-step return from the shrunken flip size back to the full layout, then destroys
     * the flip window.
     */
    void ReturnFromFlip(CSEReelSet reelset, SECore.CSEEvent update, TRect target) {
        reelset.Enable();
        reelsetSteps.put(reelset, 10);
        // These gap values must match those in PrepareForFlip, or the separators jump at the end
        // of the return.
        reelsetGapTarget.put(reelset, MirroredReelsets ? (Mirror4 ? ItemSize.REEL_GAP_4 : ItemSize.REEL_GAP_2) : ItemSize.REEL_GAP);
        reelsetTarget.get(reelset).x1 = target.x1;
        reelsetTarget.get(reelset).y1 = target.y1;
        // In these rectangles x2 and y2 hold width and height, matching how PrepareForFlip builds
        // them and how SetBounds takes them.
        reelsetTarget.get(reelset).x2 = target.GetWidth();
        reelsetTarget.get(reelset).y2 = target.GetHeight();
        SECore.RegisterGlobalEvent(update, SECore.FRAME_DELAY, true);
        SECore.DestroyGameWindow(reelsetFlip.get(reelset));
        reelsetFlip.put(reelset, null);
    }


    /**
     * Runs once per frame and moves the bounds and gap 1/steps of the remaining distance. Because
     * steps shrinks each frame, the motion is linear and the last step lands exactly on target; a
     * gap going from 4 to 0 over 20 steps falls by 0.2 each frame.
     */
    void UpdateReelset(CSEReelSet reelset, SECore.CSEEvent update, SECore.CSEEvent onComplete, final SECore.CSEOverlayEvent onGongAnimEnd) {
        TRect current = reelsetCurrent.get(reelset);
        TRect target = reelsetTarget.get(reelset);
        // The step count must be at least 1 here; PrepareForFlip and ReturnFromFlip set it to 20
        // and 10.
        int steps = reelsetSteps.get(reelset);
        current.x1 = (int) (current.x1 + (target.x1 - current.x1) / (float) steps);
        current.y1 = (int) (current.y1 + (target.y1 - current.y1) / (float) steps);
        current.x2 = (int) (current.x2 + (target.x2 - current.x2) / (float) steps);
        current.y2 = (int) (current.y2 + (target.y2 - current.y2) / (float) steps);
        reelsetCurrent.put(reelset, current);
        reelsetGap.put(reelset, reelsetGap.get(reelset) + (reelsetGapTarget.get(reelset) - reelsetGap.get(reelset)) / steps);
        reelset.SetBounds(current.x1, current.y1, current.x2, current.y2);
        reelset.SetReelSeparatorSize(reelsetGap.get(reelset));
        reelsetSteps.put(reelset, --steps);
        if (steps == 0) {
            SECore.UnregisterGlobalEvent(update);
            // A value of 2 or more means the flip is still due. The inward pass takes this branch
            // and the return pass takes the other one.
            if (flipReelID.get(reelset) >= 2) {
                CSEFlip flip = new CSEFlip();
                reelsetFlip.put(reelset, flip);
                boolean options = (OptionsScreen != null);
                if (options) {
                    OptionsScreen.Disable();
                }
                flip.SetBounds(current.x1, current.y1, current.x2, current.y2);
                // The front is captured before the contents are mirrored and the back after, so
                // the flip turns from the old grid to the new one.
                flip.CaptureFront();
                if (flipVertical.get(reelset)) {
                    if (playGeneralSounds[CurrentPlayerID]) {
                        SESound.PlaySoundFX("sounds/reel-flip-vertical.ogg");
                    }
                    FlipContentsVertical(reelset, onGongAnimEnd);
                    flip.SetFlipDirection(CSEFlip.FlipDirection.Flip_Vertical);
                    flip.SetFlipSpeed(2.5f);
                } else {
                    if (playGeneralSounds[CurrentPlayerID]) {
                        SESound.PlaySoundFX("sounds/reel-flip-horizontal.ogg");
                    }
                    FlipContentsHorizontal(reelset, onGongAnimEnd);
                    flip.SetFlipDirection(CSEFlip.FlipDirection.Flip_Horizontal);
                    flip.SetFlipSpeed(2.5f);
                }
                // Cleared so that when ReturnFromFlip restarts this update, the second pass ends
                // in the payline check instead of flipping again.
                flipReelID.put(reelset, -1);
                flip.CaptureBack();
                // Once the flip finishes, onComplete runs ReturnFromFlip for this reel set.
                flip.SetOnFlipEnd(onComplete);
                reelset.Disable();
                SECore.AdoptChild(flip);
                flip.Flip();
                if (options) {
                    OptionsScreen.Enable();
                }
            } else {
                // The deadline is pulled in to 500 ms from now, the same delay as the timer event
                // registered next.
                flipping.put(reelset, TPlatform.GetInstance().Timer() + 500L);
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ActivateTheGameTimer>() {}.GetInstance(), 500, false, false, false);
                reelset.CheckValidPaylines();
                PaylineCheck(reelset, onGongAnimEnd);
            }
        }
    }


    /**
     * Sets up the inward animation to 70% size, centred; for w = 500, the target x is offset by 75
     * and the width is 350.
     */
    void PrepareForFlip(CSEReelSet reelset) {
        MakeCloneReelset(reelset);
        TPoint pos = reelset.GetWindowPos();
        float w = reelset.GetWindowWidth();
        float h = reelset.GetWindowHeight();
        reelsetCurrent.put(reelset, new TRect(pos.x, pos.y, w, h));
        reelsetTarget.put(reelset, new TRect(pos.x + w * 0.15f, pos.y + 0.15f * h, w * 0.7f, 0.7f * h));
        // The separator gap is 2 with Mirror4, 3 with two mirrored reel sets and 4 otherwise, and
        // it shrinks to 0 during the shrink.
        reelsetGap.put(reelset, MirroredReelsets ? (Mirror4 ? ItemSize.REEL_GAP_4 : ItemSize.REEL_GAP_2) : ItemSize.REEL_GAP);
        reelsetGapTarget.put(reelset, 0.0f);
        reelsetSteps.put(reelset, 20);
        // 25000 ms is set as the flipping deadline for the whole animation; UpdateReelset shortens
        // it once the return ends.
        flipping.put(reelset, TPlatform.GetInstance().Timer() + 25000L);
    }


    /**
     * Keeps gong overlays, with their animation reset to frame 0 and stopped, and deletes all
     * other overlays.
     */
    void DeleteNonGongs(CSEReelSet reelset) {
        for (int i = 0; i < reelset.GetOverlayCount(); i++) {
            TPoint pos = new TPoint();
            reelset.GetOverlayLocation(i, pos);
            if (reelset.GetSymbolID(pos.x, pos.y) < 13) {
                reelset.DeleteOverlay(i--);
            } else {
                reelset.SetOverlayAnimationFrame(i, 0);
                reelset.SetOverlayAnimationSpeed(i, 0);
            }
        }
    }


    // 2.5% chance of bonus 8, otherwise a random bonus from 0 to 7
    int GenerateGongBonus() {
        return (SECore.RANDOM(1000.0f) < 25.0f) ?
                8 : (int) SECore.RANDOM(8.0f);
    }


    /**
     * These anonymous callbacks carry no reel-set argument, which is why each reel set has its own
     * set of wrappers.
     */
    void AwardGongBonus1(int overlayID) {
        AwardGongBonus(reelSet1, overlayID, new SECore.CSEEvent() {public void Process() { UpdateFlyingWins1();}},
            new SECore.CSEAnimationEvent() {public void Process(int reelID, int symbolID) {ShiftReelContents1(reelID, symbolID);}},
            new SECore.FncPointer<UpdateReelset1>(){}.GetInstance(),
            new SECore.CSEAnimationEvent() {public void Process(int reelID, int symbolID) {SwapReelContents1(reelID, symbolID);}});
    }


    void UpdateFlyingWins1() {
        UpdateFlyingWins(reelSet1, flyingWilds.get(reelSet1), new SECore.CSEOverlayEvent() {public void Process(int overlayID) {AwardGongBonus1(overlayID);}});
    }


    void PaylineCheck1() {
        PaylineCheck(reelSet1, new SECore.CSEOverlayEvent() {public void Process(int overlayID) {AwardGongBonus1(overlayID);}});
    }


    void RotateReelsetContentsCW1(int reelID, int symbolID) {
        RotateReelsetContentsCW(reelSet1, reelID, symbolID, new SECore.CSEOverlayEvent() {public void Process(int overlayID) {AwardGongBonus1(overlayID);}});
    }


    void RotateReelsetContentsCCW1(int reelID, int symbolID) {
        RotateReelsetContentsCCW(reelSet1, reelID, symbolID, new SECore.CSEOverlayEvent() {public void Process(int overlayID) {AwardGongBonus1(overlayID);}});
    }


    void UpdateShiftedWins1() {
        UpdateShiftedWins(reelSet1, new SECore.CSEOverlayEvent() {public void Process(int overlayID) {AwardGongBonus1(overlayID);}});
    }


    void ShiftReelContents1(int reelID, int symbolID) {
        ShiftReelContents(reelSet1, reelID, symbolID, new SECore.CSEEvent() {public void Process() {UpdateShiftedWins1();}},
                new SECore.CSEOverlayEvent() {public void Process(int overlayID) {AwardGongBonus1(overlayID);}});
    }


    void UpdateSwapedWins1() {
        UpdateSwapedWins(reelSet1, new SECore.CSEOverlayEvent() {public void Process(int overlayID) {AwardGongBonus1(overlayID);}});
    }


    void SwapReelContents1(int reelID, int symbolID) {
        SwapReelContents(reelSet1, reelID, symbolID, new SECore.CSEEvent() {public void Process() {UpdateSwapedWins1();}},
                new SECore.CSEOverlayEvent() {public void Process(int overlayID) {AwardGongBonus1(overlayID);}});
    }


    void ReturnFromFlip1() {
        ReturnFromFlip(reelSet1, new SECore.FncPointer<UpdateReelset1>(){}.GetInstance(),
            MirroredReelsets ? (Mirror4 ? ItemSize.ReelsetRect4_1 : ItemSize.ReelsetRect2_1) : ItemSize.ReelsetRect);
    }


    void mUpdateReelset1() {
        UpdateReelset(reelSet1, new SECore.FncPointer<UpdateReelset1>(){}.GetInstance(), new SECore.CSEEvent() {public void Process() {ReturnFromFlip1();}},
            new SECore.CSEOverlayEvent() {public void Process(int overlayID) {AwardGongBonus1(overlayID);}});
    }


    void OnReelLand1(int reelID) {
        OnReelLand(reelSet1, reelID);
    }


    void AddSymbolExplosion1(int reelID, int symbolID) {
        AddSymbolExplosion(reelSet1, reelID, symbolID);
    }


    void RemoveWinningItems1() {
        RemoveWinningItems(reelSet1);
    }


    void AwardGongBonus2(int overlayID) {
        AwardGongBonus(reelSet2, overlayID, new SECore.CSEEvent() {public void Process() { UpdateFlyingWins2();}},
                new SECore.CSEAnimationEvent() {public void Process(int reelID, int symbolID) {ShiftReelContents2(reelID, symbolID);}},
                new SECore.FncPointer<UpdateReelset2>(){}.GetInstance(),
                new SECore.CSEAnimationEvent() {public void Process(int reelID, int symbolID) {SwapReelContents2(reelID, symbolID);}});
    }


    void UpdateFlyingWins2() {
        UpdateFlyingWins(reelSet2, flyingWilds.get(reelSet2), new SECore.CSEOverlayEvent() {public void Process(int overlayID) {AwardGongBonus2(overlayID);}});
    }


    void PaylineCheck2() {
        PaylineCheck(reelSet2, new SECore.CSEOverlayEvent() {public void Process(int overlayID) {AwardGongBonus2(overlayID);}});
    }


    void RotateReelsetContentsCW2(int reelID, int symbolID) {
        RotateReelsetContentsCW(reelSet2, reelID, symbolID, new SECore.CSEOverlayEvent() {public void Process(int overlayID) {AwardGongBonus2(overlayID);}});
    }


    void RotateReelsetContentsCCW2(int reelID, int symbolID) {
        RotateReelsetContentsCCW(reelSet2, reelID, symbolID, new SECore.CSEOverlayEvent() {public void Process(int overlayID) {AwardGongBonus2(overlayID);}});
    }


    void UpdateShiftedWins2() {
        UpdateShiftedWins(reelSet2, new SECore.CSEOverlayEvent() {public void Process(int overlayID) {AwardGongBonus2(overlayID);}});
    }


    void ShiftReelContents2(int reelID, int symbolID) {
        ShiftReelContents(reelSet2, reelID, symbolID, new SECore.CSEEvent() {public void Process() {UpdateShiftedWins2();}},
                new SECore.CSEOverlayEvent() {public void Process(int overlayID) {AwardGongBonus2(overlayID);}});
    }


    void UpdateSwapedWins2() {
        UpdateSwapedWins(reelSet2, new SECore.CSEOverlayEvent() {public void Process(int overlayID) {AwardGongBonus2(overlayID);}});
    }


    void SwapReelContents2(int reelID, int symbolID) {
        SwapReelContents(reelSet2, reelID, symbolID, new SECore.CSEEvent() {public void Process() {UpdateSwapedWins2();}},
                new SECore.CSEOverlayEvent() {public void Process(int overlayID) {AwardGongBonus2(overlayID);}});
    }


    void ReturnFromFlip2() {
        ReturnFromFlip(reelSet2, new SECore.FncPointer<UpdateReelset2>(){}.GetInstance(),
            MirroredReelsets ? (Mirror4 ? ItemSize.ReelsetRect4_2 : ItemSize.ReelsetRect2_2) : ItemSize.ReelsetRect);
    }


    void mUpdateReelset2() {
        UpdateReelset(reelSet2, new SECore.FncPointer<UpdateReelset2>(){}.GetInstance(), new SECore.CSEEvent() {public void Process() {ReturnFromFlip2();}},
            new SECore.CSEOverlayEvent() {public void Process(int overlayID) {AwardGongBonus2(overlayID);}});
    }


    void OnReelLand2(int reelID) {
        OnReelLand(reelSet2, reelID);
    }


    void AddSymbolExplosion2(int reelID, int symbolID) {
        AddSymbolExplosion(reelSet2, reelID, symbolID);
    }


    void RemoveWinningItems2() {
        RemoveWinningItems(reelSet2);
    }

	// Per-reelset handlers for the gong bonus features (reelsets 3 and 4), their animation callbacks,
	// and the AwardGongBonus routine that picks and applies a bonus when a gong overlay finishes.

  
  public static class UpdateReelset3 extends SECore.CSEEvent
  {
	  @Override
	  public void Process()
	  {
		  m.mUpdateReelset3();
	  }
  }

  
  public static class UpdateReelset4 extends SECore.CSEEvent
  {
	  @Override
	  public void Process()
	  {
		  m.mUpdateReelset4();
	  }
  }

  
  /**
   * Binds AwardGongBonus to reelSet3 and routes every nested overlay event back here, so a gong
   * revealed during a follow-up feature chains a new bonus on the same reelset.
   */
  void AwardGongBonus3(int overlayID)
  {    
	  AwardGongBonus(reelSet3,overlayID,new SECore.CSEEvent()
	  {
			@Override
			public void Process()
			{
				UpdateFlyingWins3();				
			}}					  
		  	,new SECore.CSEAnimationEvent()
		  	{
		@Override
		public void Process(int reelID, int symbolID)
		{
			ShiftReelContents3(reelID,symbolID);
		}},new SECore.FncPointer<UpdateReelset3>(){}.GetInstance()										  
		  	,new SECore.CSEAnimationEvent()
		  	{
		@Override
		public void Process(int reelID, int symbolID)
		{
			SwapReelContents3(reelID,symbolID);
		}
	});
  }

  
  void UpdateFlyingWins3()
  {
	  UpdateFlyingWins(reelSet3,flyingWilds.get(reelSet3),new SECore.CSEOverlayEvent()
	  {
		@Override
		public void Process(int overlayID)
		{
			AwardGongBonus3(overlayID);			
		}
	  });
  }

  
  void PaylineCheck3()
  {
	  PaylineCheck(reelSet3,new SECore.CSEOverlayEvent()
	  {
		@Override
		public void Process(int overlayID)
		{
			AwardGongBonus3(overlayID);			
		}
	  });
  }

  
  void RotateReelsetContentsCW3(int reelID , int symbolID)
  {
	RotateReelsetContentsCW(reelSet3,reelID,symbolID,new SECore.CSEOverlayEvent()
	{
		@Override
		public void Process(int overlayID)
		{
			AwardGongBonus3(overlayID);
		}
	});
  }

  void RotateReelsetContentsCCW3(int reelID , int symbolID)
  {
	RotateReelsetContentsCCW(reelSet3,reelID,symbolID	  ,new SECore.CSEOverlayEvent()
	{
		@Override
		public void Process(int overlayID)
		{
			AwardGongBonus3(overlayID);
		}
	});
  }

  
  void UpdateShiftedWins3()
  {
	UpdateShiftedWins(reelSet3,new SECore.CSEOverlayEvent()
	{
		@Override
		public void Process(int overlayID)
		{
			AwardGongBonus3(overlayID);
		}
	});
  }

  
  void ShiftReelContents3(int reelID,int symbolID)
  {
	  ShiftReelContents(reelSet3,reelID,symbolID,
			  new SECore.CSEEvent()
	  {
			@Override
			public void Process()
			{
				UpdateShiftedWins3();
			}
	  },new SECore.CSEOverlayEvent()
	  {
		@Override
		public void Process(int overlayID)
		{			
			AwardGongBonus3(overlayID);
		}
	  });
  }

  
  void UpdateSwapedWins3()
  {
	  UpdateSwapedWins(reelSet3,new SECore.CSEOverlayEvent()
	  {
		@Override
		public void Process(int overlayID)
		{
			AwardGongBonus3(overlayID);
		}
	  });
  
  }

  
  void SwapReelContents3(int reelID,int symbolID)
  {
	SwapReelContents(reelSet3,reelID,symbolID
		,new SECore.CSEEvent()
		{
			@Override
			public void Process()
			{
				UpdateSwapedWins3();
			}
		}
		,new SECore.CSEOverlayEvent()
		{
		@Override
		public void Process(int overlayID)
		{
			AwardGongBonus3(overlayID);
		}
		}
	);
  }

  
  /**
   * The restore rect follows the layout: mirrored with Mirror4, mirrored without it, or the single
   * reelset rect.
   */
  void ReturnFromFlip3()
  {
	  ReturnFromFlip(reelSet3,new SECore.FncPointer<UpdateReelset3>(){}.GetInstance()
			  ,MirroredReelsets?(Mirror4?ItemSize.ReelsetRect4_3:ItemSize.ReelsetRect2_3):ItemSize.ReelsetRect);
  }

  
  void mUpdateReelset3()
  {
	  UpdateReelset(reelSet3,new SECore.FncPointer<UpdateReelset3>(){}.GetInstance()
			  ,new SECore.CSEEvent()
			  {
				@Override
				public void Process()
				{
					ReturnFromFlip3();
				}}
			  ,new SECore.CSEOverlayEvent()
			  {
						@Override
						public void Process(int overlayID)
						{
							AwardGongBonus3(overlayID);
						}
			  }
	  );
  }

  
  void OnReelLand3(int reelID)
  {
	  OnReelLand(reelSet3,reelID);
  }

  
  void AddSymbolExplosion3(int reelID,int symbolID)
  {
	  AddSymbolExplosion(reelSet3,reelID,symbolID);
  }

  
  void RemoveWinningItems3()
  {
	  RemoveWinningItems(reelSet3);
  }

  
  /**
   * Same wiring as AwardGongBonus3, bound to reelSet4.
   */
  void AwardGongBonus4(int overlayID)
  {    
	  AwardGongBonus(reelSet4,overlayID,new SECore.CSEEvent()
	  {
			@Override
			public void Process()
			{
				UpdateFlyingWins4();				
			}}					  
		  	,new SECore.CSEAnimationEvent()
		  	{
		@Override
		public void Process(int reelID, int symbolID)
		{
			ShiftReelContents4(reelID,symbolID);
		}},new SECore.FncPointer<UpdateReelset4>(){}.GetInstance()										  
		  	,new SECore.CSEAnimationEvent()
		  	{
		@Override
		public void Process(int reelID, int symbolID)
		{
			SwapReelContents4(reelID,symbolID);
		}
	});
  }

  
  void UpdateFlyingWins4()
  {
	  UpdateFlyingWins(reelSet4,flyingWilds.get(reelSet4),new SECore.CSEOverlayEvent()
	  {
		@Override
		public void Process(int overlayID)
		{
			AwardGongBonus4(overlayID);			
		}
	  });
  }

  
  void PaylineCheck4()
  {
	  PaylineCheck(reelSet4,new SECore.CSEOverlayEvent()
	  {
		@Override
		public void Process(int overlayID)
		{
			AwardGongBonus4(overlayID);			
		}
	  });
  }

  
  void RotateReelsetContentsCW4(int reelID , int symbolID)
  {
	RotateReelsetContentsCW(reelSet4,reelID,symbolID,new SECore.CSEOverlayEvent()
	{
		@Override
		public void Process(int overlayID)
		{
			AwardGongBonus4(overlayID);
		}
	});
  }

  void RotateReelsetContentsCCW4(int reelID , int symbolID)
  {
	RotateReelsetContentsCCW(reelSet4,reelID,symbolID	  ,new SECore.CSEOverlayEvent()
	{
		@Override
		public void Process(int overlayID)
		{
			AwardGongBonus4(overlayID);
		}
	});
  }

  
  void UpdateShiftedWins4()
  {
	UpdateShiftedWins(reelSet4,new SECore.CSEOverlayEvent()
	{
		@Override
		public void Process(int overlayID)
		{
			AwardGongBonus4(overlayID);
		}
	});
  }

  
  void ShiftReelContents4(int reelID,int symbolID)
  {
	  ShiftReelContents(reelSet4,reelID,symbolID,
			  new SECore.CSEEvent()
	  {
			@Override
			public void Process()
			{
				UpdateShiftedWins4();
			}
	  },new SECore.CSEOverlayEvent()
	  {
		@Override
		public void Process(int overlayID)
		{			
			AwardGongBonus4(overlayID);
		}
	  });
  }

  
  void UpdateSwapedWins4()
  {
	  UpdateSwapedWins(reelSet4,new SECore.CSEOverlayEvent()
	  {
		@Override
		public void Process(int overlayID)
		{
			AwardGongBonus4(overlayID);
		}
	  });
  
  }

  
  void SwapReelContents4(int reelID,int symbolID)
  {
	SwapReelContents(reelSet4,reelID,symbolID
		,new SECore.CSEEvent()
		{
			@Override
			public void Process()
			{
				UpdateSwapedWins4();
			}
		}
		,new SECore.CSEOverlayEvent()
		{
		@Override
		public void Process(int overlayID)
		{
			AwardGongBonus4(overlayID);
		}
		}
	);
  }

  
  void ReturnFromFlip4()
  {
	  ReturnFromFlip(reelSet4,new SECore.FncPointer<UpdateReelset4>(){}.GetInstance()
			  ,MirroredReelsets?(Mirror4?ItemSize.ReelsetRect4_4:ItemSize.ReelsetRect2_4):ItemSize.ReelsetRect);
  }

  
  void mUpdateReelset4()
  {
	  UpdateReelset(reelSet4,new SECore.FncPointer<UpdateReelset4>(){}.GetInstance()
			  ,new SECore.CSEEvent()
			  {
				@Override
				public void Process()
				{
					ReturnFromFlip4();
				}}
			  ,new SECore.CSEOverlayEvent()
			  {
						@Override
						public void Process(int overlayID)
						{
							AwardGongBonus4(overlayID);
						}
			  }
	  );
  }

  
  void OnReelLand4(int reelID)
  {
	  OnReelLand(reelSet4,reelID);
  }

  
  void AddSymbolExplosion4(int reelID,int symbolID)
  {
	  AddSymbolExplosion(reelSet4,reelID,symbolID);
  }

  
  void RemoveWinningItems4()
  {
	  RemoveWinningItems(reelSet4);
  }

  
  /**
   * Picks and applies a gong bonus. Bonus 7, bonus 1, and bonus 0 with matching symbols return
   * early and leave the rest to onSymbolsSwaped, onSymbolsShifted or onWildsLand. Every other
   * outcome re-enables the game at the end.
   */
  void AwardGongBonus(final CSEReelSet reelset,int overlayID,final SECore.CSEEvent onWildsLand
		  ,final SECore.CSEAnimationEvent onSymbolsShifted,final SECore.CSEEvent onFlip,final SECore.CSEAnimationEvent onSymbolsSwaped)
  {
	  // Runs on every overlay frame change; frames below 10 do nothing, so the gong reveal plays
	  // before a bonus is chosen.
	  if (reelset.GetOverlayAnimationFrame(overlayID)>=ItemSize.GONG_TRIGGER_FRAME)
	  {
	  
	  TPoint pos = new TPoint();
	  reelset.GetOverlayLocation(overlayID, pos);
	   
	  // Clears the frame callback so this overlay awards its bonus only once.
	  reelset.SetOnOverlayFrameChange(overlayID, null);
	  
	  int bonusID;
	  
	  {
	  
	  if (Synced&&SyncedBonus>=0)
	  {  
		  bonusID = SyncedBonus;
	  }
	  else
	  {
	  
	   bonusID = GenerateGongBonus();
	  }
	  
	  
	  // The jackpot bonus (8) is kept only on reelSet1; other reelsets reroll with
	  // SECore.RANDOM(8).
	  if (bonusID==8&&reelset!=reelSet1)
	  {
		  bonusID = (int)SECore.RANDOM(8);
	  }
	  
	  // Rotations (5 and 6) need the gong on row 1 of a three-row reelset and at most one row
	  // whose reel 2 or reel 3 symbol is above 12. Otherwise the bonus is rerolled with
	  // SECore.RANDOM(5).
	  if (bonusID==5||bonusID==6)
	  {
		  int found = 0;
		  
		  for (int i=0;i<reelset.GetVisibleSymbols(2);i++)
		  {
			  // A row counts once even when both reels match, e.g. IDs 13 and 14 on row 0 give
			  // found 1.
			  if (reelset.GetSymbolID(2,i)>12||reelset.GetSymbolID(3,i)>12)
			  {
				  found++;
			  }
		  }
		  
		  if (found>1||pos.y!=1||reelset.GetVisibleSymbols()!=3)
		  {
			  bonusID=(int) SECore.RANDOM(5);
		  }
	  }
	  
	  // Stored after all rerolls, so the other synced reelset repeats the final choice and not the
	  // first draw.
	  if (Synced)
		  SyncedBonus = bonusID;
	  
	  if (playGeneralSounds[CurrentPlayerID])
	     SESound.PlaySoundFX("sounds/gong-reveal.ogg");
	  
	  TRect bonusCenter = new TRect(21,20,96,87);
	  
	  switch (bonusID)
	  {
		  // Jackpot: the gong cell becomes item 14 and ActivateJackpot is raised. The game is
		  // re-enabled after the switch.
		  case 8:
			  if (playGeneralSounds[CurrentPlayerID])
			     SESound.PlaySoundFX("sounds/gongbonus-jackpottrigger.ogg");  
			     reelset.SetReelItem(pos.x,pos.y,14);
			     reelset.AddOverlay(pos.x,pos.y,gongBonus8,bonusCenter,0f,false,null,false,-1,null,0,false,true);
			     ActivateJackpot = true;
			     break;
		  case 7:
			  {
				    if (playGeneralSounds[CurrentPlayerID])
			     	     SESound.PlaySoundFX("sounds/gongbonus-reelswap.ogg");
					     
					     // Running animations stop before symbols start flying.
					     reelset.TerminateAnimations();
					     
					     reelset.FullHighlight();
					     
					    reelset.SetReelItem(pos.x,pos.y,14);
					     
					     DeleteNonGongs(reelset);
					     
					     AddScatterUnderlays(reelset);
					     AddWildcardOverlays(false,reelset);
					     
					     swapedSymbol.put(reelset,pos.y);
					     
					     // Reset before any move is queued. Each row adds 2, one for each end
					     // reel, so 3 rows give 6.
					     movingSymbols.put(reelset,0);
					     reelset.AddOverlay(pos.x,pos.y,gongBonus7,bonusCenter,0f,false,null,false,-1,null,0,false,true);

					     // Swap the first and last reels: each symbol travels to the opposite end.
					     for (int j=0;j<reelset.GetVisibleSymbols();j++)
					     {
					    	 int i = 0;
					    	 int nreel = reelset.GetReelCount()-1;
					    	 int nsymbol = j;
					    	 
					    	 reelset.SetSymbolScaleOffset(i, j, 0f,0.2f,0.0125f);
					    	 
					    	 // With 3 rows GetVisibleSymbols/2 is 1, so only row 2 takes the CCW
					    	 // path on reel 0 and the CW path on the last reel.
					    	 if (j>reelset.GetVisibleSymbols(i)/2)
					    	 {
					    		 MoveToCCW(reelset,i,j,nreel,nsymbol);

					    	 }
					    	 else
					    	 {
					    		 MoveToCW(reelset,i,j,nreel,nsymbol);
					    	 }
					    	 
					    	 movingSymbols.put(reelset,movingSymbols.get(reelset)+1);
					    	 
					    	 i = reelset.GetReelCount()-1;
					    	 nreel = 0;
					    	 
					    	 reelset.SetSymbolScaleOffset(i, j, 0f,0.2f,0.0125f);
					    	 
					    	 if (j>reelset.GetVisibleSymbols(i)/2)
					    	 {
					    		 MoveToCW(reelset,i,j,nreel,nsymbol);

					    	 }
					    	 else
					    	 {
					    		 MoveToCCW(reelset,i,j,nreel,nsymbol);
					    	 }
					    	 
					    	 movingSymbols.put(reelset,movingSymbols.get(reelset)+1);
					     }  
					     
					     // Set after all moves are queued. This bonus ends without re-enabling the
					     // game; onSymbolsSwaped carries on.
					     reelset.SetOnSymbolTrajectoryComplete(onSymbolsSwaped);
			  }
		  return;
		  // Counterclockwise rotation; only the rotation flags are set here.
		  case 6:
		  {
			  reelset.AddOverlay(pos.x,pos.y,gongBonus6,bonusCenter,0);
			  
			  rotateContents.put(reelset,true);
			  rotateClockwise.put(reelset,false);
			  
		  }
		  break;
		  // Clockwise rotation; only the rotation flags are set here.
		  case 5:
		  {
			   reelset.AddOverlay(pos.x,pos.y,gongBonus5,bonusCenter,0);
			      
			   rotateContents.put(reelset,true);
			   rotateClockwise.put(reelset,true);
			   
		  }
		  break;
		  // Vertical flip: the gong position is kept in flipReelID and flipSymbolID, and the flip
		  // waits in FlipQueue with onFlip.
		  case 4:
		  {
			  reelset.FullHighlight();
			   
			     reelset.SetReelItem(pos.x,pos.y,14);
			     flipReelID.put(reelset,pos.x);
				 flipSymbolID.put(reelset,pos.y);
			     flipVertical.put(reelset,true);
			     
			     reelset.AddOverlay(pos.x,pos.y,gongBonus4,bonusCenter,0);
			    
			     FlipQueueItem flip = new FlipQueueItem();
			     
			     flip.reelset = reelset;
			     flip.onFlip = onFlip;
			     flip.vertical = true;
			     
			     FlipQueue.add(flip);
		  }
		  break;
		  // Horizontal flip, queued the same way as bonus 4.
		  case 3:
		  {
			   reelset.FullHighlight();
			   
			     reelset.SetReelItem(pos.x,pos.y,14);
			     flipReelID.put(reelset,pos.x);
				 flipSymbolID.put(reelset,pos.y);
			     flipVertical.put(reelset,false);
			     
			     reelset.AddOverlay(pos.x,pos.y,gongBonus3,bonusCenter,0);
			    
			     FlipQueueItem flip = new FlipQueueItem();
			     
			     flip.reelset = reelset;
			     flip.onFlip = onFlip;
			     flip.vertical = false;
			     
			     FlipQueue.add(flip);
		  }
		  break;
		  case 2:
			     reelset.AddOverlay(pos.x,pos.y,gongBonus2,bonusCenter,0);
			     // Locked respin keeps every visible symbol with ID 8 or 13 in place.
			     LockedRespin.put(reelset,true);
			     for (int i=0;i<reelset.GetReelCount();i++)
			     {
			    	 for (int j = 0;j<reelset.GetVisibleSymbols(i);j++)
			    	 {
			    		 if ((reelset.GetSymbolID(i,j)==8)||(reelset.GetSymbolID(i,j)==13))  
			    		 {
			    			 reelset.StorePermanentSymbol(i,j);
			    		 }
			    	 }
			     }
		  break;
		  case 1:
		  {
			     				 
				     if (playGeneralSounds[CurrentPlayerID])
				     SESound.PlaySoundFX("sounds/gongbonus-shiftleft.ogg");
				 				  
				     
				     reelset.TerminateAnimations();
				 
				     reelset.FullHighlight();
				 
				     reelset.SetReelItem(pos.x,pos.y,14);
				 
				     DeleteNonGongs(reelset);
				 
				     AddScatterUnderlays(reelset);
				     AddWildcardOverlays(false,reelset);
				 	 
				     shiftedSymbol.put(reelset,pos.y);
			     
			     // Reset before queueing; e.g. 5 reels of 3 rows add 15.
			     movingSymbols.put(reelset,0);
			     reelset.AddOverlay(pos.x,pos.y,gongBonus1,bonusCenter,0,false,null,false,-1,null,0,false,true);
			     // Every symbol moves one reel to the left, wrapping around to the last reel.
			     for (int i=0;i<reelset.GetReelCount();i++)
			     {
			    	 for (int j = 0;j<reelset.GetVisibleSymbols(i);j++)
			    	 {
			    		 // Adding the reel count keeps the modulo non-negative: with 5 reels, reel
			    		 // 0 goes to 4 and reel 3 goes to 2.
			    		 int nreel = (reelset.GetReelCount()+i-1)%reelset.GetReelCount();
			    		 int nsymbol = j;
			    		 
			    		 reelset.SetSymbolScaleOffset(i,j,0f,0.2f,0.0125f);
			    		 
			    		 if (j>reelset.GetVisibleSymbols(i)/2)
			    		 {
			    			 MoveToCCW(reelset,i,j,nreel,nsymbol);
				    		  
			    		 }
			    		 else
			    		 {
			    			 MoveToCW(reelset,i,j,nreel,nsymbol);
			    		 }
			    		 
			    		 movingSymbols.put(reelset,movingSymbols.get(reelset)+1);
			    	 }
			     }  
			     
			     // Set after all moves are queued; onSymbolsShifted continues the bonus.
			     reelset.SetOnSymbolTrajectoryComplete(onSymbolsShifted);
		  }
		  return;
		  case 0:
			      Vector<CSEImage> wilds = new Vector<CSEImage>();  
			      reelset.SetReelItem(pos.x,pos.y,14);
			      TRect itemCenter = new TRect(0,0,ItemSize.REEL_ITEM_WIDTH,ItemSize.REEL_ITEM_HEIGHT);
			   
			      
			      int frameID = (int) SECore.RANDOM(11);
			      
			      convertedSymbol.put(reelset,frameID);
			      
			   
			      // Map the overlay frame to a symbol ID, skipping IDs 5 and 8.
			      if (convertedSymbol.get(reelset)>=5)
			    	  convertedSymbol.put(reelset,convertedSymbol.get(reelset)+1);
			      // Applies to the already shifted value: frame 7 gives 8 and then 9, and frame 10
			      // gives 12. Frames 0 to 4 stay as they are.
			      if (convertedSymbol.get(reelset)>=8)
			    	  convertedSymbol.put(reelset,convertedSymbol.get(reelset)+1);
			      
			      
			      reelset.AddOverlay(pos.x,pos.y,itemsOverlay,itemCenter,0,false,null,false,-1,null,0,false,true);
			      // The overlay keeps the raw frameID; the overlay just added is the last one.
			      reelset.SetOverlayAnimationFrame(reelset.GetOverlayCount()-1,frameID);
			      int found=0;
			      
			      float gap;
			      
			      // The gap narrows with the layout: 4 for a single reelset, 3 mirrored without
			      // Mirror4, 2 with Mirror4.
			      if (MirroredReelsets)
			    	  if (Mirror4)
			    		  gap = ItemSize.REEL_GAP_4;
			    	  else
			    		 gap = ItemSize.REEL_GAP_2;
			      else
			    	  gap = ItemSize.REEL_GAP;
			      
			      // e.g. a symbol width of 100 with gap 4 gives (100-8)*1.6 = 147.2.
			      float symbolWidth = (reelset.GetSymbolWidth()-(2*gap))*1.6f;
			      float symbolHeight = reelset.GetSymbolHeight()*1.6f;
			      for (int i=0;i<reelset.GetReelCount();i++)
			    	      for (int j=0;j<reelset.GetVisibleSymbols(i);j++)
			    	      {
			    	    	  if (reelset.GetSymbolID(i,j)==convertedSymbol.get(reelset))
			    	    	  {
			    	    		  found++;
			    	    		  
			    	    		  TVec2 center = new TVec2();
			    	    		  reelset.GetSymbolCenter(i,j,center);
			    	    		  
			    	    		  CSEImage wild = new CSEImage(CSETexture.Get("graphics/wildcardoverlay.png"),120,107);
			    	    		  
			    	    		  // Each wild starts above the top edge at twice its final size,
			    	    		  // centred on the symbol's x, and shrinks onto the symbol.
			    	    		  TRect start = new TRect(center.x-symbolWidth,-symbolHeight,2f*symbolWidth,2f*symbolHeight);
			    	    		  TRect end = new TRect(center.x-0.5f*symbolWidth,center.y-0.5f*symbolHeight,symbolWidth,symbolHeight);
			    	    		  
			    	    		  wild.SetBounds(start.x1,start.y1,start.x2,start.y2);
			    	    		  wild.SetScaling(start, end, 50);
			    	    		  
			    	    		  wilds.add(wild);
			    	    		  SECore.AdoptChild(wild);
			    	    	  }
			    	      }			    	      
			      // With no matching symbol, bonus 0 falls out of the switch and re-enables the
			      // game like the simple bonuses.
			      if (found>0)
			      {
			    	  if (playGeneralSounds[CurrentPlayerID])
			    	  SESound.PlaySoundFX("sounds/gongbonus-flyingwild.ogg");
			    	  
			    	  flyingWilds.put(reelset,wilds);
			    	  // The delay of 50 frame delays matches the 50 given to SetScaling, so
			    	  // onWildsLand runs as the wilds arrive.
			    	  SECore.RegisterGlobalEvent(onWildsLand,50*SECore.FRAME_DELAY,false);			    	  			    
			    	  return;
			      }
			    	
		  }
		  
		  
		  
	  }
	  
	  // Reached by bonuses 2 to 6, by 8, and by 0 with no matching symbol. The game is re-enabled
	  // after a 500 delay.
	  CanEnable.put(reelset,true);
	  SECore.RegisterGlobalEvent(new SECore.FncPointer<SlotsGame.ActivateTheGameTimer>(){}.GetInstance(),500,false,false,false);

	  }
  }


	/**
	 * Event wrapper that FlipHorizontal and FlipVertical register with the global event queue at
	 * SECore.FRAME_DELAY.
	 */
	public static class UpdateReelset1 extends CSEEvent
	{
        @Override public void Process()
        {
            m.mUpdateReelset1();
        }
    }


	/**
	 * Puts a back and a front gong overlay on every cell whose symbol ID is 13 or above, across
	 * the full strip height. Only the front overlay carries onAnimEnd, so the callback fires once
	 * per cell. During a locked respin, the visible rows get a second pair with the last two flags
	 * off.
	 */
	void AddGongOverlays(CSEReelSet reelset, CSEOverlayEvent onAnimEnd)
	{
		TRect gongCenter = new TRect(21, 20, 96, 87);
		int i, j;
		for (i = 0; i < reelset.GetReelCount(); i++)
			for (j = 0; j < reelset.GetReelHeight(); j++)
				if (reelset.GetSymbolID(i, j) >= 13)
				{
					reelset.AddOverlay(i, j, gongBackOverlay, gongCenter, 0.0f, true, null, false, -1, null, 0.0f, true, true, true);
					reelset.AddOverlay(i, j, gongOverlay, gongCenter, 0.0f, true, null, false, -1, onAnimEnd, 0.0f, true, true, true);
				}
		if (LockedRespin.get(reelset))
		{
			for (i = 0; i < reelset.GetReelCount(); i++)
				for (j = 0; j < reelset.GetVisibleSymbols(i); j++)
					if (reelset.GetSymbolID(i, j) >= 13)
					{
						reelset.AddOverlay(i, j, gongBackOverlay, gongCenter, 0.0f, true, null, false, -1, null, 0.0f, true, false, false);
						reelset.AddOverlay(i, j, gongOverlay, gongCenter, 0.0f, true, null, false, -1, onAnimEnd, 0.0f, true, false, false);
					}
		}
	}


	void AddSymbolExplosion(CSEReelSet reelset, int reelID, int symbolID)
	{
		TVec2 center = new TVec2();
		reelset.GetSymbolCenter(reelID, symbolID, center);
		CSEFireworks explosion = new CSEFireworks();
		SECore.AdoptChild(explosion);
		float angle = 0.0f;
		for (int i = 0; i < 3; i++)
		{
			CSEEmitter emitter = new CSEEmitter();
			emitter.SetEmitterType(CSEEmitter.EmitterType.EmitterType_Random);
			emitter.SetPower(0.25f);
			// Each of the three emitters turns a further 1.5 plus SECore.RANDOM(1.5f) radians, so
			// the bursts point different ways. Because sin feeds x and cos feeds y, an angle of 0
			// would point along +y with length 2.5.
			angle += (1.5f + SECore.RANDOM(1.5f));
			float speed = 2.5f;
			emitter.SetDirection(new TVec2((float)Math.sin(angle) * speed, (float)Math.cos(angle) * speed));
			emitter.SetMaxParticles(3);
			emitter.SetSingleShot();
			emitter.SetSpeed(20.0f);
			emitter.SetParticleColor(0.75f, 0.75f, 0.75f, 0.35f);
			emitter.SetParticleColorVariation(50.0f, 50.0f, 50.0f, 0);
			emitter.SetParticleImage(CSETexture.Get("graphics/particle.png"));
			// Particles are 150 on a single reel set and shrink to 105 or 75 when mirrored reel
			// sets are shown.
			emitter.SetParticleSize(MirroredReelsets ? (Mirror4 ? 75 : 105) : 150);
			emitter.SetParticleLifetime(ItemSize.explosionspeed_cascade);
			emitter.SetPosition(new TVec2(center.x, center.y));
			explosion.AddEmitter(emitter);
		}
		reelset.SetReelItemAnimation(reelID, symbolID, false);
	}


	void RemoveWinningItems(CSEReelSet reelset)
	{
		reelset.ExplodeWinningItems(250.0f);
	}


	/**
	 * Forces reel 2, row 1 to symbol 14, which AddGongOverlays treats as a gong cell. The flip
	 * cell and direction are stored before UpdateReelset1 is registered.
	 */
	void FlipHorizontal()
	{
		final int reelID = 2;
		final int symbolID = 1;
		TRect bonusCenter = new TRect(21, 20, 96, 87);
		reelSet1.FullHighlight();
		PrepareForFlip(reelSet1);
		flipReelID.put(reelSet1, reelID);
		flipSymbolID.put(reelSet1, symbolID);
		flipVertical.put(reelSet1, false);
		reelSet1.SetReelItem(reelID, symbolID, 14);
		reelSet1.AddOverlay(reelID, symbolID, gongBonus3, bonusCenter, 0.0f);
		SECore.RegisterGlobalEvent(new FncPointer<UpdateReelset1>()
		{
		}.GetInstance(), SECore.FRAME_DELAY, true);
	}


	/**
	 * Mirrors FlipHorizontal except for the vertical flag and gongBonus4; changes to one should be
	 * matched in the other.
	 */
	void FlipVertical()
	{
		final int reelID = 2;
		final int symbolID = 1;
		TRect bonusCenter = new TRect(21, 20, 96, 87);
		reelSet1.FullHighlight();
		PrepareForFlip(reelSet1);
		flipReelID.put(reelSet1, reelID);
		flipSymbolID.put(reelSet1, symbolID);
		flipVertical.put(reelSet1, true);
		reelSet1.SetReelItem(reelID, symbolID, 14);
		reelSet1.AddOverlay(reelID, symbolID, gongBonus4, bonusCenter, 0.0f);
		SECore.RegisterGlobalEvent(new FncPointer<UpdateReelset1>()
		{
		}.GetInstance(), SECore.FRAME_DELAY, true);
	}

	
	void InitSetup(CSEReelSet reelset)
	{
		// Seeds every per-reel-set map before anything reads it. LockedRespin.get in
		// AddGongOverlays unboxes its result and depends on this entry existing.
		LockedRespin.put(reelset, false);
		rotateContents.put(reelset, false);
		rotateClockwise.put(reelset, false);
		CanEnable.put(reelset, false);
		CanStop.put(reelset, false);
		FeatureWins.put(reelset, null);
		currentPayline.put(reelset, 0);
		validPaylines.put(reelset, null);
		cascadeLevel.put(reelset, 0);
		canRespin.put(reelset, false);
		reelsetSteps.put(reelset, 0);
		flipReelID.put(reelset, 0);
		flipSymbolID.put(reelset, 0);
		flipVertical.put(reelset, false);
		reelsetTarget.put(reelset, new TRect());
		reelsetCurrent.put(reelset, new TRect());
		reelsetGap.put(reelset, 0.0f);
		reelsetGapTarget.put(reelset, 0.0f);
		reelsetFlip.put(reelset, null);
		flipping.put(reelset, 0L);
		convertedSymbol.put(reelset, 0);
		flyingWilds.put(reelset, new Vector<CSEImage>());
		CSETexture reelItems = CSETexture.Get("graphics/reelitems.png");
		reelset.AddSymbol(reelItems, 0, 0, 4, new CSESymbolEvent()
 		{
			@Override
			public boolean Process(int apparitions, FloatPtr winnings)
			{
				return Symbol1Callback(apparitions, winnings);
			}
		});
		reelset.AddSymbol(reelItems, 0, 0, 3, new CSESymbolEvent()
 		{
			@Override
			public boolean Process(int apparitions, FloatPtr winnings)
			{
				return Symbol2Callback(apparitions, winnings);
			}
		});
		reelset.AddSymbol(reelItems, 0, 0, 3, new CSESymbolEvent()
 		{
			@Override
			public boolean Process(int apparitions, FloatPtr winnings)
			{
				return Symbol3Callback(apparitions, winnings);
			}
		});
		reelset.AddSymbol(reelItems, 0, 0, 3, new CSESymbolEvent()
 		{
			@Override
			public boolean Process(int apparitions, FloatPtr winnings)
			{
				return Symbol4Callback(apparitions, winnings);
			}
		});
		reelset.AddSymbol(reelItems, 0, 0, 3, new CSESymbolEvent()
 		{
			@Override
			public boolean Process(int apparitions, FloatPtr winnings)
			{
				return Symbol5Callback(apparitions, winnings);
			}
		});
		reelset.AddSymbol(null, 0, 0, ItemSize.MaxScatters[ItemSize.PayLevel], new CSESymbolEvent()
 		{
			@Override
			public boolean Process(int apparitions, FloatPtr winnings)
			{
				return Symbol6Callback(apparitions, winnings);
			}
		}, new CSESymbolEvent()
 		{
			@Override
			public boolean Process(int apparitions, FloatPtr winnings)
			{
				return Symbol6FeatureCallback(apparitions, winnings);
			}
		}, true);
		reelset.AddSymbol(reelItems, 0, 0, 8, new CSESymbolEvent()
 		{
			@Override
			public boolean Process(int apparitions, FloatPtr winnings)
			{
				return Symbol7Callback(apparitions, winnings);
			}
		});
		reelset.AddSymbol(reelItems, 0, 0, 8, new CSESymbolEvent()
 		{
			@Override
			public boolean Process(int apparitions, FloatPtr winnings)
			{
				return Symbol8Callback(apparitions, winnings);
			}
		});
		reelset.AddSymbol(null, 0, 0, ItemSize.MaxWildcards[ItemSize.PayLevel], new CSESymbolEvent()
 		{
			@Override
			public boolean Process(int apparitions, FloatPtr winnings)
			{
				return Symbol9Callback(apparitions, winnings);
			}
		}, null, false, true, 1, null, 0.125f, true);
		reelset.AddSymbol(reelItems, 0, 0, 8, new CSESymbolEvent()
 		{
			@Override
			public boolean Process(int apparitions, FloatPtr winnings)
			{
				return Symbol10Callback(apparitions, winnings);
			}
		});
		reelset.AddSymbol(reelItems, 0, 0, 8, new CSESymbolEvent()
 		{
			@Override
			public boolean Process(int apparitions, FloatPtr winnings)
			{
				return Symbol11Callback(apparitions, winnings);
			}
		});
		reelset.AddSymbol(reelItems, 0, 0, 8, new CSESymbolEvent()
 		{
			@Override
			public boolean Process(int apparitions, FloatPtr winnings)
			{
				return Symbol12Callback(apparitions, winnings);
			}
		});
		reelset.AddSymbol(reelItems, 0, 0, 8, new CSESymbolEvent()
 		{
			@Override
			public boolean Process(int apparitions, FloatPtr winnings)
			{
				return Symbol13Callback(apparitions, winnings);
			}
		});
		// Atlas cells are 75x67, three per row. Index 4, for example, sits at column 1, row 1,
		// which is (75, 67).
		reelset.SetSymbolBounds(0, 0.0f, 0.0f, 75.0f, 67.0f);
		reelset.SetSymbolBounds(1, 75.0f, 0.0f, 75.0f, 67.0f);
		reelset.SetSymbolBounds(2, 150.0f, 0.0f, 75.0f, 67.0f);
		reelset.SetSymbolBounds(3, 0.0f, 67.0f, 75.0f, 67.0f);
		reelset.SetSymbolBounds(4, 75.0f, 67.0f, 75.0f, 67.0f);
		// Indices 5 and 8 are skipped because those two symbols were added with a null texture and
		// have no atlas cell.
		reelset.SetSymbolBounds(6, 150.0f, 67.0f, 75.0f, 67.0f);
		reelset.SetSymbolBounds(7, 0.0f, 134.0f, 75.0f, 67.0f);
		reelset.SetSymbolBounds(9, 75.0f, 134.0f, 75.0f, 67.0f);
		reelset.SetSymbolBounds(10, 150.0f, 134.0f, 75.0f, 67.0f);
		reelset.SetSymbolBounds(11, 0.0f, 201.0f, 75.0f, 67.0f);
		reelset.SetSymbolBounds(12, 75.0f, 201.0f, 75.0f, 67.0f);
		reelset.SetReelMask(null);
		// FeatureActive and the mirror flags are read only here, so they must be set before
		// InitSetup runs for the narrower separators to apply.
		reelset.SetReelSeparatorSize(FeatureActive && MirroredReelsets ? (Mirror4 ? ItemSize.REEL_GAP_4 : ItemSize.REEL_GAP_2) : ItemSize.REEL_GAP);
		reelset.SetSymbolBackground(CSETexture.Get("graphics/symbolback.png"));
		reelset.SetBouncebackSpeed(4.0f);
		reelset.SetSpinSpeed(58.0f);
		// A reelCount entry of 7 or more switches to a fixed 6-reel, 4-row layout. Smaller entries
		// give that many reels with 3 rows.
		if (reelCount[CurrentPlayerID] < 7)
		{
			reelset.SetReelCount(reelCount[CurrentPlayerID]);
			reelset.SetVisibleSymbols(3);
		}
		else
		{
			reelset.SetReelCount(6);
			reelset.SetVisibleSymbols(4);
		}
		// Gives 4 for 3 visible rows and 6 for 4 visible rows.
		reelset.SetSafetyLimit((reelset.GetVisibleSymbols() * 2) - 2);
		reelset.SetReelHeight(49);
		reelset.SetMaxBend(0.0f);
		reelset.SetSymbolDetail(1);
		reelset.SetMinSize(1.0f);
		reelset.SetFallSpeed(ItemSize.SYMBOL_FALL_SPEED);
		reelset.BringToFront();
		// Enabling is allowed only once the reel set is fully configured.
		CanEnable.put(reelset, true);
		CanStop.put(reelset, false);
	}


	/**
	 * Copies reelSet1's strip into reelset. Cells are read with reelSet1's dimensions but placed
	 * with reelset's, so both sets are expected to share reel count, height and visible rows.
	 */
	void MirrorReelset(CSEReelSet reelset, boolean horizontal, boolean vertical)
	{
		for (int i = 0; i < reelSet1.GetReelCount(); i++)
			for (int j = 0; j < reelSet1.GetReelHeight(); j++)
			{
				int symbol = reelSet1.GetSymbolID(i, j);
				int reelID = (horizontal ? (reelset.GetReelCount() - i - 1) : i);
				// Vertical mirroring reverses the visible rows among themselves and wraps the rest
				// of the strip round. With height 49 and 3 visible rows, row 0 goes to 2, row 2
				// goes to 0 and row 3 goes to 48.
				int symbolID = (vertical ? ((reelset.GetReelHeight() + reelset.GetVisibleSymbols() - j - 1) % reelset.GetReelHeight()) : j);
				reelset.SetReelItem(reelID, symbolID, symbol);
				// A symbol spanning several cells is copied once, from its first cell.
				int size = reelSet1.GetSymbolSize(i, j);
				// skip the remaining cells covered by a multi-cell symbol
				for (int k = 1; k < size; k++)
					j++;
			}
	}


	void InitializeReelSet()
	{
		// The previous window is destroyed before its replacement is created under the same name.
		SECore.DestroyGameWindow(reelSet1);
		reelSet1 = null;
		reelSet1 = SECore.CREATE_GAME_WINDOW("reelSet1", new CSEReelSet(), true);
		InitSetup(reelSet1);
		reelSet1.SetOnSpinEnd(new CSEEvent()
 		{
			@Override
			public void Process()
			{
				PaylineCheck1();
			}
		});
		reelSet1.SetOnReelLand(new CSEReelEvent()
 		{
			@Override
			public void Process(int reelID)
			{
				OnReelLand1(reelID);
			}
		});
		// Randomizing comes first because the underlays and overlays that follow are placed
		// according to the symbols now on the reels.
		reelSet1.RandomizeReels();
		AddScatterUnderlays(reelSet1);
		AddWildcardOverlays(false, reelSet1);
		CSEAchievements.SetReelset(reelSet1);
		CSEAchievements.SetBigCupArea(new TRect(477, 356, 71, 58), new TRect(92, 41, 842, 688), new TRect(162, 98, 701, 573));
		CSEAchievements.SetAchImgArea(new TRect(503, 372, 20, 20), new TRect(403, 236, 241, 237), new TRect(421, 261, 201, 197));
		CSEAchievements.SetInfoTextArea(new TRect(226, 180, 577, 55), new TRect(226, 200, 577, 45));
		Set2DMode();
	}


	void HideUnlockedDialog()
	{
		unlockedDialog.FadeBackground(0.5f, 1.0f);
		unlockedDialog.SetAutoDelete();
		unlockedDialog.SetOnRelease(new CSEEvent()
 		{
			@Override
			public void Process()
			{
				ShowUnlockedStatus();
			}
		});
	}

	
	void HideUnlockedDialogEnable()
	{
		unlockedDialog.FadeBackground(0.5f, 1.0f);
		unlockedDialog.SetAutoDelete();
		unlockedDialog.SetOnRelease(new CSEEvent()
 		{
			@Override
			public void Process()
			{
				ShowUnlockedStatusEnable();
			}
		});
	}

	
	void ShowUnlockedStatusEnable()
	{
		GameTimer.Enable();
		ShowUnlockedStatus();
	}

	
	void FinalizeUnlockScroll()
	{
		UpdateUnlockScroll();
		// After one last layout pass, the transform handler is detached so the finished scroll is
		// no longer recomputed.
		unlockScrollRight.SetOnTransform(null);
	}


	void UpdateUnlockScroll()
	{
		unlockScrollBack.Enable();
		TRect leftrect = new TRect();
		leftrect.x1 = unlockScrollLeft.GetWindowPos().x;
		leftrect.y1 = unlockScrollLeft.GetWindowPos().x;
		leftrect.x2 = leftrect.x1 + unlockScrollLeft.GetWindowWidth();
		leftrect.y2 = leftrect.y1 + unlockScrollLeft.GetWindowHeight();
		TRect rightrect = new TRect();
		rightrect.x1 = unlockScrollRight.GetWindowPos().x;
		rightrect.y1 = unlockScrollRight.GetWindowPos().x;
		rightrect.x2 = rightrect.x1 + unlockScrollRight.GetWindowWidth();
		rightrect.y2 = rightrect.y1 + unlockScrollRight.GetWindowHeight();
		// The back overlaps each roller by one pixel. It uses the rollers' vertical span of 265 to
		// 503 (265 + 238).
		unlockScrollBack.SetBoundsRect(leftrect.x2 - 1, 265, rightrect.x1 + 1, 503);
		// Maps the on-screen gap between the rollers into the texture. With the rollers at their
		// end positions, leftrect.x2 = 248 and rightrect.x1 = 776. That gives an offset of
		// (int)(19 * 0.46875) = 8 and a width of (int)(530 * 0.46875) = 248.
		unlockScrollBack.GetAnimation().SetUsedArea((int)((leftrect.x2 - 229) * 0.46875f), 0, (int)((rightrect.x1 - leftrect.x2 + 2) * 0.46875f), 99);
	}


	void AddUnlockScroll(String image)
	{
		unlockedDialog = new CSEDialog(true);
		unlockedDialog.SetBounds(0, 0, 1024, 768);
		unlockedDialog.SetTargetCoordinate(0.0f);
		unlockedDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
		unlockedDialog.SetModal(true);
		SECore.AdoptChild(unlockedDialog);
		unlockedDialog.FadeBackground();
		unlockedDialog.SetAutoExpireInterval(4000);
		unlockScrollBack = new CSEImage(CSETexture.Get(image));
		unlockScrollBack.SetBounds(248, 265, 527, 238);
		unlockedDialog.AdoptChild(unlockScrollBack);
		// Kept hidden until UpdateUnlockScroll first sizes it, so it never appears at its full 527
		// width.
		unlockScrollBack.Disable();
		unlockScrollLeft = new CSEImage(CSETexture.Get(image));
		unlockScrollLeft.GetAnimation().SetUsedArea(0, 0, 9, 99);
		unlockScrollLeft.SetBounds(492, 265, 20, 238);
		// The rollers start touching at x = 512 and scale outward to 228 and 776.
		unlockScrollLeft.SetScaling(new TRect(492, 265, 20, 238), new TRect(228, 265, 20, 238), 50.0f);
		unlockedDialog.AdoptChild(unlockScrollLeft);
		unlockScrollRight = new CSEImage(CSETexture.Get(image));
		unlockScrollRight.GetAnimation().SetUsedArea(257, 0, 9, 99);
		unlockScrollRight.SetBounds(512, 265, 20, 238);
		unlockScrollRight.SetScaling(new TRect(512, 265, 20, 238), new TRect(776, 265, 20, 238), 50.0f);
		unlockedDialog.AdoptChild(unlockScrollRight);
		unlockScrollRight.SetOnTransform(new CSEEvent()
 		{
			@Override
			public void Process()
			{
				UpdateUnlockScroll();
			}
		});
		unlockScrollRight.SetOnTransformationEnd(new CSEEvent()
 		{
			@Override
			public void Process()
			{
				FinalizeUnlockScroll();
			}
		});
		// The game timer is paused only if it was running. The expiry handler then picks the hide
		// path that re-enables it, so a stopped timer stays stopped.
		if (GameTimer.IsEnabled())
		{
			GameTimer.Disable();
			unlockedDialog.SetOnTimerExpire(new CSEEvent()
			{
				@Override
				public void Process()
				{
					HideUnlockedDialogEnable();
				}
			});
		}
		else
			unlockedDialog.SetOnTimerExpire(new CSEEvent()
			{
				@Override
				public void Process()
				{
					HideUnlockedDialog();
				}
			});
	}


	
	
	/**
	 * Shows at most one unlock step per call, because the chain is else-if. If the count jumps
	 * from 15 to 35, this call shows only the 20 scroll and sets oldUnlocked to 20. The 30 scroll
	 * waits for the next call.
	 */
	void ShowUnlockedStatus()
	{
		
		if ((CSEAchievements.GetAchievementsWon() >= 20) && (oldUnlocked < 20))		
		{
			
			if (playGeneralSounds[CurrentPlayerID])
				SESound.PlaySoundFX("sounds/game-mode-unlocked.ogg");							
			oldUnlocked = 20;
			AddUnlockScroll("graphics/achievements-20.png");
				
		}
		else
			if ((CSEAchievements.GetAchievementsWon() >= 30) && (oldUnlocked < 30))		
			{
				
				if (playGeneralSounds[CurrentPlayerID])
					SESound.PlaySoundFX("sounds/game-mode-unlocked.ogg");							
				oldUnlocked = 30;
				AddUnlockScroll("graphics/achievements-30.png");
					
			}
			else
				if ((CSEAchievements.GetAchievementsWon() >= ItemSize.ACHIEVEMENTS_QTY_BIGBET_1) && (oldUnlocked < ItemSize.ACHIEVEMENTS_QTY_BIGBET_1))		
				{
					
					if (playGeneralSounds[CurrentPlayerID])
						SESound.PlaySoundFX("sounds/game-mode-unlocked.ogg");							
					oldUnlocked = ItemSize.ACHIEVEMENTS_QTY_BIGBET_1;
					AddUnlockScroll("graphics/achievements-40.png");
						
				}
				else
					if ((CSEAchievements.GetAchievementsWon() >= ItemSize.ACHIEVEMENTS_QTY_BIGBET_2) && (oldUnlocked < ItemSize.ACHIEVEMENTS_QTY_BIGBET_2))		
					{
						
						if (playGeneralSounds[CurrentPlayerID])
							SESound.PlaySoundFX("sounds/game-mode-unlocked.ogg");							
						oldUnlocked = ItemSize.ACHIEVEMENTS_QTY_BIGBET_2;
						AddUnlockScroll("graphics/achievements-50.png");
							
					}
					else
						if ((CSEAchievements.GetAchievementsWon() == CSEAchievements.GetAchievementCount()) && (oldUnlocked < CSEAchievements.GetAchievementCount()))
						{
							if (playGeneralSounds[CurrentPlayerID])
								SESound.PlaySoundFX("sounds/game-mode-unlocked.ogg");							
							
							
							unlockedDialog = new CSEDialog(true);																		
							unlockedDialog.SetBounds(0, 0, 1024, 768);
							SECore.AdoptChild(unlockedDialog);
																						
							
							CSEImage back = new CSEImage(CSETexture.Get("graphics/achievements-all-won.png"), 0, 0, false);							
							// The image starts at 102×77 centred on the 1024×768 screen, with its
							// centre near (511, 384), and grows to fill the screen.
							back.SetBounds(460, 346, 102,77);		
							back.SetScaling(new TRect(460, 346, 102, 77), new TRect(0, 0, 1024, 768), 50);
							unlockedDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
							unlockedDialog.AdoptChild(back);
							unlockedDialog.FadeBackground();
							unlockedDialog.SetAutoExpireInterval(4000);
							
							// The timer is paused while the dialog is up. The expire handler is
							// chosen so that only a timer that was running before gets the other
							// handler.
							if (GameTimer.IsEnabled())
							{
								GameTimer.Disable();															
								unlockedDialog.SetOnTimerExpire(new SECore.CSEEvent(){ public void Process(){ HideUnlockedDialogEnable(); } });
							}
							else
								unlockedDialog.SetOnTimerExpire(new SECore.CSEEvent(){ public void Process(){ HideUnlockedDialog(); } });

							
							// Recording the full count keeps the all-won dialog from showing again
							// on later queue passes.
							oldUnlocked = CSEAchievements.GetAchievementsWon();
						}		
						else
						
							oldUnlocked = CSEAchievements.GetAchievementsWon();

		
	}

	
	
	/**
	 * Dropping oldUnlocked to 10 makes every threshold reached so far count as new. This call then
	 * replays the lowest one, the 20 scroll when 20 or more are won.
	 */
	void TriggerUnlockedDialog()
	{
		oldUnlocked = 10;
		ShowUnlockedStatus();
	}

	
	
	/**
	 * betDelta covers only the credits spent since the last call, because CreditsSpent is cleared
	 * after it is reported.
	 */
	void UpdateWebData(SECore.DataEventInfo e)
	{
			e.betDelta = CreditsSpent;
			e.gamesPlayed = (int)GamesPlayed[CurrentPlayerID];	
			
			e.reels = reelSet1.GetReelCount();			
			// Polling is allowed only outside a feature, with the reels enabled, and with at least
			// one of the two options on.
			e.canPoll = (!FeatureActive && reelSet1.IsEnabled()) && (playMaxiCashOnline[CurrentPlayerID] || playMaxiCash[CurrentPlayerID]);
			e.online = playMaxiCashOnline[CurrentPlayerID];
			CreditsSpent = 0;
	}

	
	
	void LoadingProc()
	{
		// The design size and file scaling must be set before InitializeGraphics builds any
		// window.
		SECoreRendering.SetScreenDesignSize(1024, 768);	
		CSEShape.SetFileScaling(1.28f, 1.28f);			
		
		InitializeGraphics();
		
		CSEAchievements.LoadAchievementsFromFile("achievements.xml");						
		CSEAchievements.SetOnScreenTime(ItemSize.ACHIEVEMENTS_DELAY);	
		
		// The state can only be applied after the definitions have been loaded from the file.
		CSEAchievements.SetAchievementsState(achievedState[CurrentPlayerID], false);
		
		
		CSEAchievements.SetOnQueueProcessed(new SECore.CSEEvent(){ public void Process(){ ShowUnlockedStatus(); }});		
		CSEAchievements.SetOnAchievementWon(new SECore.CSEEvent(){ public void Process(){ SaveGameData(true, true); }});
		
		// Starting from the count already won keeps the unlock scrolls from replaying at startup.
		oldUnlocked = CSEAchievements.GetAchievementsWon();
		
		
		JackpotWeb.InitWebCode("");			
		JackpotWeb.SetDataRetriever(new SECore.DataEvent(){ public void Process(SECore.DataEventInfo data){ UpdateWebData(data); }});		
	}

	
	
	/**
	 * The write order is the file format, so any reader must use the same sequence: the roulette
	 * results, then the per-player arrays in this order, then the jackpot, then GAME_PIN last. A
	 * failed write is only logged, and scores and options are still saved afterwards.
	 */
	void SaveGameData(boolean saveScores, boolean saveOptions)
	{
		DataOutputStream f = null;
		try
		{									
			// MODE_PRIVATE replaces any previous file rather than appending to it.
			FileOutputStream stream = AppView.GetInstance().getContext().openFileOutput(ItemSize.DATA_FILE, Context.MODE_PRIVATE);			
			f = new DataOutputStream(stream);							
			
			Roulette.SaveResultsToFile(f);
			int i;

			for (i = 0; i < GamesPlayed.length; i++)
				f.writeLong(GamesPlayed[i]);
			
			for (i = 0; i < FeaturesPlayed.length; i++)
				f.writeLong(FeaturesPlayed[i]);
			
			for (i = 0; i < AverageFeatureSpins.length; i++)
				f.writeLong(AverageFeatureSpins[i]);
			
			for (i = 0; i < LastFeatureSpins.length; i++)
				f.writeLong(LastFeatureSpins[i]);
			
			for (i = 0; i < HistoricalWin.length; i++)
				f.writeFloat(HistoricalWin[i]);
	
			
			for (i = 0; i < DoubleupsWon.length; i++)
				f.writeLong(DoubleupsWon[i].value);
			
			for (i = 0; i < DoubleupsLost.length; i++)
				f.writeLong(DoubleupsLost[i].value);
			
			for (i = 0; i < LargestWin.length; i++)
				f.writeFloat(LargestWin[i]);
			
			for (i = 0; i < LargestFeatureWin.length; i++)
				f.writeFloat(LargestFeatureWin[i]);
			
			for (i = 0; i < BetAmount.length; i++)
				f.writeFloat(BetAmount[i]);
	
			
			f.writeFloat(TeracottaJackpot);
			f.writeInt(GAME_PIN);						
			
			
			f.close();
			stream.close();
		}
		catch(Exception e)
		{
			AppDelegate.LogError("SaveGameData failed");
			if (f != null) try { f.close(); } catch (Exception e2) {}
		}
		
		
		if (saveScores)
			SaveHighScores();
		
		if (saveOptions)
			SaveOptionsData();
	}


	
	void UnloadingProc()
	{
									
		// Winnings still on the meter are banked into the score before the save, so they are not
		// lost on exit.
		Score[CurrentPlayerID].value += Winnings.value;
		SaveGameData(true, true);
		
		validPaylines = null;
		
		FreeResources();
		
	}

	
			
	// Called for each preloaded atlas chunk; grows the loading bar.
	void OnLoadingProgress()
	{
		// Each chunk adds 6.3, capped at 252. Starting from 1, the cap is hit on the 40th call (1
		// + 40 × 6.3 = 253). The window width is then 252 × 2.133 ≈ 537.
		loadingStep += 6.3f;
			loadingStep = Math.min(252, loadingStep);
			LoadingBar.GetAnimation().SetPatternWidth((int)(loadingStep));			
			LoadingBar.SetWindowSize((int)((loadingStep) * 2.133f), 117);					
			// A draw is forced because preloading blocks the normal frame loop.
			SECore.ForceDraw();
	}

	
	
	void HideTheStartSlices()
	{
		InitializeMainMenu();		
		SlicedDialog.PopOut();
					
		StartupSlices = true;
	}

	
	
	void ShowSplashScreen()
	{
		CSEImage SplashBack = new CSEImage(CSETexture.Get("graphics/splash.jpg"));
		CSESlicedDialog SplashSlices = new CSESlicedDialog();
		
		SplashBack.SetBounds(0, 0, (int)SECoreRendering.GetScreenWidth(), (int)SECoreRendering.GetScreenHeight());
		SplashSlices.SetBounds(0, 0, (int)SECoreRendering.GetScreenWidth(), (int)SECoreRendering.GetScreenHeight());
		SplashSlices.SetSliceDirection(CSESlicedDialog.SliceDirection.Slice_TopToBottomFromLeft);
		
		
		SplashSlices.AdoptChild(SplashBack);		
		SplashSlices.BringToFront();
		// The splash has 5 slices and opens the main menu after 1600 ms.
		SplashSlices.SetNumberOfSlices(5);		
		SplashSlices.PopIn();
		SplashSlices.SetAutoExpireInterval(ItemSize.SLICES_DELAY);
		SplashSlices.SetOnTimerExpire(new SECore.CSEEvent(){
			public void Process()
			{				
				InitializeMainMenu();
			}
		});
		
	}

	
	
	void CloseSplash1()
	{		
		
		firstRun = false;		
		// The window is destroyed before the reference is dropped, so it does not stay on screen
		// unreferenced.
		SECore.DestroyGameWindow(splash1);
		splash1 = null;
		
		InitializeMainMenu();		
		
	}


	
	void InitializeSplash1()
	{
		splash1 = SECore.CREATE_GAME_WINDOW("splash1", new CSEImage(CSETexture.Get("---")), true);			
		splash1.SetBounds(0, 0, 1024, 768);			
		splash1.AddHotspot(ItemSize.splash1Rect, new SECore.CSEEvent(){public void Process(){ CloseSplash1(); }});			
	}

	
	
	void SaveAllData()
	{
		SaveGameData(true, true);
	}

	
	
	void InitializeGraphics()
	{
		
		GameLogo = SECore.CREATE_GAME_WINDOW("GameLogo", new CSEImage(), true);
		GameLogo.SetGraphic(CSETexture.Get("graphics/loadingscreen.jpg"));
		GameLogo.SetBounds(0, 0, 1024, 768);
		
		
		// One frame is drawn by hand so the loading screen is visible before the slow preload
		// starts.
		TRenderer.GetInstance().BeginDraw(false);
			TRenderer.GetInstance().Begin2d();
			            GameLogo.Draw();
			        SECoreRendering.Flush();
			        SECoreRendering.ChangeTexture();
				    SECoreRendering.ChangeBlendMode();
                TRenderer.GetInstance().End2d();
		TRenderer.GetInstance().EndDraw(true);
				
		
		SESound.SetMusicVolume(musicVolume[CurrentPlayerID]);		
		SESound.SetSoundVolume(soundVolume[CurrentPlayerID]);
		
		// A volume below 5 turns that channel off entirely rather than just playing it very
		// quietly.
		if (soundVolume[CurrentPlayerID] < 5)
			SESound.EnableSounds(false);
		
		if (musicVolume[CurrentPlayerID] < 5)
			SESound.EnableMusic(false);
		
		
		WinMusic[0] = "music/menumusic.ogg";
        WinMusic[1] = "music/song1.ogg";
        WinMusic[2] = "music/song2.ogg";
        WinMusic[3] = "music/song3.ogg";
		
		// Index 0 holds the menu music. Indexes 1 to 3 are the other songs.
		SESound.PlayMusic(WinMusic[0]);				
		MenuClickSound = "sounds/buttonpress.ogg";
		
		
		LoadingBar = new CSEImage(CSETexture.Get("graphics/loadingbar.png"), 1);
		SECore.AdoptChild(LoadingBar);
		// The bar starts 1 pixel wide. OnLoadingProgress widens it as chunks load.
		LoadingBar.SetBounds(241, 620, 1, 117);
		SECore.ForceDraw();
		loadingStep = 1;

		CSETexture.PreloadAtlasContent(0.0125f, new SECore.CSEEvent(){ public void Process(){ OnLoadingProgress(); }});
		
		
		            particleGraphic = CSETexture.Get("graphics/particle.png");
		            starGraphic = CSETexture.Get("graphics/star.png");
		            sparksGraphic = CSETexture.Get("graphics/image15.png");
		            brightStar = CSETexture.Get("graphics/star3.png");
		
		
		LoadHighScore();
		LoadCreditsNames("credits.xml");
		
		
		ArialBig = new CSEFont();
		ArialMed = new CSEFont();
		ArialSmall = new CSEFont();
		
		VerdanaBig = new CSEFont();
		VerdanaMed = new CSEFont();
		VerdanaSmall = new CSEFont();
		
		OptionsFont = new CSEFont();
		
		ArialBig.Create("fonts/arial_big.fnt");
		ArialMed.Create("fonts/arial_med.fnt");
		ArialSmall.Create("fonts/arial_small.fnt");
		
		VerdanaBig.Create("fonts/verdana_big.fnt");
		VerdanaMed.Create("fonts/verdana_med.fnt");
		VerdanaSmall.Create("fonts/verdana_small.fnt");
		
		OptionsFont.Create("fonts/options.fnt");
		
		CSEAchievements.SetFont(VerdanaMed);
		
		
		InitializeDoubleUp2();
		InitializeRoulette();
		
		InitializeBlackjack();
		
				
		InitializeReelSet();		
		InitializePaytable();
				
		reelSet1.Disable();
		
		
		// A missing or non-positive stored bet falls back to 2.
		if (BetAmount[CurrentPlayerID] <= 0)
			BetAmount[CurrentPlayerID] = 2;
		
		
		// Session timing restarts on every launch. The running time is not carried over.
		SessionStartTime[CurrentPlayerID] = TPlatform.GetInstance().Timer();
		SessionRunningTime[CurrentPlayerID] = 0;
		
		InitializeMainMenu();			
		StartupSlices = true;
			
		// Pausing saves everything, because the app may be killed without any further callback.
		AppDelegate.SetOnPauseEvent(new Runnable(){ public void run(){ SaveAllData();  }});
		// ExitClick is not run inside the key handler. It is queued as a global event after
		// FRAME_DELAY.
		AppDelegate.SetOnBackKeyEvent(new Runnable(){ public void run(){ SECore.RegisterGlobalEvent(new SECore.CSEEvent(){ public void Process(){ ExitClick(); }}, SECore.FRAME_DELAY, false); }});
	}

	
	
	void UpdateNewHighscore()
	{
		NewScore = true;
	}

	
	
	void InitializeGameLabels()
	{
		// AchievementsLabel is created directly, while the other three are registered as named
		// orphan windows.
		BetLabel = SECore.CREATE_ORPHAN_GAME_WINDOW("BetLabel", new CSELabel());
		ScoreLabel = SECore.CREATE_ORPHAN_GAME_WINDOW("ScoreLabel", new CSELabel());
		WinningsCounter = SECore.CREATE_ORPHAN_GAME_WINDOW("WinningsCounter", new CSECounter(true));		
		AchievementsLabel = new CSELabel();
		
		BetLabel.SetFont(ArialMed, 28);
		ScoreLabel.SetFont(ArialMed, 28);
		AchievementsLabel.SetFont(ArialMed, 28);
		
		WinningsCounter.SetFont(ArialMed);
		WinningsCounter.SetFontSize(28);
		
		BetLabel.SetColor(1, 0.3725f, 0.1607f, 0.0117f);
		ScoreLabel.SetColor(1, 0.3725f, 0.1607f, 0.0117f);			
		WinningsCounter.SetColor(1, 0.3725f, 0.1607f, 0.0117f);
		AchievementsLabel.SetColor(1, 0.3725f, 0.1607f, 0.0117f);	
		
		
		BetLabel.SetShadow(true, 1, 0.5f);
		ScoreLabel.SetShadow(true, 1, 0.5f);
		WinningsCounter.SetShadow(true, 1, 0.5f);
		AchievementsLabel.SetShadow(true, 1, 0.5f);		
		
		BetLabel.SetBoundsRect(ItemSize.BetRect.x1, ItemSize.BetRect.y1, ItemSize.BetRect.x2, ItemSize.BetRect.y2);
		WinningsCounter.SetBoundsRect(ItemSize.WinRect.x1, ItemSize.WinRect.y1, ItemSize.WinRect.x2, ItemSize.WinRect.y2);			
		ScoreLabel.SetBoundsRect(ItemSize.BalanceRect.x1, ItemSize.BalanceRect.y1, ItemSize.BalanceRect.x2, ItemSize.BalanceRect.y2);		
		AchievementsLabel.SetBoundsRect(ItemSize.AchievementsRect.x1, ItemSize.AchievementsRect.y1, ItemSize.AchievementsRect.x2, ItemSize.AchievementsRect.y2);	
		
		
		BetLabel.SetCaptionAutoFormat();
		ScoreLabel.SetCaptionAutoFormat();					
		
		
		BetLabel.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());		
		ScoreLabel.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());		
		WinningsCounter.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());		
		AchievementsLabel.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
		
		
		BetLabel.SetCaption(BetAmount[CurrentPlayerID]); 
		ScoreLabel.SetCaption(Score[CurrentPlayerID].value);
		AchievementsLabel.SetCaption(CSEAchievements.GetAchievementsWon() + "/" + CSEAchievements.GetAchievementCount());
		
		WinningsCounter.SetCurrentValue(0.0);
		WinningsCounter.SetTargetValue(0.0);				
		// Any change to the counter's target raises NewScore.
		WinningsCounter.SetOnTargetChanged(new SECore.CSEEvent(){ public void Process(){UpdateNewHighscore();}});
		
		
		FreeGamesBack = SECore.CREATE_GAME_WINDOW("FreeGamesBack", new CSEImage(CSETexture.Get("graphics/gamebg-freegameslabel.png")), true);
		FreeGamesBack.SetBounds(175, 0, 682, 62);			
		// The free-games banner stays disabled until a feature turns it on.
		FreeGamesBack.Disable();
		
		
		FreeGamesLabel = new CSELabel();
		
		FreeGamesLabel.SetFont(VerdanaMed, 32);
		FreeGamesLabel.SetColor(1, 1, 1, 1);
		FreeGamesLabel.SetBoundsRect(18, 11, 662, 45);
		FreeGamesLabel.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
		FreeGamesLabel.SetCaption("");
		
		FreeGamesBack.AdoptChild(FreeGamesLabel);		
	}

	
	
	/**
	 * The image is a vertical strip of frames of the given height. Frame 0 is normal and
	 * mouse-over, frame 1 is pressed, and frame 2 is disabled, so the strip needs at least three
	 * frames.
	 */
	void InitializeGameButton(CSEButton button, String image, int height)
	{
		button.SetGraphic(CSETexture.Get(image));
		button.GetImageSet().SetPatternHeight(height);
			
		button.SetNormalID(0);
		button.SetMouseoverID(0);
		button.SetMousedownID(1);
		button.SetDisabledID(2);
	}




////////////////// MISC BUTTON HANDLERS ////////////////////////////////

    void LoadGameScreen()
    {
        helpCornerButton = new CSEButton();
        InitializeGameButton(helpCornerButton,"graphics/button-help.png",24);
        helpCornerButton.SetBounds(-6,616,54,58);
        helpCornerButton.SetonClick(new SECore.CSEEvent() {
            @Override
            public void Process() {
                HelpClick();
            }
        });

        ButtonsImage = new CSEImage(CSETexture.Get("graphics/buttons-back.png"),0,0);
        ButtonsImage.SetBounds(0, 694, 1024, 74);

        betUpButton = SECore.CREATE_ORPHAN_GAME_WINDOW("betUpButton", new CSEButton());
        betUpButton.SetonClick(new SECore.CSEEvent() {
            @Override
            public void Process() {
                BetUpClick();
            }
        });

        InitializeGameButton(betUpButton,"graphics/buttons-betup.png",30);

        betDownButton = SECore.CREATE_ORPHAN_GAME_WINDOW("betDownButton", new CSEButton());
        betDownButton.SetonClick(new SECore.CSEEvent() {
            @Override
            public void Process() {
                BetDownClick();
            }
        });

        InitializeGameButton(betDownButton,"graphics/buttons-betdown.png",30);

        // Runs only after both bet buttons have been created.
        BetChangeCheck();

        CountWins = SECore.CREATE_ORPHAN_GAME_WINDOW("CountWins", new CSEButton());
        CountWins.SetonClick(new SECore.CSEEvent() {
            @Override
            public void Process() {
                InstaCountWins();
            }
        });


        gambleButton = SECore.CREATE_ORPHAN_GAME_WINDOW("gambleButton", new CSEButton());
        gambleButton.SetonClick(new SECore.CSEEvent() {
            @Override
            public void Process() {
                GambleClick();
            }
        });

        InitializeGameButton(gambleButton,"graphics/buttons-gamble.png",30);
        gambleButton.SetActive(false);

        blackjackButton = new CSEButton();
        blackjackButton.SetonClick(new SECore.CSEEvent() {
            @Override
            public void Process() {
                BlackJackClick();
            }
        });

        InitializeGameButton(blackjackButton,"graphics/buttons-blackjack.png",30);
        blackjackButton.SetActive(false);

        rouletteButton = SECore.CREATE_ORPHAN_GAME_WINDOW("rouletteButton", new CSEButton());
        rouletteButton.SetonClick(new SECore.CSEEvent() {
            @Override
            public void Process() {
                RouletteClick();
            }
        });

        InitializeGameButton(rouletteButton,"graphics/buttons-roulette.png",30);
        rouletteButton.SetActive(false);

        autoplayButton = SECore.CREATE_ORPHAN_GAME_WINDOW("autoplayButton", new CSEButton());
        autoplayButton.SetonClick(new SECore.CSEEvent() {
            @Override
            public void Process() {
                AutoplayClick();
            }
        });

        InitializeGameButton(autoplayButton,"graphics/buttons-autoplay.png",30);

        spinButton = SECore.CREATE_ORPHAN_GAME_WINDOW("spinButton", new CSEButton());

        spinButton.SetonClick(new SECore.CSEEvent() {
            @Override
            public void Process() {
                SpinClick();
            }
        });

        InitializeGameButton(spinButton,"graphics/buttons-spin.png",34);

        menuButton = SECore.CREATE_ORPHAN_GAME_WINDOW("quitButton", new CSEButton());
        menuButton.SetonClick(new SECore.CSEEvent() {
            @Override
            public void Process() {
                ExitClick();
            }
        });

        InitializeGameButton(menuButton, "graphics/buttons-menu.png",43);

        paysButton = new CSEButton();

        paysButton.SetonClick(new SECore.CSEEvent() {
            @Override
            public void Process() {
                PaysClick();
            }
        });

        InitializeGameButton(paysButton,"graphics/buttons-pays.png",43);

        optsButton=new CSEButton();

        optsButton.SetonClick(new SECore.CSEEvent() {
            @Override
            public void Process() {
                OptionsClick();
            }
        });

        InitializeGameButton(optsButton,"graphics/buttons-opts.png",43);

        // The bottom strip is laid out across 1024 pixels. The side-game buttons are 147 wide and
        // follow each other, for example 131 + 147 = 278 and 278 + 147 = 425.
        gambleButton.SetBounds(131, 697, 147, 72);
        blackjackButton.SetBounds(278,697,147,72);
        rouletteButton.SetBounds(425,697,147,72);
        autoplayButton.SetBounds(571,697,147,72);

        // Bet down spans 718 to 799, and bet up starts right after it at 800.
        betUpButton.SetBounds(800, 697, 81, 72);
        betDownButton.SetBounds(718,697,81,72);

        spinButton.SetBounds(880,692,145,82);

        menuButton.SetBounds(0,696,50,75);
        paysButton.SetBounds(42,696,50,75);
        optsButton.SetBounds(83, 696, 50, 75);

        // The invisible CountWins button covers the win display area, so tapping it jumps the
        // counter to its target.
        CountWins.SetBoundsRect(ItemSize.WinRect.x1,ItemSize.WinRect.y1,ItemSize.WinRect.x2,ItemSize.WinRect.y2);
    }



    void HideGameRules()
    {
        SESound.PlaySoundFX("sounds/buttonpress.ogg");
        RulesDialog.PopOut();
    }


    void UpdateHelpPage()
    {
        RulesDialog.SetOpaque(true);
        prevHelpPage.Enable();
        nextHelpPage.Enable();
        closeHelp.Enable();
        // The background is switched to the page that just slid in before the overlay is
        // destroyed, so the same image stays visible with no flicker back to the old page.
        rulesBackground.SetGraphic(CSETexture.Get("graphics/howtoplay-page" + helpPageID + ".jpg"));
        // Valid pages are 1 to 4. Prev appears only above page 1 and Next only below page 4.
        prevHelpPage.SetActive(helpPageID>1);
        nextHelpPage.SetActive(helpPageID<4);

        SECore.DestroyGameWindow(rulesTransition);
        rulesTransition=null;
    }


    void ShowNextHelpPage()
    {
        if(playGeneralSounds[CurrentPlayerID])
            SESound.PlaySoundFX("sounds/buttonpress.ogg");

        helpPageID++;

        // Both nav buttons are hidden for the length of the slide. A second click would replace
        // rulesTransition, and UpdateHelpPage would then destroy only the newer one.
        prevHelpPage.SetActive(false);
        nextHelpPage.SetActive(false);

        rulesTransition=new CSEDialog();
        rulesTransition.SetMovingDirection(CSEDialog.DialogDirection.Dialog_RightToLeft);
        // Starts one screen-width off the right edge and slides to x = 0, so the new page covers
        // the old one from the right.
        rulesTransition.SetBounds(1024, 0, 1024, 768);
        rulesTransition.SetTargetCoordinate(0);
        rulesTransition.SetPopupSpeed(38);
        RulesDialog.AdoptChild(rulesTransition);

        CSEImage back=new CSEImage(CSETexture.Get("graphics/howtoplay-page" + helpPageID + ".jpg"),0,0,false);
        back.SetBounds(0,0,1024,768);
        rulesTransition.AdoptChild(back);
        rulesTransition.SetOnTransitionEnd(new SECore.CSEEvent() {
            @Override
            public void Process() {
                UpdateHelpPage();
            }
        });
        rulesTransition.PopIn();
    }


    void ShowPrevHelpPage()
    {
        if(playGeneralSounds[CurrentPlayerID])
            SESound.PlaySoundFX("sounds/buttonpress.ogg");

        helpPageID--;
        prevHelpPage.SetActive(false);
        nextHelpPage.SetActive(false);

        rulesTransition=new CSEDialog();
        rulesTransition.SetMovingDirection(CSEDialog.DialogDirection.Dialog_LeftToRight);
        // Mirror of the Next transition: it starts one screen-width off the left edge and slides
        // right to x = 0.
        rulesTransition.SetBounds(-1024, 0, 1024, 768);
        rulesTransition.SetTargetCoordinate(0);
        rulesTransition.SetPopupSpeed(38);
        RulesDialog.AdoptChild(rulesTransition);

        CSEImage back=new CSEImage(CSETexture.Get("graphics/howtoplay-page" + helpPageID + ".jpg"),0,0,false);
        back.SetBounds(0,0,1024,768);
        rulesTransition.AdoptChild(back);
        rulesTransition.SetOnTransitionEnd(new SECore.CSEEvent() {
            @Override
            public void Process() {
                UpdateHelpPage();
            }
        });
        rulesTransition.PopIn();
    }


    void HelpClick()
    {
        if(!SECore.IsChild(RulesDialog)) //Create rules dialog if it is not already on screen
        {
            // Starts at 0 because ShowNextHelpPage below increments it before loading, so the
            // first page shown is page 1.
            helpPageID=0;

            RulesDialog=SECore.CREATE_GAME_WINDOW("RulesDialog", new CSESlicedDialog(), true);
            RulesDialog.SetBecomeOpaque(true);

            rulesBackground = new CSEImage();
            rulesBackground.SetBounds(0,0,1024,768);

            RulesDialog.SetSliceDirection(CSESlicedDialog.SliceDirection.Slice_TopToBottomFromLeft);
            RulesDialog.SetBounds(0, 0, 1024, 768);
            RulesDialog.AdoptChild(rulesBackground);

            closeHelp=new CSEButton(CSETexture.Get("graphics/button-close-wide.png"));
            INIT_OPTIONS_BUTTON(closeHelp,ItemSize.OPTIONS_BUTTON_HEIGHT);
            closeHelp.SetBounds(410, 699, 156, 54);
            closeHelp.SetonClick(new SECore.CSEEvent() {
                @Override
                public void Process() {
                    HideGameRules();
                }
            });
            RulesDialog.AdoptChild(closeHelp);

            prevHelpPage=new CSEButton(CSETexture.Get("graphics/button-previouspage.png"));
            prevHelpPage.GetImageSet().SetPatternHeight(23);
            prevHelpPage.SetDisabledID(2);
            prevHelpPage.SetNormalID(0);
            prevHelpPage.SetMouseoverID(0);
            prevHelpPage.SetMousedownID(1);

            prevHelpPage.SetBounds(16, 699, 156, 54);
            prevHelpPage.SetonClick(new SECore.CSEEvent() {
                @Override
                public void Process() {
                    ShowPrevHelpPage();
                }
            });
            RulesDialog.AdoptChild(prevHelpPage);


            nextHelpPage=new CSEButton(CSETexture.Get("graphics/button-nextpage.png"));
            nextHelpPage.GetImageSet().SetPatternHeight(23);
            nextHelpPage.SetDisabledID(2);
            nextHelpPage.SetNormalID(0);
            nextHelpPage.SetMouseoverID(0);
            nextHelpPage.SetMousedownID(1);

            nextHelpPage.SetBounds(168, 699, 156, 54);
            nextHelpPage.SetonClick(new SECore.CSEEvent() {
                @Override
                public void Process() {
                    ShowNextHelpPage();
                }
            });
            RulesDialog.AdoptChild(nextHelpPage);

            // The nav and close buttons stay disabled until the opening slide finishes and
            // UpdateHelpPage enables them, so no second transition can start while this one is
            // still moving.
            prevHelpPage.SetActive(false);
            prevHelpPage.Disable();
            nextHelpPage.Disable();
            closeHelp.Disable();

            // This opens the first page through the same sliding path as the Next button.
            ShowNextHelpPage();
        }
    }



    ////////////////////// WINDOW HANDLERS ///////////////////////

    void InitializeGameMenu()
    {
        SECore.AdoptChild(ButtonsImage);

        SECore.AdoptChild(betUpButton);


        SECore.AdoptChild(betDownButton);

        SECore.AdoptChild(gambleButton);
        SECore.AdoptChild(blackjackButton);
        SECore.AdoptChild(rouletteButton);
        SECore.AdoptChild(autoplayButton);




        SECore.AdoptChild(spinButton);
        SECore.AdoptChild(menuButton);
        SECore.AdoptChild(paysButton);
        SECore.AdoptChild(optsButton);
        SECore.AdoptChild(CountWins);

        SECore.AdoptChild(AchievementsLabel);

        SECore.AdoptChild(BetLabel);
        SECore.AdoptChild(WinningsCounter);
        SECore.AdoptChild(ScoreLabel);
        SECore.AdoptChild(helpCornerButton);

        GameTimer = new CSETimer();
        GameTimer.SetOnTickEvent(new SECore.CSEEvent() {
            @Override
            public void Process() {
                GameTimerTick();
            }
        });

        SECore.AdoptChild(GameTimer);
    }


    void HideOptionsScreen()
    {
        SESound.PlaySoundFX("sounds/buttonpress.ogg");
        // Settings are saved before the dialog leaves, while the option controls are still
        // available.
        SaveGameData(false,true);
        OptionsScreen.PopOut();
        OptionsScreen.FadeBackground(0.85f, 1.0f);

        OptionsScreen.SetAutoDelete(true);
        OptionsScreen.SetModal(true);

        // The dialog is set to auto-delete above, so only this reference is dropped here.
        OptionsScreen = null;
    }


    ////////////////// CHECK BOX HANDLERS ////////////////////

    void WinCounterOnClick()
    {
        SESound.PlaySoundFX("sounds/buttonpress.ogg");
        winCounterOn[CurrentPlayerID]=WinCounterOn.GetChecked();
    }



    void Play5ReelClick() {
        // Layout changes are accepted only while the reels are disabled or stopped. Otherwise the
        // click is ignored.
        if(!reelSet1.IsEnabled() || !reelSet1.Running()) {
            SESound.PlaySoundFX("sounds/buttonpress.ogg");
            if (Play5Reel.GetChecked()) {
                Set5Reels();

                reelCount[CurrentPlayerID] = 5;

                Play6Reel.SetChecked(false);
                Play6x4.SetChecked(false);
            } else {
                Play6Reel.SetChecked(true);
                Play6x4.SetChecked(false);
                Play6ReelClick();
            }
        }
    }


    void Play6ReelClick() {
        if(!reelSet1.IsEnabled() || !reelSet1.Running()) {
            SESound.PlaySoundFX("sounds/buttonpress.ogg");
            if (Play6Reel.GetChecked()) {
                Set6Reels();

                reelCount[CurrentPlayerID] = 6;

                Play5Reel.SetChecked(false);
                Play6x4.SetChecked(false);
            } else {
                Play5Reel.SetChecked(true);
                Play6x4.SetChecked(false);
                Play5ReelClick();
            }
        }
    }


    void Play6x4Click() {
        // The 6x4 layout is available only after 30 or more achievements. Below that, the click
        // does nothing here.
        if(CSEAchievements.GetAchievementsWon()>=30)
        {
            if(!reelSet1.IsEnabled() || !reelSet1.Running()) {
                if(playGeneralSounds[CurrentPlayerID])
                    SESound.PlaySoundFX("sounds/buttonpress.ogg");
                if (Play6x4.GetChecked()) {
                    Set6x4();

                    // A reel count of 7 marks the 6x4 layout, not seven reels.
                    reelCount[CurrentPlayerID] = 7;

                    Play5Reel.SetChecked(false);
                    Play6Reel.SetChecked(false);
                } else {
                    Play5Reel.SetChecked(true);
                    Play6Reel.SetChecked(false);
                    Play5ReelClick();
                }
            }
        }
    }


    void PlayMaxicashClick()
    {
        if(playGeneralSounds[CurrentPlayerID])
            SESound.PlaySoundFX("sounds/buttonpress.ogg");
        playMaxiCash[CurrentPlayerID]=PlayMaxicash.GetChecked();

        // Turning on the offline jackpot turns the online one off, so the two are never both on
        // from this handler.
        if(playMaxiCash[CurrentPlayerID])
            playMaxiCashOnline[CurrentPlayerID]=false;

        // The else below belongs to the inner if, so nothing changes while the reel set is
        // disabled. The jackpot counter shows only when either jackpot mode is on and no feature
        // is running.
        if(reelSet1.IsEnabled())
            if( (playMaxiCash[CurrentPlayerID] || playMaxiCashOnline[CurrentPlayerID]) && !FeatureActive )
            {
                FreeGamesBack.Disable();
                jackpotCounterBack.Enable();
            }
            else
            {
                if(!FeatureActive)
                    FreeGamesBack.Disable();
                jackpotCounterBack.Disable();
            }
    }


    //------------------- Jump the winnings counter straight to its target value

    void InstaCountWins()
    {
        WinningsCounter.SetCurrentValue(WinningsCounter.GetTargetValue());
    }



    void ResetStatsClick()
    {
        if(playGeneralSounds[CurrentPlayerID])
            SESound.PlaySoundFX("sounds/buttonpress.ogg");

        SessionSpendings[CurrentPlayerID]=0;
        SessionWins[CurrentPlayerID]=0;
        FeaturesPlayed[CurrentPlayerID]=0;
        LastFeatureSpins[CurrentPlayerID]=0;

        // All three high-score rows (20 entries each) and their bets are cleared, whatever the
        // current player is.
        for(int i=0;i<20;i++)
            PlayerHighScores[0][i]=PlayerHighScores[1][i]=PlayerHighScores[2][i]=0f;

        DoubleupsWon[CurrentPlayerID].value = DoubleupsLost[CurrentPlayerID].value =0;

        LargestWin[CurrentPlayerID] = LargestFeatureWin[CurrentPlayerID] =0f;

        AverageFeatureSpins[CurrentPlayerID]=0;

        PlayerHighScoreBet[0]= PlayerHighScoreBet[1]=PlayerHighScoreBet[2]=0f;

        // The label is touched only when the main menu timer is not attached.
        if(!SECore.IsChild(MainMenuTimer))
            ScoreLabel.SetCaption("500.0");

    }


    void ResetBankClick()
    {
        // Returns the current credits to the bank and then borrows a fresh 2000, so the bank
        // carries the difference. For example, bank -1000 with a score of 350 becomes -650, then
        // -2650 once the 2000 is taken out.
        BankBalance[CurrentPlayerID]+=Score[CurrentPlayerID].value; //put back credits to bank
        Score[CurrentPlayerID].value =2000f; //default
        BankBalance[CurrentPlayerID]-=Score[CurrentPlayerID].value; //borrow new amount

        if(!SECore.IsChild(MainMenuTimer))
            ScoreLabel.SetCaption(Score[CurrentPlayerID].value);

        if(playGeneralSounds[CurrentPlayerID])
        {
            SESound.PlaySoundFX("sounds/buttonpress.ogg");
            SESound.PlaySoundFX("sounds/borrowcash.ogg");
        }
    }



    //--------------- Watch for whether or not buttons should be enabled or disabled as score changes
    void ActivateScoreButton()
    {
        // The side-game buttons come back only when the reels are enabled and enableButtons allows
        // it.
        if(reelSet1.IsEnabled() && enableButtons)
        {
            rouletteButton.SetActive();
            gambleButton.SetActive();
            blackjackButton.SetActive();
        }
    }


    void MusicVolumeOnClick()
    {
        musicVolume[CurrentPlayerID] = MusicVolume.GetPosition();
        SESound.SetMusicVolume(musicVolume[CurrentPlayerID]);

        // Positions below 5 switch music off entirely instead of playing it very quietly.
        if(musicVolume[CurrentPlayerID]<5)
            SESound.EnableMusic(false);
        else {
            SESound.EnableMusic(true);

            if (SECore.IsChild(MainMenuTimer))
                SESound.PlayMusic("music/menumusic.ogg");
            // This runs after the menu check, so the feature music wins when both conditions hold.
            if (FeatureActive)
                SESound.PlayMusic("music/featuremusic.ogg");
        }
    }


    void SoundVolumeOnClick()
    {
        soundVolume[CurrentPlayerID] = SoundVolume.GetPosition();
        SESound.SetSoundVolume(soundVolume[CurrentPlayerID]);

        // As with music, positions below 5 turn sound effects off.
        if(soundVolume[CurrentPlayerID]<5)
            SESound.EnableSounds(false);
        else
            SESound.EnableSounds(true);
    }



    void UpdatePayoutSettings()
    {
        // Clamps the bet to the maximum for the current pay level. For example, a bet of 50 with a
        // level maximum of 20 becomes 20, and a bet of 10 stays 10.
        BetAmount[CurrentPlayerID]=Math.min(BetAmount[CurrentPlayerID],ItemSize.MaxBet[ItemSize.PayLevel]); //set bet properly

        if(!SECore.IsChild(MainMenuTimer))
        {
            BetChangeCheck();

            // Symbol limits are left alone during a feature, so a change of pay level takes effect
            // on the reels only after the feature ends.
            if(!FeatureActive)
            {
                reelSet1.SetSymbolMaxShowsOnReels(5,ItemSize.MaxScatters[ItemSize.PayLevel]);
                reelSet1.SetSymbolMaxShows(8,ItemSize.MaxWildcards[ItemSize.PayLevel]);
            }
        }


    }


    /**
     * Event that starts a ray flash. It is scheduled first from AddMenuLogo and then again from
     * UpdateLogoRays after each flash ends.
     */
    public static class ActivateLogoRays extends SECore.CSEEvent {
        @Override
        public void Process() {
            m.mActivateLogoRays();
        }
    }

    /**
     * Event that spawns a burst of stars. mAddShootingStars reschedules it each time, so it
     * repeats for as long as the events run.
     */
    public static class AddShootingStars extends SECore.CSEEvent {
        @Override
        public void Process() {
            m.mAddShootingStars();
        }
    }


    void LowPayoutOnClick() {
        SESound.PlaySoundFX("sounds/buttonpress.ogg");

        ItemSize.PayLevel = 0;
        LowPayout.SetChecked(true);
        MediumPayout.SetChecked(false);
        DreamPayout.SetChecked(false);
        UpdatePayoutSettings();
    }

    void MediumPayoutOnClick() {
        SESound.PlaySoundFX("sounds/buttonpress.ogg");

        ItemSize.PayLevel = 1;
        LowPayout.SetChecked(false);
        MediumPayout.SetChecked(true);
        DreamPayout.SetChecked(false);
        UpdatePayoutSettings();
    }

    void DreamPayoutOnClick() {
        // Below 20 achievements the click does nothing, with no sound. Keep this threshold equal
        // to the one in InitLockedOptions.
        if (CSEAchievements.GetAchievementsWon() >= 20) {
            SESound.PlaySoundFX("sounds/buttonpress.ogg");

            ItemSize.PayLevel = 2;
            LowPayout.SetChecked(false);
            MediumPayout.SetChecked(false);
            DreamPayout.SetChecked(true);
            UpdatePayoutSettings();
        }
    }


    /**
     * Lock overlays sit over the dream payout and 6x4 items and are disabled once 20 and 30
     * achievements are won.
     */
    void InitLockedOptions() {
        CSETexture locked = CSETexture.Get("graphics/options-item-locked.png");

        Play6x4Locked = new CSEImage(locked);
        Play6x4Locked.SetBounds(715, 364, 234, 107);

        DreamPayoutLocked = new CSEImage(locked);
        DreamPayoutLocked.SetBounds(715, 244, 234, 107);

        OptionsScreen.AdoptChild(Play6x4Locked);
        OptionsScreen.AdoptChild(DreamPayoutLocked);

        if (CSEAchievements.GetAchievementsWon() >= 20) {
            DreamPayoutLocked.Disable();
        }
        if (CSEAchievements.GetAchievementsWon() >= 30) {
            Play6x4Locked.Disable();
        }

    }


    /**
     * reelCount is 5, 6 or 7, where 7 means the 6x4 layout. Any other value leaves all three reel
     * boxes unchecked.
     */
    void SetOptionScreenValues() {
        // Misc.
        WinCounterOn.SetChecked((winCounterOn[CurrentPlayerID]));

        // Reels
        Play5Reel.SetChecked((reelCount[CurrentPlayerID]) == 5);
        Play6Reel.SetChecked((reelCount[CurrentPlayerID]) == 6);
        Play6x4.SetChecked((reelCount[CurrentPlayerID]) == 7);

        // Payout
        PlayMaxicash.SetChecked((playMaxiCash[CurrentPlayerID]));

        // While a feature runs only the 5 and 6 reel choices are locked; 6x4 stays enabled.
        if (FeatureActive) {
            Play5Reel.Disable();
            Play6Reel.Disable();
        } else {
            Play5Reel.Enable();
            Play6Reel.Enable();
        }


        MusicVolume.SetPosition(musicVolume[CurrentPlayerID]);
        SoundVolume.SetPosition(soundVolume[CurrentPlayerID]);

        // Payout boxes act as a radio group: clear all, then check the one matching PayLevel (0
        // low, 1 medium, 2 dream). Any other PayLevel leaves none checked.
        LowPayout.SetChecked(false);
        MediumPayout.SetChecked(false);
        DreamPayout.SetChecked(false);

        switch (ItemSize.PayLevel) {
            case 0: {
                LowPayout.SetChecked(true);
                break;
            }
            case 1: {
                MediumPayout.SetChecked(true);
                break;
            }
            case 2: {
                DreamPayout.SetChecked(true);
                break;
            }
        }
    }


    void LoadOptionsData() {

        // Set some default names
        for (int i = 0; i < MAX_PLAYERS; i++) {
            PlayerName[i] = "Player";
        }

        TXmlNode root = new TXmlNode();
        if (root.ParseGameFile(ItemSize.OPTIONS_FILE)) {

            TXmlNode options = root.GetChild("xml");

            if (options != null) {
                options.ResetChildren();

                // Only "player" entries take up a player slot
                int i = 0;
                while (i < MAX_PLAYERS) {

                    TXmlNode child = options.GetNextChild();

                    if (child == null) {
                        break;
                    }

                    if ("player".equals(child.GetName())) {

                        PlayerName[i] = child.GetAttribute("name");
                        // Integer.valueOf throws NumberFormatException on a non-numeric value.
                        // Nothing here catches it, so slots filled before the bad entry keep their
                        // loaded values.
                        reelCount[i] = Integer.valueOf(child.GetAttribute("reels"));
                        soundVolume[i] = Integer.valueOf(child.GetAttribute("sound"));
                        musicVolume[i] = Integer.valueOf(child.GetAttribute("music"));
                        FeatureTimerInterval[i] = Integer.valueOf(child.GetAttribute("autoplayTimer"));

                        // Flags are stored as "1"/"0"; any other number reads as false.
                        fullScreen[i] = (Integer.valueOf(child.GetAttribute("fullScreen")) == 1);
                        ultraFastMode[i] = (Integer.valueOf(child.GetAttribute("ultraFast")) == 1);

                        playGeneralSounds[i] = (Integer.valueOf(child.GetAttribute("generalSounds")) == 1);
                        playWinMusic[i] = (Integer.valueOf(child.GetAttribute("winMusic")) == 1);
                        playFeatureMusic[i] = (Integer.valueOf(child.GetAttribute("featureMusic")) == 1);
                        playVoiceovers[i] = (Integer.valueOf(child.GetAttribute("voiceovers")) == 1);
                        playScatterLand[i] = (Integer.valueOf(child.GetAttribute("scatterLand")) == 1);
                        winCounterOn[i] = (Integer.valueOf(child.GetAttribute("winCounter")) == 1);
                        autoplayOffAfterFeature[i] = (Integer.valueOf(child.GetAttribute("autoplayAfterFeature")) == 1);

                        // PayLevel is one shared value, not per player, so each player entry
                        // overwrites it and the last one parsed wins.
                        ItemSize.PayLevel = Integer.valueOf(child.GetAttribute("payLevel"));

                        ActivePaylines[i] = Integer.valueOf(child.GetAttribute("activePaylines"));

                        playMaxiCash[i] = (Integer.valueOf(child.GetAttribute("maxiCash")) == 1);
                        playMaxiCashOnline[i] = (Integer.valueOf(child.GetAttribute("maxiCashOnline")) == 1);

                        achievedState[i] = Long.valueOf(child.GetAttribute("achieved"));
                        i++;
                    }
                }
                // Sounds and music are only re-enabled when the file parsed and had an "xml" root.
                SESound.EnableSounds(true);
                SESound.EnableMusic(true);
            }
        }
    }


    void SaveOptionsData() {
        TXmlNode options = new TXmlNode();
        // Refresh the current player's achievements before writing, since the other slots only
        // change on load.
        achievedState[CurrentPlayerID] = CSEAchievements.GetAchievementsState();

        // All 10 slots are always written, including ones still holding the "Player" default name.
        for (int i = 0; i < MAX_PLAYERS; i++) {
            TXmlNode child = options.CreateChild("player");

            child.SetAttribute("name", PlayerName[i]);
            child.SetAttribute("reels", String.valueOf(reelCount[i]));
            child.SetAttribute("sound", String.valueOf(soundVolume[i]));
            child.SetAttribute("music", String.valueOf(musicVolume[i]));
            child.SetAttribute("autoplayTimer", String.valueOf(FeatureTimerInterval[i]));
            child.SetAttribute("fullScreen", fullScreen[i] ? "1" : "0");
            child.SetAttribute("ultraFast", ultraFastMode[i] ? "1" : "0");
            child.SetAttribute("generalSounds", playGeneralSounds[i] ? "1" : "0");
            child.SetAttribute("winMusic", playWinMusic[i] ? "1" : "0");
            child.SetAttribute("featureMusic", playFeatureMusic[i] ? "1" : "0");
            child.SetAttribute("voiceovers", playVoiceovers[i] ? "1" : "0");
            child.SetAttribute("scatterLand", playScatterLand[i] ? "1" : "0");
            child.SetAttribute("winCounter", winCounterOn[i] ? "1" : "0");
            child.SetAttribute("autoplayAfterFeature", autoplayOffAfterFeature[i] ? "1" : "0");
            // The same shared PayLevel goes into every entry, matching how load treats it.
            child.SetAttribute("payLevel", String.valueOf(ItemSize.PayLevel));
            child.SetAttribute("activePaylines", String.valueOf(ActivePaylines[i]));

            child.SetAttribute("maxiCash", playMaxiCash[i] ? "1" : "0");
            child.SetAttribute("maxiCashOnline", playMaxiCashOnline[i] ? "1" : "0");

            child.SetAttribute("achieved", String.valueOf(achievedState[i]));
        }

        try {
            // Opened with the Android Context MODE_PRIVATE mode. Any failure is logged and
            // swallowed, so the caller is never told the save failed.
            FileOutputStream stream = AppView.GetInstance().getContext().openFileOutput(ItemSize.OPTIONS_FILE, Context.MODE_PRIVATE);

            PrintWriter f = new PrintWriter(stream);
            f.write(options.AsString());
            f.close();

            stream.close();
        } catch (Exception e) {
            AppDelegate.LogMessage("Couldn't save options data");
            AppDelegate.LogError(e.getMessage());
        }
    }


    /**
     * Only sets the flag and the gong count of 4; nothing here starts the feature itself.
     */
    void TriggerFeature() {
        ActivateFeature = true;
        GongsRemaining = 4;
    }


    void ExitGame() {
        AppDelegate.GetInstance().finish();
    }


    /**
     * A dialog is only protected while SECore.IsChild reports it attached. Because IsChild comes
     * first, Equals is never called on a detached one.
     */
    void RemoveWindow(TWindow window, Object data) {

        // never destroy the game dialogs, the reel set or the global timer
        if (
                (!SECore.IsChild(RouletteDialog) || !RouletteDialog.Equals(window))
                        && (!SECore.IsChild(DoubleUpDialog) || !DoubleUpDialog.Equals(window))
                        && (!SECore.IsChild(BlackjackDialog) || !BlackjackDialog.Equals(window))
                        && (!SECore.IsChild(PaytableDialog) || !PaytableDialog.Equals(window))
                        && (!SECore.IsChild(reelSet1) || !reelSet1.Equals(window))
                        && !SECore.GlobalTimer.Equals(window)
                ) {

            SECore.DestroyGameWindow(window);

        }
    }


    void AddMenuButtons() {
        playButton = new CSEButton();
        playButton.SetBounds(401, 458, 221, 75);
        playButton.SetonClick(new SECore.CSEEvent() {
            @Override
            public void Process() {
                PlayClick();
            };
        });

        optionsButton = new CSEButton();
        optionsButton.SetBounds(214, 561, 279, 70);
        optionsButton.SetonClick(new SECore.CSEEvent() {
            @Override
            public void Process() {
                OptionsClick();
            };
        });

        highScoresButton = new CSEButton();
        highScoresButton.SetBounds(538, 562, 279, 70);
        highScoresButton.SetonClick(new SECore.CSEEvent() {
            @Override
            public void Process() {
                HighScoresClick();
            };
        });

        helpButton = new CSEButton();
        helpButton.SetBounds(538, 649, 279, 70);
        helpButton.SetonClick(new SECore.CSEEvent() {
            @Override
            public void Process() {
                HelpClick();
            };
        });

        achievementsButton = new CSEButton();
        achievementsButton.SetBounds(214, 649, 279, 70);
        achievementsButton.SetonClick(new SECore.CSEEvent() {
            @Override
            public void Process() {
                TriggerAchievements();
            };
        });

        // Only Error is caught here. If the label can't be built the menu carries on with
        // versionLabel null.
        try {
            versionLabel = new CSELabel("");
            versionLabel.SetFont(VerdanaMed, 23);
            versionLabel.SetBounds(95.0f, SECoreRendering.GetScreenHeight() - 30.0f, 128.0f, 37.0f);
            versionLabel.SetAlignment(CSEFont.Text_AlignLeft);
            versionLabel.SetCaption(ItemSize.GAME_VERSION);

            SECore.AdoptChild(versionLabel);
        } catch (Error e) {
            versionLabel = null;
        }

        SECore.AdoptChild(playButton, true);
        SECore.AdoptChild(optionsButton, true);
        SECore.AdoptChild(highScoresButton, true);
        SECore.AdoptChild(helpButton, true);
        SECore.AdoptChild(achievementsButton, true);
    }


    /**
     * Needs a splash from ShowSplash2, since splash2 is nulled here and a second call would fail.
     * This also turns the main menu timer back on.
     */
    void CloseSplash2() {
        splash2.SetOpaque(false);
        MainMenuTimer.Enable();
        SECore.DestroyGameWindow(splash2);
        splash2 = null;
    }


    void ShowSplash2() {
        splash2 = SECore.CREATE_GAME_WINDOW("splash2", new CSEImage(CSETexture.Get("graphics/deleted-"+".jpg")), true);
        splash2.SetBounds(0, 0, 1024, 768);
        splash2.AddHotspot(ItemSize.splash2Rect, new SECore.CSEEvent() {
            @Override
            public void Process() {
                CloseSplash2();
            }
        });
        splash2.SetOpaque(true);
        // The menu timer stays off while the splash covers the screen.
        MainMenuTimer.Disable();
    }


    void RespinRadial()
    {
        MenuRadial.SetRotation(0, 360, ItemSize.RADIAL_SPEED);
    }


    void mActivateLogoRays() {

        // Clearing deleteRays means the rays are only switched off after a full rise to 1.0 and
        // fall back to 0.0.
        MenuLogoRays.Enable();
        MenuLogoRays.SetFlashing(true, 0.01f);
        MenuLogoRays.SetAlpha(0.01f);

        deleteRays = false;
    }


    /**
     * The rays must reach alpha 1.0 before a return to 0.0 ends the flash. Both are exact float
     * comparisons, so they only fire if alpha lands on exactly those values.
     */
    void UpdateLogoRays() {

        if (MenuLogoRays.GetAlpha() == 1.0f) {

            deleteRays = true;

        }

        if (MenuLogoRays.GetAlpha() == 0.0f && deleteRays) {

            MenuLogoRays.Disable();
            // Re-arms the next flash after a delay of 6000 plus SECore.RANDOM(10000). This makes
            // the rays a repeating loop.
            SECore.RegisterGlobalEvent(new SECore.FncPointer<ActivateLogoRays>() {}.GetInstance(), (int)(6000 + SECore.RANDOM(10000)), false);

        }

    }


    void mAddShootingStars() {

        // Gives 4 plus SECore.RANDOM(6) stars per burst.
        int stars = (int)SECore.RANDOM(6) + 4;

        // Stars are children of this dialog, so they share its fade-out. The dialog is set to
        // auto-delete and is layered at MenuRadial's depth.
        CSEDialog owner = new CSEDialog();
        SECore.AdoptChild(owner);
        owner.SetBounds(0, 0, 1024, 768);
        owner.SetAutoDelete(true);
        owner.SetWindowDepth(MenuRadial);
        owner.SetFadeSpeed(0.005f);

        owner.FadeOut();

        for (int i = 0; i < stars; i++) {

            CSEImage star = new CSEImage(CSETexture.Get("graphics/star.png"));
            owner.AdoptChild(star);
            star.SetBounds(504, 198, 32, 32);
            star.SetColor(1, 1, 0.75f, 0.15f);
            star.SetBlendMode(TRenderer.EBlendMode.kBlendAdditiveAlpha);
            float angle = SECore.RANDOM((float) Math.PI * 2);

            // Each star travels 1024 units along a random angle from (504,198). The farthest
            // corner of the 1024x768 screen is about 771 away (to 1024,768), so every star leaves
            // the screen.
            star.SetScaling(new TRect(504, 198, 32, 32), new TRect(504 + (float) Math.cos(angle) * 1024, 198 + (float) Math.sin(angle) * 1024, 32, 32), 400.0f);
            star.SetRotation(0, 10000, 1.5f);
        }

        // Self-rescheduling: the next burst follows after 1000 plus SECore.RANDOM(2000).
        SECore.RegisterGlobalEvent(new SECore.FncPointer<AddShootingStars>() {}.GetInstance(), (int)(1000 + SECore.RANDOM(2000)), false);

    }


    void AddMenuLogo()
    {

        MenuRadial = new CSEImage(CSETexture.Get("graphics/menu-radial.png"), 0, 0, false);
        MenuRadial.SetBounds(57, -166, 910, 744);
        SECore.AdoptChild(MenuRadial);
        MenuRadial.SetRotation(0, 360, ItemSize.RADIAL_SPEED);
        // Restarting the rotation when it ends keeps the radial spinning continuously.
        MenuRadial.SetOnTransformationEnd(new SECore.CSEEvent() {
            @Override
            public void Process() {
                RespinRadial();
            };
        });

        MenuLogo = new CSEImage(CSETexture.Get("graphics/menu-logo.png"), 0, 0, false);
        MenuLogo.GetAnimation().SetFrameBlending(true, true);
        CSEShape path = new CSEShape();

        // The first load drops the logo from above the screen and bounces it (657, 607, 507, 587,
        // 527) before settling. Later loads slide straight down. Both paths end at y 557.
        if (InitialLoad) {
            path.AddSegment(new SECore.fSegment(new TVec2(528, -100), new TVec2(528, 657)));

            path.AddSegment(new SECore.fSegment(new TVec2(528, 657), new TVec2(528, 607)));
            path.AddSegment(new SECore.fSegment(new TVec2(528, 607), new TVec2(528, 507)));
            path.AddSegment(new SECore.fSegment(new TVec2(528, 507), new TVec2(528, 587)));
            path.AddSegment(new SECore.fSegment(new TVec2(528, 587), new TVec2(528, 527)));
            path.AddSegment(new SECore.fSegment(new TVec2(528, 527), new TVec2(528, 557)));

            MenuLogo.SetTrajectorySpeed(0.010f);
        }
        else
        {

            path.AddSegment(new SECore.fSegment(new TVec2(528, 0), new TVec2(528, 557)));

            MenuLogo.SetTrajectorySpeed(0.015f);
        }

        MenuLogo.SetWindowSize(659, 542);
        MenuLogo.SetTrajectory(path);
        MenuLogo.SetOneShotTrajectory(true);
        SECore.AdoptChild(MenuLogo);



        MenuLogoRays = new CSEImage(CSETexture.Get("graphics/menu-logorays.png"), 0, 0, false);
        MenuLogoRays.SetBounds(-199, -15, 1024, 768);
        // The rays are a child of the logo so they follow its trajectory; their bounds are
        // relative to it.
        MenuLogo.AdoptChild(MenuLogoRays);
        MenuLogoRays.Disable();
        MenuLogoRays.SetOnPaint(new SECore.CSEEvent() {
            @Override
            public void Process() {
                UpdateLogoRays();
            };
        });

        MenuFront = new CSEImage(CSETexture.Get("graphics/menu-front.png"), 0, 0, false);
        MenuFront.SetBounds(0, 0, 1024, 768);
        SECore.AdoptChild(MenuFront);
        MenuFront.FadeIn();

        // The first ray flash and star burst start after 1000 plus SECore.RANDOM(1000); after that
        // they reschedule themselves.
        SECore.RegisterGlobalEvent(new SECore.FncPointer<ActivateLogoRays>() {}.GetInstance(), (int)(SECore.RANDOM(1000) + 1000), false);
        SECore.RegisterGlobalEvent(new SECore.FncPointer<AddShootingStars>() {}.GetInstance(), (int)(SECore.RANDOM(1000) + 1000), false);

    }


	void ReturnToMainMenu()
	{
		if (this.FeatureActive)
		{
			// Running mean of spins per feature: (old mean × (n − 1) + spins this feature) / n,
			// where n is FeaturesPlayed and already counts the current feature. With mean 10, n =
			// 3 and 16 spins, that is (20 + 16) / 3 = 12. Long division truncates, and n must be
			// at least 1 whenever FeatureActive is set, or the division throws.
			this.AverageFeatureSpins[this.CurrentPlayerID] = ((this.AverageFeatureSpins[this.CurrentPlayerID] * (this.FeaturesPlayed[this.CurrentPlayerID] - 1)) + CurrentFeatureSpins) / this.FeaturesPlayed[this.CurrentPlayerID];
		}

		// Banks the round's winnings into the player's score and session total before saving.
		// Zeroing them afterwards stops them being added a second time.
		Score[CurrentPlayerID].value += Winnings.value;
		SessionWins[CurrentPlayerID] += Winnings.value;
		Winnings.value = 0.0f;
		SaveGameData(true, true);
		// Cleared before teardown, so delayed callbacks such as the roulette voice chain do not
		// fire on the menu.
		SECore.EmptyGlobalEvents();

		SESound.StopAllMusic();
		SESound.StopAllSounds();
		
		RouletteDialog.Disable();
		DoubleUpDialog.Disable();
		BlackjackDialog.Disable();
		JackpotWeb.ClearUpdateEvents();
		
		// Visits every child of the screen and passes each one to RemoveWindow.
		CSEWindowSpider spider = new CSEWindowSpider();
		spider.Caller = TPlatform.GetInstance().GetWindowManager().GetScreen();
		spider.OnProcess = new SECore.CSEWindowEvent()
		{
			public void Process(TWindow window, Object caller)
			{
				RemoveWindow(window, caller);
			}
		};
		TPlatform.GetInstance().GetWindowManager().GetScreen().ForEachChild(spider, false);

		// These are rebuilt by ShowMainMenu, which InitializeMainMenu calls below.
		scatterOverlay = null;
		wildcardOverlay = null;
		gongOverlay = null;
		gongBackOverlay = null;
		gongBonus1 = null;
		gongBonus2 = null;
		gongBonus3 = null;
		gongBonus4 = null;
		gongBonus5 = null;
		gongBonus6 = null;
		gongBonus7 = null;
		gongBonus8 = null;
		itemsOverlay = null;
		reelSet1.Disable();
		
		FeatureActive = false;
		ActivateFeature = false;
		MirroredReelsets = false;
		Mirror4 = false;
		GameTimer = null;
		MultiplierLabel = null;
		validPaylines.clear();
		StatsScreen = null;
		ShortcutsScreen = null;
		HighScores = null;

		TTexture.Flush(0);
		
		InitializeMainMenu();
	}

	void ShowMainMenu()
	{
		// Pattern width and height give the size of one animation frame within each sheet.
		wildcardOverlay = new CSEAnimation();
		wildcardOverlay.SetImage(CSETexture.Get("graphics/wildcardoverlay.png"));
		wildcardOverlay.SetPatternWidth(120);
		wildcardOverlay.SetPatternHeight(107);
		scatterOverlay = new CSEAnimation();
		scatterOverlay.SetImage(CSETexture.Get("graphics/scatter.png"));
		scatterOverlay.SetPatternWidth(120);
		scatterOverlay.SetPatternHeight(107);
		gongOverlay = new CSEAnimation();
		gongOverlay.SetImage(CSETexture.Get("graphics/gong.png"));
		gongOverlay.SetPatternWidth(117);
		gongOverlay.SetPatternHeight(105);
		gongBackOverlay = new CSEAnimation();
		gongBackOverlay.SetImage(CSETexture.Get("graphics/gong-background.png"));
		gongBackOverlay.SetPatternWidth(117);
		gongBackOverlay.SetPatternHeight(105);
		gongBonus1 = new CSEAnimation();
		gongBonus1.SetImage(CSETexture.Get("graphics/gong_reelbonus1.png"));
		gongBonus1.SetPatternWidth(117);
		gongBonus1.SetPatternHeight(105);
		gongBonus2 = new CSEAnimation();
		gongBonus2.SetImage(CSETexture.Get("graphics/gong_reelbonus2.png"));
		gongBonus2.SetPatternWidth(117);
		gongBonus2.SetPatternHeight(105);
		gongBonus3 = new CSEAnimation();
		gongBonus3.SetImage(CSETexture.Get("graphics/gong_reelbonus3.png"));
		gongBonus3.SetPatternWidth(117);
		gongBonus3.SetPatternHeight(105);
		gongBonus4 = new CSEAnimation();
		gongBonus4.SetImage(CSETexture.Get("graphics/gong_reelbonus4.png"));
		gongBonus4.SetPatternWidth(117);
		gongBonus4.SetPatternHeight(105);
		gongBonus5 = new CSEAnimation();
		gongBonus5.SetImage(CSETexture.Get("graphics/gong_reelbonus5.png"));
		gongBonus5.SetPatternWidth(117);
		gongBonus5.SetPatternHeight(105);
		gongBonus6 = new CSEAnimation();
		gongBonus6.SetImage(CSETexture.Get("graphics/gong_reelbonus6.png"));
		gongBonus6.SetPatternWidth(117);
		gongBonus6.SetPatternHeight(105);
		gongBonus7 = new CSEAnimation();
		gongBonus7.SetImage(CSETexture.Get("graphics/gong_reelbonus7.png"));
		gongBonus7.SetPatternWidth(117);
		gongBonus7.SetPatternHeight(105);
		gongBonus8 = new CSEAnimation();
		gongBonus8.SetImage(CSETexture.Get("graphics/gong_reelbonus8.png"));
		gongBonus8.SetPatternWidth(117);
		gongBonus8.SetPatternHeight(105);
		itemsOverlay = new CSEAnimation();
		itemsOverlay.SetImage(CSETexture.Get("graphics/reelitems.png"));
		itemsOverlay.SetPatternWidth(ItemSize.REEL_ITEM_WIDTH);
		itemsOverlay.SetPatternHeight(ItemSize.REEL_ITEM_HEIGHT);
		
		SESound.StopAllSounds();
		SESound.PlayMusic("music/menumusic.ogg");
		MainMenuTimer = new CSETimer();
		MainMenuTimer.SetOnTickEvent(new SECore.CSEEvent()
		{
			public void Process()
			{
				MainMenuTimerTick();
			}
		});
		SECore.AdoptChild(MainMenuTimer);

		// A full-screen 1024 × 768 dialog fades over the new menu and expires on its own.
		CSEDialog MenuFadeIn = new CSEDialog();
		MenuFadeIn.SetBounds(0, 0, 1024, 768);
		SECore.AdoptChild(MenuFadeIn);
		MenuFadeIn.FadeBackground(0.0f, 1.0f);
		MenuFadeIn.SetAutoExpireInterval(2000);
		
		StartupSlices = false;
	}


	void InitializeMainMenu()
	{
		SECore.ResetActivityTimer();

		SECore.DestroyGameWindow(GameLogo);
		GameLogo = null;
		SECore.DestroyGameWindow(LoadingBar);
		LoadingBar = null;
		
		background = SECore.CREATE_ORPHAN_GAME_WINDOW("background", new CSEImage(CSETexture.Get("graphics/menuscreen.jpg")));
		background.SetBounds(0, 0, 1024, 768);
		SECore.AdoptChild(background, true);

		BackgroundFadeImage = SECore.CREATE_ORPHAN_GAME_WINDOW("BackgroundFadeImage", new CSEImage(null, 0, 0, false));
		BackgroundFadeImage.SetBounds(0, 0, 800, 600);
		BackgroundFadeDialog = new CSEDialog();
		BackgroundFadeDialog.SetBounds(0, 0, 800, 600);
		BackgroundFadeDialog.SetFadeSpeed(0.03f);
		SECore.AdoptChild(BackgroundFadeDialog);
		BackgroundFadeDialog.AdoptChild(BackgroundFadeImage);

		AddMenuLogo();
		AddMenuButtons();
		
		PauseDialog = SECore.CREATE_GAME_WINDOW("PauseDialog", new CSEDialog(), true);
		PauseDialog.SetBounds(200, 250, 400, 100);
		PauseBack = SECore.CREATE_GAME_WINDOW("PauseBack", new CSEImage(), true);
		PauseBack.SetBounds(0, 0, 400, 100);
		PauseBack.SetColor(1.0f, 1.0f, 1.0f, 1.0f);
		// Screen coordinates 200,250 to 600,350 cover the same 400 × 100 area as PauseDialog's
		// bounds.
		PauseBack.SetBackgroundRect(new TRect(200, 250, 600, 350));
		PauseBack.SetBackgroundColor(0.6f, 0.0f, 0.0f, 0.0f);
		PauseLabel = SECore.CREATE_GAME_WINDOW("PauseLabel", new CSELabel(), true);
		PauseLabel.SetFont(VerdanaMed, 48);
		PauseLabel.SetBounds(0, 0, 400, 60);
		// Vertical and horizontal alignment flags are combined with a bitwise OR.
		PauseLabel.SetAlignment(CSEFont.TextAlignment.kVAlignCenter.getValue() | CSEFont.TextAlignment.kHAlignCenter.getValue());
		PauseLabel.SetCaption(SECore.GET_STRING("pauseTitle"));
		PauseLabel.SetColor(1.0f, 1.0f, 1.0f, 1.0f);
		PauseLabel.SetCaptionAutoFormat(false);
		PauseText = SECore.CREATE_GAME_WINDOW("PauseText", new CSELabel(), true);
		PauseText.SetFont(VerdanaMed, 24);
		PauseText.SetBounds(0, 50, 400, 50);
		PauseText.SetAlignment(CSEFont.TextAlignment.kVAlignCenter.getValue() | CSEFont.TextAlignment.kHAlignCenter.getValue());
		PauseText.SetCaption(SECore.GET_STRING("pauseText"));
		PauseText.SetColor(1.0f, 1.0f, 1.0f, 1.0f);
		PauseText.SetCaptionAutoFormat(false);
		
		PauseBack.AdoptChild(PauseLabel);
		PauseBack.AdoptChild(PauseText);
		PauseDialog.AdoptChild(PauseBack);
		
		// The pause overlay is built in advance and stays hidden until it is enabled.
		PauseDialog.Disable();
		
		ShowMainMenu();
		// Runs only on the first menu load, because InitialLoad is cleared at the end of this
		// method. Returning from a game does not replay it.
		if (playGeneralSounds[CurrentPlayerID] && InitialLoad)
		    SESound.PlaySoundFX("sounds/title-glow.ogg");
		
		// Keeps the sliced dialog above the menu windows that were just created.
		if (SECore.IsChild(SlicedDialog))
			SlicedDialog.BringToFront();

		InitialLoad = false;
	}


	void InitializePaytable()
	{
		// Destroys any previous dialog, so calling this again does not stack a second paytable.
		SECore.DestroyGameWindow(PaytableDialog);
		PaytableDialog = null;

		Paytable = new CSEPaytable();
		Paytable.SetReelSet(reelSet1);
		Paytable.SetBackgroundImage(CSETexture.Get("graphics/paytable.jpg"));
		// Every channel is (byte)-1, which is 0xFF, so the text is fully opaque white whatever the
		// channel order.
		Paytable.SetFont(VerdanaMed, 22.0f, new TColor32((byte)-1, (byte)-1, (byte)-1, (byte)-1));
		Paytable.SetSymbolSize(128, 128);
		Paytable.SetHotspot(0.0f, 0.0f, 0.0f, 0.0f);

		CSEButton close = new CSEButton(CSETexture.Get("graphics/button-close-wide.png"));
		INIT_OPTIONS_BUTTON(close, ItemSize.OPTIONS_BUTTON_HEIGHT);
		close.SetBounds(434, 690, 156, 54);
		close.SetonClick(new SECore.CSEEvent()
		{
			public void Process()
			{
				RemovePaytable();
			}
		});

		PaytableDialog = SECore.CREATE_GAME_WINDOW("PaytableDialog", new CSEDialog(), true);
		PaytableDialog.SetBecomeOpaque(true);
		// Starts one screen height below the visible area and slides from bottom to top.
		PaytableDialog.SetBounds(0, 768, 1024, 768);
		PaytableDialog.SetPopupSpeed(45);
		PaytableDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_BottomToTop);

		Paytable.SetSymbol(6, 714, 342, false, CSEFont.Text_AlignRight);
		Paytable.SetSymbol(0, 714, 532, false, CSEFont.Text_AlignRight);
		Paytable.SetSymbol(12, 714, 173, false, CSEFont.Text_AlignRight);
		Paytable.SetSymbol(2, 388, 532, false, CSEFont.Text_AlignRight);
		Paytable.SetSymbol(4, 63, 532, false, CSEFont.Text_AlignRight);
		Paytable.SetSymbol(7, 388, 342, false, CSEFont.Text_AlignRight);
		Paytable.SetSymbol(10, 63, 342, false, CSEFont.Text_AlignRight);
		Paytable.SetSymbol(5, 389, 147, false, CSEFont.Text_AlignRight);
		Paytable.SetSymbol(8, 59, 147, false, CSEFont.Text_AlignRight);

		PaytableDialog.AdoptChild(Paytable);
		PaytableDialog.AdoptChild(close);

		CSEImage scatter = new CSEImage(CSETexture.Get("graphics/scatter.png"), 120, 107, false);
		scatter.SetBounds(361, 119, 175, 175);
		scatter.SetAnimation(true);
		scatter.SetAnimationSpeed(0.17f);
		PaytableDialog.AdoptChild(scatter);

		CSEImage wildcard = new CSEImage(CSETexture.Get("graphics/wildcardoverlay.png"), 120, 107, false);
		wildcard.SetBounds(23, 113, 184, 184);
		wildcard.SetAnimation(true);
		wildcard.SetAnimationSpeed(0.17f);
		PaytableDialog.AdoptChild(wildcard);

		PaytableDialog.Disable();
	}

	void CheckGamblesWon() {
		// The counter is never reset here, so once it reaches 5 or 10 those achievements are
		// queued again on every later win.
		doubleUpWon++;
		if (doubleUpWon >= 5)
			CSEAchievements.QueueAchievement(45);
		if (doubleUpWon >= 10)
			CSEAchievements.QueueAchievement(46);
		// Only the highest tier is queued per win. With oldWins 5 and Winnings 20 the ratio is 4,
		// so achievement 48 is queued. If oldWins is 0, float division gives Infinity, which
		// reaches the top tier, or NaN for 0/0, which matches no tier.
		if (Winnings.value / oldWins >= 8)
			CSEAchievements.QueueAchievement(49);
		else if (Winnings.value / oldWins >= 4)
			CSEAchievements.QueueAchievement(48);		
		else if (Winnings.value / oldWins >= 2)
			CSEAchievements.QueueAchievement(47);			
		// The next win is measured against this amount, not against the stake the gamble started
		// from.
		oldWins = Winnings.value;
	}

	
	void InitializeDoubleUp2()
	{		
		this.DoubleUpDialog = new CSEDialog();
		// Starts one screen height above the visible area and slides from top to bottom.
		this.DoubleUpDialog.SetBounds(0, -768, 1024, 768);
		this.DoubleUpDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
		this.DoubleUpDialog.SetPopupSpeed(45);
		this.DoubleUpDialog.SetBecomeOpaque(true);
		
		this.DoubleUpDialog.Disable();
		
		this.DoubleUp = new CSEDouble2(true, 1.0f);
		this.DoubleUp.SetFont(this.VerdanaMed, 24.0f);
		this.DoubleUp.SetOnDisableEvent(new SECore.CSEEvent()
		{
			public void Process()
			{
				DisableDoubleUp();
			}
		});
		this.DoubleUp.SetOnGambleWon(new SECore.CSEEvent()
		{
			public void Process()
			{
				SlotsGame.this.CheckGamblesWon();
			}
		});
		// Binds the counters of whichever player is current now. A later change of CurrentPlayerID
		// has no effect until this method runs again.
		this.DoubleUp.SetWinTrackingVariables(this.DoubleupsWon[CurrentPlayerID], this.DoubleupsLost[CurrentPlayerID]);
		SECore.AdoptChild(this.DoubleUpDialog);
		this.DoubleUpDialog.AdoptChild(this.DoubleUp);
		this.DoubleUpDialog.Disable();
	}


	void PlayRouletteOddEven()
	{
		// Only reached through PlayRouletteColor, so the number here is always above zero.
		if (Roulette.GetLastNumber() % 2 == 0)
		{
			SESound.PlaySoundFX("sounds/voice/even.ogg");
		}
		else
		{
			SESound.PlaySoundFX("sounds/voice/odd.ogg");
		}
	}

	void PlayRouletteColor()
	{
		// Colour 0 is announced as red and any other value as black.
		if (Roulette.GetLastColor() == 0)
		{
			SESound.PlaySoundFX("sounds/voice/red.ogg");
		}
		else
		{
			SESound.PlaySoundFX("sounds/voice/black.ogg");
		}
		SECore.RegisterGlobalEvent(new SECore.CSEEvent()
		{
			public void Process()
			{
				PlayRouletteOddEven();
			}
		}, 1000, false);
	}

	void PlayRouletteSounds()
	{

		// The voiceover setting is read only here. The colour and odd/even steps that follow do
		// not check it again.
		if (this.playVoiceovers[this.CurrentPlayerID])
		{
			// The clip name is built from the number, so there must be one file per number on the
			// wheel.
			SESound.PlaySoundFX("sounds/voice/" + Roulette.GetLastNumber() + ".ogg");
			// Zero stops the voice chain after the number, so it is never announced as a colour or
			// as even. Other numbers play number, then colour one second later, then odd or even a
			// second after that.
			if (Roulette.GetLastNumber() > 0)
			{
				SECore.RegisterGlobalEvent(new SECore.CSEEvent()
				{
					public void Process()
					{
						PlayRouletteColor();
					}
				}, 1000, false);
			}
		}	
	}

	void OnRouletteWin() {
		// Uses the same oldWins baseline as the double-up checks. A ratio of 36 or more queues
		// achievement 37.
		if (Winnings.value / oldWins >= 36)
			CSEAchievements.QueueAchievement(37);			    		
	}



    void InitializeRoulette()  {
        // If the file cannot be opened, scoreFile stays null and every saved statistic keeps its
        // in-memory default.
        try { scoreFile = new java.io.DataInputStream(AppView.GetInstance().getContext().openFileInput(ItemSize.DATA_FILE)); } //Open the file
        catch (Exception e1) { scoreFile = null; };
		Roulette = new CSERealRoulette(true, 0.5f);
        Roulette.SetBounds(0, 0, 1024, 768);
        Roulette.SetOnSpinEnd(new SECore.CSEEvent() { public void Process() { PlayRouletteSounds(); } });
        Roulette.SetFont(VerdanaMed);
        Roulette.SetBigFont(VerdanaBig);
        Roulette.SetOnDisableEvent(new SECore.CSEEvent() { public void Process() { DisableRoulette(); } });
        Roulette.SetOnWinEvent(new SECore.CSEEvent() { public void Process() { OnRouletteWin(); } });
        // The current player's LongPtr objects are handed over before loading. This works because
        // the loop below assigns into their value fields instead of replacing the objects, so the
        // roulette sees the loaded counts.
        Roulette.SetWinTrackingVariables(DoubleupsWon[CurrentPlayerID], DoubleupsLost[CurrentPlayerID]);
        if (scoreFile != null) {
            try {
                // The read order is the file layout: ten longs each for games, features, average
                // and last feature spins, ten floats for historical win, ten longs each for
                // doubleups won and lost, ten floats each for largest win, largest feature win and
                // bet, then one float and one int. An exception part way through keeps the values
                // already read and leaves the rest untouched.
                if (Roulette.LoadResultsFromFile(scoreFile)) {
                    int i;
                    for (i = 0; i < GamesPlayed.length; i++) GamesPlayed[i] = scoreFile.readLong(); //And read all the varibles
                    for (i = 0; i < FeaturesPlayed.length; i++) FeaturesPlayed[i] = scoreFile.readLong();
                    for (i = 0; i < AverageFeatureSpins.length; i++) AverageFeatureSpins[i] = scoreFile.readLong();
                    for (i = 0; i < LastFeatureSpins.length; i++) LastFeatureSpins[i] = scoreFile.readLong();
                    for (i = 0; i < HistoricalWin.length; i++) HistoricalWin[i] = scoreFile.readFloat();
                    for (i = 0; i < DoubleupsWon.length; i++) DoubleupsWon[i].value = scoreFile.readLong();
                    for (i = 0; i < DoubleupsLost.length; i++) DoubleupsLost[i].value = scoreFile.readLong();
                    for (i = 0; i < LargestWin.length; i++) LargestWin[i] = scoreFile.readFloat();
                    for (i = 0; i < LargestFeatureWin.length; i++) LargestFeatureWin[i] = scoreFile.readFloat();
                    for (i = 0; i < BetAmount.length; i++) BetAmount[i] = scoreFile.readFloat();
                    TeracottaJackpot = scoreFile.readFloat();
                    GAME_PIN = scoreFile.readInt();
                }
                scoreFile.close(); //Close the file
            }
            catch (Exception e1) { try { scoreFile.close(); } catch (Exception e2) {} }
        }
        RouletteDialog = new CSEDialog();
        RouletteDialog.SetBecomeOpaque(true);
        RouletteDialog.SetBounds(0, -768, 1024, 768);
        RouletteDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
        RouletteDialog.SetPopupSpeed(35);
        SECore.AdoptChild(RouletteDialog);
        RouletteDialog.AdoptChild(Roulette);
        RouletteDialog.Disable();
	}


    void OnBlackjackWin() {
        if (Blackjack.GetPlayerTotal() == 21 && Blackjack.GetPlayerCards() == 2)
            CSEAchievements.QueueAchievement(53);
    }


    void InitializeBlackjack() {
        Blackjack = new CSEBlackjack(true, 1.0f);
        Blackjack.SetBounds(0, 0, 1024, 768);
        Blackjack.SetFont(VerdanaMed, VerdanaMed, 32);
        Blackjack.SetOnDisableEvent(new SECore.CSEEvent() { public void Process() { DisableBlackjack(); } });
        Blackjack.SetOnWinEvent(new SECore.CSEEvent() { public void Process() { OnBlackjackWin(); } });
        Blackjack.SetWinTrackingVariables(DoubleupsWon[CurrentPlayerID], DoubleupsLost[CurrentPlayerID]);
        Blackjack.SetPlaySounds(playGeneralSounds[CurrentPlayerID]);
        Blackjack.SetPlayVoiceovers(playVoiceovers[CurrentPlayerID]);
        Blackjack.Disable();

        BlackjackDialog = new CSEDialog();
        BlackjackDialog.SetBounds(0, -768, 1024, 768);
        BlackjackDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
        BlackjackDialog.SetPopupSpeed(45);
        SECore.AdoptChild(BlackjackDialog);
        BlackjackDialog.AdoptChild(Blackjack);
        BlackjackDialog.Disable();
    }


    void ActivateFade() {
        fadeEffect = new CSEScreenFade();
        SECore.AdoptChild(fadeEffect);
    }


    /**
     * An amount of zero is ignored. A counter at zero counts as never shown, so it starts 60 *
     * jspeed per second of poll interval below the amount and counts up. With jspeed 2 and a 5000
     * ms poll, it starts 600 below, clamped at 0.
     */
    void UpdateJackpotCounter(float JackpotAmount, CSECounter jCounter, float jspeed) {
        if (JackpotAmount != 0) {
            if (jCounter.GetCurrentValue() == 0 || jCounter.GetCurrentValue() > JackpotAmount) {
                if (jCounter.GetCurrentValue() == 0) {
                    jCounter.SetAdaptive(false);
                    jCounter.SetCurrentValue(Math.max(0.0f, JackpotAmount - 60.0f * jspeed * JackpotWeb.PollTime() / 1000.0f));
                    jCounter.SetTargetValue(JackpotAmount, jspeed);
                } else {
                    jCounter.SetAdaptive(true);
                    jCounter.SetCurrentValue(JackpotAmount);
                }
            } else {
                if (JackpotAmount != jCounter.GetCurrentValue()) {
                    jCounter.SetAdaptive(false);
                    // The speed is chosen so the gap closes over one poll interval. A gap of 300
                    // with a 5000 ms poll gives 300 / (5 * 60) = 1 per step.
                    jCounter.SetTargetValue(JackpotAmount, (JackpotAmount - jCounter.GetCurrentValue()) / (JackpotWeb.PollTime() * 60.0f / 1000));
                } else jCounter.SetAdaptive(true);
            }
        }
    }


    void UpdateJackpotCounters() {
        UpdateJackpotCounter(JackpotWeb.Jackpot1Amount(), j1Counter, ItemSize.j1speed);
        UpdateJackpotCounter(JackpotWeb.Jackpot2Amount(), j2Counter, ItemSize.j2speed);
        UpdateJackpotCounter(JackpotWeb.Jackpot3Amount(), j3Counter, ItemSize.j3speed);
        UpdateJackpotCounter(JackpotWeb.Jackpot4Amount(), j4Counter, ItemSize.j4speed);
    }


    /**
     * Runs on target reached and puts the counter back to adaptive until the next poll sets a new
     * target.
     */
    void StopJackpotCounter1() {
        j1Counter.SetAdaptive(true);
    }


    void StopJackpotCounter2() {
        j2Counter.SetAdaptive(true);
    }


    void StopJackpotCounter3() {
        j3Counter.SetAdaptive(true);
    }


    void StopJackpotCounter4() {
        j4Counter.SetAdaptive(true);
    }


    /**
     * Menu windows and their global events are torn down and all feature state is reset before the
     * game screen, reels and paytable are built.
     */
    void ShowGameScreen() {
        TTexture.Flush(0.0);
        SESound.StopMusic("music/menumusic.ogg");
        background.SetGraphic(CSETexture.Get("graphics/gamebg-back.jpg"));
        background.SetBounds(0, 0, 1024, 768);
        jackpotCounterBack = new CSEImage(null, 0, 0, false);
        jackpotCounterBack.SetBounds(0, 0, 1024, 84);
        background.AdoptChild(jackpotCounterBack);
        CSEImage back = new CSEImage(CSETexture.Get("graphics/gamebg-jackpots.png"), 0, 0, false);
        back.SetBounds(93, 0, 847, 84);
        jackpotCounterBack.AdoptChild(back);


        achBack = new CSEImage(null, 0, 0, true);
        achBack.SetBounds(813, 586, 143, 89);
        achBack.AddHotspot(new TRect(0, 0, 143, 89), new SECore.CSEEvent() { public void Process() {TriggerAchievements(); } });
        background.AdoptChild(achBack);
        SECore.DestroyGameWindow(MenuRadial);
        MenuRadial = null;
        SECore.DestroyGameWindow(MenuLogo);
        MenuLogo = null;
        SECore.DestroyGameWindow(MenuFront);
        MenuFront = null;
        SECore.DestroyGameWindow(versionLabel);
        versionLabel = null;
        SECore.UnregisterGlobalEvent(new SECore.FncPointer<ActivateLogoRays>() {}.GetInstance());
        SECore.UnregisterGlobalEvent(new SECore.FncPointer<AddShootingStars>() {}.GetInstance());

        //Feature values
        FeatureActive = false;
        ActivateFeature = false;
        ActivateJackpot = false;
        AutoPlay = false;
        Winnings.value = 0.0f;
        validPaylines.clear();
        GameType = TGameType.kRegularGames;
        WinMultiplier = 1;
        winingSpins = 0;
        Reelmania = false;
        canExplode = false;
        FeatureTotalDialog = null;
        jackpotDialog = null;
        JackpotWeb.JackpotProcessed();

        LoadGameScreen();
        InitializeGameLabels();
        InitializeGameMenu();
        InitializeReelSet();
        InitializePaytable();
        CreditsSpent = 0;
        j1Counter = new CSECounter(false);
        j2Counter = new CSECounter(false);
        j3Counter = new CSECounter(false);
        j4Counter = new CSECounter(false);
        j1Counter.SetFont(VerdanaMed);
        j1Counter.SetFontSize(24);
        j1Counter.SetBoundsRect(146, 26, 260, 52);
        // Starting at exactly zero makes the first UpdateJackpotCounter call use the count-up ramp
        // instead of a jump.
        j1Counter.SetCurrentValue(0.0);
        j1Counter.SetAlignment(CSEFont.TextAlignment.kHAlignLeft.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
        j1Counter.SetColor(1.0f, 0.0f, 1.0f, 0.3f);
        j2Counter.SetFont(VerdanaMed);
        j2Counter.SetFontSize(24);
        j2Counter.SetBoundsRect(352, 26, 489, 52);
        j2Counter.SetCurrentValue(0.0);
        j2Counter.SetAlignment(CSEFont.TextAlignment.kHAlignLeft.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
        j3Counter.SetFont(VerdanaMed);
        j3Counter.SetFontSize(24);
        j3Counter.SetBoundsRect(569, 26, 703, 52);
        j3Counter.SetCurrentValue(0.0);
        j3Counter.SetAlignment(CSEFont.TextAlignment.kHAlignLeft.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
        j3Counter.SetColor(1, 0, 1, 1);
        j4Counter.SetFont(VerdanaMed);
        j4Counter.SetFontSize(24);
        j4Counter.SetBoundsRect(780, 26, 930, 52);
        j4Counter.SetCurrentValue(0.0);
        j4Counter.SetAlignment(CSEFont.TextAlignment.kHAlignLeft.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
        j4Counter.SetColor(1, 1, 0, 0);
        jackpotCounterBack.AdoptChild(j1Counter);
        jackpotCounterBack.AdoptChild(j2Counter);
        jackpotCounterBack.AdoptChild(j3Counter);
        jackpotCounterBack.AdoptChild(j4Counter);
        j1Counter.SetOnTargetReached(new SECore.CSEEvent() { public void Process() { StopJackpotCounter1(); } });
        j2Counter.SetOnTargetReached(new SECore.CSEEvent() { public void Process() { StopJackpotCounter2(); } });
        j3Counter.SetOnTargetReached(new SECore.CSEEvent() { public void Process() { StopJackpotCounter3(); } });
        j4Counter.SetOnTargetReached(new SECore.CSEEvent() { public void Process() { StopJackpotCounter4(); } });

        FreeGamesBack.Disable();
        // The jackpot strip is hidden only when both jackpot options are off for this player.
        if (!playMaxiCash[CurrentPlayerID] && !playMaxiCashOnline[CurrentPlayerID]) jackpotCounterBack.Disable();
        // Registered only after all four counters exist, because the callback dereferences each of
        // them.
        JackpotWeb.RegisterUpdateEvent(new SECore.CSEEvent() { public void Process() { UpdateJackpotCounters(); } });
        CSEAchievements.SetGameTimer(GameTimer);
    }


    void ActivateTimer() {
        GameTimer.Enable();
    }

    void mActivateTheGameTimer() {
        // Re-registers itself one frame later until AllowSpin() is true, then enables the timer
        // once.
        if (!AllowSpin())
            SECore.RegisterGlobalEvent(new SECore.FncPointer<ActivateTheGameTimer>() {}.GetInstance(), SECore.FRAME_DELAY, false, false, false);
        else ActivateTimer();
    }


    void UpdateStats() {
        SessionRunningTime[CurrentPlayerID] = TPlatform.GetInstance().Timer() - SessionStartTime[CurrentPlayerID];
        // Borrowing happens only when the score is exactly zero. It credits ten bets and charges
        // the bank, so a bet of 0.5 adds 5 to the score and takes 5 from BankBalance.
        if (Score[CurrentPlayerID].value == 0) { SESound.PlaySoundFX("sounds/borrowcash.ogg"); Score[CurrentPlayerID].value = 10 * BetAmount[CurrentPlayerID]; BankBalance[CurrentPlayerID] -= Score[CurrentPlayerID].value; }
    }

    void FreeAchievements() {
        if (playGeneralSounds[CurrentPlayerID]) SESound.PlaySoundFX("sounds/buttonpress.ogg");
        achievementsDialog.PopOut();
    }

    void PopulateAchievements() {
        SECore.DestroyGameWindow(achievedContainer);
        achievedContainer = new CSEDialog();
        achievedContainer.SetBounds(0, 0, 1024, 768);
        achievementsDialog.AdoptChild(achievedContainer);
        // A page holds 15 items in 3 rows of 5, clamped to the achievement count. With offset 15
        // and 20 achievements, items 15 to 19 are shown.
        int maxItems = Math.min(CSEAchievements.GetAchievementCount(), offset + 3 * 5);
        int startX = 42;
        int startY = 80;
        int xpos, ypos;
        int i;
        for (i = offset; i < maxItems; i++) {
            // Cells are 183 apart across and 200 down. The eighth item on a page (i - offset = 7)
            // lands at column 2, row 1, which is x 408, y 280.
            xpos = startX + ((i - offset) % 5) * 183;
            ypos = startY + ((i - offset) / 5) * 200;
            if (CSEAchievements.GetAchievementState(i)) {
                // An earned achievement shows the whole 94x82 frame of its sprite sheet.
                CSEImage img = new CSEImage(CSETexture.Get(CSEAchievements.GetAchievementImage(i)), 94, 82, false);
                img.SetCurrentFrame(CSEAchievements.GetAchievementFrame(i));
                img.SetBounds(xpos, ypos, 201, 197);
                achievedContainer.AdoptChild(img);
            } else {
                CSEImage img = new CSEImage(CSETexture.Get(CSEAchievements.GetAchievementImage(i)), 0, 0, false);
                int frame = CSEAchievements.GetAchievementFrame(i);
                // The sheet holds 5 frames of 94x82 per row. For an unearned achievement only a
                // 12-pixel strip from 70 pixels down in its frame is shown, at the bottom of the
                // cell. Frame 7 gives left 188 and top 152.
                int left = (frame % 5) * 94;
                int top = (frame / 5) * 82 + 70;
                img.SetSubRect(true, left, top, left + 94, top + 12);
                img.SetBounds(xpos, ypos + 167, 201, 30);
                achievedContainer.AdoptChild(img);
            }
        }
        // The container starts almost transparent so FadeIn has something to fade from.
        achievedContainer.SetAlpha(0.01f);
        achievedContainer.FadeIn();

        // The previous and next handlers do no bounds check. offset stays within 0 and the last
        // page only through the active state set here.
        nextPage.SetActive(offset + 3*5 < CSEAchievements.GetAchievementCount());
        prevPage.SetActive(offset > 0);
    }

    void ShowPreviousAchievements() {
        if (playGeneralSounds[CurrentPlayerID]) SESound.PlaySoundFX("sounds/buttonpress.ogg");
        offset -= 3*5;
        PopulateAchievements();
    }

    void ShowNextAchievements() {
        if (playGeneralSounds[CurrentPlayerID]) SESound.PlaySoundFX("sounds/buttonpress.ogg");
        offset += 3*5;
        PopulateAchievements();
    }

    void ReleaseClearDialog() {
        // Runs at the end of the shrink animation so the parent dialog is not destroyed while
        // clearBack is still scaling.
        SECore.DestroyGameWindow(clearDialog.GetParent());
    }

    void HideClearDialog() {
        if (playGeneralSounds[CurrentPlayerID]) SESound.PlaySoundFX("sounds/buttonpress.ogg");
        ((CSEDialog)clearDialog.GetParent()).FadeBackground(0.5f, 1.0f);
        clearDialog.SetFadeSpeed(0.2f);
        clearDialog.FadeOut();

        clearBack.SetScaling(new TRect(264, 213, 497, 345), new TRect(488, 368, 50, 35), 15);
        clearBack.SetOnTransformationEnd(new SECore.CSEEvent() { public void Process() { ReleaseClearDialog(); } });
    }

    /**
     * Offset goes back to 0 because the page list is rebuilt from the start. A reel count of 7 is
     * dropped back to 6 and pay level 2 back to 1 along with the cleared state.
     */
    void ClearAchievements() {
        achievedState[CurrentPlayerID] = 0;
        CSEAchievements.SetAchievementsState(achievedState[CurrentPlayerID], true);
        offset = 0;
        PopulateAchievements();
        achWonLabel.SetCaption(CSEAchievements.GetAchievementsWon() + "/" + CSEAchievements.GetAchievementCount() + " achievements won");
        if (reelCount[CurrentPlayerID] == 7) Set6Reels();
        if (ItemSize.PayLevel == 2) { ItemSize.PayLevel = 1; UpdatePayoutSettings(); }
        HideClearDialog();
    }

    void ShowClearText() {
        // clearBack is raised first so clearDialog ends up above it.
        clearBack.BringToFront();
        clearDialog.BringToFront();
        clearDialog.FadeIn();
    }


		
	void HideNewHighscore () {
		NewHighScoreDialog.FadeBackground(0.5f, 1.0f);
		NewHighScoreDialog.SetMovingDirection (CSEDialog.DialogDirection.Dialog_TopToBottom);
		NewHighScoreDialog.SetOnTransitionEnd(new SECore.CSEEvent () {
			@Override
			public void Process ()
			{ SlotsGame.this.ActivateTimer();
			}
		});
		NewHighScoreDialog.PopOut();
	}

	
	void AddCoins() {
	    CSEFireworks fountain = new CSEFireworks();
		NewHighScoreDialog.AdoptChild(fountain);
		// Two mirrored fountains: left at x=124 aimed 10-50 degrees, right at x=900 aimed 130-170
		// degrees.
		CSEEmitter emitter = fountain.GenerateFountain(new TVec2(124, 120), 5,0.1f, SECore.DegreesToRadians(10), SECore.DegreesToRadians(50), 2*38, CSETexture.Get("graphics/coin.png"));
		emitter.SetParticleImage(CSETexture.Get("graphics/coin.png"), 66, 59, 0.285f);
		emitter.SetMaxParticles (50);
	    emitter = fountain.GenerateFountain(new TVec2(900, 120), 5,0.1f, SECore.DegreesToRadians(130), SECore.DegreesToRadians(170), 2*38, CSETexture.Get("graphics/coin.png"));
		emitter.SetParticleImage(CSETexture.Get("graphics/coin.png"), 66, 59, 0.285f);
		emitter.SetMaxParticles (50);
	    
		// The dialog is hidden 8000 ms after the coins start.
		SECore.RegisterGlobalEvent(new SECore.CSEEvent () {
			@Override
			public void Process ()
			{ SlotsGame.this.HideNewHighscore();
			}
		},8000,false);
	}

	
	
	void AddScoreAmmount () {
	    CSELabel label = new CSELabel();
		label.SetFont(VerdanaBig, 48);
		label.SetCaptionAutoFormat(true);
		label.SetAlignment(CSEFont.TextAlignment.kVAlignCenter.getValue()|CSEFont.TextAlignment.kHAlignCenter.getValue());
	    label.SetBoundsRect(200,105,690,215);

		// Matches the banner's final rect so the label sits on it.
		CSEDialog parent = new CSEDialog();
		parent.SetBounds(71,263,883,275);
		label.SetCaption(Winnings.value);
		
		NewHighScoreDialog.AdoptChild(parent);
		parent.AdoptChild(label);
		// Starts almost invisible, then fades in above the banner.
		parent.SetAlpha(0.01f);
		parent.FadeIn();
		parent.SendToBack();
		parent.SetWindowDepth(TWindow.EDepth.kOneHigher);
	}

	
	
	
	
	void TriggerNewHighscoreDialog() {
		// The timer stays off while this dialog is up; HideNewHighscore turns it back on when the
		// pop-out ends.
		GameTimer.Disable();
		// reelCount values start at 5, so 5 reels maps to index 0.
		PlayerHighScoreBet[reelCount[CurrentPlayerID]-5]=  BetAmount[CurrentPlayerID];
		newHighScore = true;
		// Any earlier highscore dialog is destroyed before being replaced.
		SECore.DestroyGameWindow(NewHighScoreDialog);
	    NewHighScoreDialog = new CSEDialog(false);
		NewHighScoreDialog.SetBounds(0,0,1024,768);
		NewHighScoreDialog.SetMovingDirection (CSEDialog.DialogDirection.Dialog_TopToBottom);
		NewHighScoreDialog.SetTargetCoordinate(0.0f);
	    NewHighScoreDialog.FadeBackground();
	    NewHighScoreDialog.SetModal(true);
	    SECore.AdoptChild(NewHighScoreDialog);
	    
	    CSEImage banner = new CSEImage(CSETexture.Get("graphics/new-highscore.png"));
	    banner.SetBounds(71,-275, 883,275);
	    // Slides the banner from above the screen (y=-275) down to y=263; the score label is added
	    // only once it lands.
	    banner.SetScaling(new TRect(71,-275, 883,275), new TRect(71,263,883,275),50.0f);
	    banner.FadeIn(0.1f);
	    NewHighScoreDialog.AdoptChild(banner);
		banner.SetOnTransformationEnd(new SECore.CSEEvent () {
			@Override
			public void Process ()
			{ SlotsGame.this.AddScoreAmmount();
			}
		});
		
		AddCoins();
	}


	void TriggerAchievementDialog ()
	{ if (CSEAchievements.GetAchievementsWon() == CSEAchievements.GetAchievementCount())
	  { oldUnlocked = 59;
		CSEAchievements.SetAchievementState(CSEAchievements.GetAchievementCount() -1, false);
	  }
 	  CSEAchievements.QueueAchievement(CSEAchievements.GetAchievementsWon());
	}

	
	public static void TriggerConfettiEffect (TWindow owner) { 
		for (int i=1; i<10; i++) {
			CSEMoney confetti = new CSEMoney ();
			confetti.SetImage(CSETexture.Get("graphics/confetti_"+i+".png"), confettiPatternsX[i-1],confettiPatternsY[i-1]);
			// Scales the size by 800/1024 with integer division, e.g. 75 gives 58.
			confetti.SetItemSize(confettiPatternsX[i -1]*800/1024, confettiPatternsY[i-1]* 800/1024);
			confetti.SetItemsCount(35);
			confetti.SetItemAcceleration(4.0f);
			// Integer division, e.g. 600/120 = 5 and 600/30 = 20.
			confetti.Reset(600/confettiPatternsY[i-1]);
			confetti.SetSingleShot(true);
			confetti.SetFlutter(true, 50.0f);
			confetti.SetBoundary(-50.0f, 1024+50.0f);
			// With no owner the confetti is added at the top level.
			if (owner!=null)
			 { owner.AdoptChild(confetti);
			 }
			 else SECore.AdoptChild(confetti);
		}
	}

	
	void StopMaxicashReel (int id) {
	  if (playGeneralSounds[CurrentPlayerID]) SESound.PlaySoundFX("sounds/maxicash-stopbutton.ogg");
	  // Counts reels stopped before this one; this reel is marked afterwards, so stopped runs 0..5
	  // and equals 5 only on the last reel.
	  int stopped = 0, remaining;
	  for (int i=0; i<ItemSize.MAXICASH_REELS; i++) {
	      if (reelStopped[i]) stopped++;
	  }
	  reelStopped[id] = true;
	  maxiCashButtons[id].SetActive(false);
	  // Cancel the rest of the long spin in whole symbols, then spin exactly 6 more, so the reel
	  // rests a fixed distance after the press.
	  remaining = (int)(maxiCashReelset.GetRemainingSpin(id)/maxiCashReelset.GetSymbolHeight());
	  maxiCashReelset.Spin(id, -remaining);
	  maxiCashReelset.Spin(id, 6);
	  // The first five stops place exactly two jackpot items and the last stop places the third.
	  // odds is items still needed over reels left, e.g. stopped=0, itemsAwarded=0: 100*2/5 = 40.
	  // When needed equals reels left, odds reach 100 and the item is forced; once two are placed,
	  // odds drop to 0 until the last reel.
	  if (winJackpot >= 0)
	  {  if (stopped == 5)
		     remaining = ItemSize.MAXICASH_REELS - stopped;
	       else remaining = ItemSize.MAXICASH_REELS - stopped - 1;
	       // The reward probability
	       float odds = (100.0f)*(((stopped == 5) ? 3 : 2)-itemsAwarded)/remaining;
	       if (SECore.RANDOM(100.0f) < odds) {
	           itemsAwarded++;
	           maxiCashReelset.SetReelItem(id, 8, winJackpot);
	           maxiCashReelset.SetReelItem(id, 9, winJackpot);
	       }
	       else {
	           // Any other item, never winJackpot. E.g. winJackpot=2, id=3: (2+3+1+0)%4 = 2, which
	           // clashes, so it moves to 3.
	           int itemid = (winJackpot+id+1+id/4)%4;
	           if (itemid==winJackpot) itemid=(itemid+1)%4;
	           maxiCashReelset.SetReelItem(id, 8, itemid);
		       maxiCashReelset.SetReelItem(id, 9, itemid);
	       }
	  }
	  else {
	    // With no jackpot, reels 0..5 show 0,1,2,3,0,1, so no item appears three times.
	    maxiCashReelset.SetReelItem(id, 8, id%4);
        maxiCashReelset.SetReelItem(id, 9, id%4);
	  }
	}

	
	
	void UpdateJackpot (float amount, CSECounter jackpot, float speed) {
		// An amount of 0 is ignored and leaves the counter as it is.
		if (amount != 0) {
		   // Amount equal to or above the shown value: run up to it over one poll period. PollTime
		   // is in ms and the step is per frame at 60 fps, e.g. PollTime 5000 gives 300 frames, so
		   // a rise of 30 moves 0.1 per frame.
		   if ((jackpot.GetCurrentValue()!=0)&&(!(jackpot.GetCurrentValue() > amount)))
		   {	    if (amount != jackpot.GetCurrentValue()) {
		                jackpot.SetAdaptive(false);
				        jackpot.SetTargetValue(amount, ((amount-jackpot.GetCurrentValue()))/(JackpotWeb.PollTime()*60.0f/1000.0f));
		            }
		        else jackpot.SetAdaptive(true);
		        return;
		   }
		   
           // First value: start below the amount by one poll period's worth at speed, but not
           // below 0, then count up at speed.
           if (jackpot.GetCurrentValue()==0) {
		          jackpot.SetAdaptive(false);
		          jackpot.SetCurrentValue(Math.max(0,amount-60*speed*JackpotWeb.PollTime()/1000.0f));
		          jackpot.SetTargetValue ( amount, speed);
		   }
		   else { jackpot.SetAdaptive(true);
			      jackpot.SetCurrentValue(amount);
		   }
		}
	}

	
	void UpdateOutput () {
		UpdateJackpot(JackpotWeb.Jackpot1Amount(), jackpot1, ItemSize.j1speed);
		UpdateJackpot(JackpotWeb.Jackpot2Amount(), jackpot2, ItemSize.j2speed);
		UpdateJackpot(JackpotWeb.Jackpot3Amount(), jackpot3, ItemSize.j3speed);
		UpdateJackpot(JackpotWeb.Jackpot4Amount(), jackpot4, ItemSize.j4speed);
	}

	
	
	void ShowMaxicashWon()
	{ if (playGeneralSounds[CurrentPlayerID]) SESound.PlaySoundFX("sounds/maxicash-jackpotwon.ogg");
	  CSEDialog windialog;
	  CSELabel wonamount;
	  CSEImage winBack;
	  windialog = new CSEDialog();
	  windialog.SetBounds(0,0,1024,768);
	  winBack  = new CSEImage(CSETexture.Get("graphics/maxicash-won-"+winJackpot+".png"));
	  winBack.SetBounds(202,182,620,357);
	  maxiCashDialog.AdoptChild(windialog);
	  windialog.AdoptChild(winBack);
	  wonamount = new CSELabel();
	  wonamount.SetFont(VerdanaMed,32);
	  wonamount.SetAlignment(CSEFont.TextAlignment.kHAlignLeft.getValue()|CSEFont.TextAlignment.kVAlignCenter.getValue());
	  wonamount.SetCaptionAutoFormat();
	  wonamount.SetBounds(495,394,283,52);
	  float jackpotAmount = 0.0f;
	  // jackpotAmount always shows the jackpot's target value; it is added to Winnings only when
	  // playMaxiCash is set for this player.
	  switch (winJackpot) {
	    case 0:wonamount.SetColor(1.0f,0.0f,1.0f,0.3f);
	           jackpotAmount = jackpot1.GetTargetValue();
	           if (playMaxiCash[CurrentPlayerID]) {
	               Winnings.value += jackpot1.GetTargetValue();
	               WinningsCounter.SetCurrentValue(Winnings.value);
	           }
	           break;
	    case 1:wonamount.SetColor(1.0f,1.0f,1.0f,1.0f);
               jackpotAmount = jackpot2.GetTargetValue();
               if (playMaxiCash[CurrentPlayerID]) {
                   Winnings.value += jackpot2.GetTargetValue();
                   WinningsCounter.SetCurrentValue(Winnings.value);
               }
               break;
	    case 2: wonamount.SetColor(1.0f,0.0f,1.0f,1.0f);
               jackpotAmount = jackpot3.GetTargetValue();
               if (playMaxiCash[CurrentPlayerID]) {
                   Winnings.value += jackpot3.GetTargetValue();
                   WinningsCounter.SetCurrentValue(Winnings.value);
               }
               break;
	    case 3: wonamount.SetColor(1.0f,1.0f,0.0f,0.0f);
               jackpotAmount = jackpot4.GetTargetValue();
               if (playMaxiCash[CurrentPlayerID]) {
                   Winnings.value += jackpot4.GetTargetValue();
                   WinningsCounter.SetCurrentValue(Winnings.value);
               }
               break;
	    }
	  wonamount.SetCaption(jackpotAmount);
	  windialog.AdoptChild(wonamount);
	  windialog.FadeBackground();
	}

	
	
	void RespinMaxicash ()
	{ boolean stillSpins = false;		
	  for (int i=0; i<ItemSize.MAXICASH_REELS; i++)
		 if (!reelStopped[i])
		   { stillSpins = true;
		     int remaining = (int)(maxiCashReelset.GetRemainingSpin(i)/maxiCashReelset.GetSymbolHeight());
		     // Tops each moving reel back up to 100 symbols every second, so it keeps turning
		     // until its button stops it.
		     maxiCashReelset.Spin(i, 100 - remaining);
		   }
	  if (stillSpins)
	  {	 SECore.RegisterGlobalEvent(new SECore.CSEEvent () {
			 @Override
			 public void Process ()
			 { SlotsGame.this.RespinMaxicash();
			 }
		  },1000,false);
	  }
	  else
	  {   maxiCashDialog.SetAutoExpireInterval(8000);
	      maxiCashDialog.SetOnTransitionEnd(new SECore.CSEEvent() {
			@Override
			public void Process() {
				SlotsGame.this.ActivateTimer();
			}
		  });
	      JackpotWeb.JackpotProcessed();		  
		  // Reset credits spent only on a win, and show the prize 2 s after the last stop.
		  if (winJackpot>=0)
		  { CreditsSpent = 0.0f;
			SECore.RegisterGlobalEvent(new SECore.CSEEvent () {
				@Override
				public void Process ()
				{ SlotsGame.this.ShowMaxicashWon();
				}
			},2000,false);
		  }
	   }
	 }
	
	
	
	/**
	 * Starts reels one at a time, 388 ms apart, recursing until maxiCashReelID passes the last
	 * reel.
	 */
	void SpinMaxiCash ()
	{ if (playGeneralSounds[CurrentPlayerID]) SESound.PlaySoundFX("sounds/maxicash-singlereelstart.ogg");
	  maxiCashReelset.Spin(maxiCashReelID, 100);
	  maxiCashReelID++;
	  if (maxiCashReelID < maxiCashReelset.GetReelCount())
      	  SECore.RegisterGlobalEvent(new SECore.CSEEvent () {
			@Override
			public void Process ()
			{ SlotsGame.this.SpinMaxiCash();
			}
		  },388,false);
	  else { 
			 SECore.RegisterGlobalEvent(new SECore.CSEEvent () {
			   @Override
			   public void Process ()
			   { SlotsGame.this.RespinMaxicash();      
			   }
		     },(int)(SECore.FRAME_DELAY*20*reelSet1.GetSymbolHeight()/reelSet1.GetSpinSpeed()),false);
		 // Stop buttons are enabled only after every reel has started.
		 for (int i=0; i<ItemSize.MAXICASH_REELS; i++)
			maxiCashButtons[i].SetActive(true);
	   }
	}

	
	
    void ShowResetAchievements()
    { CSEDialog dialog = new CSEDialog(false);
	  SECore.AdoptChild(dialog);
	  dialog.SetBounds(0,0,1024,768);
	  dialog.SetModal(true);
	  dialog.FadeBackground();
	  clearBack = new CSEImage(CSETexture.Get("graphics/dialog-resetachievements.png"));
      clearBack.SetBounds(489,365,45,37);
      // The panel grows from a small rect near the screen centre to the full dialog rect; its text
      // is shown once the growth ends.
      clearBack.SetScaling(new TRect(489,365,45,37), new TRect(287,197,450,373),15.0f);
      clearBack.SetOnTransformationEnd(new SECore.CSEEvent() {
		   @Override
		   public void Process() {
			   SlotsGame.this.ShowClearText();
		   } 
		 });
      dialog.AdoptChild(clearBack);
      clearDialog = new CSEDialog();
      clearDialog.SetBounds(287,197,450,373);
      dialog.AdoptChild(clearDialog);
       
      CSEButton closeButton = new CSEButton(CSETexture.Get("graphics/button-close-wide.png"));
	  closeButton.SetBounds(52,250,156,54);
	  // Button strips: frame 0 for normal and hover, 1 for pressed, 2 for disabled.
	  closeButton.GetImageSet().SetPatternHeight(23.0f);
	  closeButton.SetNormalID(0);
	  closeButton.SetMouseoverID(0);
	  closeButton.SetMousedownID(1);
	  closeButton.SetDisabledID(2);
	  closeButton.SetonClick(new SECore.CSEEvent() {
		@Override
		public void Process() {
			SlotsGame.this.HideClearDialog();
		}
	  });
	  clearDialog.AdoptChild(closeButton);
	  
	  CSEButton clearButton = new CSEButton(CSETexture.Get("graphics/button-clearachievements.png"));
      clearButton.SetBounds(217,250,156,54);
      clearButton.GetImageSet().SetPatternHeight(23.0f);
      clearButton.SetNormalID(0);
      clearButton.SetMouseoverID(0);
      clearButton.SetMousedownID(1);
      clearButton.SetDisabledID(2);
      clearButton.SetonClick(new SECore.CSEEvent() {
			@Override
			public void Process() {
				SlotsGame.this.ClearAchievements();
			}
		  });
      clearDialog.AdoptChild(clearButton);
		 
      CSELabel info = new CSELabel();
      info.SetFont(VerdanaMed, 24);
      info.SetBounds(25,16,395,242);
      info.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue()|CSEFont.TextAlignment.kVAlignCenter.getValue());
      info.SetCaption(SECore.GET_STRING("clear_achievements"));
      clearDialog.AdoptChild(info);
      // The buttons and text start nearly transparent.
      clearDialog.SetAlpha(0.001f);
     }

    
    
    void TriggerAchievements()
    { if (playGeneralSounds[CurrentPlayerID]) SESound.PlaySoundFX("sounds/buttonpress.ogg");
      achievementsDialog = SECore.CREATE_GAME_WINDOW("achievementsDialog", new CSETileDialog(), true);
      achievementsDialog.SetBecomeOpaque(true);
      
      CSEImage back = new CSEImage(CSETexture.Get("graphics/achievementsbg.jpg"));
      back.SetBounds(0,0,1024,768);
      achievementsDialog.AdoptChild(back);
      
      CSEButton close = new CSEButton(CSETexture.Get("graphics/button-close-wide.png"));
      INIT_OPTIONS_BUTTON(close, ItemSize.OPTIONS_BUTTON_HEIGHT);
      achievementsDialog.AdoptChild(close);
      close.SetBounds(434,707,156,54);
      close.SetonClick(new SECore.CSEEvent() {
			@Override
			public void Process() {
				SlotsGame.this.FreeAchievements();
			}
		  });
      
      prevPage = new CSEButton(CSETexture.Get("graphics/button-previouspage.png"));
      prevPage.GetImageSet().SetPatternHeight(23.0f);
      prevPage.SetDisabledID(2);
      prevPage.SetNormalID(0);
      prevPage.SetMouseoverID(0);
      prevPage.SetMousedownID(1);
      prevPage.SetBounds(85,707,156,54);
      prevPage.SetonClick(new SECore.CSEEvent() {
			@Override
			public void Process() {
				SlotsGame.this.ShowPreviousAchievements();
			}
		  });
      achievementsDialog.AdoptChild(prevPage);
      
      nextPage = new CSEButton(CSETexture.Get("graphics/button-nextpage.png"));
      nextPage.GetImageSet().SetPatternHeight(23.0f);
      nextPage.SetDisabledID(2);
      nextPage.SetNormalID(0);
      nextPage.SetMouseoverID(0);
      nextPage.SetMousedownID(1);
      nextPage.SetBounds(237,707,156,54);
      nextPage.SetonClick(new SECore.CSEEvent() {
			@Override
			public void Process() {
				SlotsGame.this.ShowNextAchievements();
			}
		  });
      achievementsDialog.AdoptChild(nextPage);
      
      resetAch = new CSEButton(CSETexture.Get("graphics/button-clearachievements.png"));
      resetAch.GetImageSet().SetPatternHeight(23.0f);
      resetAch.SetDisabledID(2);
      resetAch.SetNormalID(0);
      resetAch.SetMouseoverID(0);
      resetAch.SetMousedownID(1);
      resetAch.SetBounds(720,6,156,54);
      resetAch.SetonClick(new SECore.CSEEvent() {
			@Override
			public void Process() {
				SlotsGame.this.ShowResetAchievements();
			}
		  });
      achievementsDialog.AdoptChild(resetAch);
      
      achWonLabel = new CSELabel(CSEAchievements.GetAchievementsWon()+"/"+CSEAchievements.GetAchievementCount()+" achievements won");
      achWonLabel.SetFont(VerdanaMed, 24);
      achWonLabel.SetBounds(627,707,684,56);
      achWonLabel.SetAlignment(CSEFont.TextAlignment.kVAlignCenter.getValue()|CSEFont.TextAlignment.kHAlignLeft.getValue());
      achWonLabel.SetShadow(true, 6.0f, 0.5f);
      achievementsDialog.AdoptChild(achWonLabel);
      
      // Resets paging and drops any earlier container so the list is rebuilt from the first page.
      offset = 0;
      achievedContainer = null;
      PopulateAchievements();
      achievementsDialog.PopIn();
     }



	void MaxiCashReelLand(int reelID) {
		if (playGeneralSounds[CurrentPlayerID]) {
			SESound.PlaySoundFX("sounds/maxicash-singlereelstop.ogg");
			// Row 1 is the middle of the three visible rows. IDs follow the AddSymbol order in
			// TriggerMaxiCash: minor, major, maxi, mega. Any other ID plays only the stop sound.
			switch (maxiCashReelset.GetSymbolID(reelID, 1)) {
			case 0: {
				SESound.PlaySoundFX("sounds/maxicash-coin-landed-minor.ogg");
				break;
			}
			case 1:
				SESound.PlaySoundFX("sounds/maxicash-coin-landed-major.ogg");
				break;
			case 2:
				SESound.PlaySoundFX("sounds/maxicash-coin-landed-maxi.ogg");
				break;
			case 3:
				SESound.PlaySoundFX("sounds/maxicash-coin-landed-mega.ogg");
				break;
			}
		}
	}


	void MaxiCashReelStop(int reelID) {
		if (playFeatureMusic[CurrentPlayerID]) {

			int stopped = 0;

			// Counts reels among all six that have no spin left. The reelID argument is not used.
			for (int i = 0; i < ItemSize.MAXICASH_REELS; i++)
			{
				if (maxiCashReelset.GetRemainingSpin(i) == 0)
					stopped++;
			}

			SESound.StopAllMusic();
			if (stopped < ItemSize.MAXICASH_REELS)
			{
				// The loop number follows the count, e.g. loop2 after two reels stop. Once all six
				// stop, the music stays off.
				SESound.PlayMusic("sounds/maxicash-loop" + stopped + ".ogg");
			}
		}
	}


	void StartMaxiCash() {
		winJackpot = JackpotWeb.JackpotAwarded() - 1;
		itemsAwarded = 0;
		maxiCashLights.Enable();
		maxiCashLights.SetAnimation(true);
		maxiCashLights.SetAnimationSpeed(0.05f);

		maxiCashReelset.SetSpinSpeed(10.0f);
		maxiCashReelID = 0;

		// maxiCashButtons, reelStopped and STOP_MAXICASH need at least six slots. Button i gets
		// STOP_MAXICASH[i].
		for (int i = 0; i < ItemSize.MAXICASH_REELS; i++) {
			reelStopped[i] = false;
			maxiCashButtons[i].SetonClick(STOP_MAXICASH[i]);
		}

		maxiCashReelset.SetOnReelLand(
				new SECore.CSEReelEvent() {
					@Override
					public void Process(int reelID) {
						SlotsGame.this.MaxiCashReelLand(reelID);
					}
				});

		maxiCashReelset.SetOnReelSpinEnd(
				new SECore.CSEReelEvent() {
					@Override
					public void Process(int reelID) {
						SlotsGame.this.MaxiCashReelStop(reelID);
					}
				});

		if (playFeatureMusic[CurrentPlayerID])
			SESound.PlayMusic("sounds/maxicash-loop1.ogg");

		SpinMaxiCash();
	}


	void TurnOnMaxiCash() {
		if (playGeneralSounds[CurrentPlayerID])
			SESound.PlaySoundFX("sounds/maxicash-lightson.ogg");

		// Starts the feature after a delay of 1000, which itself follows the dialog's delay of
		// 2000.
		SECore.RegisterGlobalEvent(
				new SECore.CSEEvent(){
					@Override
					public void Process() {
						SlotsGame.this.StartMaxiCash();
					}
				}, 1000, false);
	}


	void StopJackpot1() {
		jackpot1.SetAdaptive(true);
	}


	void StopJackpot2() {
		jackpot2.SetAdaptive(true);
	}


	void StopJackpot3() {
		jackpot3.SetAdaptive(true);
	}


	void StopJackpot4() {
		jackpot4.SetAdaptive(true);
	}


	void TriggerMaxiCash() {
		GameTimer.Disable();
		SESound.StopAllMusic();

		if (playGeneralSounds[CurrentPlayerID])
			SESound.PlaySoundFX("sounds/maxicash-triggered.ogg");

		maxiCashDialog = SECore.CREATE_GAME_WINDOW("maxiCashDialog", new CSETileDialog(), true);
		maxiCashDialog.SetBecomeOpaque(true);
		maxiCashDialog.SetBounds(0, 0, 1024, 768);

		CSEImage back = new CSEImage(CSETexture.Get("graphics/maxicashbg.jpg"));
		back.SetBounds(0, 0, 1024, 768);
		maxiCashDialog.AdoptChild(back);

		maxiCashLights = new CSEImage(CSETexture.Get("graphics/maxicash-lights.png"), 0, 250, false);
		maxiCashLights.SetBounds(0, 8, 1024, 607);
		maxiCashDialog.AdoptChild(maxiCashLights);
		maxiCashLights.Disable();

		maxiCashReelset = new CSEReelSet();
		maxiCashDialog.AdoptChild(maxiCashReelset);

		maxiCashReelset.AddSymbol(CSETexture.Get("graphics/maxicash-coin-minor.png"), 0, 0, 20);
		maxiCashReelset.AddSymbol(CSETexture.Get("graphics/maxicash-coin-major.png"), 0, 0, 20);
		maxiCashReelset.AddSymbol(CSETexture.Get("graphics/maxicash-coin-maxi.png"), 0, 0, 20);
		maxiCashReelset.AddSymbol(CSETexture.Get("graphics/maxicash-coin-mega.png"), 0, 0, 20);

		maxiCashReelset.SetBouncebackSpeed(3);

		maxiCashReelset.SetReelCount(ItemSize.MAXICASH_REELS);
		maxiCashReelset.SetVisibleSymbols(3);
		maxiCashReelset.SetReelHeight(20);
		maxiCashReelset.SetReelSeparatorSize(0);
		maxiCashReelset.SetMaxBend(0);
		maxiCashReelset.SetSymbolDetail(1);
		maxiCashReelset.SetMinSize(0.935f);
		maxiCashReelset.SetBorderSize(17);
		maxiCashReelset.SetBounds(77, 148, 876, 436);

		maxiCashReelset.RandomizeReels();

		CSEImage topMask = new CSEImage(CSETexture.Get("graphics/maxicash-opaque.png"), 0, 0, false);
		topMask.SetBounds(78, 148, 869, 148);
		maxiCashDialog.AdoptChild(topMask);
		CSEImage bottomMask = new CSEImage(CSETexture.Get("graphics/maxicash-opaque.png"), 0, 0, false);
		bottomMask.SetBounds(78, 436, 869, 148);
		maxiCashDialog.AdoptChild(bottomMask);
		bottomMask.Flip_Y();


		jackpot1 = new CSECounter(false);
		jackpot2 = new CSECounter(false);
		jackpot3 = new CSECounter(false);
		jackpot4 = new CSECounter(false);
		jackpot1.SetFont(VerdanaMed);
		jackpot1.SetFontSize(32);
		jackpot1.SetBounds(69, 726, 192, 32);
		jackpot1.SetCurrentValue(0.00);
		jackpot1.SetAlignment(CSEFont.Text_AlignLeft);
		jackpot1.SetColor(1, 0, 1, 0.3f);
		jackpot2.SetFont(VerdanaMed);
		jackpot2.SetFontSize(32);
		jackpot2.SetBounds(332, 726, 192, 32);
		jackpot2.SetCurrentValue(0.00);
		jackpot2.SetAlignment(CSEFont.Text_AlignLeft);
		jackpot3.SetFont(VerdanaMed);
		jackpot3.SetFontSize(32);
		jackpot3.SetBounds(573, 726, 192, 32);
		jackpot3.SetCurrentValue(0.00);
		jackpot3.SetAlignment(CSEFont.Text_AlignLeft);
		jackpot3.SetColor(1, 0, 1, 1.0f);
		jackpot4.SetFont(VerdanaMed);
		jackpot4.SetFontSize(32);
		jackpot4.SetBounds(815, 726, 192, 32);
		jackpot4.SetCurrentValue(0.00);
		jackpot4.SetAlignment(CSEFont.Text_AlignLeft);
		jackpot4.SetColor(1, 1, 0, 0);

		maxiCashDialog.AdoptChild(jackpot1);
		maxiCashDialog.AdoptChild(jackpot2);
		maxiCashDialog.AdoptChild(jackpot3);
		maxiCashDialog.AdoptChild(jackpot4);

		// Each counter returns to adaptive mode once it reaches its target.
		jackpot1.SetOnTargetReached(new SECore.CSEEvent(){
			@Override
			public void Process() { SlotsGame.this.StopJackpot1(); }
		});
		jackpot2.SetOnTargetReached(new SECore.CSEEvent(){
			@Override
			public void Process() { SlotsGame.this.StopJackpot2(); }
		});
		jackpot3.SetOnTargetReached(new SECore.CSEEvent(){
			@Override
			public void Process() { SlotsGame.this.StopJackpot3(); }
		});
		jackpot4.SetOnTargetReached(new SECore.CSEEvent(){
			@Override
			public void Process() { SlotsGame.this.StopJackpot4(); }
		});

		float buttonOffset = 146.0f;

		// maxiCashButtons must already hold six slots. Buttons sit 146 apart from x = 96, so the
		// sixth is at 826. They start inactive.
		for (int i = 0; i < ItemSize.MAXICASH_REELS; i++) {
			maxiCashButtons[i] = new CSEButton(CSETexture.Get("graphics/maxicash-button.png"));
			maxiCashButtons[i].GetImageSet().SetPatternWidth(56);
			maxiCashButtons[i].SetNormalID(1);
			maxiCashButtons[i].SetMousedownID(0);
			maxiCashButtons[i].SetMouseoverID(1);
			maxiCashButtons[i].SetDisabledID(2);
			maxiCashButtons[i].SetActive(false);
			maxiCashButtons[i].SetBounds(96 + ((float)i * buttonOffset), 607, 120, 114);
			maxiCashDialog.AdoptChild(maxiCashButtons[i]);
		}

		maxiCashDialog.PopIn();

		SECore.RegisterGlobalEvent(new SECore.CSEEvent(){
			@Override
			public void Process() { SlotsGame.this.TurnOnMaxiCash(); }
		}, 2000, false);
		UpdateOutput();
	}


	/**
	 * Advances cpayline in place and returns true only when it moved on. Null or empty payline
	 * lists return false.
	 */
	boolean AnimateNextPayline(CSEReelSet reelset, Vector<Integer> paylines, SECore.IntegerPtr cpayline) {
		boolean result = false;
		if (paylines != null && paylines.size() > 0) {
			// Paylines change at most once per 3800 Timer() units, and only after the current one
			// finishes animating. With a single payline it keeps playing and nothing advances.
			if (TPlatform.GetInstance().Timer() - paylineFlashTime > ItemSize.PAYLINE_FLASH_TIME) {
				if (paylines.size() > 1) {
					if (reelset.PaylineAnimationCompleted(paylines.get(cpayline.value.intValue()).intValue())) {
						result = true;
						reelset.StopPaylineAnimation(paylines.get(cpayline.value.intValue()).intValue());
						// Wraps to the first payline. With 3 paylines, index 2 becomes 0.
						cpayline.value = Integer.valueOf((cpayline.value.intValue() + 1) % paylines.size());
						reelset.AnimatePayline(paylines.get(cpayline.value.intValue()).intValue());
						DeleteWildcardOverlays(reelset);
						AddWildcardOverlays(true, reelset);
					}
				}
			}
		}

		return result;
	}


	void AnimateNextPayline() {
		// The index is copied into an IntegerPtr for the overload to change, then written back to
		// the map.
		SECore.IntegerPtr cpayline = new SECore.IntegerPtr(currentPayline.get(reelSet1));
		boolean animated1 = AnimateNextPayline(reelSet1, validPaylines.get(reelSet1), cpayline);
		currentPayline.put(reelSet1, cpayline.value);
		boolean animated2 = false, animated3 = false, animated4 = false;
		// The second reelset only joins during a mirrored feature, and the third and fourth only
		// with Mirror4 as well.
		if (FeatureActive && MirroredReelsets) {
			SECore.IntegerPtr cpayline2 = new SECore.IntegerPtr(currentPayline.get(reelSet2));
			animated2 = AnimateNextPayline(reelSet2, validPaylines.get(reelSet2), cpayline2);
			currentPayline.put(reelSet2, cpayline2.value);
			if (Mirror4) {
				SECore.IntegerPtr cpayline3 = new SECore.IntegerPtr(currentPayline.get(reelSet3));
				animated3 = AnimateNextPayline(reelSet3, validPaylines.get(reelSet3), cpayline3);
				currentPayline.put(reelSet3, cpayline3.value);
				SECore.IntegerPtr cpayline4 = new SECore.IntegerPtr(currentPayline.get(reelSet4));
				animated4 = AnimateNextPayline(reelSet4, validPaylines.get(reelSet4), cpayline4);
				currentPayline.put(reelSet4, cpayline4.value);
			}
		}
		// One shared flash time: any reelset advancing restarts the wait for all of them.
		if (animated1 || animated2 || animated3 || animated4)
			paylineFlashTime = TPlatform.GetInstance().Timer();
	}



	void UpdateGameLabels() {

		AchievementsLabel.SetCaption(String.valueOf(CSEAchievements.GetAchievementsWon()) + "/" + String.valueOf(CSEAchievements.GetAchievementCount()));

		BetLabel.SetCaption(BetAmount[CurrentPlayerID]);

		if (FeatureActive) {
			FreeGamesLabel.SetCaption(String.valueOf((int)RemainingSpins) + " " + SECore.GET_STRING("freeGames"));
			MultiplierLabel.SetCaption(String.valueOf(SECore.GET_STRING("wins")) + " " + String.valueOf(WinMultiplier));

			// Compared as whole units, so fractional changes do not restart the counter.
			if ((int)TeracottaJackpot != (int)JackpotLabel.GetTargetValue()) {
				// A jackpot lower than the shown target jumps the counter to 100 below it (not
				// under 0) and counts up with rate 0.2.
				if ((int)TeracottaJackpot < (int)JackpotLabel.GetTargetValue()) {
					JackpotLabel.SetCurrentValue(Math.max(0, TeracottaJackpot - 100));
					JackpotLabel.SetTargetValue(TeracottaJackpot, 0.2f);
					JackpotLabel.SetAdaptive(false);				
				} else {
					// The rate scales with the gap. From 4800 to 5000 the argument is 200 / 100 =
					// 2.0.
					JackpotLabel.SetTargetValue(TeracottaJackpot, (TeracottaJackpot - JackpotLabel.GetCurrentValue()) / 100.0f);
					JackpotLabel.SetAdaptive(false);				
				}
			}
			// Adaptive mode returns once the counter has caught up in whole units.
			if ((int)JackpotLabel.GetTargetValue() == (int)JackpotLabel.GetCurrentValue()) {
				JackpotLabel.SetAdaptive(true);
			}
		}

	}


	public static class GrowReels extends SECore.CSEEvent {
		@Override
		public void Process() {
			m.mGrowReels();
		}
	}


	void mGrowReels() {
		reelsetwidth = reelsetwidth + size_speedx;
		reelsetheight = reelsetheight + size_speedy;
		reelsetposx = reelsetposx + pos_speedx;
		reelsetposy = reelsetposy + pos_speedy;
		// Clamped at 4, so float rounding cannot skip the stop test below.
		reelgap = Math.max(ItemSize.REEL_GAP, reelgap - GAP_SPEED);
		reelborder = reelborder - BORDER_SPEED;
		reelSet1.SetBounds(reelsetposx, reelsetposy, reelsetwidth, reelsetheight);
		reelSet1.SetReelSeparatorSize(reelgap);
		reelSet1.SetBorderSize(reelborder);

		if (reelgap <= ItemSize.REEL_GAP) {
			// Must use the same FncPointer lookup as the registration in LandReels, or the
			// repeating event keeps running.
			SECore.UnregisterGlobalEvent(new SECore.FncPointer<GrowReels>() {}.GetInstance());

			reelSet1.SetSymbolPadding(0);

			// Re-align each reel to whole symbols so it keeps its position relative to startpos
			for (int i = 0; i < reelSet1.GetReelCount(); i++) {
				int remaining = (int)(reelSet1.GetRemainingSpin(i) / reelSet1.GetSymbolHeight());
				int current = reelSet1.GetStartSymbol(i);
				// Symbols moved since startpos, wrapped into 0 to reel height minus 1 by adding
				// the height before the modulo. This holds only while both positions are below the
				// reel height. With height 20, start 18 and current 3: (3 - 18 + 20) % 20 = 5.
				int elapsed = (current - startpos.get(i) + reelSet1.GetReelHeight()) % reelSet1.GetReelHeight();

				// Takes back the whole symbols still to spin, snaps the partial offset to a symbol
				// edge, then spins height - elapsed - 1 symbols (14 for the example above), so
				// each reel keeps its place relative to startpos after the padding change.
				reelSet1.Spin(i, -remaining);
				reelSet1.SpinAdjust(i, reelSet1.GetSymbolHeight() - reelSet1.GetReelOffset(i) - reelSet1.GetRemainingSpin(i));
				reelSet1.Spin(i, reelSet1.GetReelHeight() - elapsed - 1);
			}
		}
	}


	void LandReels() {
		reelsetposx = reelSet1.GetWindowPos().x;
		reelsetposy = reelSet1.GetWindowPos().y;
		reelsetwidth = reelSet1.GetWindowWidth();
		reelsetheight = reelSet1.GetWindowHeight();
		// Uses MAX_GAP and BORDER_SPEED set by LiftReels, so this must only follow a lift.
		// ShrinkReels schedules it with a 5000 delay once the lift finishes.
		reelgap = MAX_GAP;
		reelborder = reelSet1.GetBorderSize();

		// Fortieths of the distance back to ItemSize.ReelsetRect, matching GAP_SPEED's 40 steps
		// from MAX_GAP down to 4.
		size_speedx = (ItemSize.ReelsetRect.x2 - ItemSize.ReelsetRect.x1 - reelsetwidth) / ItemSize.SHRINK_STEPS;
		size_speedy = (ItemSize.ReelsetRect.y2 - ItemSize.ReelsetRect.y1 - reelsetheight) / ItemSize.SHRINK_STEPS;
		pos_speedx = (ItemSize.ReelsetRect.x1 - reelsetposx) / ItemSize.SHRINK_STEPS;
		pos_speedy = (ItemSize.ReelsetRect.y1 - reelsetposy) / ItemSize.SHRINK_STEPS;

		SECore.RegisterGlobalEvent(new SECore.FncPointer<GrowReels>() {}.GetInstance(), SECore.FRAME_DELAY, true);
	}


	public static class ShrinkReels extends SECore.CSEEvent {
		@Override
		public void Process() {
			m.mShrinkReels();
		}
	}


	void mShrinkReels() {
		reelsetwidth = reelsetwidth + size_speedx;
		reelsetheight = reelsetheight + size_speedy;
		reelsetposx = reelsetposx + pos_speedx;
		reelsetposy = reelsetposy + pos_speedy;
		reelgap = Math.min(MAX_GAP, reelgap + GAP_SPEED);
		reelborder = reelborder + BORDER_SPEED;
		reelSet1.SetBounds(reelsetposx, reelsetposy, reelsetwidth, reelsetheight);
		reelSet1.SetReelSeparatorSize(reelgap);
		reelSet1.SetBorderSize(reelborder);

		if (reelgap >= MAX_GAP) {
			// Stops the per-frame shrink, then waits before growing the reels back.
			SECore.UnregisterGlobalEvent(new SECore.FncPointer<ShrinkReels>() {}.GetInstance());
			SECore.RegisterGlobalEvent(new SECore.CSEEvent(){
				@Override
				public void Process() { SlotsGame.this.LandReels(); }
			}, (int) ItemSize.GROW_DELAY, false);

			for (int i = 0; i < reelSet1.GetReelCount(); i++) {
				int remaining = (int)(reelSet1.GetRemainingSpin(i) / reelSet1.GetSymbolHeight());
				int current = reelSet1.GetStartSymbol(i);
				// Same re-alignment as in mGrowReels, needed here because the gap and border have
				// just changed. Keep the two loops in step.
				int elapsed = (current - startpos.get(i) + reelSet1.GetReelHeight()) % reelSet1.GetReelHeight();

				reelSet1.Spin(i, -remaining);
				reelSet1.SpinAdjust(i, reelSet1.GetSymbolHeight() - reelSet1.GetReelOffset(i) - reelSet1.GetRemainingSpin(i));
				reelSet1.Spin(i, reelSet1.GetReelHeight() - elapsed - 1);
			}
		}
	}


	void LiftReels() {
		reelsetposx = reelSet1.GetWindowPos().x;
		reelsetposy = reelSet1.GetWindowPos().y;
		reelsetwidth = reelSet1.GetWindowWidth();
		reelsetheight = reelSet1.GetWindowHeight();
		// Starts from the tight 4-pixel gap and no border. mShrinkReels widens the gap up to
		// MAX_GAP and grows the border.
		reelgap = ItemSize.REEL_GAP;
		reelborder = 0;

		reelSet1.SetSymbolPadding(2);

		// Every speed is a fortieth of the remaining distance, so position, size, gap and border
		// all reach BigRect together after about 40 frames.
		size_speedx = (BigRect.x2 - BigRect.x1 - reelsetwidth) / ItemSize.SHRINK_STEPS;
		size_speedy = (BigRect.y2 - BigRect.y1 - reelsetheight) / ItemSize.SHRINK_STEPS;
		pos_speedx = (BigRect.x1 - reelsetposx) / ItemSize.SHRINK_STEPS;
		pos_speedy = (BigRect.y1 - reelsetposy) / ItemSize.SHRINK_STEPS;

		// Symbol height once the reels fill BigRect, e.g. 600 / 3 = 200. BigVisible must be
		// non-zero.
		float finalsize = (BigRect.y2 - BigRect.y1) / (float)BigVisible;

		// Splits each reel column's spare width between its two sides. With BigRect 1100 wide, 5
		// reels and finalsize 200: (220 - 200) * 0.5 = 10, which gives GAP_SPEED (10 - 4) / 40 =
		// 0.15.
		MAX_GAP = ((BigRect.x2 - BigRect.x1) / reelSet1.GetReelCount() - finalsize) * 0.5f;
		GAP_SPEED = (MAX_GAP - ItemSize.REEL_GAP) / ItemSize.SHRINK_STEPS;
		// Half the height not covered by the visible symbols, spread over 40 frames. A 600-high
		// rect with 2 visible symbols of 200 gives 100 / 40 = 2.5 per frame.
		BORDER_SPEED = ((BigRect.y2 - BigRect.y1) - reelSet1.GetVisibleSymbols() * finalsize) * 0.5f / ItemSize.SHRINK_STEPS;


		SECore.RegisterGlobalEvent(new SECore.FncPointer<ShrinkReels>() {}.GetInstance(), SECore.FRAME_DELAY, true);
	}


	
	public static class AddFlyingWildcards extends SECore.CSEEvent
	{
		public void Process()
		{
			m.mAddFlyingWildcards();
		};
	}

	
	public static class UpdateFlyingWildcards extends SECore.CSEEvent
	{
		public void Process()
		{
			m.mUpdateFlyingWildcards();
		};
	}


	//starts the landing animation for each strip wildcard that scrolls into view
	void mAddFlyingWildcards()
	{
		if(flyingstripwilds.size() == 0)
		{
			SECore.UnregisterGlobalEvent(new SECore.FncPointer<AddFlyingWildcards>() {}.GetInstance());
		}
		else
		{
			for(int i=0; i < flyingstripwilds.size(); i++)
			{
				int reel = flyingstripwilds.get(i).x;
				int symbol = flyingstripwilds.get(i).y;
				int ref = reelSet1.GetStartSymbol(reel);
				// Distance of the wild below the reel's current start, wrapped into 0..height-1:
				// height 30, start 28, symbol 2 gives (2-28+30)%30 = 4. Landing begins only at
				// distances 3 to 5.
				int pos = (symbol - ref + reelSet1.GetReelHeight() ) % reelSet1.GetReelHeight();
				if(pos < 6 && pos > 2)
				{
					// Removing before re-adding leaves one registration of the update event
					// however many wilds land in one pass.
					SECore.UnregisterGlobalEvent(new SECore.FncPointer<UpdateFlyingWildcards>() {}.GetInstance());
					SECore.RegisterGlobalEvent(new SECore.FncPointer<UpdateFlyingWildcards>() {}.GetInstance(), SECore.FRAME_DELAY, true);

					CSEImage img = new CSEImage(CSETexture.Get("graphics/wildcardoverlay.png"),120,107);
					SECore.AdoptChild(img);
					landingwildsimg.add(img);
					// Frames the image takes to reach its symbol.
					landingsteps.add((float) ItemSize.LANDING_STEPS);
					landingwilds.add(new TPoint(reel,symbol));

					TVec2 center = new TVec2();
					reelSet1.GetSymbolCenter(reel,0,center);
					// The 512x512 image starts centred on the reel's first symbol, half above the
					// screen top.
					img.SetBounds(center.x - 256.0f, - 256.0f, 512.0f,512.0f);
					
					// Stepping i back keeps the element that shifts into slot i from being
					// skipped.
					flyingstripwilds.remove(i);
					i--;
				}
			}
		}
	}

	
	//moves each landing wildcard a step towards its symbol and places it on the reel when done
	void mUpdateFlyingWildcards()
	{
		if(landingwilds.size() == 0)
		{
			SECore.UnregisterGlobalEvent(new SECore.FncPointer<UpdateFlyingWildcards>() {}.GetInstance());
		}
		else
		{
			for(int i=0; i < landingwilds.size(); i++)
			{
				int reel = landingwilds.get(i).x;
				int symbol = landingwilds.get(i).y;
				int ref = reelSet1.GetStartSymbol(reel);
				int pos = symbol - ref;
				// Offsets of -1 and -2 stay negative, so a wild just above the start is still
				// addressed there; anything lower is wrapped, e.g. height 30, start 28, symbol 2
				// gives -26 and then 4.
				if(pos < -2)
				{
					pos = (reelSet1.GetReelHeight() + pos ) % reelSet1.GetReelHeight();
				}
				// The counter starts at 32.0 and drops by exactly 1.0 per frame, so this exact
				// float test is reached.
				if(landingsteps.get(i) == 0)
				{
					SECore.DestroyGameWindow(landingwildsimg.get(i));
					// landingwilds, landingsteps and landingwildsimg are parallel lists and must
					// always be removed at the same index.
					landingwilds.remove(i);
					landingsteps.remove(i);
					landingwildsimg.remove(i);
					reelSet1.SetReelItem(reel,pos,8);
					// Overlays are rebuilt so they match the new reel contents.
					reelSet1.DeleteAllOverlays();
					AddScatterUnderlays(reelSet1);
					AddWildcardOverlays(false,reelSet1);
					i--;
				}
				else
				{
					//perform approaching
					TPoint windowpos = landingwildsimg.get(i).GetWindowPos();
					TVec2 center = new TVec2(windowpos.x,windowpos.y);
					TVec2 target = new TVec2();
					reelSet1.GetSymbolCenter(reel,pos,target);
					TVec2 size = new TVec2(landingwildsimg.get(i).GetWindowWidth(),landingwildsimg.get(i).GetWindowHeight());
					TVec2 targetsize = new TVec2(reelSet1.GetSymbolWidth() - 2 * reelgap, reelSet1.GetSymbolHeight());
					targetsize.mul(1.6f);
					// Window position is the top-left corner; the math works on the centre.
					center.x += size.x * 0.5f;
					center.y += size.y * 0.5f;
					// Each frame covers 1/steps of the remaining distance and size gap, so the
					// last step (steps = 1) lands exactly on target: 320 px left with 32 steps
					// moves 10 px.
					target.sub(center);
					target.div(landingsteps.get(i));
					center.add(target);
					targetsize.sub(size);
					targetsize.div(landingsteps.get(i));
					size.add(targetsize);
					landingwildsimg.get(i).SetBounds(center.x - size.x * 0.5f, center.y - size.y * 0.5f, size.x, size.y);
					landingsteps.set(i, landingsteps.get(i) - 1.0f);
				}
			}
		}
	}


	/**
	 * Spins every reel of reelSet1 one full strip and picks 5 distinct strip positions to turn
	 * into wilds as they scroll into view.
	 */
	void TriggerReelstrips()
	{
		spinButton.SetActive(false);

		reelSet1.SetSpinSpeed(ItemSize.STRIP_SPIN_SPEED);
		reelSet1.FullHighlight();
		reelSet1.TerminateAnimations();
		reelSet1.DeleteAllOverlays();
		AddScatterUnderlays(reelSet1);
		AddWildcardOverlays(false,reelSet1);

		startpos.clear();
		for(int i=0; i < reelSet1.GetReelCount(); i++)
		{
			startpos.add(reelSet1.GetStartSymbol(i));
			reelSet1.Spin(i,reelSet1.GetReelHeight());
		}

		int flying_total = 5;

		for(int i=0; i < flying_total; i++)
		{
			while(true)
			{
				int reelID = (int)SECore.RANDOM(reelSet1.GetReelCount());
				// Offset from the reel's start symbol, wrapped, so any strip position can be
				// chosen.
				int symbol = (reelSet1.GetStartSymbol(reelID) + (int)SECore.RANDOM(reelSet1.GetReelHeight())) % reelSet1.GetReelHeight();
				//check for duplicates
				boolean duplicate = false;
				// Only entries added by this call are checked, so flyingstripwilds must be empty
				// on entry. The retry loop needs reels times reel height to be at least
				// flying_total, or it never ends.
				for(int j=0; j < i; j++)
				{
					if((flyingstripwilds.get(j).x == reelID) && (flyingstripwilds.get(j).y == symbol))
					{
						duplicate = true;
						break;
					}
				}
				if(!duplicate)
				{
					flyingstripwilds.add(new TPoint(reelID,symbol));
					break;
				}
			}
		}

		scattersFound = 0;
		AutoClick = false;

		validPaylines.clear();
		CanEnable.put(reelSet1,false);
		canRespin.put(reelSet1,false);
		
		DisableButtons();

		gambleButton.SetActive(false);
		rouletteButton.SetActive(false);
		blackjackButton.SetActive(false);

		LiftReels();
		
		// Runs every frame until flyingstripwilds is empty, then unregisters itself.
		SECore.RegisterGlobalEvent(new SECore.FncPointer<AddFlyingWildcards>() {}.GetInstance(), SECore.FRAME_DELAY, true);

	}


	void UpdateScrollEffect()
	{
		//Stretch the scroll background between the two scroll ends
		ScrollBack.Enable();
		TRect leftrect = new TRect();
		leftrect.x1 = ScrollLeft.GetWindowPos().x;
		leftrect.y1 = ScrollLeft.GetWindowPos().x;
		leftrect.x2 = leftrect.x1 + ScrollLeft.GetWindowWidth();
		leftrect.y2 = leftrect.y1 + ScrollLeft.GetWindowHeight();
		TRect rightrect = new TRect();
		rightrect.x1 = ScrollRight.GetWindowPos().x;
		rightrect.y1 = ScrollRight.GetWindowPos().x;
		rightrect.x2 = rightrect.x1 + ScrollRight.GetWindowWidth();
		rightrect.y2 = rightrect.y1 + ScrollRight.GetWindowHeight();

		ScrollBack.SetBoundsRect(leftrect.x2-1,137,rightrect.x1+1,137+494);

		// The texture area follows the stretched span, +2 matching the 1 px overlap on each side:
		// ends at 111 and 916 give x 18, width 378.
		ScrollBack.GetAnimation().SetUsedArea((int)((leftrect.x2 - 71) * 0.469135f), 0 , (int)((rightrect.x1 - leftrect.x2 + 2) * 0.469135f), 207);
	}


	void AddFeatureWonRays()
	{
		UpdateScrollEffect();
		ScrollRight.SetOnTransform(null);
		scrollRays = new CSEImage(CSETexture.Get("graphics/dialog-featurewon-gold.png"),0,0,false);
		scrollRays.SetBounds(0,0,1024,768);
		FeatureTotalDialog.AdoptChild(scrollRays);
		scrollRays.SetFlashing(true,0.01f);
		scrollRays.SetAlpha(0.01f);

		CSEDialog wondialog = new CSEDialog();
		wondialog.SetBounds(0,0,1024,696);
		FeatureTotalDialog.AdoptChild(wondialog);
		CSELabel wonlabel = new CSELabel("");
		wondialog.AdoptChild(wonlabel);
		wondialog.FadeIn();
		
		wonlabel.SetFont(VerdanaBig,64);
		wonlabel.SetBounds(158,396,747,102);
		wonlabel.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue()|CSEFont.TextAlignment.kVAlignCenter.getValue());
		wonlabel.SetCaptionAutoFormat(true);
		
		wonlabel.SetCaption(Winnings.value);
		
	}


	/**
	 * Ends the free-games feature, removes the mirrored reelsets and opens the feature-won scroll.
	 */
	void DeactivateGongFeature()
	{
		//Remove the Free Games and the current JP info
		FreeGamesBack.Disable();
		if(playMaxiCash[CurrentPlayerID] || playMaxiCashOnline[CurrentPlayerID])
		{
			jackpotCounterBack.Enable();
		}

		SESound.StopAllMusic();
		if (playGeneralSounds[CurrentPlayerID])
		{
			SESound.PlaySoundFX("music/feature-end.ogg");
		}

		//Destroy the elements of the feature
		SECore.DestroyGameWindow(JackpotLabel);
		JackpotLabel = null;
		
		SECore.DestroyGameWindow(MultiplierLabel);
		MultiplierLabel = null;
		
		// CounterBack and the FeatureWins counters exist only with mirrored reelsets; the counters
		// are its children, so the map is cleared with it.
		if(MirroredReelsets)
		{
			SECore.DestroyGameWindow(CounterBack);
			CounterBack = null;
			FeatureWins.clear();
		}
		
		SECore.DestroyGameWindow(MultiplierBack);
		MultiplierBack = null;
		
		SECore.DestroyGameWindow(JackpotBack);
		JackpotBack = null;

		// Running average over FeaturesPlayed features in whole spins, truncated by long division:
		// average 10, 3 features, this one 16 gives (10*2+16)/3 = 12. FeaturesPlayed must already
		// count this feature and be at least 1, or this throws ArithmeticException.
		AverageFeatureSpins[CurrentPlayerID] = (AverageFeatureSpins[CurrentPlayerID] * (FeaturesPlayed[CurrentPlayerID] - 1) + CurrentFeatureSpins) / FeaturesPlayed[CurrentPlayerID];

		WinMultiplier = 1.0f;

		validPaylines.clear();

		reelSet1.FullHighlight();
		reelSet1.SetSpinSpeed(reelSet1.GetVisibleSymbols() == 3 ? 58.0f : 44.0f);

		//turn off shadows
		reelSet1.SetShadow(false,new TPoint(0,0));

		FreeGamesLabel.SetCaption(SECore.GET_STRING("freeGamesComplete"));

		FeatureActive = false;

		GameType = TGameType.kRegularGames;

		if(MirroredReelsets)
		{
			SECore.DestroyGameWindow(ReelsetNumbers[0]);
			ReelsetNumbers[0] = null;

			SECore.DestroyGameWindow(reelSet2);
			reelSet2 = null;

			SECore.DestroyGameWindow(ReelsetNumbers[1]);
			ReelsetNumbers[1] = null;

			if(Mirror4)
			{
				SECore.DestroyGameWindow(reelSet3);
				reelSet3 = null;

				SECore.DestroyGameWindow(ReelsetNumbers[2]);
				ReelsetNumbers[2] = null;

				SECore.DestroyGameWindow(reelSet4);
				reelSet4 = null;

				SECore.DestroyGameWindow(ReelsetNumbers[3]);
				ReelsetNumbers[3] = null;
			}

			MirroredReelsets = false;
			Mirror4 = false;
			Set2DMode();
		}

		// Autoplay resumes after a feature only when this player allows it and it was on before.
		if (autoplayOffAfterFeature[CurrentPlayerID])
		{
			AutoPlay = false;
			autoplayButton.SetNormalID(0);
			autoplayButton.SetMouseoverID(0);
		}
		else
		{
			AutoPlay = AutoplayWasDown;
			if (AutoPlay)
			{
				autoplayButton.SetNormalID(1);
				autoplayButton.SetMouseoverID(1);
				GameTimer.Disable();
				SECore.RegisterGlobalEvent(new SECore.FncPointer<ActivateTheGameTimer>() {}.GetInstance(), 3000, false);
			}
			else
			{
				autoplayButton.SetNormalID(0);
				autoplayButton.SetMouseoverID(0);
			}
		}

		spinButton.SetActive(true);

		// The gamble, roulette and blackjack options are offered only after a win.
		if(Winnings.value > 0)
		{
			gambleButton.SetActive();
			rouletteButton.SetActive();
			blackjackButton.SetActive();

			HighlightGamble();
			HighlightRoulette();
			HighlightBlackjack();
		}

		if (playGeneralSounds[CurrentPlayerID])
		{
			SESound.PlaySoundFX("sounds/scroll-reveal.ogg");
		}

		/// FEATURE WON DIALOG
		FeatureTotalDialog = SECore.CREATE_GAME_WINDOW("FeatureTotalDialog",new CSEDialog(),true);
		FeatureTotalDialog.SetBounds(0,0,1024,696);

		CSEImage empty = new CSEImage(CSETexture.Get("graphics/empty.png"));
		empty.SetBounds(0,0,1024,696);
		empty.FadeIn();

		FeatureTotalDialog.AdoptChild(empty);

		ScrollBack = new CSEImage(CSETexture.Get("graphics/dialog-featurewon.png"));
		ScrollBack.SetBounds(70,137,891,494);
		FeatureTotalDialog.AdoptChild(ScrollBack);
		// Stays hidden until the first UpdateScrollEffect during the scroll opening.
		ScrollBack.Disable();
		ScrollLeft = new CSEImage(CSETexture.Get("graphics/dialog-featurewon.png"));
		ScrollLeft.GetAnimation().SetUsedArea(0, 67, 19, 102);
		ScrollLeft.SetBounds(471,298,41,245);
		// The two ends start touching at x 512 and spread outwards.
		ScrollLeft.SetScaling(new TRect(471,298,41,245),new TRect(70,298,41,245),50);
		FeatureTotalDialog.AdoptChild(ScrollLeft);

		ScrollRight = new CSEImage(CSETexture.Get("graphics/dialog-featurewon.png"));
		ScrollRight.GetAnimation().SetUsedArea(397, 67, 21, 101);
		ScrollRight.SetBounds(512,299,45,243);
		ScrollRight.SetScaling(new TRect(512,299,45,243),new TRect(916,298,41,245),50);
		FeatureTotalDialog.AdoptChild(ScrollRight);

		// The gold rays appear only after the right end finishes moving; until then each step
		// re-stretches the background.
		ScrollRight.SetOnTransformationEnd(new SECore.CSEEvent() {
			public void Process()
			{
				AddFeatureWonRays();
			};
		});

		ScrollRight.SetOnTransform(new SECore.CSEEvent() {
			public void Process()
			{
				UpdateScrollEffect();
			};
		});
	}


	void StartGongFeature()
	{
		mActivateTheGameTimer();
	}

	
	void RemoveSwipeFire()
	{
		// The window is destroyed only once it has fully faded.
		if(swipeFire.GetAlpha() <= 0)
		{
			SECore.DestroyGameWindow(swipeFire);
			swipeFire = null;
		}
	}

	
	//Sets up the new reelset
	CSEReelSet INIT_REELSET(final SECore.CSEEvent paylineCheck, final SECore.CSEReelEvent onReelLand, final SECore.CSEOverlayEvent onGongAnimEnd, boolean horizontal, boolean vertical)
	{
		CSEReelSet reelset = new CSEReelSet();

		SECore.AdoptChild(reelset);
		InitSetup(reelset);

		reelset.SetOnSpinEnd(paylineCheck);
		reelset.SetOnReelLand(onReelLand);
		
		// Every reelset gets entries in these maps when created.
		LockedRespin.put(reelset,false);
		rotateContents.put(reelset,false);

		reelset.DeleteAllOverlays();

		reelset.AddSymbol(null,0,0,0);
		reelset.AddSymbol(null,0,0,0);

		MirrorReelset(reelset,horizontal,vertical);

		AddScatterUnderlays(reelset);
		AddWildcardOverlays(false,reelset);
		AddGongOverlays(reelset,onGongAnimEnd);

		// Requires reelSet1 to exist already.
		reelset.SetWindowDepth(reelSet1);

		// Slower spin with four visible symbols and with four mirrored sets: 29 * 0.75 = 21.75,
		// otherwise 44 * 0.75 = 33.
		float factor;
		if(reelSet1.GetVisibleSymbols() == 3)
		{
			factor = 1.0f;
		}
		else
		{
			factor = 0.75f;
		}

		reelset.SetSpinSpeed(Mirror4 ? 29.0f * factor : 44.0f * factor);

		return reelset;
	}


	/**
	 * Requires CounterBack to exist; one counter per reelset, kept in FeatureWins.
	 */
	void INIT_COUNTER(CSEReelSet reelset, TRect WinRect)
	{
		CSECounter counter = new CSECounter(true);
		counter.SetFont(ArialMed);
		counter.SetFontSize(28);
		counter.SetColor(1,0.3725f,0.1607f,0.0117f);
		counter.SetShadow(true,1.0f,0.5f);
		counter.SetBoundsRect(WinRect.x1,WinRect.y1,WinRect.x2,WinRect.y2);
		counter.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue()|CSEFont.TextAlignment.kVAlignCenter.getValue());

		// Current and target both zero so the counter starts without rolling.
		counter.SetCurrentValue(0.0);
		counter.SetTargetValue(0.0);
		
		CounterBack.AdoptChild(counter);
		
		FeatureWins.put(reelset,counter);
	}


	
	void InitializeGongFeature() // Start the free spins feature with the bonuses won from the gongs
	{
				// Remove the swipe fire
				SECore.AdoptChild( swipeFire );
				// swipeFire is a child of gongSwipe (see RemoveLuckyGongFeature), so it is
				// re-parented to the core before gongSwipe is destroyed, letting the fade-out
				// finish.
				swipeFire.SetOnPaint( new SECore.CSEEvent() { public void Process() { RemoveSwipeFire(); } } );
				swipeFire.FadeOut();

				SECore.DestroyGameWindow( gongDialog );
				gongDialog = null;
				SECore.DestroyGameWindow( gongSwipe );
				gongSwipe = null;
				
				// Disable the game timer
				GameTimer.Disable();
				
				jackpotCounterBack.Disable();

				// Initialize the gong feature variables
				LastFeatureSpins[ CurrentPlayerID ] = 0;
				CurrentFeatureSpins = 0;
				// Must be recorded before autoplay is forced on below; otherwise it would always
				// read true.
				AutoplayWasDown = AutoPlay;
				
				// Add to the jackpot, capped at the maximum
				TeracottaJackpot += ItemSize.JackpotFactor[ ItemSize.PayLevel ] * Winnings.value;
				// The jackpot grows by the pay-level factor times this round's winnings and never
				// exceeds ItemSize.MaxJackpot.
				TeracottaJackpot = Math.min(ItemSize.MaxJackpot, TeracottaJackpot);
				
				// Play the sound
				if ( playGeneralSounds[ CurrentPlayerID ] ) SESound.PlaySoundFX( "sounds/bell.ogg" );
				
				// Increase features played and put up the multiplier graphic
				FeaturesPlayed[ CurrentPlayerID ]++;
				
				MultiplierBack = SECore.CREATE_GAME_WINDOW(
									"MultiplierBack",
									new CSEImage( CSETexture.Get("graphics/gamebg-labelback.png") ),
									true );
				MultiplierBack.SetBounds( ItemSize.MultiplierRect.x1,
										  ItemSize.MultiplierRect.y1,
										  ItemSize.MultiplierRect.x2,
										  ItemSize.MultiplierRect.y2 );
				
				// Create the multiplier label
				MultiplierLabel = new CSELabel(); 
				// WinMultiplier starts at 1 and has grown with each multiplier gong picked.
				MultiplierLabel.SetCaption( SECore.GET_STRING("wins") + " " + WinMultiplier );
				MultiplierLabel.SetFont( VerdanaMed, 28 );
				MultiplierLabel.SetBounds( ItemSize.MultiplierRect.x1,
						  				   ItemSize.MultiplierRect.y1,
						  				   ItemSize.MultiplierRect.x2,
						  				   ItemSize.MultiplierRect.y2);
				MultiplierLabel.SetAlignment( CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue() );
				SECore.AdoptChild( MultiplierLabel, false );
				
				// Create the Jackpot Special label back
				JackpotBack = SECore.CREATE_GAME_WINDOW(
						"JackpotBack",
						new CSEImage( CSETexture.Get("graphics/gamebg-jackpotlabel.png") ),
						true );
				// The label below sits inside this back: 831 + 17 = 848, and 17 + 156 leaves 16
				// pixels on the right of the 189 width.
				JackpotBack.SetBounds( 831, 0, 189, 87 );

				// Create the Jackpot Special label
				JackpotLabel = new CSECounter();
				JackpotLabel.SetFont( VerdanaMed );
				JackpotLabel.SetFontSize( 26 );
				JackpotLabel.SetBounds( 848, 33, 156, 33 );
				JackpotLabel.SetAlignment( CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue() );
				SECore.AdoptChild( JackpotLabel, true );
				// The counter starts up to 100 below the jackpot, clamped at 0, so it always
				// counts up. A jackpot of 350 starts at 250, and one of 80 starts at 0.
				JackpotLabel.SetCurrentValue( Math.max(0, TeracottaJackpot - 100));
				JackpotLabel.SetTargetValue( TeracottaJackpot, 0.2f );

				// Disable the roulette, gamble and blackjack buttons
				rouletteButton.SetActive( false );
				gambleButton.SetActive( false );
				blackjackButton.SetActive( false );

				// Enable the free games counter
				FreeGamesLabel.SetCaption( (int)RemainingSpins + " " + SECore.GET_STRING("freeGames"));
				// RemainingSpins is truncated to a whole number for display.
				FreeGamesLabel.SetFont( VerdanaMed, 28 );
				FreeGamesBack.Enable();
				
				// Count the winnings counter up to its target
				WinningsCounter.SetTargetValue( WinningsCounter.GetTargetValue(), 25.0f );

				// Turn autoplay on
				if ( AutoPlay == false )
				{
					AutoplayClick();
					autoplayButton.SetNormalID( 0 );
					autoplayButton.SetMouseoverID( 0 );
				}
				
				// Activate the feature and set up the first reelset
				FeatureActive = true;
				// Every active reelset needs entries in cascadeLevel and flipping; reelsets 2 to 4
				// get theirs right after creation.
				GameType = TGameType.kMysticSpins;
				LockedRespin.put( reelSet1, false );
				rotateContents.put( reelSet1, false );
				cascadeLevel.put( reelSet1, 0 );
				flipping.put( reelSet1, 0L );

				reelSet1.DeleteAllOverlays();

				reelSet1.AddSymbol(null, 0,0,0);
				reelSet1.AddSymbol(null, 0,0,0);

				reelSet1.RandomizeReels();
				reelSet1.SetSymbolMaxShows(13,2,ItemSize.MaxGongs[ItemSize.PayLevel]);
				
				if (MirroredReelsets)
				{
					float factor;
					if (reelSet1.GetVisibleSymbols() == 3)
						factor = 1.0f;
					else
						factor = 0.75f;
					// Speed depends on the reelset count and size. Four reelsets of 3 visible
					// symbols spin at 29, while two reelsets of another size spin at 44 * 0.75 =
					// 33.
					reelSet1.SetSpinSpeed(Mirror4 ? (29*factor) : 44*factor);
				}

				AddScatterUnderlays( reelSet1 );
				AddWildcardOverlays( false, reelSet1 );
				AddGongOverlays(reelSet1, new SECore.CSEOverlayEvent(){
					public void Process(int overlayID) {
						AwardGongBonus1(
								overlayID);
					}});

				// Cleared before reelsets 2 to 4 are created.
				validPaylines.clear();
				
				if (MirroredReelsets)
				{
					// Each badge frame is the zero-based reelset index.
					ReelsetNumbers[0] = SECore.CREATE_GAME_WINDOW(
							"ReelsetNumbers[0]",
							new CSEImage( CSETexture.Get("graphics/gamebg-numbers.png"), 24, 21, false ),
							true);
					ReelsetNumbers[0].SetCurrentFrame(0);

					reelSet2 = INIT_REELSET(new SECore.CSEEvent(){
						public void Process() {
							PaylineCheck2();
						}}, new SECore.CSEReelEvent(){
							public void Process(int reelID) {
								SlotsGame.this.OnReelLand2(reelID);
							}}, new SECore.CSEOverlayEvent(){
								public void Process(int overlayID) {
									SlotsGame.this.AwardGongBonus2(overlayID);
								}}, true, false);

					ReelsetNumbers[1] = SECore.CREATE_GAME_WINDOW(
							"ReelsetNumbers[1]",
							new CSEImage( CSETexture.Get("graphics/gamebg-numbers.png"), 24, 21, false ),
							true);
					ReelsetNumbers[1].SetCurrentFrame(1);
					
					cascadeLevel.put( reelSet2, 0 );
					flipping.put( reelSet2, 0L );

					if (Mirror4)
					{
						reelSet3 = INIT_REELSET(new SECore.CSEEvent(){
							public void Process() {
								PaylineCheck3();
							}}, new SECore.CSEReelEvent(){
								public void Process(int reelID) {
									SlotsGame.this.OnReelLand3(reelID);
								}}, new SECore.CSEOverlayEvent(){
									public void Process(int overlayID) {
										SlotsGame.this.AwardGongBonus3(overlayID);
									}}, false, true);

						ReelsetNumbers[2] = SECore.CREATE_GAME_WINDOW(
								"ReelsetNumbers[2]",
								new CSEImage( CSETexture.Get("graphics/gamebg-numbers.png"), 24, 21, false ),
								true);
						ReelsetNumbers[2].SetCurrentFrame(2);
						
						cascadeLevel.put( reelSet3, 0 );
						flipping.put( reelSet3, 0L );

						reelSet4 = INIT_REELSET(new SECore.CSEEvent(){
							public void Process() {
								PaylineCheck4();
							}}, new SECore.CSEReelEvent(){
								public void Process(int reelID) {
									SlotsGame.this.OnReelLand4(reelID);
								}}, new SECore.CSEOverlayEvent(){
									public void Process(int overlayID) {
										SlotsGame.this.AwardGongBonus4(overlayID);
									}}, true, true);

						ReelsetNumbers[3] = SECore.CREATE_GAME_WINDOW(
								"ReelsetNumbers[3]",
								new CSEImage( CSETexture.Get("graphics/gamebg-numbers.png"), 24, 21, false ),
								true);
						ReelsetNumbers[3].SetCurrentFrame(3);
						
						cascadeLevel.put( reelSet4, 0 );
						flipping.put( reelSet4, 0L );
						
						// Each 50x50 number badge is centred on the top-left corner of its
						// reelset, hence the -25 offset.
						ReelsetNumbers[0].SetBounds( ItemSize.ReelsetRect4_1.x1 - 25, ItemSize.ReelsetRect4_1.y1 - 25, 50, 50 );
						ReelsetNumbers[1].SetBounds( ItemSize.ReelsetRect4_2.x1 - 25, ItemSize.ReelsetRect4_2.y1 - 25, 50, 50 );
						ReelsetNumbers[2].SetBounds( ItemSize.ReelsetRect4_3.x1 - 25, ItemSize.ReelsetRect4_3.y1 - 25, 50, 50 );
						ReelsetNumbers[3].SetBounds( ItemSize.ReelsetRect4_4.x1 - 25, ItemSize.ReelsetRect4_4.y1 - 25, 50, 50 );
						
						reelSet1.SetShadow(true, new TPoint(5, 5));
						reelSet2.SetShadow(true, new TPoint(5, 5));
						reelSet3.SetShadow(true, new TPoint(5, 5));
						reelSet4.SetShadow(true, new TPoint(5, 5));
					}
					else
					{
						ReelsetNumbers[0].SetBounds( ItemSize.ReelsetRect2_1.x1 - 25, ItemSize.ReelsetRect2_1.y1 - 25, 50, 50 );
						ReelsetNumbers[1].SetBounds( ItemSize.ReelsetRect2_2.x1 - 25, ItemSize.ReelsetRect2_2.y1 - 25, 50, 50 );
						reelSet1.SetShadow(true, new TPoint(10, 10));
						reelSet2.SetShadow(true, new TPoint(10, 10));
					}
					
					// Called after all reelsets exist.
					Set2DMode();
					
					if (Mirror4)
					{
						CounterBack = SECore.CREATE_GAME_WINDOW(
								"CounterBack",
								new CSEImage( CSETexture.Get("graphics/gamebg-4win.png"), 0, 0, false ),
								true);
						// The four-win back is 962 wide, and the two-win back below is 404.
						CounterBack.SetBounds( 30, 563, 962, 140 );
						INIT_COUNTER(reelSet1, ItemSize.WinRect4_1);
						INIT_COUNTER(reelSet2, ItemSize.WinRect4_2);
						INIT_COUNTER(reelSet3, ItemSize.WinRect4_3);
						INIT_COUNTER(reelSet4, ItemSize.WinRect4_4);
					}
					else
					{
						CounterBack = SECore.CREATE_GAME_WINDOW(
								"CounterBack",
								new CSEImage( CSETexture.Get("graphics/gamebg-2win.png"), 0, 0, false ),
								true);
						CounterBack.SetBounds( 30, 563, 404, 140 );
						INIT_COUNTER(reelSet1, ItemSize.WinRect2_1);
						INIT_COUNTER(reelSet2, ItemSize.WinRect2_2);
					}
				}
				else
				{
					// With a single reelset there is no counter back, so later users of
					// CounterBack must allow null.
					CounterBack = null;
				}
	
				// Start the gong feature
				StartGongFeature();
	}


	void AddGongBonus()
	{
		// Runs on every paint of the selected gong; the bonus graphic appears once the animation
		// reaches frame 10.
		if ( gongs[selectedID].GetCurrentFrame() >= ItemSize.GONG_TRIGGER_FRAME )
		{
			if ( playGeneralSounds[ CurrentPlayerID ] )
			 {
				 // Play the reveal sound
				 SESound.PlaySoundFX( "sounds/gong-reveal.ogg" );
				 
				 switch (gongBonuses[selectedID]) {
				 	case 4:
						 SESound.PlaySoundFX( "sounds/gong-bonus-mirror.ogg" );
				 		break;
				}
			 }
			
			// Clearing the paint handler makes the bonus graphic get added only once.
			gongs[selectedID].SetOnPaint(null);
			// The texture name comes from the bonus id, e.g. id 2 loads graphics/gong_bonus2.png.
			CSEImage bonus = new CSEImage( CSETexture.Get( "graphics/gong_bonus" + gongBonuses[selectedID] + ".png" ), 117, 105, false );
			bonus.SetBounds(gongs[selectedID].GetWindowPos().x, gongs[selectedID].GetWindowPos().y, gongs[selectedID].GetWindowWidth(), gongs[selectedID].GetWindowHeight());
			bonus.FadeIn(0.05f);
			gongDialog.AdoptChild( bonus );
			bonus.SetAnimation( true, false );
		}
	}

	
	/**
	 * Rerolls every gong that still holds this bonus id with SECore.RANDOM(4), so a one-off bonus
	 * is not offered again.
	 */
	void RemoveSpecialBonuses(int id) {
		for (int i=0;i<16;i++) {
			if (gongBonuses[i] == id)
				gongBonuses[i] = (int)SECore.RANDOM(4);
		}
	}

	
	void RemoveLuckyGongFeature()
	{
		gongDialog.Disable();
		CSEImage buffer = new CSEImage( CSETexture.CreateBuffer() );
		// The current screen is captured so the swipe wipes away a still picture of it.
		buffer.CaptureScreen();
		gongSwipe = SECore.CREATE_GAME_WINDOW( "gongSwipe", new CSESwipe( buffer.GetGraphic(), 0, 0 ), true );
		gongSwipe.SetSwipeDirection( CSESwipe.Swipe_Direction.Swipe_TopToBottom ); 
		gongSwipe.SetFadeSize(25.0f);
		// The swipe end starts the free spins, and InitializeGongFeature destroys this swipe and
		// gongDialog.
		gongSwipe.SetOnSwipeEnd(new SECore.CSEEvent(){
			public void Process() {
				 InitializeGongFeature();
			}});
		gongSwipe.Swipe(7.68f);
		gongSwipe.SetModal(true);
		
		 swipeFire = new CSEImage( CSETexture.Get("graphics/fire.png"), 0, 17, false );
		 swipeFire.SetBounds(0, 0, 1024, 40);
		 // The fire band moves from y -20 to 748 across the full 1024 width, tracking the
		 // top-to-bottom swipe edge.
		 swipeFire.SetScaling(new TRect(0, -20, 1024, 40), new TRect(0, 748, 1024, 40), ItemSize.FIRE_STEPS);
		 gongSwipe.AdoptChild(swipeFire);
		 swipeFire.SetAnimation(true);
		 swipeFire.SetAnimationSpeed(0.4f);
		 if ( playGeneralSounds[ CurrentPlayerID ] ) SESound.PlaySoundFX( "sounds/highscores-fire.ogg" );

		gongDialog.Enable();
	}

	
	void DetermineBonusWin()
	{
		// Remove a gong
		GongsRemaining--;
		
		// Allow another pick while gongs remain
		canSelect = GongsRemaining > 0;
		
		// Ids 0 and 1 add 1 or 2 to the win multiplier, ids 2 and 3 add 2 or 3 free spins, id 4 is
		// the mirror bonus and id 5 is Reelmania.
		switch (gongBonuses[selectedID]) {
		case 0:
			WinMultiplier += 1.0f;
			break;
		case 1:
			WinMultiplier += 2.0f;
			break;
		case 2:
			RemainingSpins += 2.0f;
			break;
		case 3:
			RemainingSpins += 3.0f;
			break;
		case 4:
			// Checked before MirroredReelsets is set below: the first mirror gives two reelsets,
			// and a second mirror upgrades to four and strips the remaining mirrors.
			if (MirroredReelsets) {
				// remove all other mirrors from the board
				RemoveSpecialBonuses(4);
				Mirror4 = true;
				CSEAchievements.QueueAchievement(52);
			}
			MirroredReelsets = true;
			CSEAchievements.QueueAchievement(51);
			break;
		case 5:
			Reelmania = true;
			RemoveSpecialBonuses(5);
			canExplode = false;
			break;
		}
		
		// Is this the last gong?
		if ( GongsRemaining == 0 )
		{
			// Remove this screen after 2 seconds
			SECore.RegisterGlobalEvent( new SECore.CSEEvent(){
				public void Process() {
					RemoveLuckyGongFeature();
				}}, 2000, false );
			// Gongs still on frame 0 were never picked, so they fade out.
			for ( int i = 0; i < 16; i++ )
				if ( gongs[ i ].GetCurrentFrame() == 0.0f )
			 		gongs[ i ].FadeOut();
		}
	}

	
	void SelectGong(int id) { // the gong to select
		if ( canSelect )
		{
			// Play the sound effect
			if ( playGeneralSounds[ CurrentPlayerID ] ) SESound.PlaySoundFX( "sounds/gong-animate.ogg" );

			// Set as selected and block further picks
			selectedID = id;
			// Picks stay blocked until DetermineBonusWin runs at the end of this gong's animation,
			// so only one gong animates at a time.
			canSelect = false;
			
			// Animate the gong
			gongs[ id ].SetAnimation( true, false );
			gongs[ id ].SetOnPaint( new SECore.CSEEvent()
			{
				public void Process()
				{
					 AddGongBonus();
				}
			} );
			gongs[ id ].SetOnAnimationEnd( new SECore.CSEEvent()
			{
				public void Process()
				{
					 DetermineBonusWin();
				}
			} );
			// Clearing the hotspot stops the same gong from being picked twice.
			gongHotspots[ id ].ClearHotspots();
			// GongsRemaining is only decremented later in DetermineBonusWin, so this fades the
			// highest remaining indicator; with 3 gongs left it fades gongsLeft[2]. Needs
			// GongsRemaining of at least 1.
			gongsLeft[GongsRemaining-1].FadeOut();
		}
	}

	
	
	void ActivateLuckyGongScreen()
	{
		// Play the feature music
		SESound.PlayMusic( "music/featuremusic.ogg" );
		
		// Enable the screen
		gongDialog.Enable();
		// The fire is moved into the dialog before gongSwipe, its parent, is destroyed.
		gongDialog.AdoptChild( swipeFire );
		
		swipeFire.FadeOut();
		swipeFire.SetOnPaint( new SECore.CSEEvent() { public void Process() { RemoveSwipeFire(); } } );
		
		SECore.DestroyGameWindow( gongSwipe );
		gongSwipe = null;
		
		// The dialog must contain a CSEImage child named "chappyRays".
		CSEImage rays = ((CSEImage)gongDialog.GetChildWindow("chappyRays"));
		rays.SetFlashing(true, 0.01f);
		rays.SetAlpha(0.01f);
	}


	
	
	
	
	/* 
	 * Lucky Gong Feature InitializeCode
	 */
	void InitializeLuckyGongFeature(){
		
		/* Reset the overlay animations */
		for (int i=0; i<reelSet1.GetOverlayCount(); i++){
			reelSet1.SetOverlayAnimationFrame(i, 0);
			reelSet1.SetOverlayAnimationSpeed(i, 0);
		}
		
		WinMultiplier = 1;
		RemainingSpins = 10;
		
		TargetSpins = -1;
		MirroredReelsets = false;
		Mirror4 = false;
		Reelmania = false;
		canExplode = false;
		
		SESound.StopAllMusic();
		if (playGeneralSounds[CurrentPlayerID])
			SESound.PlaySoundFX("music/feature-intro.ogg");
		
		/* Feature window... */
		gongDialog = SECore.CREATE_GAME_WINDOW("gongDialog", new CSEDialog(), true);
		gongDialog.SetBounds(0, 0, 1024, 768);
		
		CSEImage back = new CSEImage(CSETexture.Get("graphics/gongfeature-bg.jpg"));
		back.SetBounds(0, 0, 1024, 768);
		gongDialog.AdoptChild(back);

		CSEImage chappyRays = new CSEImage(CSETexture.Get("graphics/gongfeature-chappy-gold.png"), 0, 0, false);
		gongDialog.AdoptChild(chappyRays);
		chappyRays.SetBounds(606, 0, 418, 768);
		chappyRays.SetAlpha(0.01f);
		chappyRays.SetName("chappyRays");

		CSEImage chappy = new CSEImage(CSETexture.Get("graphics/gongfeature-chappy.png"), 0, 0, false);
		gongDialog.AdoptChild(chappy);
		chappy.SetBounds(680, 15, 344, 748);

		for (int i=0; i<16; i++){
			gongs[i] = new CSEImage(CSETexture.Get("graphics/gong.png"), 117, 105, false);
			// Gongs sit on a 4x4 grid at a 145 x 149 pitch; for example i=5 is column 1, row 1, at
			// (169, 171).
			gongs[i].SetBounds((i%4)*(146-1)+8+16, (i/4)*(150-1)+7+15, 250, 250);
			gongDialog.AdoptChild(gongs[i]);
		}
		
		for (int i=0; i<16; i++){
			gongHotspots[i] = new CSEImage();
			// Hotspots use the same pitch as the gongs, offset to cover each gong's face; for
			// example i=5 lands at (226, 231).
			gongHotspots[i].SetBounds((i%4)*(146-1)+81, (i/4)*(150-1)+82, 135, 136);
			gongDialog.AdoptChild(gongHotspots[i]);
		}
		
		// Each hotspot passes its own grid index to SelectGong, so index i here must match
		// gongHotspots[i].
		gongHotspots[0].AddHotspot(new TRect(0, 0, 135, 136), new CSEEvent() {
			@Override
			public void Process() {
				SelectGong(0);
			}
		});
		gongHotspots[1].AddHotspot(new TRect(0, 0, 135, 136), new CSEEvent() {
			@Override
			public void Process() {
				SelectGong(1);
			}
		});
		gongHotspots[2].AddHotspot(new TRect(0, 0, 135, 136), new CSEEvent() {
			@Override
			public void Process() {
				SelectGong(2);
			}
		});
		gongHotspots[3].AddHotspot(new TRect(0, 0, 135, 136), new CSEEvent() {
			@Override
			public void Process() {
				SelectGong(3);
			}
		});
		gongHotspots[4].AddHotspot(new TRect(0, 0, 135, 136), new CSEEvent() {
			@Override
			public void Process() {
				SelectGong(4);
			}
		});
		gongHotspots[5].AddHotspot(new TRect(0, 0, 135, 136), new CSEEvent() {
			@Override
			public void Process() {
				SelectGong(5);
			}
		});
		gongHotspots[6].AddHotspot(new TRect(0, 0, 135, 136), new CSEEvent() {
			@Override
			public void Process() {
				SelectGong(6);
			}
		});
		gongHotspots[7].AddHotspot(new TRect(0, 0, 135, 136), new CSEEvent() {
			@Override
			public void Process() {
				SelectGong(7);
			}
		});
		gongHotspots[8].AddHotspot(new TRect(0, 0, 135, 136), new CSEEvent() {
			@Override
			public void Process() {
				SelectGong(8);
			}
		});
		gongHotspots[9].AddHotspot(new TRect(0, 0, 135, 136), new CSEEvent() {
			@Override
			public void Process() {
				SelectGong(9);
			}
		});
		gongHotspots[10].AddHotspot(new TRect(0, 0, 135, 136), new CSEEvent() {
			@Override
			public void Process() {
				SelectGong(10);
			}
		});
		gongHotspots[11].AddHotspot(new TRect(0, 0, 135, 136), new CSEEvent() {
			@Override
			public void Process() {
				SelectGong(11);
			}
		});
		gongHotspots[12].AddHotspot(new TRect(0, 0, 135, 136), new CSEEvent() {
			@Override
			public void Process() {
				SelectGong(12);
			}
		});
		gongHotspots[13].AddHotspot(new TRect(0, 0, 135, 136), new CSEEvent() {
			@Override
			public void Process() {
				SelectGong(13);
			}
		});
		gongHotspots[14].AddHotspot(new TRect(0, 0, 135, 136), new CSEEvent() {
			@Override
			public void Process() {
				SelectGong(14);
			}
		});
		gongHotspots[15].AddHotspot(new TRect(0, 0, 135, 136), new CSEEvent() {
			@Override
			public void Process() {
				SelectGong(15);
			}
		});
		

		for (int i=0; i<9; i++){
			gongsLeft[i] = new CSEImage(CSETexture.Get("graphics/gong.png"), 117, 105, false);
			gongDialog.AdoptChild(gongsLeft[i]);
			gongsLeft[i].Disable();
		}

		int baseX = 843;
		int baseY = 662;

		int spawned = 0;
		int row = 0;

		/* Lay out the remaining gongs in centred rows of up to four, stacked upwards */
		for (int i=GongsRemaining; i>0; ){
			int count;
			if (i > 4)
				count = 4;
			else
				count = i;

			i -= count;

			// Each row is centred on baseX because the row spans count*66 pixels; for example
			// count=3 starts at 744 and places gongs at 744, 810 and 876.
			int startPos = baseX-count*33;
			for (int j=0; j<count; j++){
				gongsLeft[spawned].SetBounds(startPos+j*66, baseY-row*71, 125, 125);

				spawned++;
			}

			// Each new row sits 71 pixels higher than the one before.
			row++;
		}

		for (int i=0; i<GongsRemaining; i++)
			gongsLeft[i].Enable();


		canSelect = true;

		int maxMirrors = ItemSize.MaxMirroredReelsets[ItemSize.PayLevel];
		int maxReelmania = ItemSize.MaxReelmania[ItemSize.PayLevel];
		
		// Values 4 and 5 are capped per pay level; once a cap is used up, the draw is redone from
		// 0-3.
		for (int i=0; i<16; i++){
			int r = (int)SECore.RANDOM(6);

			if (r == 4){
				if (--maxMirrors < 0){
					// The redraw only yields 0-3, so it never reaches the value 5 check below.
					r = (int)SECore.RANDOM(4);
				}
			}

			if (r == 5){
				if (--maxReelmania < 0){
					r = (int)SECore.RANDOM(4);
				}
			}

			gongBonuses[i] = r;
		}
		
		// The current screen is captured for the swipe to wipe away; the gong dialog stays
		// disabled until the swipe ends and ActivateLuckyGongScreen runs.
		CSEImage buffer = new CSEImage(CSETexture.CreateBuffer());
		buffer.CaptureScreen();
		
		gongDialog.Disable();
		
		gongSwipe = SECore.CREATE_GAME_WINDOW("gongSwipe", new CSESwipe(buffer.GetGraphic(), 0, 0), true);
		gongSwipe.SetSwipeDirection(Swipe_Direction.Swipe_TopToBottom);
		gongSwipe.SetFadeSize(25);
		gongSwipe.SetOnSwipeEnd(new CSEEvent() {
			
			@Override
			public void Process() {
				ActivateLuckyGongScreen();
			}
		});
		
		gongSwipe.Swipe(7.68f);
		gongSwipe.SetModal(true);
		
		swipeFire = new CSEImage(CSETexture.Get("graphics/fire.png"), 0, 17, false);
		swipeFire.SetBounds(0, 0, 1024, 40);
		// The fire strip travels from just above the top edge down to 748, so its 40-pixel height
		// ends flush with the 768-pixel bottom.
		swipeFire.SetScaling(new TRect(0, -20, 1024, 40), new TRect(0, 748, 1024, 40), ItemSize.FIRE_STEPS);
		gongSwipe.AdoptChild(swipeFire);
		swipeFire.SetAnimation(true);
		swipeFire.SetAnimationSpeed(0.4f);
		
		if (playGeneralSounds[CurrentPlayerID])
			SESound.PlaySoundFX("sounds/highscores-fire.ogg");
	}

	

	/*
	 * Main Game Loop
	 */
	void GameTimerTick(){
		if (GameTimer == null)
			return;

		boolean spinning = false;
		
		if (!FeatureActive)
			spinning = reelSet1.Running();

		if (!FeatureActive && !spinning){
			// A jackpot is handled before a pending feature, and the tick stops here so both never
			// start together.
			if (JackpotWeb.JackpotAwarded() >= 0){
				TriggerMaxiCash();
				return;
			}
			
			if (ActivateFeature){
				// The timer is disabled and the flag cleared before the feature starts, so the
				// feature is initialised only once.
				GameTimer.Disable();
				ActivateFeature = false;

				InitializeLuckyGongFeature();
				return;
			} else{
				if (NewScore){
					if (!DoubleUpDialog.IsEnabled() && !RouletteDialog.IsEnabled() && !BlackjackDialog.IsEnabled()){
						NewScore = false;

						// High score rows are chosen by reel count minus 5, so 5 reels uses row 0;
						// column 0 holds the top score and column 19 the last entry.
						if (Winnings.value > 10000 && Winnings.value > PlayerHighScores[reelCount[CurrentPlayerID]-5][0])
							TriggerNewHighscoreDialog();

						if (Winnings.value >= PlayerHighScores[reelCount[CurrentPlayerID]-5][19])
							UpdateHighScores();

						UpdateHighScores();
					}
				}
			}
		}
		
		

		// Extra spins are counted up by 0.03 per tick until they reach TargetSpins; for example 5
		// extra spins take about 167 ticks. The bell plays once per award.
		if (FeatureActive && RemainingSpins < TargetSpins){
			RemainingSpins += 0.03f;

			if (PlayBell){
				PlayBell = false;
				
				if (playGeneralSounds[CurrentPlayerID])
					SESound.PlaySoundFX("sounds/bell.ogg");
			}

			FreeGamesLabel.SetCaption(ExtraSpins+" extra spins awarded");

			if (RemainingSpins >= TargetSpins){
				// Setting TargetSpins to -1 ends the count-up, since RemainingSpins is never below
				// it.
				TargetSpins = -1;
				ExtraSpins = 0;
				
				PlayBell = true;
			}
		} else {

			UpdateStats();
			UpdateGameLabels();

			PrevWinnings = Winnings.value;

			// The counter rolls up only when it is enabled and there is something to show;
			// otherwise it jumps straight to the value.
			if (winCounterOn[CurrentPlayerID] && Winnings.value != 0){
				WinningsCounter.SetTargetValue(Winnings.value);
			}else
				WinningsCounter.SetCurrentValue(Winnings.value);


			AnimateNextPayline();

			if (FeatureActive){
				// During the feature, the next spin waits until every active reel set has stopped
				// and its win counter has finished. CanStop must hold an entry for each reel set
				// in use, or the unboxing fails.
				if (!reelSet1.Spinning() && !CanStop.get(reelSet1)){
					if (MirroredReelsets){
						CSECounter counter = FeatureWins.get(reelSet1);
						if (counter.GetCurrentValue() != counter.GetTargetValue())
							return;

						if (reelSet2.Spinning() || CanStop.get(reelSet2))
							return;

						counter = FeatureWins.get(reelSet2);
						if (counter.GetCurrentValue() != counter.GetTargetValue())
							return;

						if (Mirror4){
							if (reelSet3.Spinning() || CanStop.get(reelSet3))
								return;

							counter = FeatureWins.get(reelSet3);
							if (counter.GetCurrentValue() != counter.GetTargetValue())
								return;

							if (reelSet4.Spinning() || CanStop.get(reelSet4))
								return;

							counter = FeatureWins.get(reelSet4);
							if (counter.GetCurrentValue() != counter.GetTargetValue())
								return;
						}
					} else{
						if (WinningsCounter.GetCurrentValue() != WinningsCounter.GetTargetValue())
							return;
					}

					// An AutoClickStart of 0 means no wait has begun; the feature spins on its own
					// 500 ms after everything has settled.
					if (AutoClickStart == 0){
						AutoClickStart = TPlatform.GetInstance().Timer();
					} else{
						if (TPlatform.GetInstance().Timer() - AutoClickStart > 500){
							SpinClick();
						}
					}
				}
			} else {
				if (!spinning){
					if (AutoPlay){
						if (AutoClick){
							// The autoplay delay is 200 ms in ultra fast mode, 500 ms normally,
							// and 100000 ms while the win counter is still rolling, which in
							// effect waits for it.
							int delay = 500;
							
							if (ultraFastMode[CurrentPlayerID])
								delay = 200;
							else if (winCounterOn[CurrentPlayerID]){
								if (WinningsCounter.GetTargetValue() != WinningsCounter.GetCurrentValue())
									delay = 100000;
								else
									delay = 500;
							}
							
							if (TPlatform.GetInstance().Timer() - AutoClickStart > delay){
								EnableButtons();
								SpinClick();
							}
						} else {
							AutoClick = true;
							AutoClickStart = TPlatform.GetInstance().Timer();
						}
					} else {
						EnableButtons();
					}
				}
			}
		}

	}



	
	
			
			
	void HideCreditsScreen(){
		// The counters are reset so the next credits showing starts from the first category.
		CurrentCategory = 0;
		CurrentName = 0;
		
		CreditsScreen.PopOut();
		CreditsScreen.FadeBackground(0.5f, 1);
		CreditsScreen = null;
		
		SECore.DestroyGameWindow(CreditsTimer);
		CreditsTimer = null;
		
		SECore.ResetActivityTimer();
	}

	

	void CloseCreditsClick(){
		if (playGeneralSounds[CurrentPlayerID])
			SESound.PlaySoundFX("sounds/buttonpress.ogg");
		
		HideCreditsScreen();
	}

	
	void MainMenuTimerTick(){
		UpdateStats();
		
		
		// After a minute of idle time the menu cycles: first high scores, then credits in their
		// place. Once credits reach the last name, only the idle timer is reset.
		if (SECore.GetTimeSinceLastActivity() >= 1000*60 && !manualHighScores){
			if (!SECore.IsChild(HighScores) && !SECore.IsChild(CreditsScreen) && !SECore.IsChild(OptionsScreen) && !SECore.IsChild(RulesDialog) && !SECore.IsChild(StatsScreen)){
				ShowHighScores();
				SECore.ResetActivityTimer();
				return;
			} else if(!SECore.IsChild(CreditsScreen) && !SECore.IsChild(OptionsScreen) && !SECore.IsChild(RulesDialog) && !SECore.IsChild(StatsScreen)) {
				HideHighScores();
				CreditsClick();
				SECore.ResetActivityTimer();
				return;
			} else if (CurrentCategory == CategoryCount-1 && CurrentName == NamesCount[CurrentCategory]){
				SECore.ResetActivityTimer();
				return;
			}
		}
		
		
		
		// Credits close on their own after one second idle, once the last category has shown a
		// non-zero multiple of 15 names.
		if (CurrentCategory == CategoryCount-1 && CurrentName > 0 && CurrentName % 15 == 0){
			if (SECore.GetTimeSinceLastActivity() >= 1000){
				HideCreditsScreen();
			}
		}
		
	}


	
	
	/*
	 * Menu transition...
	 */
	void HideMenuTransition(){
		SECore.DestroyGameWindow(menuBackBuffer);
		menuBackBuffer = null;
		
		SECore.DestroyGameWindow(menuFrontBuffer);
		menuFrontBuffer = null;
		
		canShowHighscores = true;
	}

	
	void FadeToGameScreen(){
		// The menu is captured first, then the game screen is built and captured. The game image
		// then grows from a 102x77 box centred on the screen to full size over the menu image.
		menuBackBuffer = new CSEImage(CSETexture.CreateBuffer());
		
		menuBackBuffer.CaptureScreen();
		
		ShowGameScreen();

		CSEImage pillars = new CSEImage(CSETexture.Get("graphics/gamebg-dragonpillars.png"), 0, 0, false);
		SECore.AdoptChild(pillars);
		pillars.SetBounds(0, 0, 1024, 768);
		
		menuFrontBuffer = new CSEImage(CSETexture.CreateBuffer());
		menuFrontBuffer.CaptureScreen();
		
		SECore.AdoptChild(menuBackBuffer);
		SECore.AdoptChild(menuFrontBuffer);
		
		menuBackBuffer.SetBounds(0, 0, 1024, 768);
		menuFrontBuffer.SetScaling(new TRect(460, 345, 102, 77), new TRect(0, 0, 1024, 768), 40);
		
		menuFrontBuffer.SetOnTransformationEnd(new CSEEvent() {
			@Override
			public void Process() {
				// Both captures are destroyed only after the scaling ends, and high scores are
				// allowed again from that point.
				HideMenuTransition();
			}
		});

		menuFrontBuffer.FadeIn();
	}

	
	void PlayClick(){
		SESound.PlaySoundFX(MenuClickSound);
		
		// High scores stay blocked until the transition finishes.
		canShowHighscores = false;
		
		SECore.DestroyGameWindow(playButton);
		playButton = null;
		
		SECore.DestroyGameWindow(optionsButton);
		optionsButton = null;
		
		SECore.DestroyGameWindow(highScoresButton);
		highScoresButton = null;
		
		SECore.DestroyGameWindow(helpButton);
		helpButton = null;
		
		SECore.DestroyGameWindow(achievementsButton);
		achievementsButton = null;
		
		// Destroying the menu timer stops the idle high score and credits cycle while in game.
		SECore.DestroyGameWindow(MainMenuTimer);
		MainMenuTimer = null;
		
		FadeToGameScreen();
	}

	
	void ContinueGame(){
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		
		ExitGameDialog.FadeOut();
		ExitGameDialog.PopOut();
		ExitGameDialog.FadeBackground(0.5f, 1);
		// The field is cleared at once; the dialog still runs its own fade and pop out.
		ExitGameDialog = null;
	}

	
	void QuitToMenu(){
		SESound.PlaySoundFX("sounds/buttonpress.ogg");

		ExitGameDialog.FadeOut();
		ExitGameDialog.PopOut();
		ExitGameDialog.SetOnTransitionEnd(new CSEEvent() {
			@Override
			public void Process() {
				// Returning to the menu waits for the dialog's transition to end.
				ReturnToMainMenu();
			}
		});
		ExitGameDialog.SetFadeSpeed(0.02f);
		ExitGameDialog.FadeBackground(0.5f, 1);
		
		ExitGameDialog = null;
	}



	void ExitClick(){
		// Keeps a second exit dialog from opening while one is shown.
		if (SECore.IsChild(ExitGameDialog)){
			return;
		}
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		ExitGameDialog = new CSEDialog(true);
		// Starts fully left of the screen (x -565, width 565) and pops in toward coordinate 229.
		ExitGameDialog.SetBounds(-565, 154, 565, 460);
		ExitGameDialog.SetBorder(13, 13);
		ExitGameDialog.SetModal(true);
		ExitGameDialog.SetAutoDelete();
		SECore.AdoptChild(ExitGameDialog);

		CSEImage dialogBack = new CSEImage(CSETexture.Get("graphics/quitscreen.png"));
		dialogBack.SetBounds(0, 0, 565, 460);
		dialogBack.SetShadow(true);

		// The "quit to menu" button is only offered while not already in the main menu
		CSEButton quitToMenu = null;
		// When the main menu timer is active, this button stays null.
		if (!SECore.IsChild(MainMenuTimer)){
			quitToMenu = new CSEButton(CSETexture.Get("graphics/quittomenu.png"));
			quitToMenu.GetImageSet().SetPatternHeight(ItemSize.EXIT_MENU_BUTTON_HEIGHT);
			quitToMenu.SetNormalID(0);
			quitToMenu.SetDisabledID(0);
			quitToMenu.SetMouseoverID(0);
			quitToMenu.SetMousedownID(1);
			quitToMenu.SetBounds(130, 166, 280, 100);
			quitToMenu.SetonClick(new CSEEvent(){
				@Override
				public void Process() {
					QuitToMenu();
				}
			});
		}

		CSEButton continueGame = new CSEButton(CSETexture.Get("graphics/continuegame.png"));
		continueGame.GetImageSet().SetPatternHeight(ItemSize.EXIT_MENU_BUTTON_HEIGHT);
		continueGame.SetNormalID(0);
		continueGame.SetDisabledID(0);
		continueGame.SetMouseoverID(0);
		continueGame.SetMousedownID(1);
		continueGame.SetBounds(130, 64, 280, 100);
		continueGame.SetonClick(new CSEEvent(){
			@Override
			public void Process() {
				ContinueGame();
			}
		});

		CSEButton terminateGame = new CSEButton(CSETexture.Get("graphics/quitgame.png"));
		terminateGame.GetImageSet().SetPatternHeight(ItemSize.EXIT_MENU_BUTTON_HEIGHT);
		terminateGame.SetNormalID(0);
		terminateGame.SetMouseoverID(0);
		terminateGame.SetMousedownID(1);
		terminateGame.SetDisabledID(2);
		terminateGame.SetBounds(130, 302, 280, 100);
		terminateGame.SetonClick(new CSEEvent(){
			@Override
			public void Process() {
				ExitGame();
			}
		});

		ExitGameDialog.AdoptChild(dialogBack);
		// This must repeat the condition above, or a null button would be adopted.
		if (!SECore.IsChild(MainMenuTimer)){
			ExitGameDialog.AdoptChild(quitToMenu);
		}
		ExitGameDialog.AdoptChild(continueGame);
		ExitGameDialog.AdoptChild(terminateGame);
		ExitGameDialog.SetPopupSpeed(27);
		ExitGameDialog.SetTargetCoordinate(229f);
		ExitGameDialog.FadeIn();
		ExitGameDialog.PopIn();
		ExitGameDialog.FadeBackground();
	}


	void OptionsClick(){
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		OptionsBackground = SECore.CREATE_ORPHAN_GAME_WINDOW("OptionsBackground", new CSEImage(CSETexture.Get("graphics/options.png")));
		OptionsBackground.SetBounds(0, 0, 1003, 768);
		OptionsBackground.SetShadow();

		WinCounterOn = new CSECheckBox();
		Play5Reel = new CSECheckBox();
		Play6Reel = new CSECheckBox();
		Play6x4 = new CSECheckBox();
		PlayMaxicash = new CSECheckBox();
		CSETexture checkBox = CSETexture.Get("graphics/optionscheckbox.png");
		WinCounterOn.SetCheckBoxImage(checkBox, 0, 0);
		Play5Reel.SetCheckBoxImage(checkBox, 0, 0);
		Play6Reel.SetCheckBoxImage(checkBox, 0, 0);
		Play6x4.SetCheckBoxImage(checkBox, 0, 0);
		PlayMaxicash.SetCheckBoxImage(checkBox, 0, 0);

		LowPayout = new CSECheckBox();
		LowPayout.SetCheckBoxImage(checkBox, 0, 0);
		LowPayout.SetBounds(308, 258, 70, 79);
		LowPayout.SetOnClick(new CSEEvent(){
			@Override
			public void Process() {
				LowPayoutOnClick();
			}
		});
		MediumPayout = new CSECheckBox();
		MediumPayout.SetCheckBoxImage(checkBox, 0, 0);
		MediumPayout.SetBounds(520, 258, 70, 79);
		MediumPayout.SetOnClick(new CSEEvent(){
			@Override
			public void Process() {
				MediumPayoutOnClick();
			}
		});
		DreamPayout = new CSECheckBox();
		DreamPayout.SetCheckBoxImage(checkBox, 0, 0);
		DreamPayout.SetBounds(733, 258, 70, 79);
		DreamPayout.SetOnClick(new CSEEvent(){
			@Override
			public void Process() {
				DreamPayoutOnClick();
			}
		});

		Play5Reel.SetBounds(394, 378, 70, 79);
		Play6Reel.SetBounds(563, 378, 70, 79);
		Play6x4.SetBounds(732, 378, 70, 79);
		WinCounterOn.SetBounds(413, 494, 70, 79);
		PlayMaxicash.SetBounds(883, 494, 70, 79);
		WinCounterOn.SetOnClick(new CSEEvent(){
			@Override
			public void Process() {
				WinCounterOnClick();
			}
		});
		Play5Reel.SetOnClick(new CSEEvent(){
			@Override
			public void Process() {
				Play5ReelClick();
			}
		});
		Play6Reel.SetOnClick(new CSEEvent(){
			@Override
			public void Process() {
				Play6ReelClick();
			}
		});
		Play6x4.SetOnClick(new CSEEvent(){
			@Override
			public void Process() {
				Play6x4Click();
			}
		});
		PlayMaxicash.SetOnClick(new CSEEvent(){
			@Override
			public void Process() {
				PlayMaxicashClick();
			}
		});

		CloseOptions = new CSEButton(CSETexture.Get("graphics/button-closebig.png"));
		ViewStats = new CSEButton(CSETexture.Get("graphics/button-view-stats.png"));
		ResetBank = new CSEButton(CSETexture.Get("graphics/button-reset-balance.png"));
		INIT_OPTIONS_BUTTON(CloseOptions, 54);
		INIT_OPTIONS_BUTTON(ViewStats, 54);
		INIT_OPTIONS_BUTTON(ResetBank, 54);
		ResetBank.SetBounds(39, 597, 317, 123);
		ViewStats.SetBounds(371, 597, 312, 123);
		CloseOptions.SetBounds(696, 597, 264, 123);
		CloseOptions.SetonClick(new CSEEvent(){
			@Override
			public void Process() {
				HideOptionsScreen();
			}
		});
		ViewStats.SetonClick(new CSEEvent(){
			@Override
			public void Process() {
				ShowStatsScreen();
			}
		});
		ResetBank.SetonClick(new CSEEvent(){
			@Override
			public void Process() {
				ResetBankClick();
			}
		});

		SoundVolume = new CSESlider();
		SoundVolume.SetSliderImage(CSETexture.Get("graphics/optionsslider.png"));
		// Both volume sliders run from 0 to 100.
		SoundVolume.SetMaxPosition(100);
		SoundVolume.SetBounds(352, 75, 507, 57);
		SoundVolume.SetOnClick(new CSEEvent(){
			@Override
			public void Process() {
				SoundVolumeOnClick();
			}
		});
		MusicVolume = new CSESlider();
		MusicVolume.SetSliderImage(CSETexture.Get("graphics/optionsslider.png"));
		MusicVolume.SetMaxPosition(100);
		MusicVolume.SetBounds(352, 168, 507, 57);
		MusicVolume.SetOnClick(new CSEEvent(){
			@Override
			public void Process() {
				MusicVolumeOnClick();
			}
		});

		OptionsScreen = new CSEDialog(true);
		OptionsScreen.SetModal(true);
		// Starts one screen height above the top and moves down to y 0.
		OptionsScreen.SetBounds(10, -768, 1024, 768);
		SECore.AdoptChild(OptionsScreen);
		OptionsScreen.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
		OptionsScreen.SetTargetCoordinate(0f);
		OptionsScreen.SetPopupSpeed(35);
		OptionsScreen.FadeBackground(1.0f, 0.5f);
		OptionsScreen.AdoptChild(OptionsBackground);
		OptionsScreen.AdoptChild(Play5Reel);
		OptionsScreen.AdoptChild(Play6Reel);
		OptionsScreen.AdoptChild(Play6x4);
		OptionsScreen.AdoptChild(WinCounterOn);
		OptionsScreen.AdoptChild(PlayMaxicash);
		OptionsScreen.AdoptChild(MusicVolume);
		OptionsScreen.AdoptChild(SoundVolume);
		OptionsScreen.AdoptChild(LowPayout);
		OptionsScreen.AdoptChild(MediumPayout);
		OptionsScreen.AdoptChild(DreamPayout);
		OptionsScreen.AdoptChild(CloseOptions);
		OptionsScreen.AdoptChild(ViewStats);
		OptionsScreen.AdoptChild(ResetBank);
		// Runs after every control exists and is attached, so the stored values and locks apply to
		// the live widgets.
		SetOptionScreenValues();
		InitLockedOptions();
		OptionsScreen.PopIn();
	}


	void OnCreditsSliceLand(final int sliceIndex){
		// Setup waits for slice 4 to bounce back. Labels created in CreditsClick are attached only
		// now.
		if (sliceIndex == 4){
			CreditsScreen.FadeBackground();
			CreditsTimer = new CSETimer();
			CreditsScreen.AdoptChild(CreditsTimer);
			CreditsTimer.SetInterval(2000);
			CreditsTimer.SetOnTickEvent(new CSEEvent(){
				@Override
				public void Process() {
					OnCreditsTimerTick();
				}
			});
			for (int nameIndex = 0; nameIndex < 15; nameIndex++){
				CreditsScreen.AdoptChild(CreditsNamesLabels[nameIndex]);
			}
			CurrentCategory = 0;
			CurrentName = 0;
			// Runs the first page at once instead of waiting for the first 2000 ms tick.
			OnCreditsTimerTick();
		}
	}

	
	void OnCreditsTimerTick(){
		// A new page starts only once the previous firework has left the screen. Ticks that arrive
		// while it is still running do nothing.
		if (!SECore.IsChild(CreditsFireworks)){
			// CurrentName is always a multiple of 15 here, so a category with 20 names shows two
			// pages (counter 30) before moving on. The modulo wraps back to the first category and
			// needs CategoryCount above zero, which CreditsClick ensures.
			if (CurrentName >= NamesCount[CurrentCategory] + NamesCount[CurrentCategory]/15){
				CurrentName = 0;
				CurrentCategory = (CurrentCategory + 1) % CategoryCount;
			}
			// All labels are cleared before each page, so a short page leaves no names from the
			// one before.
			for (int lblNo = 0; lblNo < 15; lblNo++){
				CreditsNamesLabels[lblNo].Disable();
			}
			CreditsFireworks = new CSEFireworks();
			CreditsScreen.AdoptChild(CreditsFireworks);
			TVec2 fireworksOrigin = new TVec2(264, 70);
			TVec2 leftDir = new TVec2(-224,0);
			TVec2 rightDir = new TVec2(394,0);
			TVec2 upDir = new TVec2(0,0);
			TVec2 downDir = new TVec2(0,407);
			CreditsEmitter =  CreditsFireworks.GenerateFire(fireworksOrigin, leftDir, rightDir, 50, sparksGraphic, upDir, downDir, 15);
			CreditsEmitter.SetLifetime(1000000);
			CreditsEmitter.SetParticleLifetime(250);
			CreditsEmitter.SetMaxParticles(400);
			CreditsEmitter.SetBurstCount(20);
			CreditsEmitter.SetPathSpeed(0.2f);
			CreditsEmitter.SetOnTrajectoryStep(new CSEEmitterEvent(){

				@Override
				public void Process(CSEEmitter emitter) {
				    ShowCreditsName(emitter);
				}});
		}
	}

	
	void ShowCreditsName(CSEEmitter emitter){
		int labelID = (CurrentName % 15);
		// A page holds 15 labels, and label 0 of each page shows entry 0 of the category again, so
		// the shown limit adds one slot per full page. With 20 names the limit is 20 + 20/15 = 21.
		if (CurrentName < (NamesCount[CurrentCategory] + NamesCount[CurrentCategory]/15)){ // We take into account the blank lines, each time after a full set of 15
			CreditsNamesLabels[labelID].Enable();
			if (labelID == 0){
				CreditsNamesLabels[labelID].SetColor(1f, 1f, 0f, 0f);
				CreditsNamesLabels[labelID].SetCaption(CreditsNames[CurrentCategory][0]);
			}
			else{
				// Subtracting one per finished page keeps entries continuous across pages. At
				// CurrentName 16 the label is 1 and the entry is 16 - 1 = 15, right after entry 14
				// on the first page.
				int nameID = CurrentName - (CurrentName / 15); // Formula to take into account the blank lines
				CreditsNamesLabels[labelID].SetCaption(CreditsNames[CurrentCategory][nameID]);
			}
		}

		CurrentName++;
		// The last label of a page ends the page. The counter still advances past the limit,
		// leaving later labels disabled, until it reaches 14. Killing the emitter lets the next
		// timer tick start a fresh firework, and the 3000 ms interval holds the finished page on
		// screen longer.
		if (labelID == 14){
			SECore.ResetActivityTimer();
			CreditsTimer.SetInterval(3000);
			CreditsEmitter.KillSlowly();
		}
	}

	
	void CreditsClick() {
	    // Without categories, the credits tick would divide by zero.
	    if (CategoryCount == 0){
	        return;
	    }
        if (SECore.IsChild(CreditsScreen)){
		    return;
		}
		CurrentCategory = 0;
		CurrentName = 0;

		CreditsScreen = new CSESlicedDialog();
    	CreditsScreen.SetBounds(128,99,768, 584);
    	CreditsScreen.SetOnSliceBouncedBack(new CSEReelEvent(){
            @Override
            public void Process(int sliceIndex) {
            	OnCreditsSliceLand(sliceIndex);
            }
		});
    	CreditsScreen.SetBorder(13, 13);
    	SECore.AdoptChild(CreditsScreen);
    	
    	CreditsBackground = SECore.CREATE_ORPHAN_GAME_WINDOW("CreditsBackground", new CSEImage(CSETexture.Get("graphics/dialog.png")));
    	CreditsBackground.SetBounds(0, 10, 768, 549);
    	CreditsBackground.SetShadow(true, 0.75f, 0f, 35.0f);

    	CSELabel creditsTitle = new CSELabel();
    	creditsTitle.SetCaptionAutoFormat(false);
    	creditsTitle.SetCaption(SECore.GET_STRING("credits_title"));
    	creditsTitle.SetFont(VerdanaMed, 32);
    	creditsTitle.SetBounds(51, 0, 307, 36);
    	

		// Only 15 of the array's slots are used, one per line. Each line sits 26 px below the one
		// before, starting at y 64.
		for (int nameIndex = 0; nameIndex < 15; nameIndex++){
			CreditsNamesLabels[nameIndex] = new CSELabel("");
			CreditsNamesLabels[nameIndex].SetFont(VerdanaMed, 28);
			CreditsNamesLabels[nameIndex].SetBounds(64, nameIndex * 26 + 64, 384, 38);
		}

    	CreditsScreen.AdoptChild(CreditsBackground);
    	CreditsScreen.AdoptChild(creditsTitle);
    	
    	CSEButton close = new CSEButton(CSETexture.Get("graphics/button-closeoptions.png"));
    	INIT_OPTIONS_BUTTON(close, ItemSize.OPTIONS_BUTTON_HEIGHT);
    	close.SetonClick(new CSEEvent(){
			@Override
			public void Process() {
                CloseCreditsClick();
			}
    	});
    	
    	close.SetBounds(310, 450, 94, 54);
    	CreditsScreen.AdoptChild(close);
    	
		// Picks one of 8 slice directions at random.
		CreditsScreen.SetSliceDirection(SliceDirection.forValue((int)SECore.RANDOM(8)));
		CreditsScreen.PopIn();
		currentCreditsSlice = 0;
	}


	void HighScoresClick() {
	    if (SECore.IsChild(HighScores)) {
            return;
        }

        // A click is ignored while the reels spin, while a feature is active or while high scores
        // are blocked. The sound plays only when the table actually opens.
        if (reelSet1.IsEnabled() && reelSet1.Running()){
            return;
        }
        
        if (FeatureActive || !canShowHighscores){
            return;
        }
        SESound.PlaySoundFX(MenuClickSound);
        ShowHighScores();
	}

	
	void HideStatsScreen(){
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		StatsScreen.PopOut();
		StatsScreen.FadeBackground(1.0f, 1.0f);
		// PopOut and the fade are requested first. The reference is dropped only afterwards.
		StatsScreen = null;
	}


	 
	void ShowStatsScreen() 
	{		
		// Returns while a stats dialog is already held, so repeated clicks do not stack dialogs.
		if (StatsScreen != null) return;
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		StatsScreen = new CSEDialog(true);
		{
			// The dialog starts above the screen (y = -584 with height 584) and slides down to the
			// target coordinate.
			StatsScreen.SetBounds(128, -584, 768, 584);
			StatsScreen.SetTargetCoordinate(99.0f);
			StatsScreen.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
			StatsScreen.SetPopupSpeed(20);
			SECore.AdoptChild(StatsScreen);
			StatsScreen.SetModal(true);
			StatsScreen.SetAutoDelete();
			CSEImage statsBack = new CSEImage(
				CSETexture.Get("graphics/dialog.png")
			);
			CSELabel title = new CSELabel();
			{
				title.SetCaptionAutoFormat(false);
				title.SetCaption(SECore.GET_STRING("stats_title"));
				title.SetFont(VerdanaMed, 24);
				title.SetBounds(51,0, 307, 36);				
				StatsScreen.AdoptChild(statsBack);
				StatsScreen.AdoptChild(title);
				statsBack.SetBounds(0, 10, 768, 549);
			}				
			CSEButton close = new CSEButton(
				CSETexture.Get("graphics/button-closeoptions.png")
			);
			{
				INIT_OPTIONS_BUTTON(close, ItemSize.OPTIONS_BUTTON_HEIGHT);
				close.SetonClick(new SECore.CSEEvent() {
		        	@Override
		        	public void Process() {
						HideStatsScreen();
		        	}
		        });
				close.SetBounds(310,450, 94,54); 
				StatsScreen.AdoptChild(close);
			}

			// Labels sit in two columns at these x positions, and each row moves down by
			// item_padding pixels.
			final float first_col_from = 45;
			final float second_col_from = 320;
			final float item_padding = 23;
	        float current_height = 80;
	        
			CSELabel label = new CSELabel();
			label.SetFont(VerdanaMed,28);
	        label.SetCaption(SECore.GET_STRING("stats_balance")+" :");
	        label.SetBounds((int)first_col_from, (int)current_height, 256, 41);
	        StatsScreen.AdoptChild(label);
	        
	        CSELabel label1 = new CSELabel();
	        label1.SetFont(VerdanaMed,28);
			label1.SetBounds((int)second_col_from, (int)current_height, 256, 41);
			StatsScreen.AdoptChild(label1);
			label1.SetCaptionAutoFormat();
			label1.SetCaption(BankBalance[CurrentPlayerID]);
					
			current_height += item_padding;
			CSELabel label2 = new CSELabel();
			label2.SetFont(VerdanaMed,28);
	        label2.SetCaption(SECore.GET_STRING("stats_credits")+" :");
	        label2.SetBounds((int)first_col_from, (int)current_height, 256, 41);
	        StatsScreen.AdoptChild(label2);
	        
	        CSELabel label3 = new CSELabel();
	        label3.SetFont(VerdanaMed,28);
			label3.SetBounds((int)second_col_from, (int)current_height, 256, 41);
			StatsScreen.AdoptChild(label3);
			label3.SetCaptionAutoFormat();
			label3.SetCaption(Score[CurrentPlayerID].value);

			current_height += item_padding;			
			CSELabel label4 = new CSELabel();
			label4.SetFont(VerdanaMed,28);
	        label4.SetCaption(SECore.GET_STRING("stats_spendings")+" :");
	        label4.SetBounds((int)first_col_from, (int)current_height, 256, 41);
	        StatsScreen.AdoptChild(label4);
	        
	        CSELabel label5 = new CSELabel();
	        label5.SetFont(VerdanaMed,28);
			label5.SetBounds((int)second_col_from, (int)current_height, 256, 41);
			StatsScreen.AdoptChild(label5);
			label5.SetCaptionAutoFormat();
			label5.SetCaption(SessionSpendings[CurrentPlayerID]);

			current_height += item_padding;
			CSELabel label6 = new CSELabel();
			label6.SetFont(VerdanaMed,28);
	        label6.SetCaption(SECore.GET_STRING("stats_win")+" :");
	        label6.SetBounds((int)first_col_from, (int)current_height, 256, 41);
	        StatsScreen.AdoptChild(label6);
	        
	        CSELabel label7 = new CSELabel();
	        label7.SetFont(VerdanaMed,28);
	        label7.SetCaptionAutoFormat();
	        label7.SetCaption(SessionWins[CurrentPlayerID]);
			label7.SetBounds((int)second_col_from, (int)current_height, 256, 41);
			StatsScreen.AdoptChild(label7);
 
			current_height += item_padding;
			CSELabel label8 = new CSELabel();
			label8.SetFont(VerdanaMed,28);
	        label8.SetCaption(SECore.GET_STRING("stats_runtime")+" :");
	        label8.SetBounds((int)first_col_from, (int)current_height, 256, 41);
	        StatsScreen.AdoptChild(label8);
	        
	        CSELabel label9 = new CSELabel();
	        label9.SetFont(VerdanaMed,28);
	        // running time shown as hh:mm:ss
	        String h = String.valueOf((int)(SessionRunningTime[CurrentPlayerID]/(1000*60*60)));
	        String m = String.valueOf((int)(SessionRunningTime[CurrentPlayerID]/(1000*60)%60));
	        String s = String.valueOf((int)(SessionRunningTime[CurrentPlayerID]/(1000)%60));
	        if ( h.length()<2 ) h = "0" + h;
	        if ( m.length()<2 ) m = "0" + m;
	        if ( s.length()<2 ) s = "0" + s;
	        label9.SetCaption(h+":"+m+":"+s);
			label9.SetBounds((int)second_col_from, (int)current_height, 256, 41);
			StatsScreen.AdoptChild(label9);

			// The extra 20 pixels leave a gap between groups of rows. The same gap is used before
			// the largest-win rows.
			current_height += item_padding + 20;
			CSELabel label10 = new CSELabel();
			label10.SetFont(VerdanaMed,28);
			label10.SetCaption(SECore.GET_STRING("stats_played")+" :");
			label10.SetBounds((int)first_col_from, (int)current_height, 256, 41);
			StatsScreen.AdoptChild(label10);
	        
	        CSELabel label11 = new CSELabel();
	        label11.SetFont(VerdanaMed,28);
			label11.SetCaption(GamesPlayed[CurrentPlayerID]);
			label11.SetBounds((int)second_col_from, (int)current_height, 256, 41);
			StatsScreen.AdoptChild(label11);

			current_height += item_padding;
			CSELabel label12 = new CSELabel();
			label12.SetFont(VerdanaMed,28);
			label12.SetCaption(SECore.GET_STRING("stats_features")+" :");
			label12.SetBounds((int)first_col_from, (int)current_height, 256, 41);
			StatsScreen.AdoptChild(label12);
	        
	        CSELabel label13 = new CSELabel();
	        label13.SetFont(VerdanaMed,28);
			// Shows the feature count with the average number of spins per feature.
			label13.SetCaption(FeaturesPlayed[CurrentPlayerID]+" (Av. "+AverageFeatureSpins[CurrentPlayerID]+" spins)");
			label13.SetBounds((int)second_col_from, (int)current_height, 256, 41);
			StatsScreen.AdoptChild(label13);

			current_height += item_padding;			
			CSELabel label14 = new CSELabel();
			label14.SetFont(VerdanaMed,28);
			label14.SetCaption(SECore.GET_STRING("stats_last")+" :");
			label14.SetBounds((int)first_col_from, (int)current_height, 256, 41);
			StatsScreen.AdoptChild(label14);

	        CSELabel label15 = new CSELabel();
	        label15.SetFont(VerdanaMed,28);
			label15.SetCaption(LastFeatureSpins[CurrentPlayerID]);
			label15.SetBounds((int)second_col_from, (int)current_height, 256, 41);
			StatsScreen.AdoptChild(label15);

			current_height += item_padding;
			CSELabel label16 = new CSELabel();
			label16.SetFont(VerdanaMed,28);
			label16.SetCaption(SECore.GET_STRING("stats_historical")+" :");
			label16.SetBounds((int)first_col_from, (int)current_height, 256, 41);
			StatsScreen.AdoptChild(label16);
	        
	        CSELabel label17 = new CSELabel();
	        label17.SetFont(VerdanaMed,28);
	        label17.SetCaptionAutoFormat();
	        // Rows of PlayerHighScores are indexed by reel count minus 5, so 5 reels uses row 0.
	        // reelCount must be at least 5 here.
	        label17.SetCaption(PlayerHighScores[reelCount[CurrentPlayerID]-5][0]);
			label17.SetBounds((int)second_col_from, (int)current_height, 256, 41);
			StatsScreen.AdoptChild(label17);

			current_height += item_padding;
			CSELabel label18 = new CSELabel();
			label18.SetFont(VerdanaMed,28);
			label18.SetCaption(SECore.GET_STRING("stats_dblwon")+" :");
			label18.SetBounds((int)first_col_from, (int)current_height, 256, 41);
			StatsScreen.AdoptChild(label18);
	        
	        CSELabel label19 = new CSELabel();
	        label19.SetFont(VerdanaMed,28);
			label19.SetCaption(DoubleupsWon[CurrentPlayerID].value);
			label19.SetBounds((int)second_col_from, (int)current_height, 256, 41);
			StatsScreen.AdoptChild(label19);

			current_height += item_padding;
			CSELabel label20 = new CSELabel();
			label20.SetFont(VerdanaMed,28);
			label20.SetCaption(SECore.GET_STRING("stats_dbllost")+" :");
			label20.SetBounds((int)first_col_from, (int)current_height, 256, 41);
			StatsScreen.AdoptChild(label20);
	        
	        CSELabel label21 = new CSELabel();
	        label21.SetFont(VerdanaMed,28);
			label21.SetCaption(DoubleupsLost[CurrentPlayerID].value);
			label21.SetBounds((int)second_col_from, (int)current_height, 256, 41);
			StatsScreen.AdoptChild(label21);

			current_height += item_padding + 20;
			CSELabel label22 = new CSELabel();
			label22.SetFont(VerdanaMed,28);
			label22.SetCaption(SECore.GET_STRING("stats_largest")+" :");
			label22.SetBounds((int)first_col_from, (int)current_height, 256, 41);
			StatsScreen.AdoptChild(label22);
	        
	        CSELabel label23 = new CSELabel();
	        label23.SetFont(VerdanaMed,28);
	        label23.SetCaptionAutoFormat();
	        label23.SetCaption(LargestWin[CurrentPlayerID]);
			label23.SetBounds((int)second_col_from, (int)current_height, 256, 41);
			StatsScreen.AdoptChild(label23);

			current_height += item_padding;
			CSELabel label24 = new CSELabel();
			label24.SetFont(VerdanaMed,28);
			label24.SetCaption(SECore.GET_STRING("stats_maxfeature")+" :");
			label24.SetBounds((int)first_col_from, (int)current_height, 256, 41);
			StatsScreen.AdoptChild(label24);
	        
	        CSELabel label25 = new CSELabel();
	        label25.SetFont(VerdanaMed,28);
	        label25.SetCaptionAutoFormat();
	        label25.SetCaption(LargestFeatureWin[CurrentPlayerID]);
			label25.SetBounds((int)second_col_from, (int)current_height, 256, 41);
			StatsScreen.AdoptChild(label25);

			current_height += item_padding;
						
			StatsScreen.PopIn();
			StatsScreen.FadeBackground(1.0f, 0.5f, 0.025f);
		}
	}

	
	/**
	 * Drops references to fonts, textures, overlays and credit name data and resets the category
	 * counters. Per-player statistics and PlayerHighScores are kept.
	 */
	void FreeResources() 
	{
				
		scatterOverlay = null;
		wildcardOverlay = null;
		gongOverlay = null;
		gongBackOverlay = null;
		gongBonus1 = null;
		gongBonus2 = null;
		gongBonus3 = null;
		gongBonus4 = null;
		gongBonus5 = null;
		gongBonus6 = null;
		gongBonus7 = null;
		gongBonus8 = null;
		itemsOverlay = null;
		
		CreditsNames = null;
		NamesCount = null;
		NamesCapacity = null;
		CategoryCount = 0;
		CategoryCapacity = 0;
		
		ArialBig = null;
		ArialMed = null;
		ArialSmall = null;
		VerdanaBig = null;
		VerdanaMed = null;
		VerdanaSmall = null;
		OptionsFont = null;

		particleGraphic = null;
		starGraphic = null;
		sparksGraphic = null;
		brightStar = null;
	}


	void UpdateBetChangedText(int oldamount)
	{
		// BetAmount is a float compared with the truncated int from before the change, so the text
		// updates only when the bet actually moved.
		if (BetAmount[CurrentPlayerID] != oldamount) {
			String caption;
			
			if (BetAmount[CurrentPlayerID] > oldamount) {
				// The per-line figure is a float division, so a bet of 10 over 20 lines prints as
				// "$0.5".
				caption = "BET INCREASED TO $"+BetAmount[CurrentPlayerID]/reelSet1.GetPaylineCount()+" PER LINE, PLAYING "+reelSet1.GetPaylineCount()+" LINES";
			} 
			else {
				caption = "BET DECREASED TO $"+BetAmount[CurrentPlayerID]/reelSet1.GetPaylineCount()+" PER LINE, PLAYING "+reelSet1.GetPaylineCount()+" LINES";
			}

			FreeGamesLabel.SetCaption(caption);
			BetChangeCheck();
		}		
	}

	 
	void BetChangeCheck() 
	{
		// The up button is turned off first and turned back on only when every limit below passes.
		betUpButton.SetActive(false);
		boolean allowed = true;
		// Bets at or above betValues[12] need 40 achievements won, and bets at or above
		// betValues[15] need 50. The pay level's MaxBet caps them all.
		if (BetAmount[CurrentPlayerID] >= ItemSize.betValues[12] && CSEAchievements.GetAchievementsWon() < ItemSize.ACHIEVEMENTS_QTY_BIGBET_1) allowed = false;
		if (BetAmount[CurrentPlayerID] >= ItemSize.betValues[15] && CSEAchievements.GetAchievementsWon() < ItemSize.ACHIEVEMENTS_QTY_BIGBET_2) allowed = false;
		if (BetAmount[CurrentPlayerID] >= ItemSize.MaxBet[ItemSize.PayLevel])
			allowed = false;
		
		if (allowed)
			if (BetAmount[CurrentPlayerID] < ItemSize.MaxBet[ItemSize.PayLevel]) betUpButton.SetActive();

		// The down button stays on only while the bet is above 1.
		if (BetAmount[CurrentPlayerID] > 1) betDownButton.SetActive();
		else betDownButton.SetActive(false);
	}

	 
	void BetUpClick() 
	{
		// The bet cannot change during a feature.
		if (FeatureActive) return;
			
		// The cast truncates, so a bet is only found in betValues when it is a whole number.
		int oldAmount = (int)BetAmount[CurrentPlayerID];
		
		// Steps to the next entry of ItemSize.betValues. At i = 17 this reads index 18, so the
		// table needs at least 19 entries. If the current bet is not in the table, the bet stays
		// as it is and UpdateBetChangedText shows nothing.
		for (int i=0;i<ItemSize.maxBetValues;i++) if (oldAmount == ItemSize.betValues[i]) {
			BetAmount[CurrentPlayerID] = ItemSize.betValues[i+1];
			break;
		}
		
		if (BetAmount[CurrentPlayerID] > ItemSize.MaxBet[ItemSize.PayLevel]) {
			BetAmount[CurrentPlayerID] = ItemSize.MaxBet[ItemSize.PayLevel];
			return;
		}
		
		BetLabel.SetCaption(BetAmount[CurrentPlayerID]);
		if (playGeneralSounds[CurrentPlayerID]) SESound.PlaySoundFX("sounds/buttonpress.ogg");
		UpdateBetChangedText(oldAmount);
	}

	 	
	void BetDownClick() 
	{
		// The bet cannot change during a feature.
		if (FeatureActive) return;
		int oldAmount = (int)BetAmount[CurrentPlayerID];

		for (int i=0;i<ItemSize.maxBetValues;i++) if (oldAmount == ItemSize.betValues[i]) {
			BetAmount[CurrentPlayerID] = ItemSize.betValues[i-1];
			break;
		}
		
		if (BetAmount[CurrentPlayerID] > ItemSize.MaxBet[ItemSize.PayLevel]) {
			BetAmount[CurrentPlayerID] = ItemSize.MaxBet[ItemSize.PayLevel];
			return;
		}
				
		BetLabel.SetCaption(BetAmount[CurrentPlayerID]);
		if (playGeneralSounds[CurrentPlayerID]) SESound.PlaySoundFX("sounds/buttonpress.ogg");
		UpdateBetChangedText(oldAmount);
	}

	 
	void PaytableClick() 
	{
		// The paytable is placed just below the screen before it pops in.
		PaytableDialog.SetBounds(0, 768, 1024, 768);
		PaytableDialog.BringToFront();
		PaytableDialog.PopIn();
		PaytableDialog.FadeIn();
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
	}

	 
 	void RemovePaytable() 
 	{
 		SESound.PlaySoundFX("sounds/buttonpress.ogg");
 		PaytableDialog.PopOut();
 		PaytableDialog.FadeOut();
 	}

    
    void DoubleupShows() 
    {
    	// This handler clears itself, so the shuffle sound plays once each time the dialog
    	// arrives.
    	DoubleUpDialog.SetOnTransitionEnd(null);
    	SESound.PlaySoundFX("sounds/card_shuffle01.ogg");
    }

    
	void GambleClick() 
	{
		// Gambling is ignored while autoplay runs.
		if (AutoPlay) return;
	    
	    SESound.StopAllMusic();
    
	    SESound.PlaySoundFX("sounds/buttonpress.ogg");
		// The dialog starts one screen height above the view before it pops in.
		DoubleUpDialog.SetBounds(0, -768, 1024, 768);
		
		doubleUpWon = 0;
		// Winnings are taken as they were before the gamble, and the double-up win count is reset
		// for this round.
		oldWins = Winnings.value;
		DoubleUpDialog.BringToFront();
		DoubleUpDialog.PopIn();
		DoubleUpDialog.FadeIn();
		DoubleUpDialog.Enable();
		DoubleUpDialog.SetOnTransitionEnd(new SECore.CSEEvent() {
			
			@Override
			public void Process() {
				DoubleupShows();
			}
		});
		DoubleUpDialog.SetModal(true);
		TTexture.Flush(0.0);
		// The counter jumps to its target so the shown winnings match the amount handed to Gamble.
		WinningsCounter.SetCurrentValue(WinningsCounter.GetTargetValue());
		DoubleUp.BringToFront();
		DoubleUp.Gamble(Winnings);

		gambleButton.SetActive(false);
		rouletteButton.SetActive(false);
		blackjackButton.SetActive(false);
		GameTimer.Disable();
		// Any feature total dialog is destroyed. The field is nulled so later code sees no dialog.
		SECore.DestroyGameWindow(FeatureTotalDialog);
		FeatureTotalDialog = null;
	}



    //===========================================
    // MirrorReelsets
    //===========================================
    void MirrorReelsets()
    {
        // Mirroring happens only during the feature with mirrored reelsets on. Each reelset's gong
        // overlays report to its own AwardGongBonus handler.
        if(FeatureActive && MirroredReelsets)
        {
            // mirror reelset and apply highlights
            MirrorReelset(reelSet2,true,false);
            reelSet2.FullHighlight();

            // apply overlays
            reelSet2.DeleteAllOverlays();
            AddScatterUnderlays(reelSet2);
            AddWildcardOverlays(false, reelSet2);
            AddGongOverlays(reelSet2,new SECore.CSEOverlayEvent() { public void Process(int overlayID) { AwardGongBonus2(overlayID); } });

            if(Mirror4)
            {
                // mirror reelset and apply highlights
                MirrorReelset(reelSet3, false, true);
                reelSet3.DeleteAllOverlays();
                reelSet3.FullHighlight();

                // apply overlays
                AddScatterUnderlays(reelSet3);
                AddWildcardOverlays(false, reelSet3);
                AddGongOverlays(reelSet3,new SECore.CSEOverlayEvent() { public void Process(int overlayID) { AwardGongBonus3(overlayID); } });

                // mirror reelset and apply highlights
                MirrorReelset(reelSet4, true, true);
                reelSet4.DeleteAllOverlays();
                reelSet4.FullHighlight();

                // apply overlays
                AddScatterUnderlays(reelSet4);
                AddWildcardOverlays(false, reelSet4);
                AddGongOverlays(reelSet4,new SECore.CSEOverlayEvent() { public void Process(int overlayID) { AwardGongBonus4(overlayID); } });
            }
        }
    }


    void RouletteClick()
    {
        // Ignored while autoplay runs.
        if(!AutoPlay)
        {
            SESound.StopAllMusic();
            if(playGeneralSounds[CurrentPlayerID])
                SESound.PlaySoundFX("sounds/buttonpress.ogg");

            // The dialog starts one screen height above the view, at y -768, and moves to a target
            // of 0.
            RouletteDialog.SetBounds(0, -768, 1024, 768);
            RouletteDialog.SetTargetCoordinate(0.0f);
            RouletteDialog.Enable();
            RouletteDialog.BringToFront();
            RouletteDialog.PopIn();
            RouletteDialog.FadeIn();
            RouletteDialog.SetModal(true);
            TTexture.Flush(0.0);
            // Winnings are saved before the gamble so the result can be compared with them
            // afterwards.
            oldWins=Winnings.value;
            // The counter jumps to its target so the full amount shows before it is gambled.
            WinningsCounter.SetCurrentValue(WinningsCounter.GetTargetValue());
            // Winnings is passed as its holder object, not as a copy of the float value.
            Roulette.Gamble(Winnings);

            gambleButton.SetActive(false);
            rouletteButton.SetActive(false);
            blackjackButton.SetActive(false);
            GameTimer.Disable();
            // The feature total dialog is closed and its field is cleared, so it is not reused
            // after the gamble.
            SECore.DestroyGameWindow(FeatureTotalDialog);
            FeatureTotalDialog=null;
        }
    }


    void BlackJackClick()
    {
        if(!AutoPlay)
        {
            SESound.StopAllMusic();
            if(playGeneralSounds[CurrentPlayerID])
                SESound.PlaySoundFX("sounds/buttonpress.ogg");

            BlackjackDialog.SetBounds(0, -768, 1024, 768);
            BlackjackDialog.SetTargetCoordinate(0.0f);
            BlackjackDialog.Enable();
            BlackjackDialog.BringToFront();
            BlackjackDialog.PopIn();
            BlackjackDialog.FadeIn();
            BlackjackDialog.SetModal(true);
            TTexture.Flush(0.0);
            oldWins=Winnings.value;
            WinningsCounter.SetCurrentValue(WinningsCounter.GetTargetValue());
            Blackjack.SetTotalBalance(Score[CurrentPlayerID], ScoreLabel);
            Blackjack.Gamble(Winnings);

            gambleButton.SetActive(false);
            rouletteButton.SetActive(false);
            blackjackButton.SetActive(false);
            GameTimer.Disable();
            SECore.DestroyGameWindow(FeatureTotalDialog);
            FeatureTotalDialog = null;
        }
    }


    void AutoplayClick()
    {
        // During the feature, only the remembered toggle and the button image change. AutoPlay
        // itself stays as it was.
        if (FeatureActive)
        {
            // remember the autoplay toggle while the feature runs
            AutoplayWasDown = !AutoplayWasDown;
            if (AutoplayWasDown)
            {
                autoplayButton.SetNormalID(1);
                autoplayButton.SetMouseoverID(1);
            }
            else
            {
                autoplayButton.SetNormalID(0);
                autoplayButton.SetMouseoverID(0);
            }
        }
        else // base game
        {
            AutoPlay = !AutoPlay;
            // Turning autoplay on starts a spin at once, but only if the spin button is currently
            // usable.
            if(AutoPlay && spinButton.IsActive())
                SpinClick();
            if (AutoPlay)
            {
                autoplayButton.SetNormalID(1);
                autoplayButton.SetMouseoverID(1);
            }
            else
            {
                autoplayButton.SetNormalID(0);
                autoplayButton.SetMouseoverID(0);
            }
        }
    }


    void PaysClick() { PaytableClick(); }


    void PrepareForSpin(CSEReelSet reelset, SECore.CSEOverlayEvent onGongAnimEnd)
    {
        CanStop.put(reelset, true);
        canRespin.put(reelset, true);
    }


	void SpinReelset1() {
		for(int i=0; i < reelSet1.GetReelCount(); i++)
			reelSet1.Spin(i,18+i*9);
		PrepareForSpin(reelSet1,new SECore.CSEOverlayEvent() { public void Process(int overlayID) { AwardGongBonus1(overlayID); } });
	}


    void SpinReelset2() {
        for(int i=0; i < reelSet2.GetReelCount(); i++)
            reelSet2.Spin(reelSet2.GetReelCount()-i-1,18+i*9);
        PrepareForSpin(reelSet2,new SECore.CSEOverlayEvent() { public void Process(int overlayID) { AwardGongBonus2(overlayID); } });
    }


    void SpinReelset3() {
        for(int i=0; i < reelSet3.GetReelCount(); i++)
            reelSet3.Spin(i,-(18+i*9));
        PrepareForSpin(reelSet3,new SECore.CSEOverlayEvent() { public void Process(int overlayID) { AwardGongBonus3(overlayID); } });
    }


    void SpinReelset4() {
        for(int i=0; i < reelSet4.GetReelCount(); i++)
            reelSet4.Spin(reelSet4.GetReelCount()-i-1,-(18+i*9));
        PrepareForSpin(reelSet4,new SECore.CSEOverlayEvent() { public void Process(int overlayID) { AwardGongBonus4(overlayID); } });
    }


    void SpinReelsets()
    {
        // Clears the autoplay click timestamp so a new wait starts from this spin.
        AutoClickStart=0;
        SpinReelset1();
        if(MirroredReelsets) {
            SpinReelset2();
            if(Mirror4) {
                SpinReelset3();
                SpinReelset4();
            }
        }
    }


	// Reset highlights, animations and overlays, then rotate the contents clockwise or counterclockwise
	void ROTATE_CONTENTS(CSEReelSet reelset, SECore.CSEOverlayEvent onGongAnimEnd, SECore.CSEAnimationEvent rotateCW, SECore.CSEAnimationEvent rotateCCW)
	{
		reelset.FullHighlight();
		reelset.TerminateAnimations();
		DeleteNonGongs(reelset);
		for(int i=0; i < reelset.GetReelCount(); i++)
			for(int j=0; j < reelset.GetVisibleSymbols(i); j++)
				reelset.SetReelItemAnimation(i,j,false);
		AddScatterUnderlays(reelset);
		AddWildcardOverlays(false, reelset);
		validPaylines.get(reelset).clear();
		if(rotateClockwise.get(reelset))
			RotateCW(reelset, rotateCW);
		else
			RotateCCW(reelset, rotateCCW);
	}


    /**
     * Returns true when this press is used up by a pending step (stopping, cascading, rotating, a
     * gong or a locked respin) and no new spin should start. Returns false only once every check
     * passes, and then it leaves CanEnable true. Steps run in this order, and the first one that
     * applies ends the call.
     */
    boolean DelaySpin(final CSEReelSet reelset, SECore.CSEOverlayEvent onGongAnimEnd, SECore.CSEAnimationEvent rotateCW, SECore.CSEAnimationEvent rotateCCW, SECore.CSEEvent spin, SECore.CSEReelItemEvent addExplosion, final SECore.CSEEvent removeExploded, int GONG_REEL_ID)
    {
        if(CSEAchievements.IsDialogShowing())
            return true;

        if(!CanEnable.get(reelset)) // reelset not ready yet
            return true;

        if(flyingWilds.get(reelset).size()>0)
        {
            CanEnable.put(reelset, false);
            return true;
        }

        // flipping holds a timer deadline. Until it passes, the press is held off; after that it
        // is cleared to 0.
        if(flipping.get(reelset)>TPlatform.GetInstance().Timer()) {
            CanEnable.put(reelset, false);
            return true;
        }
        flipping.put(reelset, 0L);

        if(reelset.Spinning()) // stop the spin
        {
            if(CanStop.get(reelset)) {
                // A spin stopped by the player cannot respin, and it cannot be stopped again until
                // PrepareForSpin sets CanStop once more.
                canRespin.put(reelset, false);
                reelset.Terminate(true);
                CanStop.put(reelset, false);
                spinButton.SetActive(false);
            }
            return true;
        }

        // Explosions happen only in Mystic Spins, and only with Reelmania on and canExplode set.
        if(GameType==TGameType.kMysticSpins && Reelmania && canExplode) {
            if(reelset.ForEachWinningItem(addExplosion)>0) // some items exploded
            {
                if(playGeneralSounds[CurrentPlayerID])
                    SESound.PlaySoundFX("sounds/vaporise.ogg");

                // cascade any explosions
                validPaylines.get(reelset).clear();
                currentPayline.put(reelset, 0);
                reelset.FullHighlight();
                // Cascades back by twice the visible symbol count, so fresh items fill the spaces
                // left by the exploded ones.
                reelset.RandomizeReelsBack(reelset.GetVisibleSymbols()*2);
                reelset.DeleteAllOverlays();
                AddScatterUnderlays(reelset);
                AddWildcardOverlays(false, reelset);
                AddGongOverlays(reelset,onGongAnimEnd);
                cascadeLevel.put(reelset, cascadeLevel.get(reelset)+1);
                // The removal delay scales with ItemSize.explosionspeed: 1500 * speed / 2000, so a
                // speed of 2000 gives 1500 and a speed of 1000 gives 750.
                SECore.RegisterGlobalEvent(removeExploded,(int)(1500.0f* ItemSize.explosionspeed /2000.0f),false);
                CanEnable.put(reelset, false);
                // A cascade breaks any sync between reelsets, so the synced bonus is cleared to
                // -1.
                Synced=false; SyncedBonus=-1;
                return true;
            }
            // No item exploded, so the cascade chain is over and its level starts again from 0.
            cascadeLevel.put(reelset, 0);
        }

        if(rotateContents.get(reelset)) {
            BuildRings();
            ROTATE_CONTENTS(reelset, onGongAnimEnd, rotateCW, rotateCCW);
            CanEnable.put(reelset, false);
            return true;
        }

        if(FeatureActive && !LockedRespin.get(reelset))
        {
            // look for gong (symbol 13) on this reel
            for(int row=reelset.GetVisibleSymbols(2)-1; row>=0; --row) {
                if(reelset.GetSymbolID(GONG_REEL_ID,row)==13) {
                    for(int i=0; i < reelset.GetOverlayCount(); i++)
                    {
                        TPoint pos=new TPoint();
                        reelset.GetOverlayLocation(i,pos);
                        if(pos.x==GONG_REEL_ID && pos.y==row) { // animate the gong overlays once
                            if(playGeneralSounds[CurrentPlayerID])
                                SESound.PlaySoundFX("sounds/gong-animate.ogg");
                            reelset.SetOverlayAnimationSpeed(i, 0.15f);
                            reelset.SetOverlayAnimationLoop(i, false);
                            // Relies on the overlay right after the matched one belonging to the
                            // same gong, so both play once at the same speed.
                            reelset.SetOverlayAnimationSpeed(i+1, 0.15f);
                            reelset.SetOverlayAnimationLoop(i+1, false);
                            GameTimer.Disable();
                            CanEnable.put(reelset, false);
                            return true;
                        }
                    }
                }
            }
        }

        if(LockedRespin.get(reelset))
        {
            reelset.RandomizeReelsBack();
            reelset.DeleteAllOverlays();

            // put the gongs back in place
            for(int i=0; i < reelset.GetReelCount(); i++)
                for(int j=0; j < reelset.GetVisibleSymbols(); j++)
                    if(reelset.GetSymbolID(i,j)==14)
                        reelset.SetReelItem(i,j,13);

            AddScatterUnderlays(reelset);
            AddWildcardOverlays(false, reelset);
            AddGongOverlays(reelset,onGongAnimEnd);
            spin.Process(); CanEnable.put(reelset, false);
            return true;
        }

        CanEnable.put(reelset, true);
        return false;
    }



    void STOP_REELSET(CSEReelSet reelset)
    {
        // Capped at 10 tries so the loop cannot hang if the reelset keeps reporting that it is
        // running.
        for(int i=0; i < 10; i++) {
            if(!reelset.Running())
                break;
            reelset.Stop();
            reelset.TerminateAnimations();
        }
    }


    void StopReelsets()
    {
        STOP_REELSET(reelSet1);
        if(FeatureActive && MirroredReelsets) {
            STOP_REELSET(reelSet2);
            if(Mirror4) {
                STOP_REELSET(reelSet3);
                STOP_REELSET(reelSet4);
            }
        }
    }


    /**
     * A new spin is allowed only when every reelset in use has no flying wilds, is not spinning
     * and is no longer marked stoppable.
     */
    boolean AllowSpin() // are all flying wilds and spins done?
    {
        if(flyingWilds.get(reelSet1).size()>0) return false;
        if(reelSet1.Spinning()) return false;
        if(CanStop.get(reelSet1)) return false;
        if(MirroredReelsets) {
            if(flyingWilds.get(reelSet2).size()>0)
                return false;
            if(reelSet2.Spinning())	return false;
            if(CanStop.get(reelSet2)) return false;
            if(Mirror4) {
                if(flyingWilds.get(reelSet3).size()>0)
                    return false;
                if(reelSet3.Spinning()) return false;
                if(CanStop.get(reelSet3)) return false;
                if(flyingWilds.get(reelSet4).size()>0)
                    return false;
                if(reelSet4.Spinning()) return false;
                if(CanStop.get(reelSet4)) return false;
            }
        }
        return true;
    }


    /**
     * The button is disabled only when no reelset in use can be enabled. EnableSpinButton below
     * needs all of them to be ready.
     */
    void DisableSpinButton()
    {
        if(!(CanEnable.get(reelSet1))) {
            if(!FeatureActive || !MirroredReelsets || !(CanEnable.get(reelSet2))) {
                if(FeatureActive && MirroredReelsets && Mirror4) {
                    if(!(CanEnable.get(reelSet3))) {
                        if(!(CanEnable.get(reelSet4))) {
                            spinButton.SetActive(false);
                        }
                    }
                }
                else
                    spinButton.SetActive(false);
            }
        }
    }


    void EnableSpinButton()
    {
        if((CanEnable.get(reelSet1))) {
            if(!FeatureActive || !MirroredReelsets || (CanEnable.get(reelSet2))) {
                if(FeatureActive && MirroredReelsets && Mirror4) {
                    if((CanEnable.get(reelSet3))) {
                        if((CanEnable.get(reelSet4))) {
                            spinButton.SetActive(true);
                        }
                    }
                }
                else
                    spinButton.SetActive(true);
            }
        }
    }



    void SpinClick() {
        
        // Any of these states swallows the click. During a feature with a positive TargetSpins, a
        // spin is only accepted while TargetSpins still equals RemainingSpins; both are
        // decremented together further down.
        if (jackpotDialog != null || GameTimer.IsEnabled() == false || ActivateFeature == true || PaytableDialog.IsEnabled() || (FeatureActive == true && TargetSpins > 0 && TargetSpins != RemainingSpins))
            return;

        
        // A pending jackpot consumes this click in place of a spin and stops the game timer.
        if (ActivateJackpot == true && AllowSpin() == true) {
            GameTimer.Disable();            
            ActivateJackpot = false;            
            InitializeJackpotFeature();
            return;
        }

        // A reelset still flipping blocks the spin. Once its time has passed, a nonzero entry
        // marks the reelset as re-enableable and the entry is reset to 0, so this happens once per
        // flip.
        if (flipping.get(reelSet1) > TPlatform.GetInstance().Timer())
            return;
        else {
            if (flipping.get(reelSet1) != 0)
                CanEnable.put(reelSet1, true);
            flipping.put(reelSet1, 0L);

            // Reelsets 2 to 4 only take part while a mirrored feature is active; reelsets 3 and 4
            // also need Mirror4.
            if (FeatureActive == true && MirroredReelsets == true) {
                if (flipping.get(reelSet2) > TPlatform.GetInstance().Timer()) {

                    return;
                }
                else {
                    if (flipping.get(reelSet2) != 0)
                        CanEnable.put(reelSet2, true);

                    flipping.put(reelSet2, 0L);

                    if (Mirror4 == true) {
                        if (flipping.get(reelSet3) > TPlatform.GetInstance().Timer())
                            return;
                        else {
                            if (flipping.get(reelSet3) != 0)
                                CanEnable.put(reelSet3, true);
                            flipping.put(reelSet3, 0L);

                            if (flipping.get(reelSet4) > TPlatform.GetInstance().Timer())
                                return;
                            else {
                                if (flipping.get(reelSet4) != 0)
                                    CanEnable.put(reelSet4, true);
                                flipping.put(reelSet4, 0L);
                            }
                        }
                    }
                }
            }

            // Queued flips are played before any spin, one per click, taken from the end of the
            // queue (last in, first out).
            if (FlipQueue.size() > 0) {

                FlipQueueItem item = FlipQueue.lastElement();
                PrepareForFlip(item.reelset);
                SECore.RegisterGlobalEvent(item.onFlip, SECore.FRAME_DELAY, true);
                FlipQueue.remove(FlipQueue.size() - 1);
            }
            else {
                // If any active reelset reports true from DelaySpin, the spin is postponed and the
                // spin button is disabled.
                boolean spinDelayed1 = false, spinDelayed2 = false, spinDelayed3 = false, spinDelayed4 = false;

                spinDelayed1 = DelaySpin(reelSet1, new SECore.CSEOverlayEvent() {
                    public void Process(int overlayID) {
                        AwardGongBonus1(overlayID);
                    }
                }, new SECore.CSEAnimationEvent() {
                    public void Process(int value1, int value2) {
                        RotateReelsetContentsCW1(value1, value2);
                    }
                }, new SECore.CSEAnimationEvent() {
                    public void Process(int value1, int value2) {
                        RotateReelsetContentsCCW1(value1, value2);
                    }
                }, new SECore.CSEEvent() {
                    public void Process() {
                        SpinReelset1();
                    }
                }, new SECore.CSEReelItemEvent() {
                    public void Process(int reel, int item) {
                        AddSymbolExplosion1(reel, item);
                    }
                }, new SECore.CSEEvent() {
                    public void Process() {
                        RemoveWinningItems1();
                    }
                }, 2);
                if (FeatureActive == true && MirroredReelsets == true) {
                    spinDelayed2 = DelaySpin(reelSet2, new SECore.CSEOverlayEvent() {
                        public void Process(int overlayID) {
                            AwardGongBonus2(overlayID);
                        }
                    }, new SECore.CSEAnimationEvent() {
                        public void Process(int value1, int value2) {
                            RotateReelsetContentsCW2(value1, value2);
                        }
                    }, new SECore.CSEAnimationEvent() {
                        public void Process(int value1, int value2) {
                            RotateReelsetContentsCCW2(value1, value2);
                        }
                    }, new SECore.CSEEvent() {
                        public void Process() {
                            SpinReelset2();
                        }
                    }, new SECore.CSEReelItemEvent() {
                        public void Process(int reel, int item) {
                            AddSymbolExplosion2(reel, item);
                        }
                    }, new SECore.CSEEvent() {
                        public void Process() {
                            RemoveWinningItems2();
                        }
                    }, reelSet2.GetReelCount() - 3);

                    if (Mirror4 == true) {
                        spinDelayed3 = DelaySpin(reelSet3, new SECore.CSEOverlayEvent() {
                            public void Process(int overlayID) {
                                AwardGongBonus3(overlayID);
                            }
                        }, new SECore.CSEAnimationEvent() {
                            public void Process(int value1, int value2) {
                                RotateReelsetContentsCW3(value1, value2);
                            }
                        }, new SECore.CSEAnimationEvent() {
                            public void Process(int value1, int value2) {
                                RotateReelsetContentsCCW3(value1, value2);
                            }
                        }, new SECore.CSEEvent() {
                            public void Process() {
                                SpinReelset3();
                            }
                        }, new SECore.CSEReelItemEvent() {
                            public void Process(int reel, int item) {
                                AddSymbolExplosion3(reel, item);
                            }
                        }, new SECore.CSEEvent() {
                            public void Process() {
                                RemoveWinningItems3();
                            }
                        }, 2);
                        spinDelayed4 = DelaySpin(reelSet4, new SECore.CSEOverlayEvent() {
                            public void Process(int overlayID) {
                                AwardGongBonus4(overlayID);
                            }
                        }, new SECore.CSEAnimationEvent() {
                            public void Process(int value1, int value2) {
                                RotateReelsetContentsCW4(value1, value2);
                            }
                        }, new SECore.CSEAnimationEvent() {
                            public void Process(int value1, int value2) {
                                RotateReelsetContentsCCW4(value1, value2);
                            }
                        }, new SECore.CSEEvent() {
                            public void Process() {
                                SpinReelset4();
                            }
                        }, new SECore.CSEReelItemEvent() {
                            public void Process(int reel, int item) {
                                AddSymbolExplosion4(reel, item);
                            }
                        }, new SECore.CSEEvent() {
                            public void Process() {
                                RemoveWinningItems4();
                            }
                        }, reelSet2.GetReelCount() - 3);
                    }
                }

                // Counters jump to their target values before the early return below, so a
                // postponed spin still ends any counting animation.
                WinningsCounter.SetCurrentValue(WinningsCounter.GetTargetValue());
                if (FeatureActive == true && MirroredReelsets == true) {
                    CSECounter featureWinsCounter = FeatureWins.get(reelSet1);
                    featureWinsCounter.SetCurrentValue(featureWinsCounter.GetTargetValue());
                    featureWinsCounter = FeatureWins.get(reelSet2);
                    featureWinsCounter.SetCurrentValue(featureWinsCounter.GetTargetValue());
                    if (Mirror4 == true) {
                        featureWinsCounter = FeatureWins.get(reelSet3);
                        featureWinsCounter.SetCurrentValue(featureWinsCounter.GetTargetValue());
                        featureWinsCounter = FeatureWins.get(reelSet4);
                        featureWinsCounter.SetCurrentValue(featureWinsCounter.GetTargetValue());
                    }
                }

                if (spinDelayed1 == true || spinDelayed2 == true || spinDelayed3 == true || spinDelayed4 == true) {

                    DisableSpinButton();
                    return;
                }

                SECore.DestroyGameWindow(FeatureTotalDialog);
                FeatureTotalDialog = null;

                // The feature ends on the first click after the free spins run out. The cast
                // truncates, so 0.5 remaining spins counts as none.
                if (FeatureActive == true && (int)RemainingSpins <= 0) {

                    spinButton.SetActive(false);
                    DeactivateGongFeature();
                    return;
                }

                // The high-score dialog slides out if it is still on screen. The reference is
                // dropped either way, so it is never animated twice.
                if (SECore.IsChild(NewHighScoreDialog))
                {
                    NewHighScoreDialog.PopOut();
                    NewHighScoreDialog.FadeBackground(0.5f, 1.0f);
                    NewHighScoreDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_BottomToTop);
                    NewHighScoreDialog.SetOnTransitionEnd(null);
                    NewHighScoreDialog = null;
                }
                else
                    NewHighScoreDialog = null;

                if (playGeneralSounds[CurrentPlayerID] == true && FeatureActive == false)
                    SESound.PlaySoundFX("sounds/buttonpress.ogg");

                int i;
                for (i = 0; i < ItemSize.WIN_MUSIC_COUNT; i++)
                    SESound.StopMusic(WinMusic[i]);

                SECore.DestroyGameWindow(gambleFireworks);
                gambleFireworks = null;
                SECore.DestroyGameWindow(rouletteFireworks);
                rouletteFireworks = null;
                SECore.DestroyGameWindow(blackjackFireworks);
                blackjackFireworks = null;

                // Outside a feature, the previous spin's Winnings are credited to Score and
                // SessionWins here, at the start of the next spin, and then zeroed.
                if (FeatureActive == false) {
                    FreeGamesLabel.SetCaption("");
                    WinningsCounter.SetCurrentValue(0.0);
                    WinningsCounter.SetTargetValue(0.0);

                    Score[CurrentPlayerID].value += Winnings.value;
                    SessionWins[CurrentPlayerID] += Winnings.value;
                    Winnings.value = 0.0f;

                    reelSet1.SetSpinSpeed(reelSet1.GetVisibleSymbols() == 3 ? 58.0f : 44.0f);
                }
                else {
                    // Each feature spin costs one free game. TargetSpins only counts down while
                    // positive; -1 means no target.
                    RemainingSpins--;
                    if (TargetSpins > 0)
                        TargetSpins--;

                    FreeGamesLabel.SetCaption(Integer.toString((int)RemainingSpins) + " " + SECore.GET_STRING("freeGames"));
                }

                // Data is saved after the winnings are credited but before this spin's bet is
                // deducted.
                SaveGameData(true, false);
                StopReelsets();
                if (FeatureActive == false) {
                    // If the bet takes the score below zero, ten times the bet is borrowed from
                    // the bank. Example: score 1, bet 2 gives -1, then +20 = 19 on the score and
                    // -20 on BankBalance.
                    Score[CurrentPlayerID].value -= BetAmount[CurrentPlayerID];

                    if (Score[CurrentPlayerID].value < 0.0f)
                    {
                        if (playGeneralSounds[CurrentPlayerID] == true)
                            SESound.PlaySoundFX("sounds/borrowcash.ogg");

                        Score[CurrentPlayerID].value += (BetAmount[CurrentPlayerID] * 10.0f);
                        BankBalance[CurrentPlayerID] -= (BetAmount[CurrentPlayerID] * 10.0f);
                    }

                    SessionSpendings[CurrentPlayerID] += BetAmount[CurrentPlayerID];
                    // CreditsSpent grows only while either MaxiCash option is on for the current
                    // player.
                    if (playMaxiCash[CurrentPlayerID] == true || playMaxiCashOnline[CurrentPlayerID] == true)
                        CreditsSpent += BetAmount[CurrentPlayerID];

                    ScoreLabel.SetCaption(Score[CurrentPlayerID].value);
                }

                // Outside a feature, symbols beyond the first 13 are removed. The reels are
                // re-randomized only if something was actually removed.
                if (FeatureActive == false) {
                    boolean found = false;
                    while (reelSet1.GetSymbolCount() > 13) {
                        reelSet1.RemoveSymbol(reelSet1.GetSymbolCount() - 1);
                        found = true;
                    }

                    if (found == true)
                        reelSet1.RandomizeReels();
                }

                reelSet1.RandomizeReelsBack();
                reelSet1.FullHighlight();

                reelSet1.DeleteAllOverlays();
                // Visible symbol 14 is replaced by symbol 13 before the overlays are rebuilt.
                for (i = 0; i < reelSet1.GetReelCount(); i++)
                    for (int j = 0; j < reelSet1.GetVisibleSymbols(); j++)
                        if (reelSet1.GetSymbolID(i, j) == 14)
                            reelSet1.SetReelItem(i, j, 13);

                AddScatterUnderlays(reelSet1);
                AddWildcardOverlays(false, reelSet1);
                AddGongOverlays(reelSet1, new SECore.CSEOverlayEvent() {
                    public void Process(int overlayID) {
                        AwardGongBonus1(overlayID);
                    }
                });
                MirrorReelsets();
                SpinReelsets();

                canExplode = Reelmania;
                AutoClick = false;
                validPaylines.clear();

                GamesPlayed[CurrentPlayerID]++;

                // Per-spin state reset: Synced starts true and SyncedBonus at -1 for each spin.
                Synced = true;
                SyncedBonus = -1;
                ExtraSpins = 0;
                if (FeatureActive == false)
                    LastFeatureSpins[CurrentPlayerID]++;
                else
                    CurrentFeatureSpins++;

                DisableButtons();
                gambleButton.SetActive(false);
                rouletteButton.SetActive(false);
                blackjackButton.SetActive(false);

                // In ultra-fast mode, reelsets are stopped at once, except during Reelmania in
                // Mystic Spins. Reelsets 3 and 4 are stopped whenever MirroredReelsets and Mirror4
                // are set, whether or not a feature is active.
                if (ultraFastMode[CurrentPlayerID] == false || (Reelmania == true && GameType == TGameType.kMysticSpins)) {

                    return;
                }
                else {
                    reelSet1.Terminate();
                    if (MirroredReelsets == true) {
                        reelSet2.Terminate();

                        if (Mirror4 == true) {
                            reelSet3.Terminate();
                            reelSet4.Terminate();
                        }
                    }
                }
            }
        }
    }


    boolean GetSymbolPayout(int symbolID, int apparitions, SECore.FloatPtr winnings) {
        return GetSymbolPayout(symbolID, apparitions, winnings, true);
    }

    boolean GetSymbolPayout(int symbolID, int apparitions, SECore.FloatPtr winnings, boolean divide) {
        // Symbol IDs above 12 pay as symbol 12. apparitions must be at least 1 and at most the
        // table's length, because it indexes apparitions - 1.
        symbolID = Math.min(12, symbolID);
        float amount = BetAmount[CurrentPlayerID];
        // With divide, the payout is per 1/25 of the bet. Example: bet 25, multiplier 1 gives
        // amount 1, so the win equals the table entry.
        if (divide == true)
            amount /= 25.0f;

        winnings.value = WinMultiplier * amount * ItemSize.SymbolPayouts[ItemSize.PayLevel][symbolID][apparitions - 1];
        // Returns true only for a positive win. A zero table entry reports no win.
        return winnings.value > 0.0f;
    }


    boolean Symbol1Callback(int apparitions, SECore.FloatPtr winnings) { return GetSymbolPayout(0, apparitions, winnings); }

    boolean Symbol2Callback(int apparitions, SECore.FloatPtr winnings) { return GetSymbolPayout(1, apparitions, winnings); }

    boolean Symbol3Callback(int apparitions, SECore.FloatPtr winnings) { return GetSymbolPayout(2, apparitions, winnings); }

    boolean Symbol4Callback(int apparitions, SECore.FloatPtr winnings) { return GetSymbolPayout(3, apparitions, winnings); }

    boolean Symbol5Callback(int apparitions, SECore.FloatPtr winnings) { return GetSymbolPayout(4, apparitions, winnings); }


    boolean Symbol6Callback(int apparitions, SECore.FloatPtr winnings) {
        // The bet is divided by 25 only while the paytable dialog is shown. During play, symbol 6
        // pays on the full bet.
        return GetSymbolPayout(5, apparitions, winnings, PaytableDialog.IsEnabled());
    }


    /**
     * Paytable mode only reports whether the trigger count is reached and changes no state. The
     * trigger count is 3, or 4 with seven reels.
     */
    boolean Symbol6FeatureCallback(int apparitions, SECore.FloatPtr winnings) {
        boolean triggered = false;

        if (PaytableDialog.IsEnabled()) {
            triggered = apparitions >= (reelCount[CurrentPlayerID] != 7 ? 3 : 4);
        }
        else {
            if (apparitions >= (reelCount[CurrentPlayerID] != 7 ? 3 : 4)) {
                // Reaching the trigger outside a feature arms it: GongsRemaining is the pay
                // level's minimum plus the number of apparitions. During a feature, the method
                // returns false and TargetSpins is left untouched.
                if (FeatureActive == false) {
                    ActivateFeature = true;
                    GongsRemaining = ItemSize.MinGongSelections[ItemSize.PayLevel] + apparitions;
                }
                else
                    return false;
            }
            TargetSpins = -1;
            // This uses 3 regardless of reel count, so with seven reels three apparitions return
            // true without arming the feature.
            triggered = apparitions >= 3;
        }

        return triggered;
    }


    boolean Symbol7Callback(int apparitions, SECore.FloatPtr winnings) { return GetSymbolPayout(6, apparitions, winnings); }

    boolean Symbol8Callback(int apparitions, SECore.FloatPtr winnings) { return GetSymbolPayout(7, apparitions, winnings); }

    boolean Symbol9Callback(int apparitions, SECore.FloatPtr winnings) { return GetSymbolPayout(8, apparitions, winnings); }

    boolean Symbol10Callback(int apparitions, SECore.FloatPtr winnings) { return GetSymbolPayout(9, apparitions, winnings); }

    boolean Symbol11Callback(int apparitions, SECore.FloatPtr winnings) { return GetSymbolPayout(10, apparitions, winnings); }

    boolean Symbol12Callback(int apparitions, SECore.FloatPtr winnings) { return GetSymbolPayout(11, apparitions, winnings); }

    boolean Symbol13Callback(int apparitions, SECore.FloatPtr winnings) { return GetSymbolPayout(12, apparitions, winnings); }


	public static class StartScoresReveal extends SECore.CSEEvent
	{
		@Override
		public void Process()
		{
			m.mStartScoresReveal();
		}
	}

	
	public static class UpdateRays extends SECore.CSEEvent
	{
		@Override
		public void Process()
		{
			m.mUpdateRays();
		}
	}

	void PaylineCheck(CSEReelSet reelset, SECore.CSEOverlayEvent onGongAnimEnd)
	{
		spinButton.SetGraphic(CSETexture.Get("graphics/buttons-spin.png"));
		spinButton.GetImageSet().SetPatternHeight(34);
		spinButton.GetImageSet().SetPatternWidth(0);
		
		CanEnable.put(reelset, true);
		CanStop.put(reelset, false);
		SyncedBonus = -1;
		
		EnableSpinButton();

		if (FeatureActive)
		{
			// A respin or rotation leaves old overlays in place. They are all deleted, then
			// rebuilt in this order: scatter underlays, wildcards, gongs.
			if (LockedRespin.get(reelset) || rotateContents.get(reelset))
			{
				rotateContents.put(reelset, false);
				LockedRespin.put(reelset, false);
				reelset.DeleteAllOverlays();
				AddScatterUnderlays(reelset);
				AddWildcardOverlays(false, reelset);
				AddGongOverlays(reelset, onGongAnimEnd);
			}
			if (Reelmania)
			{
				if (cascadeLevel.get(reelset) >= 3)
				{
					CSEAchievements.QueueAchievement(54);
				}									

				if (cascadeLevel.get(reelset) >= 5)
				{
					CSEAchievements.QueueAchievement(55);
				}									

				if (cascadeLevel.get(reelset) >= 10)
				{
					CSEAchievements.QueueAchievement(56);
				}									
			}
		}

		float CurrentWinnings = 0;
		Vector<Integer> paylines = new Vector<Integer>();
		// Counting stops at the first missing or inactive payline, so paylines after a gap are
		// never paid or flashed.
		for (int i = 0; i < reelset.GetPaylineCount(); ++i)
		{
			CSEReelSet.PaylineInfo info = reelset.GetPaylineInfo(i);
			if (info != null && info.Active)
			{
				CurrentWinnings += info.PayAmount;
				if (info.PayAmount > 0)
				{
					paylines.add(i);
				}
			}
			else
			{
				break;
			}
		}
		validPaylines.put(reelset, paylines);
		// Scatter pays come from the symbol pay and not from paylines, so they add to the total
		// without adding a flashing line.
		CurrentWinnings += reelset.GetSymbolPayInfo(5);

		// check free spins.
		int scatterCount = 0;
		for (int i = 0; i < reelset.GetReelCount(); ++i)
		{
			for (int j = 0; j < reelset.GetVisibleSymbols(i); ++j)
			{
				if (reelset.GetSymbolID(i, j) == 5)
				{
					++scatterCount;
				}
			}
		}
		// Free spins need more than 3 scatters on seven reels and more than 2 otherwise, and are
		// only awarded while a feature is running.
		if (scatterCount > (reelCount[CurrentPlayerID] == 7 ? 3 : 2) && FeatureActive)
		{
			// The table column is scatterCount - 3, so three scatters read column 0 and four read
			// column 1. On seven reels the test above needs at least four, so column 0 is never
			// read there.
			int bonus = ItemSize.scatterBonus[ItemSize.PayLevel][scatterCount - 3];
			// TargetSpins of -1 means no target yet, so the first award starts from
			// RemainingSpins. Later awards stack on the target: 4 remaining plus a bonus of 10
			// gives 14, and another 10 gives 24.
			TargetSpins = (int)((TargetSpins > 0 ? TargetSpins : RemainingSpins) + bonus);
			ExtraSpins += bonus;
			PlayBell = true;	
			
			CSEAchievements.QueueAchievement(44);
			FreeGamesLabel.SetCaption(ExtraSpins + " extra spins awarded");
		}

		if (FeatureActive)
		{
			TeracottaJackpot += CurrentWinnings * ItemSize.JackpotFactor[ItemSize.PayLevel];
			// The jackpot grows by a pay-level fraction of each feature win but never goes above
			// MaxJackpot.
			TeracottaJackpot = Math.min(ItemSize.MaxJackpot, TeracottaJackpot);
			Winnings.value += CurrentWinnings;
			// This compares against the running Winnings total, not the win from this spin alone.
			LargestFeatureWin[CurrentPlayerID] = Math.max(LargestFeatureWin[CurrentPlayerID], Winnings.value);
		}
		else
		{
			// The win streak only counts base-game spins. A losing base spin resets it, and
			// feature spins leave it as it is.
			if (CurrentWinnings > 0)
			{
				++winingSpins;
			}
			else
			{
				winingSpins = 0;
			}
			// These thresholds are checked on every call, so a long streak queues every lower
			// achievement again on each spin.
			if (winingSpins >= 5)
			{
				CSEAchievements.QueueAchievement(57);
			}									

			if (winingSpins >= 10)
			{
				CSEAchievements.QueueAchievement(58);
			}									

			if (winingSpins >= 15)
			{
				CSEAchievements.QueueAchievement(59);
			}									

			Winnings.value += CurrentWinnings;
			LargestWin[CurrentPlayerID] = Math.max(LargestWin[CurrentPlayerID], Winnings.value);
		}

		CSEAchievements.SetReelset(reelset);
		CSEAchievements.CheckAchievements();

		// As with the streak, every threshold already passed is queued again on each call.
		if (Winnings.value	>= 10000	) {CSEAchievements.QueueAchievement(26);}
		if (Winnings.value	>= 50000	) {CSEAchievements.QueueAchievement(27);}
		if (Winnings.value	>= 75000	) {CSEAchievements.QueueAchievement(28);}
		if (Winnings.value	>= 100000	) {CSEAchievements.QueueAchievement(29);}
		if (Winnings.value	>= 250000	) {CSEAchievements.QueueAchievement(30);}
		if (Winnings.value	>= 500000	) {CSEAchievements.QueueAchievement(31);}
		if (Winnings.value	>= 1000000	) {CSEAchievements.QueueAchievement(32);}
		if (Winnings.value	>= 1500000	) {CSEAchievements.QueueAchievement(33);}
		if (Winnings.value	>= 2000000	) {CSEAchievements.QueueAchievement(34);}
		if (Winnings.value	>= 5000000	) {CSEAchievements.QueueAchievement(35);}
		if (Winnings.value	>= 10000000	) {CSEAchievements.QueueAchievement(36);}

		if (GamesPlayed[CurrentPlayerID] >= 1000	) {CSEAchievements.QueueAchievement(38);}
		if (GamesPlayed[CurrentPlayerID] >= 2500	) {CSEAchievements.QueueAchievement(39);}
		if (GamesPlayed[CurrentPlayerID] >= 5000	) {CSEAchievements.QueueAchievement(40);}
		if (GamesPlayed[CurrentPlayerID] >= 10000	) {CSEAchievements.QueueAchievement(41);}
		if (GamesPlayed[CurrentPlayerID] >= 20000	) {CSEAchievements.QueueAchievement(42);}
		if (GamesPlayed[CurrentPlayerID] >= 50000	) {CSEAchievements.QueueAchievement(43);}

		if (winCounterOn[CurrentPlayerID])
		{
			WinningsCounter.SetTargetValue(Winnings.value);
		}
		else
		{
			WinningsCounter.SetCurrentValue(Winnings.value);
		}

		if (FeatureActive && MirroredReelsets)
		{
			if (winCounterOn[CurrentPlayerID])
			{
				// The new target builds on the previous target rather than the displayed value, so
				// wins keep adding up while the counter is still rolling.
				FeatureWins.get(reelset).SetTargetValue(FeatureWins.get(reelset).GetTargetValue() + CurrentWinnings, 0.3f);
			}
			else
			{
				FeatureWins.get(reelset).SetCurrentValue(FeatureWins.get(reelset).GetTargetValue() + CurrentWinnings);
			}
		}

		// Gamble, roulette and blackjack are only offered outside a feature and only when there is
		// a positive balance.
		if (Winnings.value > 0 && !FeatureActive)
		{
			gambleButton.SetActive();
			rouletteButton.SetActive();
			blackjackButton.SetActive();
			HighlightGamble();
			HighlightRoulette();
			HighlightBlackjack();
		}

		// The payline cycle restarts at index 0, timed from now.
		if (paylines.size() != 0)
		{
			paylineFlashTime = TPlatform.GetInstance().Timer();
			currentPayline.put(reelset, 0);
			reelset.AnimatePayline(paylines.get(0));
			DeleteWildcardOverlays(reelset);
			AddWildcardOverlays(true, reelset);
		}
		boolean scatterHighlighted = false;
		for (int i = 0; i < reelset.GetReelCount(); ++i)
		{
			for (int j = 0; j < reelset.GetVisibleSymbols(i); ++j)
			{
				switch (reelset.GetSymbolID(i, j))
				{
					default:
						break;
					case 5: // Scatter
						for (int k = 0; k < reelset.GetOverlayCount(); ++k)
						{
							TPoint pos = new TPoint();
							reelset.GetOverlayLocation(k, pos);
							if (pos.x == i && pos.y == j)
							{
								// Scatter overlays on this cell move only while the symbol itself
								// is animated; otherwise their speed is 0 and they stay still.
								reelset.SetOverlayAnimationSpeed(k, reelset.IsReelItemAnimated(i, j)? ItemSize.SCATTER_ANIM_SPEED : 0);
							}
						}
						if (reelset.IsReelItemAnimated(i, j))
						{
							reelset.HighlightSymbol(i, j);
							scatterHighlighted = true;
						}

						// During autoplay at normal speed the scatter animation plays once instead
						// of looping.
						if (!ultraFastMode[CurrentPlayerID] && AutoPlay)
						{
							reelset.SetAnimationLoop(i, j, false);
						}
						break;
				}
			}
		}						

		// When nothing won, the whole reel set is highlighted instead.
		if (!scatterHighlighted && paylines.size() == 0)
		{
			reelset.FullHighlight();
		}

		if (!FeatureActive && playWinMusic[CurrentPlayerID] && Winnings.value > 0)
		{
			// This picks one of the first four tracks, so WinMusic must hold at least four
			// entries.
			SESound.PlayMusic(WinMusic[(int)SECore.RANDOM(ItemSize.WIN_MUSIC_COUNT)]);
		}
	}


	void Explode(int count)
	{
		// A count of 0 leaves maxExplosionLifetime at its previous value.
		if (count == 0)
		{
			return;
		}
		
		maxExplosionLifetime = 0;
		CSEFireworks fireworks = new CSEFireworks();
		SECore.AdoptChild(fireworks);
		for (int i = 0; i < count; ++i)
		{
			TVec2 position = new TVec2();
			position.x = SECore.RANDOM(800.0f);
			position.y = 600.0f;
			SESound.PlaySoundFX("sounds/fireworks_start.ogg");
			CSEEmitter source = fireworks.GenerateFireworks(position, starGraphic, particleGraphic, starGraphic, sparksGraphic, "sounds/fireworks_end.ogg");
			// maxExplosionLifetime ends as the longest lifetime of this batch.
			maxExplosionLifetime = Math.max(maxExplosionLifetime, source.GetLifetime());
		}
	}

	
	/**
	 * These fireworks are set to the background's window depth and play no launch sound. They do
	 * not change maxExplosionLifetime.
	 */
	void ExplodeInBack(int count)
	{
		for (int i = 0; i < count; ++i)
		{
			CSEFireworks fireworks = new CSEFireworks();
			SECore.AdoptChild(fireworks);
			fireworks.SetWindowDepth(background);
			TVec2 position = new TVec2();
			position.x = SECore.RANDOM(800.0f);
			position.y = 600.0f;
			fireworks.GenerateFireworks(position, starGraphic, particleGraphic, starGraphic, sparksGraphic);
		}
	}

	
	void TerminateSpin()
	{
		reelSet1.Terminate();
	}


	void TerminateFreeSpins()
	{
		RemainingSpins = 0;
		// -1 marks that no target is set, which the free-spin award checks for.
		TargetSpins = -1;
	}


	void ShowHighscoreLabels()
	{
		for (int i = 0; i < 20; ++i)
		{
			ScoreLabels[i] = new CSELabel("");
			// There are two columns of ten labels. For example, i = 13 goes in column 1, row 3, at
			// x 600 and y 312.1.
			ScoreLabels[i].SetBounds(177 + 423 * (i / 10), 163 + 49.7f * (i % 10), 1024, 64);
			ScoreLabels[i].SetAlignment(CSEFont.Text_AlignLeft);
			ScoreLabels[i].SetFont(ArialMed, 32);
			// Entries past ValidScores are zeroed in the stored table itself, not just on screen.
			// Row 0 holds five-reel scores.
			if (i >= ValidScores)
			{
				PlayerHighScores[reelCount[CurrentPlayerID] - 5][i] = 0;
			}
			ScoreLabels[i].SetCaption(SECore.FormatString(PlayerHighScores[reelCount[CurrentPlayerID] - 5][i], 2));
			if (i == Rank)
			{
				ScoreLabels[i].SetColor(0, 1, 0, 0);
			}
			else
			{
				ScoreLabels[i].SetColor(0, 0.3725f, 0.1607f, 0.0117f);
			}
			HighScores.AdoptChild(ScoreLabels[i]);
		}
	}

	
	void ReleaseHighScores()
	{
		HighScores = null;
		SECore.ResetActivityTimer();
		manualHighScores = false;
	}

	
	void HideHighScores()
	{
		if (SECore.IsChild(HighScores))
		{
			if (playGeneralSounds[CurrentPlayerID])
			{
				SESound.PlaySoundFX("sounds/buttonpress.ogg");
			}
			HighScores.PopOut();
			HighScores = null;
			SECore.ResetActivityTimer();
			// This cancels a pending reveal and the ray update so neither runs after the dialog is
			// gone.
			SECore.UnregisterGlobalEvent(new SECore.FncPointer<StartScoresReveal>() {}.GetInstance());
			SECore.UnregisterGlobalEvent(new SECore.FncPointer<UpdateRays>() {}.GetInstance());
			manualHighScores = false;
		}
	}

	
	void mUpdateRays()
	{
		raystop = revealerEmitter.GetPosition().y - 75;
		// Segment 0's end and segment 1's start share one point, so each ray path stays joined
		// while it tracks 75 units above the revealer.
		ray1.GetEmitterSurface().SetSegmentEnd(0, new TVec2(80, raystop));
		ray1.GetEmitterSurface().SetSegmentStart(1, new TVec2(80, raystop));
		ray2.GetEmitterSurface().SetSegmentEnd(0, new TVec2(-80, raystop));
		ray2.GetEmitterSurface().SetSegmentStart(1, new TVec2(-80, raystop));
	}

	
	void ShowHighScoreElement(CSEEmitter emitter)
	{
		// Trajectory step n reveals row n in both columns, so the step must stay within 0 to 9.
		ScoreLabels[revealerEmitter.GetCurrentTrajectoryStep()].SetAlpha(1);
		ScoreLabels[revealerEmitter.GetCurrentTrajectoryStep()].SetShadow(true, 1, 0.5f);
		ScoreLabels[revealerEmitter.GetCurrentTrajectoryStep() + 10].SetAlpha(1);
		ScoreLabels[revealerEmitter.GetCurrentTrajectoryStep() + 10].SetShadow(true, 1, 0.5f);
		
		// Step 9 is the last row. The revealer and rays then stop, and the per-frame ray update is
		// removed.
		if (revealerEmitter.GetCurrentTrajectoryStep() == 9)
		{
			revealerEmitter.SetSingleShot();
			revealerEmitter.SetTrajectoryType(CSEEmitter.TrajectoryType.Trajectory_Straight);
			revealerEmitter.SetDirection(new TVec2(0, 0));
			ray1.SetSingleShot();
			ray2.SetSingleShot();
			ray1.SetMaxParticles(25);
			ray2.SetMaxParticles(25);
			SECore.UnregisterGlobalEvent(new SECore.FncPointer<UpdateRays>() {}.GetInstance());
		}
	}

	
	void mStartScoresReveal()
	{
		ShowHighscoreLabels();
		scoreRevealer = new CSEFireworks();
		HighScores.AdoptChild(scoreRevealer);
		TVec2 fireOrigin = new TVec2(515, 179);
		TVec2 fireLeft = new TVec2(-380, 0);
		TVec2 fireRight = new TVec2(380, 0);
		TVec2 fireTop = new TVec2(0, 0);
		TVec2 fireBottom = new TVec2(0, 470);
		// The final 10 gives ten trajectory steps, one for each row of labels.
		revealerEmitter = scoreRevealer.GenerateFire(fireOrigin, fireLeft, fireRight, 50, sparksGraphic, fireTop, fireBottom, 10);
		// This very long lifetime keeps the revealer running until step 9 sets it to single shot.
		revealerEmitter.SetLifetime(1000000);
		revealerEmitter.SetParticleLifetime(250);
		revealerEmitter.SetMaxParticles(1000);
		revealerEmitter.SetBurstCount(50);
		revealerEmitter.SetPathSpeed(0.1f);
		revealerEmitter.SetOnTrajectoryStep(new SECore.CSEEmitterEvent() {public void Process(CSEEmitter e) {SlotsGame.this.ShowHighScoreElement(e);}});
		CSEFireworks flames = new CSEFireworks();
		HighScores.AdoptChild(flames);
		raystop = -61;
		// The rays start at the same points as the trails in HighScoreSliceLand.
		ray1 = flames.GenerateFire(new TVec2(34, 240), new TVec2(), new TVec2(100, raystop), 64, particleGraphic);
		ray1.SetPower(0.1f);
		ray1.SetParticleLifetime(1000);
		ray1.SetMaxParticles(500);
		ray1.SetBurstCount(4);
		ray1.SetParticleColorVariation(0.75f, 0.75f, 0.75f);
		ray2 = flames.GenerateFire(new TVec2(990, 240), new TVec2(), new TVec2(-100, raystop), 64, particleGraphic);
		ray2.SetPower(0.1f);
		ray2.SetParticleLifetime(1000);
		ray2.SetMaxParticles(500);
		ray2.SetBurstCount(4);
		ray2.SetParticleColorVariation(0.75f, 0.75f, 0.75f);
		// This repeats every frame until the last row is shown.
		SECore.RegisterGlobalEvent(new SECore.FncPointer<UpdateRays>() {}.GetInstance(), SECore.FRAME_DELAY, true);
	}

	
	void HighScoreSliceLand()
	{
		if (playGeneralSounds[CurrentPlayerID])
		{
			SESound.PlaySoundFX("sounds/highscores-fire.ogg");
		}
		CSEFireworks trigger = new CSEFireworks();
		HighScores.AdoptChild(trigger);
		CSEShape path1 = new CSEShape();
		// Both trails run from the ray origins to 515,179, where the revealer starts.
		path1.AddSegment(new SECore.fSegment(new TVec2(34, 240), new TVec2(134, 179)));
		path1.AddSegment(new SECore.fSegment(new TVec2(134, 179), new TVec2(515, 179)));
		CSEEmitter t1 = trigger.GeneratePathFollower(new TVec2(), 64, particleGraphic, path1, new TColor(1, 0.5f, 0.25f, 1));
		t1.SetMaxParticles(300);
		t1.SetParticleLifetime(2000);
		t1.SetPathSpeed(0.02f);
		
		CSEShape path2 = new CSEShape();
		path2.AddSegment(new SECore.fSegment(new TVec2(990, 240), new TVec2(890, 179)));
		path2.AddSegment(new SECore.fSegment(new TVec2(890, 179), new TVec2(515, 179)));
		CSEEmitter t2 = trigger.GeneratePathFollower(new TVec2(), 64, particleGraphic, path2, new TColor(1, 0.5f, 0.25f, 1));
		t2.SetMaxParticles(300);
		t2.SetParticleLifetime(2000);
		t2.SetPathSpeed(0.02f);
		trigger.SetSingleShot(true);
		// This runs once after one second. Clearing the transition handler stops a later
		// transition from starting a second reveal.
		SECore.RegisterGlobalEvent(new SECore.FncPointer<StartScoresReveal>() {}.GetInstance(), 1000, false);
		HighScores.SetOnTransitionEnd(null);
	}


    void ShowHighScores() {
        // The high scores open only when not already shown, when reelSet1 is disabled or idle,
        // when no feature is active, and when canShowHighscores allows it.
        if (!SECore.IsChild(HighScores) && (!reelSet1.IsEnabled() || !reelSet1.Running()) && !FeatureActive && canShowHighscores) {
            HighScores = new CSEDialog();
            // The dialog starts just below the 1024x768 screen and slides up into view.
            HighScores.SetBounds(0, 768, 1024, 768);
            HighScores.SetMovingDirection(CSEDialog.DialogDirection.Dialog_BottomToTop);
            HighScores.SetPopupSpeed(38);
            HighScores.SetModal(true);
            HighScoresBack = new CSEImage(CSETexture.Get("graphics/hsback.jpg"));
            HighScoresBack.SetBounds(0, 0, 1024, 768);
            SECore.AdoptChild(HighScores);
            CSELabel modeLabel = new CSELabel();
            modeLabel.SetCaptionAutoFormat(false);
            modeLabel.SetBoundsRect(840, 46, 986, 71);
            modeLabel.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
            modeLabel.SetFont(ArialMed, 24);
            modeLabel.SetColor(1.f, 0.3725f, 0.1607f, 0.0117f);
            // Only 5, 6 and 7 reels set a caption; any other count leaves the label empty.
            switch (reelCount[CurrentPlayerID]) {
                case 5:
                    modeLabel.SetCaption(SECore.GET_STRING("mode5reel"));
                    break;
                case 6:
                    modeLabel.SetCaption(SECore.GET_STRING("mode6reel"));
                    break;
                case 7:
                    modeLabel.SetCaption(SECore.GET_STRING("modese"));
                    break;
            }
            HighScores.AdoptChild(HighScoresBack);
            HighScores.AdoptChild(modeLabel);
            CSEButton close = new CSEButton(CSETexture.Get("graphics/button-close-wide.png"));
            INIT_OPTIONS_BUTTON(close, ItemSize.OPTIONS_BUTTON_HEIGHT);
            close.SetBounds(434, 690, 156, 54);
            close.SetonClick(new SECore.CSEEvent() {
                public void Process() {
                    HideHighScores();
                }
            });
            HighScores.AdoptChild(close);
            HighScores.PopIn();
            HighScores.SetOnTransitionEnd(new SECore.CSEEvent() {
                public void Process() {
                    HighScoreSliceLand();
                }
            });
        }
    }

    void TogglePause() {
        SECore.Pause();
        if (PauseDialog.IsEnabled()) {
            PauseDialog.SetModal(false);
            PauseDialog.Disable();
        } else {
            PauseDialog.SetModal(true);
            PauseDialog.Enable();
            PauseDialog.BringToFront();
            SECore.ForceDraw();
        }
    }

    void LoadHighScore() {
        int playerID = 0;
        ValidScores = 0;
        // These are the defaults when the file is missing or has fewer than 10 playerScore
        // entries: a score of 2000 and a bank of -5000 for each player.
        for (int i = 0; i < MAX_PLAYERS; i++) {
            Score[i].value = 2000.f;
            BankBalance[i] = -5000;
        }
        TXmlNode root = new TXmlNode();
        if (root.ParseGameFile(ItemSize.SCORES_FILE)) {
            TXmlNode highscores = root.GetChild("xml");
            if (highscores != null) {
                highscores.ResetChildren();
                // Reading goes on until both 10 player entries and 20 high scores are filled, or
                // the children run out. Nodes with other names are skipped.
                while (playerID < MAX_PLAYERS || ValidScores < 20) {
                    TXmlNode child = highscores.GetNextChild();
                    if (child == null) {
                        break;
                    }
                    String childName = child.GetName();
                    if (!"playerScore".equals(childName) && !"highScore".equals(childName) && !"highScoreBet".equals(childName)) {
                        continue;
                    }
                    child.SetAttribute("checksum", "");
                    if ("highScoreBet".equals(childName)) {
                        // If several highScoreBet nodes appear, the last one wins. A non-numeric
                        // value throws NumberFormatException, which is not caught here.
                        PlayerHighScoreBet[0] = Float.parseFloat(child.GetAttribute("value0"));
                        PlayerHighScoreBet[1] = Float.parseFloat(child.GetAttribute("value1"));
                        PlayerHighScoreBet[2] = Float.parseFloat(child.GetAttribute("value2"));
                    }
                    if ("playerScore".equals(childName) && (playerID < MAX_PLAYERS)) {
                        Score[playerID].value = Float.valueOf(child.GetAttribute("score"));
                        BankBalance[playerID] = Float.valueOf(child.GetAttribute("bank"));
                        // Negative scores are clamped to 0 on load, but the bank is kept as read
                        // and may be negative.
                        if (Score[playerID].value < 0) {
                            Score[playerID].value = 0;
                        }
                        ++playerID;
                    } else if ("highScore".equals(childName) && (ValidScores < 20)) {
                        // One highScore node holds slot ValidScores for all three mode rows at
                        // once.
                        PlayerHighScores[0][ValidScores] = Float.parseFloat(child.GetAttribute("value0"));
                        PlayerHighScores[1][ValidScores] = Float.parseFloat(child.GetAttribute("value1"));
                        PlayerHighScores[2][ValidScores] = Float.parseFloat(child.GetAttribute("value2"));
                        ++ValidScores;
                    }
                }
            }
        }
    }

    public void ClearHighscores() {
        // ValidScores is left as it is, so a later save still writes that many rows, now zero.
        PlayerHighScoreBet[0] = 0;
        PlayerHighScoreBet[1] = 0;
        PlayerHighScoreBet[2] = 0;
        for (int i = 0; i < 20; i++) {
            PlayerHighScores[0][i] = 0;
            PlayerHighScores[1][i] = 0;
            PlayerHighScores[2][i] = 0;
        }
    }

    void SaveHighScores() {
        TXmlNode highscores = new TXmlNode();
        // The file order is the bet node, then 10 playerScore nodes, then ValidScores highScore
        // nodes. LoadHighScore matches nodes by name, so the order only matters within each kind.
        TXmlNode child = highscores.CreateChild("highScoreBet");
        child.SetAttribute("value0", "" + PlayerHighScoreBet[0]);
        child.SetAttribute("value1", "" + PlayerHighScoreBet[1]);
        child.SetAttribute("value2", "" + PlayerHighScoreBet[2]);
        for (int i = 0; i < MAX_PLAYERS; i++) {
            child = highscores.CreateChild("playerScore");
            child.SetAttribute("score", "" + Score[i].value);
            child.SetAttribute("bank", "" + BankBalance[i]);
        }
        for (int i = 0; i < ValidScores; i++) {
            child = highscores.CreateChild("highScore");
            child.SetAttribute("value0", "" + PlayerHighScores[0][i]);
            child.SetAttribute("value1", "" + PlayerHighScores[1][i]);
            child.SetAttribute("value2", "" + PlayerHighScores[2][i]);
        }
        try {
            // MODE_PRIVATE replaces any existing file in the app's private storage.
            FileOutputStream stream = AppView.GetInstance().getContext().openFileOutput(ItemSize.SCORES_FILE, Context.MODE_PRIVATE);
            PrintWriter f = new PrintWriter(stream);
            f.write(highscores.AsString());
            f.close();
            stream.close();
        } catch (Exception e) {
            AppDelegate.LogMessage("Couldn't save scores data");
            AppDelegate.LogError(e.getMessage());
        }
    }

    void UpdateHighScores() {
        if (Winnings.value > 0) {
            int i = 0;
            while (i < 20) {
                // The high score table keeps a descending list of up to 20 wins for each mode,
                // with row reelCount - 5, so 5, 6 and 7 reels use rows 0, 1 and 2. The walk stops
                // at the first slot the win beats.
                if (Winnings.value > PlayerHighScores[reelCount[CurrentPlayerID] - 5][i]) {
                    // A win equal to the entry just above the slot is not stored, so the table
                    // never holds two adjacent equal values from this path.
                    if ((i <= 0) || (Winnings.value != PlayerHighScores[reelCount[CurrentPlayerID] - 5][i - 1])) {
                        // Rank holds the slot this session last wrote. Landing on it again
                        // overwrites in place instead of shifting. For example, with [500, 300,
                        // 100] and Rank 20, a win of 400 shifts and gives [500, 400, 300] with
                        // Rank 1. A later 450 then replaces slot 1 with no shift, giving [500,
                        // 450, 300].
                        if (i != Rank) {
                            // Entries from i down are moved one place towards the end. The slot at
                            // min(19, ValidScores) is overwritten, so with a full table the lowest
                            // score drops off.
                            for (int j = Math.min(19, ValidScores); j > i; j--) {
                                PlayerHighScores[reelCount[CurrentPlayerID] - 5][j] = PlayerHighScores[reelCount[CurrentPlayerID] - 5][j - 1];
                            }
                            PlayerHighScores[reelCount[CurrentPlayerID] - 5][i] = Winnings.value;
                            if (i < Rank) {
                                Rank = i;
                            }
                            // ValidScores only grows here, by the slot the shift filled. It is
                            // also the count SaveHighScores writes, so only the first ValidScores
                            // slots survive a save.
                            ValidScores = Math.min(20, Math.max(i, ValidScores) + 1);
                            break;
                        } else {
                            PlayerHighScores[reelCount[CurrentPlayerID] - 5][Rank] = Winnings.value;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                i++;
            }
            // This saves after every positive win, even when the win did not enter the table.
            SaveGameData(true, false);
        }
    }

    void Set2DMode() {
        CurrentReelMode = 1;
        // Mirrored layouts apply only while a feature is active. The four-set layout needs
        // reelSet1 to reelSet4 to be non-null, and the two-set layout needs reelSet1 and reelSet2.
        // Otherwise only reelSet1 is reconfigured.
        if (FeatureActive && MirroredReelsets) {
            if (Mirror4) {
                reelSet1.SetMaxBend(0);
                reelSet1.SetMinSize(1);
                reelSet1.SetBorderSize();
                reelSet1.SetBoundsRect(ItemSize.ReelsetRect4_1.x1, ItemSize.ReelsetRect4_1.y1, ItemSize.ReelsetRect4_1.x2, ItemSize.ReelsetRect4_1.y2);
                reelSet1.SetReelMask(null);
                reelSet1.SetSymbolDetail(1);
                reelSet2.SetMaxBend(0);
                reelSet2.SetMinSize(1);
                reelSet2.SetBorderSize();
                reelSet2.SetBoundsRect(ItemSize.ReelsetRect4_2.x1, ItemSize.ReelsetRect4_2.y1, ItemSize.ReelsetRect4_2.x2, ItemSize.ReelsetRect4_2.y2);
                reelSet2.SetReelMask(null);
                reelSet2.SetSymbolDetail(1);
                reelSet3.SetMaxBend(0);
                reelSet3.SetMinSize(1);
                reelSet3.SetBorderSize();
                reelSet3.SetBoundsRect(ItemSize.ReelsetRect4_3.x1, ItemSize.ReelsetRect4_3.y1, ItemSize.ReelsetRect4_3.x2, ItemSize.ReelsetRect4_3.y2);
                reelSet3.SetReelMask(null);
                reelSet3.SetSymbolDetail(1);
                reelSet4.SetMaxBend(0);
                reelSet4.SetMinSize(1);
                reelSet4.SetBorderSize();
                reelSet4.SetBoundsRect(ItemSize.ReelsetRect4_4.x1, ItemSize.ReelsetRect4_4.y1, ItemSize.ReelsetRect4_4.x2, ItemSize.ReelsetRect4_4.y2);
                reelSet4.SetReelMask(null);
                reelSet4.SetSymbolDetail(1);
                // The separator width depends on the layout: 2 for four sets, 3 for two and 4 for
                // one.
                reelSet1.SetReelSeparatorSize(ItemSize.REEL_GAP_4);
                reelSet2.SetReelSeparatorSize(ItemSize.REEL_GAP_4);
                reelSet3.SetReelSeparatorSize(ItemSize.REEL_GAP_4);
                reelSet4.SetReelSeparatorSize(ItemSize.REEL_GAP_4);
            } else {
                reelSet1.SetMaxBend(0);
                reelSet1.SetMinSize(1);
                reelSet1.SetBorderSize();
                reelSet1.SetBoundsRect(ItemSize.ReelsetRect2_1.x1, ItemSize.ReelsetRect2_1.y1, ItemSize.ReelsetRect2_1.x2, ItemSize.ReelsetRect2_1.y2);
                reelSet1.SetReelMask(null);
                reelSet1.SetSymbolDetail(1);
                reelSet2.SetMaxBend(0);
                reelSet2.SetMinSize(1);
                reelSet2.SetBorderSize();
                reelSet2.SetBoundsRect(ItemSize.ReelsetRect2_2.x1, ItemSize.ReelsetRect2_2.y1, ItemSize.ReelsetRect2_2.x2, ItemSize.ReelsetRect2_2.y2);
                reelSet2.SetReelMask(null);
                reelSet2.SetSymbolDetail(1);
                reelSet1.SetReelSeparatorSize(ItemSize.REEL_GAP_2);
                reelSet2.SetReelSeparatorSize(ItemSize.REEL_GAP_2);
            }
        } else {
            reelSet1.SetMaxBend(0);
            reelSet1.SetMinSize(1);
            reelSet1.SetBorderSize();
            reelSet1.SetBoundsRect(ItemSize.ReelsetRect.x1, ItemSize.ReelsetRect.y1, ItemSize.ReelsetRect.x2, ItemSize.ReelsetRect.y2);
            reelSet1.SetReelMask(null);
            reelSet1.SetSymbolDetail(1);
            reelSet1.SetReelSeparatorSize(ItemSize.REEL_GAP);
        }
    }

    void UnloadGambles() {
        // The dialogs are moved back to the root because the Disable* methods leave each one
        // inside a tile dialog.
        SECore.AdoptChild(RouletteDialog);
        SECore.AdoptChild(DoubleUpDialog);
        SECore.AdoptChild(BlackjackDialog);
        // Transition handlers are cleared so a later transition of these dialogs does not run a
        // stale callback.
        DoubleUpDialog.SetOnTransitionEnd(null);
        RouletteDialog.SetOnTransitionEnd(null);
        BlackjackDialog.SetOnTransitionEnd(null);
        DoubleUpDialog.Disable();
        RouletteDialog.Disable();
        BlackjackDialog.Disable();
        Roulette.Disable();
        DoubleUp.Disable();
        Blackjack.Disable();
        GameTimer.Enable();
    }

    void DisableRoulette() {
        // Modal and opaque are cleared before the dialog is placed under a full-screen 20x15 tile
        // dialog. Its pop-out calls UnloadGambles when it finishes.
        RouletteDialog.SetModal(false);
        RouletteDialog.SetOpaque(false);
        CSETileDialog tileDialog = new CSETileDialog();
        SECore.AdoptChild(tileDialog);
        tileDialog.SetBounds(0, 0, 1024, 768);
        tileDialog.SetNumberOfTiles(20, 15);
        // One of 8 tile directions is picked at random for each exit.
        tileDialog.SetTileDirection(CSETileDialog.TileDirection.forValue((int) SECore.RANDOM(8)));
        tileDialog.AdoptChild(RouletteDialog);
        tileDialog.SetOnTransitionEnd(new SECore.CSEEvent() {
            public void Process() {
                UnloadGambles();
            }
        });
        tileDialog.PopOut();
        // The counter jumps straight to the final winnings.
        WinningsCounter.SetCurrentValue(Winnings.value);
    }

    void DisableDoubleUp() {
        DoubleUpDialog.SetModal(false);
        DoubleUpDialog.SetOpaque(false);
        CSETileDialog tileDialog = new CSETileDialog();
        SECore.AdoptChild(tileDialog);
        tileDialog.SetBounds(0, 0, 1024, 768);
        tileDialog.SetNumberOfTiles(20, 15);
        tileDialog.SetTileDirection(CSETileDialog.TileDirection.forValue((int) SECore.RANDOM(8)));
        tileDialog.AdoptChild(DoubleUpDialog);
        tileDialog.SetOnTransitionEnd(new SECore.CSEEvent() {
            public void Process() {
                UnloadGambles();
            }
        });
        tileDialog.PopOut();
        WinningsCounter.SetCurrentValue(Winnings.value);
    }

    void DisableBlackjack() {
        BlackjackDialog.SetModal(false);
        BlackjackDialog.SetOpaque(false);
        CSETileDialog tileDialog = new CSETileDialog();
        SECore.AdoptChild(tileDialog);
        tileDialog.SetBounds(0, 0, 1024, 768);
        tileDialog.SetNumberOfTiles(20, 15);
        tileDialog.SetTileDirection(CSETileDialog.TileDirection.forValue((int) SECore.RANDOM(8)));
        tileDialog.AdoptChild(BlackjackDialog);
        tileDialog.SetOnTransitionEnd(new SECore.CSEEvent() {
            public void Process() {
                UnloadGambles();
            }
        });
        tileDialog.PopOut();
        WinningsCounter.SetCurrentValue(Winnings.value);
        if (Score[CurrentPlayerID].value < 0) {
            if (playGeneralSounds[CurrentPlayerID]) {
                SESound.PlaySoundFX("sounds/borrowcash.ogg");
            }
            // Borrowing tops the score up to ten times the bet and takes the same amount from the
            // bank. For example, bet 5 and score -20 borrow 70, leaving score 50 and the bank 70
            // lower. The bank may go negative.
            float amount = (BetAmount[CurrentPlayerID] * 10) - Score[CurrentPlayerID].value;
            Score[CurrentPlayerID].value += amount;
            BankBalance[CurrentPlayerID] -= amount;
            ScoreLabel.SetCaption(Score[CurrentPlayerID].value);
        }
    }

    void HighlightGamble() {
        gambleFireworks = new CSEFireworks();
        SECore.AdoptChild(gambleFireworks);
        CSEShape gamblePath = new CSEShape();
        gamblePath.LoadFromFile("resources/gamble.path");
        gambleFireworks.GeneratePathFollower(new TVec2(0, 640), 15, CSETexture.Get("graphics/star3.png"), gamblePath).SetMaxParticles(50);
    }

    void HighlightRoulette() {
        rouletteFireworks = new CSEFireworks();
        SECore.AdoptChild(rouletteFireworks);
        CSEShape roulettePath = new CSEShape();
        roulettePath.LoadFromFile("resources/roulette.path");
        rouletteFireworks.GeneratePathFollower(new TVec2(0, 640), 15, CSETexture.Get("graphics/star3.png"), roulettePath).SetMaxParticles(50);
    }

    void HighlightBlackjack() {
        blackjackFireworks = new CSEFireworks();
        SECore.AdoptChild(blackjackFireworks);
        CSEShape blackjackPath = new CSEShape();
        blackjackPath.LoadFromFile("resources/blackjack.path");
        blackjackFireworks.GeneratePathFollower(new TVec2(0, 640), 15, CSETexture.Get("graphics/star3.png"), blackjackPath).SetMaxParticles(50);
    }

    void GenerateFireworks() {
        Explode(15);
    }

    void GenerateFireworksInTheBack() {
        ExplodeInBack(20);
    }

    void FeatureScreenClick() {
        reelSet1.FullHighlight();
        // Paylines are cleared before the timer restarts and the next spin begins.
        validPaylines.clear();
        SECore.AdoptChild(GameTimer);
        GameTimer.Enable();
        SpinClick();
    }

    void TriggerJackpotFeature() {
        // This only sets the flag; nothing else happens here.
        ActivateJackpot = true;
    }

    void DestroyJackpotFeature() {
        // swipeFire was adopted by jackpotSwipe, so it is moved to the root before jackpotSwipe is
        // destroyed below. This lets it keep fading after the swipe is gone.
        SECore.AdoptChild(swipeFire);
        swipeFire.SetOnPaint(new SECore.CSEEvent() {
            public void Process() {
                RemoveSwipeFire();
            }
        });
        swipeFire.FadeOut();
        SECore.DestroyGameWindow(jackpotDialog);
        jackpotDialog = null;
        SECore.DestroyGameWindow(jackpotSwipe);
        jackpotSwipe = null;
        ActivateTimer();
    }

    void RemoveJackpotDialog() {
        // The dialog is disabled while the screen is captured into the swipe buffer. It is enabled
        // again only after the swipe and fire strip are set up.
        jackpotDialog.Disable();
        CSEImage buffer = new CSEImage(CSETexture.CreateBuffer());
        buffer.CaptureScreen();
        jackpotSwipe = SECore.CREATE_GAME_WINDOW("jackpotSwipe", new CSESwipe(buffer.GetGraphic()), true);
        jackpotSwipe.SetSwipeDirection(CSESwipe.Swipe_Direction.Swipe_TopToBottom);
        jackpotSwipe.SetFadeSize(25);
        jackpotSwipe.SetOnSwipeEnd(new SECore.CSEEvent() {
            public void Process() {
                DestroyJackpotFeature();
            }
        });
        jackpotSwipe.Swipe(7.68f);
        jackpotSwipe.SetModal(true);
        swipeFire = new CSEImage(CSETexture.Get("graphics/fire.png"), 0, 17, false);
        swipeFire.SetBounds(0, 0, 1024, 40);
        // The fire strip moves from y -20 to y 748 across the full width, following the
        // top-to-bottom swipe.
        swipeFire.SetScaling(new TRect(0, -20, 1024, 40), new TRect(0, 748, 1024, 40), ItemSize.FIRE_STEPS);
        jackpotSwipe.AdoptChild(swipeFire);
        swipeFire.SetAnimation(true);
        swipeFire.SetAnimationSpeed(.4f);
        if (playGeneralSounds[CurrentPlayerID]) {
            SESound.PlaySoundFX("sounds/highscores-fire.ogg");
        }
        jackpotDialog.Enable();
    }




	void AddJackpotWonAmount()
	{
		CSEAchievements.QueueAchievement(50);

		CSEDialog wondialog = new CSEDialog();
		wondialog.SetBounds(0,0,1024,768);
		jackpotDialog.AdoptChild(wondialog);

		CSELabel wonlabel = new CSELabel("");
		wondialog.AdoptChild(wonlabel);
		
		wondialog.FadeIn();
		// with auto format on, the CSELabel formats the value passed to SetCaption(float)

		wonlabel.SetFont(VerdanaBig, 64);
		wonlabel.SetBounds(120, 370, 786,118);
		wonlabel.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
		wonlabel.SetCaptionAutoFormat(true);
		wonlabel.SetCaption(TeracottaJackpot);

		SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
			public void Process()
			{
				SlotsGame.this.RemoveJackpotDialog();
			}
		}, 2500, false);

		// The label above already took TeracottaJackpot, so the win is shown before the value
		// resets to 2000. The winnings must be added before the reset.
		Winnings.value += TeracottaJackpot;
		TeracottaJackpot = 2000.0f;
		WinningsCounter.SetCurrentValue(Winnings.value);
	}



	void RemoveCurrentRing()
	{
		for(int j=currentRing;j<9-currentRing;++j)
		{
			// The four sides overlap at the corners, so those heads are faded twice.
			jackpotHeads[currentRing][j].FadeOut();
			jackpotHeads[j][currentRing].FadeOut();
			jackpotHeads[8-currentRing][j].FadeOut();
			jackpotHeads[j][8-currentRing].FadeOut();
		}

		// Must follow the ring fade-out, or the chosen head would vanish with its ring.
		jackpotHeads[currentLine][currentCollumn].FadeIn();
		jackpotHeads[currentLine][currentCollumn].SetAlpha(1.0f);

		// Ring 3 is the innermost ring around the centre head at [4][4], so gold there wins the
		// jackpot. Otherwise play moves one ring inwards.
		if(currentRing == 3)
		{
			// won the jackpot!
			// animate the small soldier growing to screen size (he sure does grow, doesn't he!)
			if(playGeneralSounds[CurrentPlayerID]) SESound.PlaySoundFX("sounds/jackpot-won.ogg");
			CSEImage bigSoldier = new CSEImage(CSETexture.Get("graphics/jackpotbg-goldsoldierlarge.png"),0,0,false);
			bigSoldier.SetBounds(548, 317, 152, 429);
			bigSoldier.SetScaling(new TRect(548, 317, 152, 429) , new TRect(385, 129, 225, 633) ,  80.0f);
			bigSoldier.FadeIn(0.05f);
			bigSoldier.SetBackgroundColor(0.25f, 0.0f, 0.0f, 0);
			bigSoldier.SetOnTransformationEnd(new SECore.CSEEvent() {
				public void Process()
				{
					SlotsGame.this.AddJackpotWonAmount();
				}
			});
			
			
			CSEImage amount = new CSEImage(CSETexture.Get("graphics/dialog-jackpotwon.png"),0,0,false);
			amount.SetBounds(337, 409, 597, 331);
			amount.SetScaling(new TRect(337, 409, 591, 177), new TRect(73, 265, 881, 264), 80.0f);
			amount.FadeIn(0.0125f);

			// grow and fade out the small gold soldier
			goldSoldier.SetScaling(new TRect(515, 263, 193, 492) , new TRect(336, 50, 286, 729) ,  80.0f);
			goldSoldier.FadeOut(0.025f);

			// we are hooked to a CSEEvent that calls AddJackpotWonAmount
			// after this sequence has completed.

			// the jackpot dialog adopts the large soldier and the amount graphic
			jackpotDialog.AdoptChild(bigSoldier);
			jackpotDialog.AdoptChild(amount);
		}
		else
		{
			canSelectBrick = true;
			++currentRing;
		}
	}


	
	void RemoveEmptyBricks()
	{
		for(int i=0;i<9;++i)
			for(int j=0; j<9;++j)
			{
				if(jackpotHeads[i][j].GetAlpha() > 0.0f && jackpotBonuses[i][j] == 0)
					jackpotHeads[i][j].FadeOut();
			}

			// after the empty heads have faded, we remove the entire dialog.
			SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
				public void Process()
				{
					SlotsGame.this.RemoveJackpotDialog();
				}
			}, 3500, false);
	}


	void AwardHeadBonus()
	{
		if(jackpotBonuses[currentLine][currentCollumn] != 0)
		{
			// The user has FOUND some gold
			if(playGeneralSounds[CurrentPlayerID]) SESound.PlaySoundFX("sounds/jackpot-foundgold.ogg");


			CSETexture emptysquare = CSETexture.Get("graphics/jackpot-soldier-empty.png");
			CSETexture goldsquare = CSETexture.Get("graphics/jackpot-soldier-gold.png");

			// Every head on the ring is shown as empty, including ones that held gold; only the
			// chosen head then shows gold, held still on frame 10.
			for(int j=currentRing;j<9-currentRing;++j)
			{
				jackpotHeads[currentRing][j].SetGraphic(emptysquare, 39, 31);
				jackpotHeads[currentRing][j].SetAnimation(true,false);
				jackpotHeads[j][currentRing].SetGraphic(emptysquare, 39, 31 );
				jackpotHeads[j][currentRing].SetAnimation(true,false);
				jackpotHeads[8-currentRing][j].SetGraphic(emptysquare, 39, 31 );
				jackpotHeads[8-currentRing][j].SetAnimation(true,false);
				jackpotHeads[j][8-currentRing].SetGraphic(emptysquare, 39, 31);
				jackpotHeads[j][8-currentRing].SetAnimation(true,false);
			}

			// Clears the end handler first so AwardHeadBonus cannot be entered again for this
			// head.
			jackpotHeads[currentLine][currentCollumn].SetOnAnimationEnd(null);
			jackpotHeads[currentLine][currentCollumn].SetGraphic(goldsquare, 39, 31);
			jackpotHeads[currentLine][currentCollumn].SetAnimation(false);
			jackpotHeads[currentLine][currentCollumn].SetCurrentFrame(10.0f);

			// move on to the next ring shortly
			SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
				public void Process()
				{
					SlotsGame.this.RemoveCurrentRing();
				}
			}, 500, false);
		}
		else
		{
			// didn't find any gold this time
			if(playGeneralSounds[CurrentPlayerID]) SESound.PlaySoundFX("sounds/jackpot-lost.ogg");
			// On a miss, every head still visible and on frame 0 plays its reveal. Gold heads then
			// stay up and empty ones fade in RemoveEmptyBricks.
			jackpotHeads[currentLine][currentCollumn].SetOnAnimationEnd(null);			
			for(int i=0;i<9;++i)
				for(int j=0; j<9;++j)
					if(jackpotHeads[i][j].GetAlpha() > 0.0f && jackpotHeads[i][j].GetCurrentFrame() == 0)
						jackpotHeads[i][j].SetAnimation(true,false);

			SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
				public void Process()
				{
					SlotsGame.this.RemoveEmptyBricks();
				}
			}, 500, false);
		}
	}


	void AnimateCurrentBrick()
	{
		if(playGeneralSounds[CurrentPlayerID] ) SESound.PlaySoundFX("sounds/jackpot-crumble.ogg");
		// The crumble animation's end handler decides whether this head holds gold.
		jackpotHeads[currentLine][currentCollumn].SetAnimation(true,false);
		jackpotHeads[currentLine][currentCollumn].SetOnAnimationEnd(new SECore.CSEEvent() {
			public void Process()
			{
				SlotsGame.this.AwardHeadBonus();
			}
		});
		laserBeam1.FadeOut(0.1f);
		laserBeam2.FadeOut(0.1f);
	}


	/**
	 * Turns a click into a head on the current ring and fires two lasers at it. The clicked row is
	 * counted from the top, but heads are laid out with row 0 at the bottom (y = 606 - i*73), so
	 * the row is flipped. Example: x=170, y=50 gives column 2 (170/83.5 = 2.03), row 0 from the
	 * top, so currentLine 8.
	 */
	void SelectBrick(TPoint mousePos, boolean bHandled) 
	{
		if(canSelectBrick)
		{
			// we need to calculate the line/collumn pair we clicked on
			int row = mousePos.y / 73;
			int column = (int) (mousePos.x / 83.5f);

			// is the line/collumn a "valid" one to click on?
			boolean valid = false;
			if(row == currentRing && column >= currentRing && column < 9-currentRing)
				valid = true;
			if(row == 8-currentRing && column >= currentRing &&  column < 9-currentRing)
				valid = true;
			if(column == currentRing && row >= currentRing && row <9-currentRing)
				valid = true;
			if(column == 8-currentRing && row >= currentRing && row <9-currentRing)
				valid = true;

			// this is an invalid selection, so we ignore it.
			if(!valid)
				return;

			if(playGeneralSounds[CurrentPlayerID]) SESound.PlaySoundFX("sounds/jackpotlaser.ogg");

			currentLine = 8-row;
			currentCollumn = column;
			// Blocks further clicks until the outcome of this head is settled.
			canSelectBrick = false;

			// create the lasers that will relay the transmission over to the selected brick.
			final float LASERXOFFSET1 = 111.0f;
			final float LASERXOFFSET2 = 128.0f;
			final float LASERYOFFSET = 156-1;

			TVec2 start1 = new TVec2(LASERXOFFSET1, LASERYOFFSET);
			TVec2 start2 = new TVec2(LASERXOFFSET2, LASERYOFFSET + 1);
			// Aims at the centre of the head at (249 + col*83.5, 606 - line*73), nudged by about
			// half its 83x75 size.
			TVec2 target = new TVec2(249 + currentCollumn * 83.5f + 42.0f , 606 - currentLine * 73 + 36);

			// create the lasers
			laserBeam1 = new CSEImage(CSETexture.Get("graphics/jackpot-laser.png"),120,27,false);
			laserBeam1.SetAnimation(true);
			laserBeam1.SetBounds(start1.x, start1.y, 30.0f, 30.0f);
			// Beam size grows with the column: column 0 gives 0.5, column 2 gives 0.75, and
			// columns 4 to 8 are capped at 1.0.
			float maxratio = 0.5f + Math.min(0.5f, currentCollumn / 8.0f);
			float angle1 = (float) Math.atan2(target.y - start1.y, target.x - start1.x);
			// Pulls the beam's centre back from the target by 128*maxratio (half its 256*maxratio
			// length) along the angle, so the rotated end sits on the target.
			float xoffset = (1.0f - (float) Math.cos(angle1)) * 128.0f * maxratio;
			float yoffset = -(float) Math.sin(angle1) * 128.0f * maxratio;
			laserBeam1.SetScaling(new TRect(start1.x, start1.y, 30.0f, 30.0f) , new TRect((target.x - 256.0f*maxratio) + xoffset, (target.y - 32.0f*maxratio) + yoffset, 256.0f*maxratio, 64.0f*maxratio) ,  ItemSize.LASER_SPEED*maxratio);
			// Converts atan2 radians to degrees for SetRotation.
			angle1 *= (180.0/Math.PI);
			laserBeam1.SetRotation(angle1, angle1, 0);

			laserBeam2 = new CSEImage(CSETexture.Get("graphics/jackpot-laser.png"),120,27,false);
			laserBeam2.SetAnimation(true);
			laserBeam2.SetBounds(start2.x, start2.y, 30.0f, 30.0f);
			float angle2 = (float)Math.atan2(target.y - start2.y, target.x - start2.x);
			xoffset = (1.0f - (float)Math.cos(angle2)) * 128.0f * maxratio;
			yoffset = -(float)Math.sin(angle2) * 128.0f * maxratio;
			laserBeam2.SetScaling(new TRect(start2.x, start2.y, 30.0f, 30.0f) , new TRect((target.x - 256.0f*maxratio) + xoffset, (target.y - 32.0f*maxratio) + yoffset, 256.0f*maxratio, 64.0f*maxratio) ,  ItemSize.LASER_SPEED*maxratio);
			angle2 *= (180.0/Math.PI);
			laserBeam2.SetRotation(angle2, angle2, 0);

			// Only beam 1 drives the sequence; beam 2 is visual only.
			laserBeam1.SetOnTransformationEnd(new SECore.CSEEvent() {
				public void Process()
				{
					SlotsGame.this.AnimateCurrentBrick();
				}
			});

			// we adopt the lasers on the jackpot dialog, since this is where they're to be shown
			jackpotDialog.AdoptChild(laserBeam2);
			jackpotDialog.AdoptChild(laserBeam1);
		}
	}

	
	void AddBrickDust()
	{
	}


	void RemoveJackpotBricks()
	{
		for(int i=0;i<9;++i)
			for(int j=0; j<9;++j)
			{
				// The centre brick is kept; it was placed behind the background in
				// InitializeJackpotFeature.
				if(!(i == 4 && j == 4))
				{
					// we don't want to delete the middle piece
					SECore.DestroyGameWindow(jackpotBricks[i][j]);
					jackpotBricks[i][j] = null;
				}
			}

			// commence bonus mode :)
			canSelectBrick = true;
			currentRing = 0;

			// this works by making a button, that floats over the entire jackpot dialog
			// and it's function is to serve as a huge hotspot for the selected bricks
			CSEButton hotspot = new CSEButton();
			// One button over the whole grid handles every click; SelectBrick filters the
			// position.
			hotspot.SetBoundsRect(249, 20, 1001, 681);
			jackpotDialog.AdoptChild(hotspot);
			hotspot.SetonMouseDown(new SECore.CSEMouseEvent() {
				public void Process(TPoint p , boolean bHandled)
				{
					SlotsGame.this.SelectBrick(p,bHandled);
				}
			});

			SoldierEyes = new CSEFireworks();
			jackpotDialog.AdoptChild(SoldierEyes);

			final float soldierX = 134;
			final float soldierY = 169;
			TVec2 fireOrigin = new TVec2(soldierX,soldierY);
			TVec2 fireLeft = new TVec2();
			TVec2 fireRight = new TVec2();
			CSEEmitter emitter = SoldierEyes.GenerateFire(fireOrigin , fireLeft, fireRight, 24, particleGraphic );
			emitter.SetParticleLifetime(600);
			emitter.SetPower(0.25f);
			emitter.SetParticleColor(1.0f,0.25f,0.5f,1.0f);

			// The second emitter sits 16 right and 3 down from the first, one per eye.
			fireOrigin.x = soldierX + 16;
			fireOrigin.y = soldierY + 3;
			emitter = SoldierEyes.GenerateFire(fireOrigin , fireLeft, fireRight, 24, particleGraphic );
			emitter.SetParticleLifetime(600);
			emitter.SetPower(0.25f);
			emitter.SetParticleColor(1.0f,0.25f,0.5f,1.0f);
	}


	void ActivateJackpotBricks()
	{
		CSETexture goldsquare = CSETexture.Get("graphics/jackpot-soldier-gold.png");	
		CSETexture emptysquare = CSETexture.Get("graphics/jackpot-soldier-empty.png");
		int i;

		// generate odds ...
		for(i=0;i<4;++i)
			for(int j=i; j<9-i;++j)
			{
				// A head on ring i holds gold when a roll in [0, 100) falls below
				// ItemSize.JackpotOdds[i]. The loop covers rings 0 to 3 only.
				jackpotBonuses[ i][j] = SECore.RANDOM(100.0f) < ItemSize.JackpotOdds[i] ? 1 : 0;
				jackpotBonuses[ j][ i] = SECore.RANDOM(100.0f) < ItemSize.JackpotOdds[i] ? 1 : 0;
				jackpotBonuses[ 8-i][ j] = SECore.RANDOM(100.0f) < ItemSize.JackpotOdds[i] ? 1 : 0;
				jackpotBonuses[ j][ 8-i] = SECore.RANDOM(100.0f) < ItemSize.JackpotOdds[i] ? 1 : 0;	
			}

			// create images for those odds ...
			for(i=0;i<9;++i)
				for(int j=0; j<9;++j)
				{
					jackpotHeads[i][j] = new CSEImage(jackpotBonuses[i][j] != 0 ? goldsquare : emptysquare,39,31,false);
					jackpotDialog.AdoptChild(jackpotHeads[i][j]);
					// Row 0 sits at y=606 and row 8 at y=22. Each column is 83.5 wide, so x runs
					// from 249 to 917.
					jackpotHeads[i][j].SetBounds(249 +j*83.5f, 606-i*73, 83.0f, 75.0f );
					jackpotHeads[i][j].FadeIn();
				}

				// The centre head is on no ring, so it is never selectable.
				jackpotHeads[4][4].Disable();

				SECore.RegisterGlobalEvent(new SECore.CSEEvent() {
					public void Process()
					{
						SlotsGame.this.RemoveJackpotBricks();
					}
				}, 1000, false);
	}


	void ActivateJackpotFeature()
	{
		jackpotDialog.Enable();
		jackpotDialog.AdoptChild(swipeFire);
		swipeFire.FadeOut();
		swipeFire.SetOnPaint(new SECore.CSEEvent() {
			public void Process()
			{
				SlotsGame.this.RemoveSwipeFire();
			}
		});

		SECore.DestroyGameWindow(jackpotSwipe);
		jackpotSwipe = null;

		int steps = 50;

		// Each brick drops 768 from above its slot. The step count rises by 2 per brick, from 50
		// up to 210 for [8][8], so the bricks land one after another.
		for(int i=0;i<9;++i)
			for(int j=0; j<9;++j)
			{
				jackpotBricks[i][j].SetScaling(new TRect(j*83.5f + 249.0f,  606-i*73-768, 83.0f, 75.0f ) ,
						new TRect(j*83.5f + 249.0f,  606-i*73, 83.0f, 75.0f ) ,  steps);
				jackpotBricks[i][j].SetOnTransformationEnd(new SECore.CSEEvent() {
					public void Process()
					{
						SlotsGame.this.AddBrickDust();
					}
				});
				steps+=2;
			}

			// Replaces the AddBrickDust handler on the last brick, which has the longest fall. Its
			// landing is what starts ActivateJackpotBricks.
			jackpotBricks[8][8].SetOnTransformationEnd(new SECore.CSEEvent() {
				public void Process()
				{
					SlotsGame.this.ActivateJackpotBricks();
				}
			});

			currentBrick = 0;
	}


	void InitializeJackpotFeature()
	{
		jackpotDialog = SECore.CREATE_GAME_WINDOW("jackpotDialog",new CSEDialog(),true);
		jackpotDialog.SetBounds(0,0,1024,768);

		CSEImage back = new CSEImage(CSETexture.Get("graphics/jackpot-bg.jpg"));
		back.SetBounds(0,0,1024,768);
		jackpotDialog.AdoptChild(back);

		canSelectBrick = false;

		CSELabel wonlabel = new CSELabel("");
		jackpotDialog.AdoptChild(wonlabel);

		wonlabel.SetFont(VerdanaMed, 24);
		wonlabel.SetBounds(49, 76, 168,39);
		wonlabel.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
		wonlabel.SetCaptionAutoFormat(true);
		wonlabel.SetCaption(TeracottaJackpot);

		goldSoldier = new CSEImage( CSETexture.Get("graphics/jackpotbg-goldsoldiersmall.png"),0,0,false);
		jackpotDialog.AdoptChild(goldSoldier);
		goldSoldier.SetBounds(515, 263, 193, 492);

		CSEImage helpText = new CSEImage(CSETexture.Get("graphics/jackpot-helptext.png"));
		jackpotDialog.AdoptChild(helpText);
		helpText.SetBounds(0,684,1024,84);

		CSETexture square = CSETexture.Get("graphics/jackpot-square.png");

		for(int i=0;i<9;++i)
			for(int j=0; j<9;++j)
			{
				jackpotBricks[i][j] = new CSEImage(square,0,0,false);
				jackpotDialog.AdoptChild(jackpotBricks[i][j]);
				// Bricks start a full screen height (768) above their final slots, ready to drop
				// in ActivateJackpotFeature.
				jackpotBricks[i][j].SetBounds(249 +j*83.5f, 606-i*73-(float)768, 83.0f, 75.0f );
			}

			jackpotBricks[4][4].SetWindowDepth(back);

			// The current screen is captured before the swipe is created; the swipe shows this
			// image over the jackpot dialog.
			CSEImage buffer = new CSEImage(CSETexture.CreateBuffer());
			buffer.CaptureScreen();

			// The dialog stays disabled during the swipe and is enabled again in
			// ActivateJackpotFeature.
			jackpotDialog.Disable();

			jackpotSwipe = SECore.CREATE_GAME_WINDOW("jackpotSwipe", new CSESwipe(buffer.GetGraphic(),0,0), true);
			jackpotSwipe.SetSwipeDirection(CSESwipe.Swipe_Direction.Swipe_TopToBottom);
			jackpotSwipe.SetFadeSize(25);

			jackpotSwipe.SetOnSwipeEnd(new SECore.CSEEvent() {
				public void Process()
				{
					SlotsGame.this.ActivateJackpotFeature();
				}
			});
			jackpotSwipe.Swipe(7.68f);
			jackpotSwipe.SetModal(true);


			swipeFire = new CSEImage(CSETexture.Get("graphics/fire.png"),0,17,false);
			swipeFire.SetBounds(0,0,1024,40);
			// The fire strip travels from above the top edge down to the bottom over 100 steps.
			swipeFire.SetScaling(new TRect(0,-20,1024,40) , new TRect(0,748,1024,40) ,  ItemSize.FIRE_STEPS);
			jackpotSwipe.AdoptChild(swipeFire);
			swipeFire.SetAnimation(true);
			swipeFire.SetAnimationSpeed(0.4f);

			if(playGeneralSounds[CurrentPlayerID]) SESound.PlaySoundFX("sounds/highscores-fire.ogg");
	}


	void ToggleUltraFastMode()
	{
		// The mode is stored per player, indexed by CurrentPlayerID.
		ultraFastMode[CurrentPlayerID] = !ultraFastMode[CurrentPlayerID];

		// if the user is already in a spin cycle, then the spin will be terminated.
		if(ultraFastMode[CurrentPlayerID])
			TerminateSpin();
	}



	void DisableButtons()
	{
		betUpButton.SetActive(false);
		betDownButton.SetActive(false);
		paysButton.SetActive(false);
		helpCornerButton.SetActive(false);

		spinButton.SetGraphic(CSETexture.Get("graphics/buttons-stop.png"));
		// The stop graphic uses a 34-high pattern in place of the spin image.
		spinButton.GetImageSet().SetPatternHeight(34.0f);
		spinButton.GetImageSet().SetPatternWidth(0.0f);
	}


	void EnableButtons()
	{
		// if the buttons have already been enabled, don't enable them again
		if(paysButton.IsActive())
			return;

		BetChangeCheck();

		paysButton.SetActive();
		helpCornerButton.SetActive();
	}


	
	void HideTheSlicedDialog()
	{
		SlicedDialog.PopOut();
	}


	/**
	 * Switching is a no-op while a feature is active or when the player already has 5 reels.
	 * Otherwise it is allowed when the reelset is disabled, or when it is stopped and the spin
	 * button is active.
	 */
	void Set5Reels()
	{
		// Block the reel switch if a spin is in progress, reels are sliding out or already have the correct count
		if ((!reelSet1.IsEnabled() || (!reelSet1.Running() && spinButton.IsActive())) && !FeatureActive && (reelCount[CurrentPlayerID] != 5))
		{					
			SESound.StopAllMusic();			
			// Paylines collected for the old layout would drive win animations on reels that no
			// longer match.
			validPaylines.clear();
			
			// Jumps the counter to its final value so a count-up still running does not carry over
			// into the new layout.
			if (reelSet1.IsEnabled()) WinningsCounter.SetCurrentValue( WinningsCounter.GetTargetValue() ); 							
			
			reelCount[CurrentPlayerID] = 5;		
			reelSet1.SetReelCount(5);
			reelSet1.SetVisibleSymbols(3);					
			reelSet1.RandomizeReels();
			
			// Old effects are removed before the scatter and wildcard effects are added again
			// below, so the new layout gets one fresh set.
			reelSet1.DeleteAllOverlays();
			reelSet1.DeleteAllPermanentSymbols();
			reelSet1.SetSpinSpeed(58.0f);
			
			// reload scatter and wildcard effects for the reels and symbols
			AddScatterUnderlays(reelSet1);
			AddWildcardOverlays(false, reelSet1);				
			
			// The checkboxes are only touched when the options screen exists.
			if (OptionsScreen != null)
			{
				Play5Reel.SetChecked(true);
				Play6Reel.SetChecked(false);
				Play6x4.SetChecked(false);
			}				
		}
	}

	
	void Set6Reels()
	{
		// Block the reel switch if a spin is in progress, reels are sliding out or already have the correct count
		if ((!reelSet1.IsEnabled() || (!reelSet1.Running() && spinButton.IsActive())) && !FeatureActive && (reelCount[CurrentPlayerID] != 6))
		{					
			SESound.StopAllMusic();			
			validPaylines.clear();
			
			if (reelSet1.IsEnabled()) WinningsCounter.SetCurrentValue( WinningsCounter.GetTargetValue() ); 							
			
			reelCount[CurrentPlayerID] = 6;		
			reelSet1.SetReelCount(6);
			reelSet1.SetVisibleSymbols(3);					
			reelSet1.RandomizeReels();
			
			reelSet1.DeleteAllOverlays();
			reelSet1.DeleteAllPermanentSymbols();
			reelSet1.SetSpinSpeed(58.0f);						
			
			// reload scatter and wildcard effects for the reels and symbols
			AddScatterUnderlays(reelSet1);
			AddWildcardOverlays(false, reelSet1);		
			
			if (OptionsScreen != null)
			{
				Play5Reel.SetChecked(false);
				Play6Reel.SetChecked(true);
				Play6x4.SetChecked(false);
			}				
		}
	}

	
	/**
	 * Unlike the other layouts, this one needs at least 10 achievements won and does not check the
	 * spin button. Reel count code 7 means 6 reels with 4 visible symbols, spun more slowly than
	 * the 3-row layouts.
	 */
	void Set6x4()
	{
		// Block the reel switch if a spin is in progress, reels are sliding out or already have the correct count
		if ((!reelSet1.IsEnabled() || (!reelSet1.Running())) && (CSEAchievements.GetAchievementsWon() >= 10) && !FeatureActive && (reelCount[CurrentPlayerID] != 7))
		{					
			SESound.StopAllMusic();			
			validPaylines.clear();
			
			if (reelSet1.IsEnabled()) WinningsCounter.SetCurrentValue( WinningsCounter.GetTargetValue() ); 							
			
			reelCount[CurrentPlayerID] = 7;		
			reelSet1.SetReelCount(6);
			reelSet1.SetVisibleSymbols(4);					
			reelSet1.RandomizeReels();
			
			reelSet1.DeleteAllOverlays();
			reelSet1.DeleteAllPermanentSymbols();
			reelSet1.SetSpinSpeed(44.0f);			
			
			// reload scatter and wildcard effects for the reels and symbols
			AddScatterUnderlays(reelSet1);
			AddWildcardOverlays(false, reelSet1);
			
			if (OptionsScreen != null)
			{
				Play5Reel.SetChecked(false);
				Play6Reel.SetChecked(false);
				Play6x4.SetChecked(true);
			}				
		}
	}


	// in-place quicksort of the names of one category between min and max
	void QuickSort(int categoryID, int min, int max) 
	{ 
		int l, h;

		// Ranges of zero or one element stop here, including (1, 0) for a category with no items.
		if (min < max) 
		{
			l = min;
			h = max;
			boolean swap= true;

			while (l < h) 
			{
				if (CreditsNames[categoryID][l].compareTo(CreditsNames[categoryID][h]) > 0) 
				{
					// swap here  
					String t = CreditsNames[categoryID][l];
					CreditsNames[categoryID][l] = CreditsNames[categoryID][h];
					CreditsNames[categoryID][h] = t;
					if (swap)
						swap= false; 
					else
						swap= true;
				}
				if (swap) l++; else h--;
			}

			QuickSort( categoryID, min, l-1);
			QuickSort( categoryID, l+1, max);
		}
	}

	
	void SortCreditsNames()
	{
	}

	
	void LoadCreditsNames(String fileName)
	{	
		// The fileName argument is not used; credits.xml is always parsed. If the file has no
		// children, the method returns with CategoryCount at 0.
		CategoryCount = 0;
		CategoryCapacity = 0;
		NamesCount = null;
		
		// load in the credits file
		TXmlNode creditsRoot = new TXmlNode();
		creditsRoot.ParseFile("credits.xml");				
		
		if (creditsRoot.HasChildren() == false)
			return;				
		
		TXmlNode categoriesNode = creditsRoot.GetChild("Categories");
		TXmlNode Category = null;
		
		if (categoriesNode != null)
		{
			categoriesNode.ResetChildren();
			while ( (Category = categoriesNode.GetNextChild()) != null)
			{
				if ("Category".equals(Category.GetName()))
				{
					// allocate more memory as needed
					if (CategoryCount == CategoryCapacity)
					{
						// make the memory at least 4						
						if (CategoryCapacity == 0)
						{
							 CategoryCapacity = 4;
							 
							 NamesCapacity = new int[CategoryCapacity];
							 NamesCount = new int [CategoryCapacity];
							 CreditsNames = new String[CategoryCapacity][];
						}
						else
						{
							int[] tempCount = NamesCount;
							int[] tempCapacity = NamesCapacity;
							String[][] tempNames = CreditsNames;
							CategoryCapacity += 4;
							
							// memcpy to growing array
							NamesCapacity = new int[CategoryCapacity];
							NamesCount = new int [CategoryCapacity];
							CreditsNames = new String[CategoryCapacity][];							
							
							System.arraycopy(tempCapacity, 0, NamesCapacity, 0, CategoryCount);
							System.arraycopy(tempCount, 0, NamesCount, 0, CategoryCount);
							System.arraycopy(tempNames, 0, CreditsNames, 0, CategoryCount);							
							
							tempCount = null;
							tempCapacity = null;
						}					
					}
					
					// The count starts at 1 because slot 0 holds the category name. For example, a
					// category with 10 items ends with NamesCount 11 and capacity 16, having grown
					// from 8 to 16 before its 8th item.
					NamesCount[CategoryCount] = 1;
					NamesCapacity[CategoryCount] = 8;	
					
					// the first entry of a category is its name
					CreditsNames[CategoryCount] = new String[8];						
					CreditsNames[CategoryCount][0] = Category.GetAttribute("name");
					
					Category.ResetChildren();
					TXmlNode itemNode = null;
					while ( (itemNode = Category.GetNextChild()) != null)
					{
						if ("item".equals(itemNode.GetName()))	
						{
							String Name = itemNode.GetAttribute("name");
							
							if (NamesCount[CategoryCount] == NamesCapacity[CategoryCount])
							{								
								String [] tempNames = CreditsNames[CategoryCount];								
								NamesCapacity[CategoryCount] += 8;								
								CreditsNames[CategoryCount] = new String[NamesCapacity[CategoryCount]];								
								System.arraycopy(tempNames, 0, CreditsNames[CategoryCount], 0, NamesCount[CategoryCount]);	
							}
							
							CreditsNames[CategoryCount][NamesCount[CategoryCount]] = Name;																				
							NamesCount[CategoryCount]++;
						}
					}
					
					CategoryCount++;
				}
			}
		
			// sort with quicksort, leaving the category name first
			for (int  i=0; i<CategoryCount; i++)
			{
				// Starting at index 1 keeps each category's name first.
				QuickSort(i, 1, NamesCount[i]-1);
			}
		}		
	}
}
