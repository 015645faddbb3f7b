package com.zalravik.MysticPalace;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEAnimation;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEDouble2;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TTexture;

/**
 * Holds per-player statistics and the main slot screen controls. It also handles bets, the stats
 * screen, the paytable and the gamble dialog.
 */
public class SlotsGame {
	
	static SlotsGame m = null;
	
	CSEFont ArialBig;
	CSEFont ArialMed;
	CSEFont ArialSmall;
	CSEFont OptionsFont;
	CSEFont VerdanaBig;
	CSEFont VerdanaMed;
	CSEFont VerdanaSmall;
	
	CSETexture brightStar;
	CSETexture particleGraphic;
	CSETexture sparksGraphic;
	CSETexture starGraphic;
	
	CSEAnimation gongOverlay;
	CSEAnimation gongBackOverlay;
	CSEAnimation itemsOverlay;
	CSEAnimation scatterOverlay;
	CSEAnimation wildcardOverlay;
	CSEAnimation gongBonus1;
	CSEAnimation gongBonus2;
	CSEAnimation gongBonus3;
	CSEAnimation gongBonus4;
	CSEAnimation gongBonus5;
	CSEAnimation gongBonus6;
	CSEAnimation gongBonus7;
	CSEAnimation gongBonus8;
	
	CSEReelSet reelSet1 = null;
	
	CSEButton betUpButton = null;
	CSEButton betDownButton = null;
	CSEButton gambleButton = null;
	CSEButton rouletteButton = null;
	CSEButton blackjackButton = null;
	
	CSEDialog DoubleUpDialog = null;
	CSEDialog StatsScreen = null;
	
	CSELabel BetLabel = null;
	CSECounter WinningsCounter = null;
	
	CSELabel FreeGamesLabel = null;
	CSEDialog FeatureTotalDialog = null;

	CSETimer GameTimer = null;
	
	int CurrentPlayerID = 0;
	
	/**
	 * Each per-player array has 10 slots indexed by CurrentPlayerID, so the ID must stay within 0
	 * to 9.
	 */
	float[] BankBalance = {-1000, -1000, -1000, -1000, -1000, -1000, -1000, -1000, -1000, -1000};
	boolean[] playGeneralSounds = FULL_TRUE();
	int[] reelCount = {5,5,5,5,5,5,5,5,5,5};
	float[] SessionSpendings = FULL_ZERO();
	float[] SessionWins = FULL_ZERO();
	long[] SessionRunningTime = FULL_ZERO_LONG();
	long[] GamesPlayed = FULL_ZERO_LONG();
	long[] LastFeatureSpins = FULL_ZERO_LONG();
	long[] AverageFeatureSpins = FULL_ZERO_LONG();
	long[] FeaturesPlayed = FULL_ZERO_LONG();
	SECore.LongPtr[] DoubleupsWon = FULL_ZERO_LONGPTR();
	SECore.LongPtr[] DoubleupsLost = FULL_ZERO_LONGPTR();
	float[] LargestWin = FULL_ZERO();
	float[] LargestFeatureWin = FULL_ZERO();
	float[] BetAmount = FULL_ZERO();
	boolean AutoPlay = false;
	boolean FeatureActive = false;
	SECore.FloatPtr Winnings = new SECore.FloatPtr(0.0f);
	
	float[][] PlayerHighScores;
	String[][] CreditsNames;
	int[] NamesCount;
	int[] NamesCapacity;
	int CategoryCount;
	int CategoryCapacity;
	 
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
				INIT_OPTIONS_BUTTON(close, 23);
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
	 
	CSEDialog PaytableDialog = null;
	CSEDouble2 DoubleUp = null;
	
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
		if (BetAmount[CurrentPlayerID] >= ItemSize.betValues[12] && CSEAchievements.GetAchievementsWon() < 40) allowed = false;
		if (BetAmount[CurrentPlayerID] >= ItemSize.betValues[15] && CSEAchievements.GetAchievementsWon() < 50) allowed = false;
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
		for (int i=0;i<18;i++) if (oldAmount == ItemSize.betValues[i]) {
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

		for (int i=0;i<18;i++) if (oldAmount == ItemSize.betValues[i]) {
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
    
    int doubleUpWon = 0;
    float oldWins;
    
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


}
