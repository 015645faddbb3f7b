package com.zalravik.MysticPalace;
import com.zalravik.SpinEngine.CSEAnimation;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TVec2;
import java.util.HashMap;
import java.util.Vector;

// Per-reelset handlers for the gong bonus features (reelsets 3 and 4), their animation callbacks,
// and the AwardGongBonus routine that picks and applies a bonus when a gong overlay finishes.
public class SlotsGame
{
  
  CSEReelSet reelSet1        = null;
  CSEReelSet reelSet3        = null;
  CSEReelSet reelSet4        = null;
  
  int        CurrentPlayerID=0;		// Points to the active player
  
  boolean[] playGeneralSounds = FULL_TRUE();

 HashMap<CSEReelSet,Boolean> CanEnable = new HashMap<CSEReelSet,Boolean>();
  
 boolean ActivateJackpot = false;
 
  HashMap<CSEReelSet,Boolean> rotateContents = new HashMap<CSEReelSet,Boolean>();
  HashMap<CSEReelSet,Boolean> rotateClockwise = new HashMap<CSEReelSet,Boolean>();
  HashMap<CSEReelSet,Boolean> LockedRespin = new HashMap<CSEReelSet,Boolean>();

  /**
   * Symbols still in flight for a shift or swap bonus, per reelset. It is reset to 0 and raised by
   * one for each queued move.
   */
  private HashMap<CSEReelSet,Integer> movingSymbols;
  HashMap<CSEReelSet,Integer> convertedSymbol;  
  HashMap<CSEReelSet,Vector<CSEImage>> flyingWilds;
  HashMap<CSEReelSet,Integer> shiftedSymbol;
  HashMap<CSEReelSet,Integer> swapedSymbol;
  HashMap<CSEReelSet,Integer> flipReelID;
  HashMap<CSEReelSet,Integer> flipSymbolID;
  HashMap<CSEReelSet,Boolean> flipVertical;
  
  public static class FlipQueueItem
  {
	  public CSEReelSet reelset;
	  public SECore.CSEEvent onFlip;
	  public boolean vertical;
  }
  
  /**
   * Flip bonuses (3 and 4) wait here with their reelset and the callback to run on the flip.
   */
  Vector<FlipQueueItem> FlipQueue;
  
  boolean Mirror4;
  boolean MirroredReelsets;
  boolean Synced;
  /**
   * A value of 0 or more chosen while Synced is reused in place of drawing a new bonus, so synced
   * reelsets get the same one.
   */
  int SyncedBonus;
  
  CSEAnimation gongBonus1;    
  CSEAnimation gongBonus2;
  CSEAnimation gongBonus3;
  CSEAnimation gongBonus4;
  CSEAnimation gongBonus5;
  CSEAnimation gongBonus6;
  CSEAnimation gongBonus7;
  CSEAnimation gongBonus8;
  CSEAnimation itemsOverlay;
  
  public static class ActivateTheGameTimer extends SECore.CSEEvent
  {

		@Override
		public void	Process()
		{
		  m.mActivateTheGameTimer();
		}	
  
  }
  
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
	  if (reelset.GetOverlayAnimationFrame(overlayID)>=10)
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
			      TRect itemCenter = new TRect(0,0,75,67);
			   
			      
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
			    		  gap = 2;
			    	  else
			    		 gap = 3;
			      else
			    	  gap =4;
			      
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
			    	  SECore.RegisterGlobalEvent(onWildsLand,(int) (50*SECore.FRAME_DELAY),false);			    	  			    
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

}
