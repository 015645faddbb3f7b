package com.zalravik.MysticPalace;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSESwipe;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRect;
import java.util.HashMap;
import java.util.Vector;

public class SlotsGame {
	
	/**
	 * Switched to kMysticSpins when the gong feature starts the free spins.
	 */
	public static enum TGameType
	{
		kRegularGames,
		kMysticSpins
	};

	// CSE Core objects
	CSEReelSet reelSet1 = null,	// The first reelset
		   	   reelSet2 = null, // The second reelset
		   	   reelSet3 = null, // The third reelset
		   	   reelSet4 = null; // The fourth reelset
	CSEButton  gambleButton = null, // The button to gamble
		   	   rouletteButton = null, // The roulette button
		   	   autoplayButton = null, // The button that drives the autoplay feature
		   	   blackjackButton = null; // The button to play blackjack

	CSECounter WinningsCounter = null;	// The winnings counter
	CSEImage FreeGamesBack = null,
	 		 CounterBack, // The reel4 or reel2 middle screen graphic image
	 		 MultiplierBack, // The reel4 or reel2 bonus back graphic image.
	 		 JackpotBack; // The Jackpot label back
	CSELabel FreeGamesLabel = null,
		     MultiplierLabel = null; // The reel4 or reel2 bonus text label
	CSECounter JackpotLabel = null; // The jackpot counter label
	CSEImage jackpotCounterBack = null; // The jackpot counter label back graphic
	CSETimer GameTimer = null; // The game timer
	CSEFont VerdanaMed; // The font used for the feature labels

	// Standard Game variables
	int CurrentPlayerID = 0; // The current player ID, cross referencing to the array.
	boolean[] playGeneralSounds   = FULL_TRUE(); // If TRUE, will play general sound effects for the appropriate player
	long[] FeaturesPlayed    = FULL_ZERO_LONG(); // The total amount of times the feature was played, per player
	long[] LastFeatureSpins  = FULL_ZERO_LONG(); // The spins the user went through before the last feature, per player
	long CurrentFeatureSpins; // The spins played since the feature started
	boolean  AutoPlay = false; // if AutoPlay is enabled
	boolean FeatureActive = false; // if the feature has just been activated
	
	// Game type variable
	TGameType GameType = TGameType.kRegularGames; // What minigame is active.
	
	// The free games variables
	float RemainingSpins = 0.0f; // The remaining spins the user has for this round.
	/**
	 * Per-reelset state, keyed by the reelset object.
	 */
	HashMap<CSEReelSet, Boolean> rotateContents = new HashMap<CSEReelSet, Boolean>();
	HashMap<CSEReelSet, Boolean> LockedRespin = new HashMap<CSEReelSet, Boolean>();
	SECore.FloatPtr Winnings = new SECore.FloatPtr( 0.0f ); // The total win amount so far.
	float WinMultiplier = 1.0f; // The win multiplier for GC wins
	
	HashMap<CSEReelSet, Vector<Integer> > validPaylines; // The valid paylines per reelset
	
	float TeracottaJackpot; // The total stored amount inside the Jackpot Special.
	
	// 4win related
	HashMap<CSEReelSet, Integer> cascadeLevel;
	HashMap<CSEReelSet, Long> flipping;

	// Gongs!
	CSEDialog gongDialog; // The dialog containing all important objects
	CSESwipe gongSwipe; // The screen swipe transition
	CSEImage swipeFire; // The animated swipe fire
	CSEImage[] gongs; // The 16 gong graphics
	CSEImage[] gongHotspots; // The 16 gong selector hotspots
	CSEImage[] gongsLeft;
	/**
	 * gongBonuses holds one bonus id, 0 to 5, for each of the 16 gongs.
	 */
	int GongsRemaining, gongBonuses[];
	CSEImage[] ReelsetNumbers; // The reelset number graphics
	boolean canSelect, canExplode, AutoplayWasDown, Reelmania, MirroredReelsets, Mirror4;
	int selectedID;
	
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
		if ( gongs[selectedID].GetCurrentFrame() >= 10 )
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
		 swipeFire.SetScaling(new TRect(0, -20, 1024, 40), new TRect(0, 748, 1024, 40), 100.0f);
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
	
}
