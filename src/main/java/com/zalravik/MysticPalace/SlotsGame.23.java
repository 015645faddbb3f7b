package com.zalravik.MysticPalace;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECheckBox;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSESlicedDialog;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TXmlNode;
import java.util.HashMap;
import java.util.Vector;

/**
 * Every event class below forwards through this static instance, so m must point at the live game
 * before any of those events is processed.
 */
public class SlotsGame {

	static SlotsGame m = null;

	public static class ActivateLogoRays extends SECore.CSEEvent
	{
		public void Process()
		{
			m.mActivateLogoRays();
		}
	}

	public static class UpdateReelset1 extends SECore.CSEEvent
	{
		public void Process()
		{
			m.mUpdateReelset1();
		}
	}	

	public static class UpdateReelset2 extends SECore.CSEEvent
	{
		public void Process()
		{
			m.mUpdateReelset2();
		}
	}
	
	public static class UpdateReelset3 extends SECore.CSEEvent
	{
		public void Process()
		{
			m.mUpdateReelset3();
		}		
	}

	public static class UpdateReelset4 extends SECore.CSEEvent
	{
		public void Process()
		{
			m.mUpdateReelset4();
		}		
	}
	
	public static class UpdateRays extends SECore.CSEEvent
	{
		public void Process()
		{
			m.mUpdateRays();
		}		
	}
	
	// Main reelset
	CSEReelSet reelSet1 = null;
	
	// GUI buttons and sliced dialog
	CSEButton spinButton = null;
	CSESlicedDialog SlicedDialog = null;
	
	// Options screen
	CSEDialog OptionsScreen = null;
	
	// active player winnings count
	CSECounter WinningsCounter = null;
	
	CSECheckBox Play5Reel				= null;
	CSECheckBox Play6Reel				= null;
	CSECheckBox Play6x4					= null;
	
	// players current reel selection
	int CurrentPlayerID = 0;
	/**
	 * One entry per player ID, so CurrentPlayerID must stay in 0..9. The value 7 marks the 6x4
	 * layout (6 reels, 4 visible rows), so entries are layout codes rather than plain reel counts.
	 */
	int [] reelCount = { 5,5,5,5,5 ,5,5,5,5,5};

	// does the active player have an active feature?
	boolean FeatureActive = false;
	
	// valid paylines for generating win animations
	HashMap <CSEReelSet, Vector <Integer> > validPaylines;
	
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
	
	public static class GrowReels extends SECore.CSEEvent
	{
		public void Process()
		{			
			m.mGrowReels();
		}
	}
	
	public static class ShrinkReels extends SECore.CSEEvent
	{
		public void Process()
		{			
			m.mShrinkReels();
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
	
	String [][] CreditsNames;
	int [] NamesCount;
	int [] NamesCapacity;
	int CategoryCount;
	int CategoryCapacity;
	
	void LoadCreditsNames(String fileName)
	{	
		// The fileName argument is not used; credits.xml is always parsed. If the file has no
		// children, the method returns with CategoryCount at 0.
		CategoryCount = 0;
		NamesCount = null;
		
		// load in the credits file
		TXmlNode MyGame = new TXmlNode();
		MyGame.ParseFile("credits.xml");				
		
		if (MyGame.HasChildren() == false)
			return;				
		
		TXmlNode MyStruct = MyGame.GetChild("Categories");
		TXmlNode Category = null;
		
		if (MyStruct != null)
		{
			MyStruct.ResetChildren();
			while ( (Category = MyStruct.GetNextChild()) != null)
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
					TXmlNode xmlName = null;
					while ( (xmlName = Category.GetNextChild()) != null)
					{
						if ("item".equals(xmlName.GetName()))	
						{
							String Name = xmlName.GetAttribute("name");
							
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
	
	public static class ActivateTheGameTimer extends SECore.CSEEvent
	{
		public void Process()
		{
			m.mActivateTheGameTimer();
		}
	}
	
	public static class ring_item
	{
		/**
		 * Pairs a reel index with a symbol index.
		 */
		public ring_item(int rID, int sID)
		{
			reelID		= rID;
			symbolID	= sID;
		}
		
		int reelID;
		int symbolID;
	};
	
	
	public static class AddShootingStars extends SECore.CSEEvent
	{
		public void Process()
		{
			m.mAddShootingStars();
		}
	}
	
	public static class AddFlyingWildcards extends SECore.CSEEvent
	{		
		public void Process()
		{
			m.mAddFlyingWildcards();
		}
	}
	
	public static class UpdateFlyingWildcards extends SECore.CSEEvent
	{
		public void Process()
		{
			m.mUpdateFlyingWildcards();
		}
	}	
	
	public static class StartScoresReveal extends SECore.CSEEvent
	{
		public void Process()
		{
			m.mStartScoresReveal();
		}
	}
	
	// flip -----------------------------------------------------------------------------------------
	public static class FlipQueueItem
	{
		public SECore.CSEEvent onFlip;
		public CSEReelSet reelset;
		public boolean vertical;		
	}
	
	// for defining what kind of game we're playing
	public enum TGameType
	{
		kRegularGames,
		kMysticSpins,
	}
}
