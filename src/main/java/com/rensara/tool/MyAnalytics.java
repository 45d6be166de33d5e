/*
 * Forwards three click events to native code, each posted to the UI thread of the Cocos2d-x
 * activity. If that activity is null, the events are dropped silently.
 */
package com.rensara.tool;

import android.app.Activity;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MyAnalytics {
	/**
	 * Taken once from Cocos2dxActivity.getContext() when this class initializes, so a later
	 * context change is not seen here.
	 */
	private static final Cocos2dxActivity mActivity = (Cocos2dxActivity)(Cocos2dxActivity.getContext()); 
	public static Activity getActivity(){
		return mActivity;
	}
	public static void startApp(){
	}
	 public static void sendEvent(final String category, final String action,final  String label, final int value) {
	 }
	 public static void pay(final String productName, final String transactionId, final float price){
	 }
	 public static void clickpay(final String productName, final String transactionId){
	 }
	 public static void showstore(final String productName, final String transactionId){
	 }
	 public static void buy(final String itemlabel, final int price){
	 }
	 public static void use(final String itemlabel){
	 }
	public static void analyticsClickMyAppInterstitial() {
		if(mActivity != null){
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					nativeClickMyAppInterstitial();
				}
	
			});
		}
	}
	/**
	 * Implemented in native code. The library providing it must be loaded before the first event
	 * runs.
	 */
	private static native void nativeClickMyAppInterstitial();
	
	public static void analyticsClickMyGameList() {
		if(mActivity != null){
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					nativeClickMyGameList();
				}
	
			});
		}
	}
	private static native void nativeClickMyGameList();
	
	public static void analyticsClickRateDialog() {
		if(mActivity != null){
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					nativeClickRateDialog();
				}
	
			});
		}
	}
	private static native void nativeClickRateDialog();
}
