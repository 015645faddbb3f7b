/*
 * Starts the slot game on the SECore engine. Main passes the platform, the title, a 480x320 size,
 * a flag and two event objects. Their Process methods call LoadingProc and UnloadingProc, which
 * create the shared SlotsGame and then release it.
 */
package com.zalravik.MysticPalace;

import com.zalravik.SpinEngine.SECore;
import com.zalravik.iEngine.AppDelegate;
import com.zalravik.iEngine.TPlatform;

// -------------------------------------------------------------------------------------------------

public class MysticPalace extends AppDelegate {

// -------------------------------------------------------------------------------------------------

SlotsGame game = null;

// -------------------------------------------------------------------------------------------------

void LoadingProc() {
	game = new SlotsGame();
	// Options are loaded before the game's own loading step runs.
	game.LoadOptionsData();
	game.LoadingProc();
}

// -------------------------------------------------------------------------------------------------

void UnloadingProc() {
	// This needs LoadingProc to have run first; if game is still null, this call throws a
	// NullPointerException.
	game.UnloadingProc();
	game = null;
}

// -------------------------------------------------------------------------------------------------

public void Main(TPlatform platform) {
	SECore.Initialize(platform, "Mystic Palace Slots", 480, 320, true, new load(), new unload());
}

// -------------------------------------------------------------------------------------------------

class load extends SECore.CSEEvent {
public void Process() {
	LoadingProc();
}}

// -------------------------------------------------------------------------------------------------

class unload extends SECore.CSEEvent {
public void Process() {
	UnloadingProc();
}}

// -------------------------------------------------------------------------------------------------

}
