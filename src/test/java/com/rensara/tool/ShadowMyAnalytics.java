/*
 * Robolectric shadow that swaps MyAnalytics' three native click methods for Java ones, each
 * appending its own fixed tag, so tests can check call order too.
 */
package com.rensara.tool;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stands for the game's C++ callbacks and records which of them were reached. */
@Implements(MyAnalytics.class)
public class ShadowMyAnalytics {
	/**
	 * Static and shared across tests, so users must clear it first.
	 */
	static final List<String> calls = new ArrayList<>();

	@Implementation
	protected static void nativeClickMyAppInterstitial() {
		calls.add("interstitial");
	}

	@Implementation
	protected static void nativeClickMyGameList() {
		calls.add("gameList");
	}

	@Implementation
	protected static void nativeClickRateDialog() {
		calls.add("rateDialog");
	}
}
