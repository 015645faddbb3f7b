/*
 * Checks the main menu that is up before any play: the default player name, the five menu buttons
 * shown and enabled, and the version label's place.
 */
package com.zalravik.MysticPalace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.SECore;

import org.junit.Test;

public class StartTest extends GameTest {
	@Test
	public void startOpensTheMainMenu() {
		assertEquals("Player", game.PlayerName[0]);
		for (CSEButton button : new CSEButton[] {game.playButton, game.optionsButton, game.highScoresButton, game.helpButton, game.achievementsButton}) {
			assertTrue(SECore.IsChild(button));
			assertTrue(button.IsEnabled());
		}
		// Puts the version label 30 pixels above the bottom of a 768-high screen.
		assertEquals(768 - 30, game.versionLabel.GetWindowPos().y);
		System.out.println("Main menu up: play, options, high scores, help and achievements buttons on the screen");
	}
}
