package com.zalravik.MysticPalace;

import android.os.Handler;
import android.os.Looper;

import com.zalravik.SpinEngine.SECore;

import java.util.ArrayList;
import java.util.List;

/**
 * The four maxicash jackpots, kept locally (ItemSize.ALLOW_ONLINE is false, so nothing goes online).
 * Every PollTime() ms the data retriever reports the credits bet since the last poll, and a share
 * of them feeds each jackpot. A poll that follows bets while polling is allowed may award a
 * maxicash round, one in ItemSize.JACKPOT_BONUS_ODDS: JackpotAwarded() is then 0 for a round without
 * a jackpot, or 1 to 4 for the jackpot won, until JackpotProcessed(). The update events run on the
 * game's thread after each poll.
 */
public class JackpotWeb
{
	static SlotsGame m = null;

	/** Each jackpot starts at its seed again once it has been won. */
	private static final float[] SEEDS = {100, 500, 2500, 10000};
	/** The share of each credit bet that goes to each jackpot. */
	private static final float[] SHARES = {0.02f, 0.01f, 0.005f, 0.0025f};

	private static final float[] amounts = SEEDS.clone();
	private static int awarded = -1;
	private static SECore.DataEvent retriever = null;
	private static final List<SECore.CSEEvent> updateEvents = new ArrayList<SECore.CSEEvent>();
	private static Handler handler = null;
	private static final Runnable poll = new Runnable() {
		public void run() {
			Poll();
			handler.postDelayed(this, (long) PollTime());
		}
	};

	static void InitWebCode(String key)
	{
		if (handler != null)
			handler.removeCallbacks(poll);
		handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(poll, (long) PollTime());
	}

	static void SetDataRetriever(SECore.DataEvent dataRetriever)
	{
		retriever = dataRetriever;
	}

	static void RegisterUpdateEvent(SECore.CSEEvent event)
	{
		updateEvents.add(event);
	}

	static void ClearUpdateEvents()
	{
		updateEvents.clear();
	}

	static float PollTime()
	{
		return 5000.0f;
	}

	static float Jackpot1Amount() { return amounts[0]; }

	static float Jackpot2Amount() { return amounts[1]; }

	static float Jackpot3Amount() { return amounts[2]; }

	static float Jackpot4Amount() { return amounts[3]; }

	static int JackpotAwarded()
	{
		return awarded;
	}

	static void JackpotProcessed()
	{
		if (awarded > 0)
			amounts[awarded - 1] = SEEDS[awarded - 1];
		awarded = -1;
	}

	static void Poll()
	{
		SECore.DataEventInfo data = new SECore.DataEventInfo();
		if (retriever != null)
			retriever.Process(data);
		for (int i = 0; i < amounts.length; i++)
			amounts[i] += data.betDelta * SHARES[i];
		if (data.canPoll && data.betDelta > 0 && awarded < 0 && SECore.RANDOM(ItemSize.JACKPOT_BONUS_ODDS) < 1.0f)
		{
			// Each bigger jackpot is half as likely as the one below it; the mega jackpot shares the
			// last step with the maxi one.
			awarded = 0;
			while (awarded < amounts.length && SECore.RANDOM(2.0f) < 1.0f)
				awarded++;
		}
		for (SECore.CSEEvent event : new ArrayList<SECore.CSEEvent>(updateEvents))
			event.Process();
	}
}
