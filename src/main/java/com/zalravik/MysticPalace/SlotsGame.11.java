package com.zalravik.MysticPalace;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEEmitter;
import com.zalravik.SpinEngine.CSEFireworks;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEMoney;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETileDialog;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TVec2;
import com.zalravik.iEngine.TWindow;

public class SlotsGame {
	/**
	 * One entry per confetti image, confetti_1 to confetti_9, read at index i-1.
	 */
	private static int[] confettiPatternsX = new int[] { 75, 40, 60, 50,  50, 30, 40, 56,  60 };
	private static int[] confettiPatternsY = new int[] {120, 60, 44, 37,  50, 30, 40, 90,  44 }; 
	
	CSEReelSet  reelSet1 = null;
	CSEDialog   NewHighScoreDialog = null;
	CSECounter  WinningsCounter = null;
	CSETimer    GameTimer = null;
	int CurrentPlayerID = 0;
	/**
	 * Per-player arrays below are indexed by CurrentPlayerID.
	 */
	boolean[] playGeneralSounds = FULL_TRUE();
	int[] reelCount = new int[] { 5,5,5,5,5,5,5,5,5,5 };
	boolean[] playMaxiCash = FULL_TRUE();
	float[] BetAmount = FULL_ZERO();
	float   CreditsSpent = 0.0f;
	SECore.FloatPtr Winnings = new SECore.FloatPtr(0.0f);
	float[] PlayerHighScoreBet;
	boolean newHighScore;
	CSETileDialog achievementsDialog;
	CSEDialog     achievedContainer;
	int           offset;
	CSEButton prevPage;
	CSEButton nextPage;
	CSEButton  resetAch;
	CSELabel   achWonLabel;
	CSECounter jackpot1, jackpot2, jackpot3, jackpot4;
	CSEFont VerdanaMed, VerdanaBig;
		
	CSEButton[] maxiCashButtons;
	boolean[]  reelStopped;
	CSEReelSet maxiCashReelset;
	int        maxiCashReelID;
	CSEDialog clearDialog;
	CSEImage  clearBack;
	int       itemsAwarded;
	CSETileDialog maxiCashDialog;
	int           oldUnlocked;
    int           winJackpot;
		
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
	    
	    CSEImage background = new CSEImage(CSETexture.Get("graphics/new-highscore.png"));
	    background.SetBounds(71,-275, 883,275);
	    // Slides the banner from above the screen (y=-275) down to y=263; the score label is added
	    // only once it lands.
	    background.SetScaling(new TRect(71,-275, 883,275), new TRect(71,263,883,275),50.0f);
	    background.FadeIn(0.1f);
	    NewHighScoreDialog.AdoptChild(background);
		background.SetOnTransformationEnd(new SECore.CSEEvent () {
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
	  for (int i=0; i<6; i++) {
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
		     remaining = 6 - stopped;
	       else remaining = 6 - stopped - 1;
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
	    maxiCashReelset.SetReelItem(id, 8, (int) (id%4));
        maxiCashReelset.SetReelItem(id, 9, (int) (id%4));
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
	  float buffer = 0.0f;
	  // buffer always shows the jackpot's target value; it is added to Winnings only when
	  // playMaxiCash is set for this player.
	  switch (winJackpot) {
	    case 0:wonamount.SetColor(1.0f,0.0f,1.0f,0.3f);
	           buffer = jackpot1.GetTargetValue();
	           if (playMaxiCash[CurrentPlayerID]) {
	               Winnings.value += jackpot1.GetTargetValue();
	               WinningsCounter.SetCurrentValue(Winnings.value);
	           }
	           break;
	    case 1:wonamount.SetColor(1.0f,1.0f,1.0f,1.0f);
               buffer = jackpot2.GetTargetValue();
               if (playMaxiCash[CurrentPlayerID]) {
                   Winnings.value += jackpot2.GetTargetValue();
                   WinningsCounter.SetCurrentValue(Winnings.value);
               }
               break;
	    case 2: wonamount.SetColor(1.0f,0.0f,1.0f,1.0f);
               buffer = jackpot3.GetTargetValue();
               if (playMaxiCash[CurrentPlayerID]) {
                   Winnings.value += jackpot3.GetTargetValue();
                   WinningsCounter.SetCurrentValue(Winnings.value);
               }
               break;
	    case 3: wonamount.SetColor(1.0f,1.0f,0.0f,0.0f);
               buffer = jackpot4.GetTargetValue();
               if (playMaxiCash[CurrentPlayerID]) {
                   Winnings.value += jackpot4.GetTargetValue();
                   WinningsCounter.SetCurrentValue(Winnings.value);
               }
               break;
	    }
	  wonamount.SetCaption(buffer);
	  windialog.AdoptChild(wonamount);
	  windialog.FadeBackground();
	}
	
	
	void RespinMaxicash ()
	{ boolean stillSpins = false;		
	  for (int i=0; i<6; i++)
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
		 for (int i=0; i<6; i++)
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
      INIT_OPTIONS_BUTTON(close, 23);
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
}
