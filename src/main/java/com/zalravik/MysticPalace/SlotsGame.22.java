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
import com.zalravik.SpinEngine.CSESwipe;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TVec2;

public class SlotsGame
{
	CSEFont VerdanaMed;
	CSEFont VerdanaBig;

	CSEButton spinButton = null;
	CSEButton betUpButton = null;
	CSEButton betDownButton = null;
	CSEButton paysButton = null;
	CSEButton helpCornerButton = null;
	
	CSECounter WinningsCounter = null;

	// Jackpot
	CSEDialog jackpotDialog = null;

	int CurrentPlayerID = 0;

	boolean[] ultraFastMode = FULL_FALSE();
	boolean[] playGeneralSounds = FULL_TRUE();

	SECore.FloatPtr Winnings = new SECore.FloatPtr(0.0f);
	
	float TeracottaJackpot;
	CSESwipe jackpotSwipe;
	CSEImage goldSoldier;
	CSEImage[][] jackpotBricks;
	CSEImage[][] jackpotHeads;
	int[][] jackpotBonuses;
	
	int currentBrick;
	int currentRing;
	int currentLine;
	int currentCollumn;
	CSEImage laserBeam1;
	CSEImage laserBeam2;
	CSEImage swipeFire;
	boolean canSelectBrick;//allow the user to select a brick, lasers are ready to fire

	CSEFireworks SoldierEyes;
	CSETexture particleGraphic;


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
			int i = mousePos.y / 73;
			int j = (int) ((float)mousePos.x / 83.5f);

			// is the line/collumn a "valid" one to click on?
			boolean valid = false;
			if(i == currentRing && j >= currentRing && j < 9-currentRing)
				valid = true;
			if(i == 8-currentRing && j >= currentRing &&  j < 9-currentRing)
				valid = true;
			if(j == currentRing && i >= currentRing && i <9-currentRing)
				valid = true;
			if(j == 8-currentRing && i >= currentRing && i <9-currentRing)
				valid = true;

			// this is an invalid selection, so we ignore it.
			if(!valid)
				return;

			if(playGeneralSounds[CurrentPlayerID]) SESound.PlaySoundFX("sounds/jackpotlaser.ogg");

			currentLine = 8-i;
			currentCollumn = j;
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
			float maxratio = (float)0.5f + Math.min(0.5f,(float)currentCollumn / 8.0f);
			float angle1 = (float) Math.atan2(target.y - start1.y, target.x - start1.x);
			// Pulls the beam's centre back from the target by 128*maxratio (half its 256*maxratio
			// length) along the angle, so the rotated end sits on the target.
			float xoffset = (1.0f - (float) Math.cos(angle1)) * 128.0f * maxratio;
			float yoffset = -(float) Math.sin(angle1) * 128.0f * maxratio;
			laserBeam1.SetScaling(new TRect(start1.x, start1.y, 30.0f, 30.0f) , new TRect((target.x - 256.0f*maxratio) + xoffset, (target.y - 32.0f*maxratio) + yoffset, 256.0f*maxratio, 64.0f*maxratio) ,  30.0f*maxratio);
			// Converts atan2 radians to degrees for SetRotation.
			angle1 *= (180.0/Math.PI);
			laserBeam1.SetRotation(angle1, angle1, 0);

			laserBeam2 = new CSEImage(CSETexture.Get("graphics/jackpot-laser.png"),120,27,false);
			laserBeam2.SetAnimation(true);
			laserBeam2.SetBounds(start2.x, start2.y, 30.0f, 30.0f);
			float angle2 = (float)Math.atan2(target.y - start2.y, target.x - start2.x);
			xoffset = (1.0f - (float)Math.cos(angle2)) * 128.0f * maxratio;
			yoffset = -(float)Math.sin(angle2) * 128.0f * maxratio;
			laserBeam2.SetScaling(new TRect(start2.x, start2.y, 30.0f, 30.0f) , new TRect((target.x - 256.0f*maxratio) + xoffset, (target.y - 32.0f*maxratio) + yoffset, 256.0f*maxratio, 64.0f*maxratio) ,  30.0f*maxratio);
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
					jackpotHeads[i][j].SetBounds(249 +(float)j*83.5f, 606-i*73, 83.0f, 75.0f );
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
				jackpotBricks[i][j].SetScaling(new TRect((float)j*83.5f + 249.0f,  606-i*73-768, 83.0f, 75.0f ) ,
						new TRect((float)j*83.5f + 249.0f,  606-i*73, 83.0f, 75.0f ) ,  (float)steps);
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
		jackpotDialog = (CSEDialog) SECore.CREATE_GAME_WINDOW("jackpotDialog",new CSEDialog(),true);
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
				jackpotBricks[i][j].SetBounds(249 +(float)j*83.5f, 606-i*73-(float)768, 83.0f, 75.0f );
			}

			jackpotBricks[4][4].SetWindowDepth(back);

			// The current screen is captured before the swipe is created; the swipe shows this
			// image over the jackpot dialog.
			CSEImage buffer = new CSEImage(CSETexture.CreateBuffer());
			buffer.CaptureScreen();

			// The dialog stays disabled during the swipe and is enabled again in
			// ActivateJackpotFeature.
			jackpotDialog.Disable();

			jackpotSwipe = (CSESwipe) SECore.CREATE_GAME_WINDOW("jackpotSwipe", new CSESwipe(buffer.GetGraphic(),0,0), true);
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
			swipeFire.SetScaling(new TRect(0,-20,1024,40) , new TRect(0,748,1024,40) ,  100.0f);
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
	
}
