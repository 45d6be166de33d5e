package com.welbenia.games.ontheline;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
