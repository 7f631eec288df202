/*
 * Forwards native events such as login, profile updates, video ad callbacks, lifecycle changes,
 * network status and the back key into the Cocos JavaScript runtime. Each public method first
 * checks canCallCocosMethod, then posts a Runnable to the Cocos GL thread through the shared
 * static MainActivity.cocosActivity. That Runnable builds a script string from decoded fragments
 * and the method's arguments and runs it with Cocos2dxJavascriptJavaBridge.evalString. Nothing is
 * returned to the caller, and no result from the script comes back.
 */
package com.calrenor.miner.digger.goldmineid.protocol;

import app.codec.XorDecoder;
import com.calrenor.miner.digger.goldmineid.GameState;
import com.calrenor.miner.digger.goldmineid.MainActivity;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class JavaCallJs {
	/**
	 * Returns true only when MainActivity.cocosActivity is non-null and GameState.cocosReady is
	 * set. When it returns false, every forwarding method returns at once, so an event raised
	 * before the engine is ready, or after the activity reference is cleared, is dropped rather
	 * than queued.
	 */
	public static boolean canCallCocosMethod() {
		if (MainActivity.cocosActivity == null) {
			return false;
		}

		if (!GameState.cocosReady) {
			return false;
		}

		return true;
	}

	public static void onLoginBindToken(final String info) {
		if (!JavaCallJs.canCallCocosMethod()) {
			return;
		}
		// The script is evaluated on the GL thread, not the calling thread, so this method returns
		// before the script runs. The argument is declared final so the anonymous Runnable can
		// capture it.
		MainActivity.cocosActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				// The script is a decoded prefix, then info exactly as given, then a decoded
				// suffix. Because info is not escaped, its text becomes part of the evaluated
				// source.
				Cocos2dxJavascriptJavaBridge.evalString(XorDecoder.decode(new byte[]{}, "")
						+ info + XorDecoder.decode(new byte[]{}, ""));
			}
		});
	}

	public static void updatePersonInfo(final String info) {
		if (!JavaCallJs.canCallCocosMethod()) {
			return;
		}
		MainActivity.cocosActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString(XorDecoder.decode(new byte[]{}, "")
						+ info + XorDecoder.decode(new byte[]{}, ""));
			}
		});
	}

	public static void onAccountKitMobile(final String mobile) {
		if (!JavaCallJs.canCallCocosMethod()) {
			return;
		}

		MainActivity.cocosActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString(XorDecoder.decode(new byte[]{}, "")
						+ mobile + XorDecoder.decode(new byte[]{}, ""));
			}
		});
	}

	/**
	 * Two arguments are sent in a fixed order, sdk then placementKey, with a decoded fragment
	 * between them. The ad methods after this one keep the same order.
	 */
	public static void onVideoAdOpen(final String sdk, final String placementKey) {
		if (!JavaCallJs.canCallCocosMethod()) {
			return;
		}

		MainActivity.cocosActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString(XorDecoder.decode(new byte[]{}, "")
						+ sdk + XorDecoder.decode(new byte[]{}, "") + placementKey + XorDecoder.decode(new byte[]{}, ""));
			}
		});
	}

	public static void onVideoAdRewarded(final String sdk, final String placementKey) {
		if (!JavaCallJs.canCallCocosMethod()) {
			return;
		}

		MainActivity.cocosActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString(XorDecoder.decode(new byte[]{}, "") + sdk
						+ XorDecoder.decode(new byte[]{}, "") + placementKey + XorDecoder.decode(new byte[]{}, ""));

			}
		});
	}

	public static void onVideoAdClose(final String sdk, final String placementKey, final boolean isReward) {
		if (!JavaCallJs.canCallCocosMethod()) {
			return;
		}

		MainActivity.cocosActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				// Concatenating the boolean isReward turns it into the text "true" or "false". For
				// example, isReward false inserts the five characters false between the last two
				// decoded fragments.
				Cocos2dxJavascriptJavaBridge.evalString(XorDecoder.decode(new byte[]{}, "")
						+ sdk + XorDecoder.decode(new byte[]{}, "") + placementKey + XorDecoder.decode(new byte[]{}, "")+ isReward + XorDecoder.decode(new byte[]{}, ""));
			}
		});
	}

	public static void onVideoAdLoadFail(final String sdk, final String placementKey) {
		if (!JavaCallJs.canCallCocosMethod()) {
			return;
		}

		MainActivity.cocosActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString(XorDecoder.decode(new byte[]{}, "")
						+ sdk + XorDecoder.decode(new byte[]{}, "") + placementKey + XorDecoder.decode(new byte[]{}, ""));
			}
		});
	}

	public static void onResume() {
		if (!JavaCallJs.canCallCocosMethod()) {
			return;
		}
		MainActivity.cocosActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				XorDecoder.decode(new byte[]{}, "");
				// onResume takes no arguments, so the whole evaluated script comes from this one
				// decoded string.
				Cocos2dxJavascriptJavaBridge.evalString(XorDecoder.decode(new byte[]{}, ""));
			}
		});
	}

	public static void onPause() {
		if (!JavaCallJs.canCallCocosMethod()) {
			return;
		}

		MainActivity.cocosActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				XorDecoder.decode(new byte[]{}, "");
				Cocos2dxJavascriptJavaBridge.evalString(XorDecoder.decode(new byte[]{}, ""));
			}
		});
	}

	/**
	 * The isNet flag is turned into text the same way as isReward, so the script receives the
	 * literal true or false.
	 */
	public static void networkStatusChanged(final boolean isNet) {
		if (!JavaCallJs.canCallCocosMethod()) {
			return;
		}

		MainActivity.cocosActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString(XorDecoder.decode(new byte[]{}, "")
						+ isNet + XorDecoder.decode(new byte[]{}, ""));
			}
		});
	}


	public static void onReceiveAdwords(final String adwords) {
		if (!JavaCallJs.canCallCocosMethod()) {
			return;
		}
		MainActivity.cocosActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				XorDecoder.decode(new byte[]{}, "");
				// adwords is inserted verbatim between the decoded fragments, like the string
				// arguments above.
				Cocos2dxJavascriptJavaBridge.evalString(XorDecoder.decode(new byte[]{}, "") + adwords + XorDecoder.decode(new byte[]{}, ""));

			}
		});
	}

	public static void adEvent(final String event) {
		if (!JavaCallJs.canCallCocosMethod()) {
			return;
		}
		MainActivity.cocosActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				// event is inserted verbatim between the decoded fragments.
				Cocos2dxJavascriptJavaBridge.evalString(XorDecoder.decode(new byte[]{}, "")  + event
						+ XorDecoder.decode(new byte[]{}, ""));
			}
		});
	}


	/**
	 * The back key is only forwarded. Because this method returns void and the script runs later
	 * on the GL thread, the caller cannot learn whether the script handled it.
	 */
	public static void onBackPressed() {
		if (!JavaCallJs.canCallCocosMethod()) {
			return;
		}
		MainActivity.cocosActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				XorDecoder.decode(new byte[]{}, "");
				Cocos2dxJavascriptJavaBridge.evalString(XorDecoder.decode(new byte[]{}, ""));
			}
		});
	}
}
