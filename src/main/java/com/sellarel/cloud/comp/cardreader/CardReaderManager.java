/*
 * Keeps the chosen reader kind and the enabled flag as preference values through static helpers,
 * and as a singleton forwards every controller call to the reader held in reader. It keeps its own
 * copy of the listeners so that selectReader can move them from the old reader to the new one, and
 * listeners added here survive a switch.
 */
package com.sellarel.cloud.comp.cardreader;

import android.content.Context;

import com.sellarel.cloud.comp.cardreader.a.CardReaderController;
import com.sellarel.cloud.comp.cardreader.a.CardReaderListener;
import com.sellarel.framework.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The card reader the doctor chose in the settings (1: ID card reader, 2: social insurance card
 * reader) and whether reading is on; the screens talk to the chosen one through this.
 */
public final class CardReaderManager implements CardReaderController {

	public static final int CARD_ID = 1;

	public static final int CARD_SOCIAL_INSURANCE = 2;

	private static final String KEY_SELECTED = "card_reader_selected";

	private static final String KEY_ENABLED = "card_reader_enabled";

	private static CardReaderManager instance;

	private final List<CardReaderListener> listeners = new ArrayList<>();

	/**
	 * Starts with CardReaderManager2 whatever is saved; the saved choice applies only once
	 * selectReader is called.
	 */
	private CardReaderController reader = CardReaderManager2.getInstance();

	private CardReaderManager() {
	}

	public static synchronized CardReaderManager getInstance() {
		if (instance == null) {
			instance = new CardReaderManager();
		}
		return instance;
	}

	/** The chosen reader, or def when none was chosen. */
	public static int getSelectedCard(Context context, int def) {
		int card = PreferenceHelper.getInt(context, KEY_SELECTED);
		// Any stored value but 1 or 2 yields def; e.g. a stored 0 with def 1 returns 1.
		return card == CARD_ID || card == CARD_SOCIAL_INSURANCE ? card : def;
	}

	public static void saveSelectedCard(Context context, int card) {
		PreferenceHelper.putInt(context, KEY_SELECTED, card);
	}

	public static boolean isCardReaderEnabled(Context context) {
		return PreferenceHelper.getBoolean(context, KEY_ENABLED);
	}

	public static void setCardReaderEnabled(Context context, boolean enabled) {
		PreferenceHelper.putBoolean(context, KEY_ENABLED, enabled);
	}

	/** Switches to the reader of this kind; the listeners follow it. */
	public synchronized void selectReader(int card) {
		// Only 2 picks SinCardReaderProxy; 1 and any other value pick CardReaderManager2.
		CardReaderController next = card == CARD_SOCIAL_INSURANCE ? SinCardReaderProxy.getInstance()
				: CardReaderManager2.getInstance();
		// Reselecting the current reader neither releases it nor adds the listeners to it twice.
		if (next == reader) {
			return;
		}
		// The old reader is released, but the new one is not started here, so callers call start
		// after switching.
		reader.release();
		for (CardReaderListener l : listeners) {
			reader.removeListener(l);
			next.addListener(l);
		}
		reader = next;
	}

	@Override
	public void release() {
		reader.release();
	}

	@Override
	public void start() {
		reader.start();
	}

	@Override
	public String loadSavedAddress() {
		return reader.loadSavedAddress();
	}

	@Override
	public void forgetDevice(String device) {
		reader.forgetDevice(device);
	}

	@Override
	public synchronized void addListener(CardReaderListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
			reader.addListener(listener);
		}
	}

	@Override
	public synchronized void removeListener(CardReaderListener listener) {
		listeners.remove(listener);
		reader.removeListener(listener);
	}

}
