/*
 * Connects the Tapjoy offerwall to the BaseOfferwall loading dialog. The constructor sets the user
 * id and starts an asynchronous connect whose outcome is only logged. Once the SDK reports a
 * connection, onOpen shows the loading dialog and builds a fresh placement. That placement's
 * listener shows content as soon as the request succeeds. A request failure, the content being
 * shown, or the content being dismissed each hide the dialog. After each dismissal, a currency
 * listener is registered and a balance query is sent, and both have empty handlers.
 */
package app.offerwall;

import android.app.Activity;

import com.calrenor.miner.digger.goldmineid.GameState;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJEarnedCurrencyListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

import app.codec.XorDecoder;
import app.analytics.AppLogger;

public class TapjoyOfferwall extends BaseOfferwall {
    private static String TAG = "";

    static {
        TAG = XorDecoder.decode(new byte[]{}, "");
    }

    public TapjoyOfferwall(Activity activity) {
        super(activity);

        // The connect flags hold one decoded key/value pair and the GameState user id under a
        // decoded key; Hashtable throws NullPointerException on a null key or value, so a null
        // user id fails here.
        Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
        connectFlags.put(XorDecoder.decode(new byte[]{}, ""), XorDecoder.decode(new byte[]{}, ""));
        connectFlags.put(XorDecoder.decode(new byte[]{}, ""), GameState.userId);
        Tapjoy.setUserID(GameState.userId);
        // Connecting runs asynchronously on the Application context; onOpen does nothing while
        // Tapjoy.isConnected returns false, for example before this connect completes.
        Tapjoy.connect(activity.getApplication(), XorDecoder.decode(new byte[]{}, ""), connectFlags, new TJConnectListener() {
            @Override
            public void onConnectSuccess() {
                AppLogger.verbose(XorDecoder.decode(new byte[]{}, ""), XorDecoder.decode(new byte[]{}, ""));
            }

            @Override
            public void onConnectFailure() {
                AppLogger.verbose(XorDecoder.decode(new byte[]{}, ""), XorDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    @Override
    public void onOpen() {
        super.onOpen();
        if (Tapjoy.isConnected()) {
            Tapjoy.setUserID(GameState.userId);
            // The dialog is shown before the asynchronous request, so it covers the wait until
            // onContentShow or onRequestFailure hides it.
            showLoading();
            loadPlacement();
        }
    }

    /**
     * Builds a new placement and listener on every call; the requestContent call at the end starts
     * the request that drives these callbacks.
     */
    private void loadPlacement() {
        TJPlacement offerWallPlacement = Tapjoy.getPlacement(XorDecoder.decode(new byte[]{}, ""),
                new TJPlacementListener() {
                    @Override
                    public void onRequestSuccess(TJPlacement placement) {
                        // Content is shown as soon as the request succeeds, without waiting for
                        // onContentReady; the dialog stays up until onContentShow.
                        placement.showContent();
                        AppLogger.debug(XorDecoder.decode(new byte[]{}, ""), XorDecoder.decode(new byte[]{}, ""));
                    }

                    @Override
                    public void onRequestFailure(TJPlacement placement, TJError error) {
                        hideLoading();
                        AppLogger.debug(XorDecoder.decode(new byte[]{}, ""), XorDecoder.decode(new byte[]{}, ""));
                    }

                    @Override
                    public void onContentReady(TJPlacement placement) {
                        // Only logs; showing is already triggered from onRequestSuccess.
                        AppLogger.debug(XorDecoder.decode(new byte[]{}, ""), XorDecoder.decode(new byte[]{}, ""));
                    }

                    @Override
                    public void onContentShow(TJPlacement placement) {
                        hideLoading();
                        AppLogger.debug(XorDecoder.decode(new byte[]{}, ""), XorDecoder.decode(new byte[]{}, ""));
                    }

                    @Override
                    public void onContentDismiss(TJPlacement placement) {
                        hideLoading();
                        AppLogger.debug(XorDecoder.decode(new byte[]{}, ""), XorDecoder.decode(new byte[]{}, ""));
                        // A new listener is registered after every dismissal, and its callback
                        // ignores the currency name and amount.
                        Tapjoy.setEarnedCurrencyListener(new TJEarnedCurrencyListener() {
                            @Override
                            public void onEarnedCurrency(String currencyName, int amount) {
                            }
                        });

                        // Both the balance result and the failure message are ignored.
                        Tapjoy.getCurrencyBalance(new TJGetCurrencyBalanceListener() {
                            @Override
                            public void onGetCurrencyBalanceResponse(String currencyName, int balance) {
                            }

                            @Override
                            public void onGetCurrencyBalanceResponseFailure(String error) {
                            }
                        });
                    }

                    @Override
                    public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId) {
                        AppLogger.debug(XorDecoder.decode(new byte[]{}, ""), XorDecoder.decode(new byte[]{}, ""));
                    }

                    @Override
                    public void onRewardRequest(TJPlacement placement, TJActionRequest request, String itemId, int quantity) {
                        AppLogger.debug(XorDecoder.decode(new byte[]{}, ""), XorDecoder.decode(new byte[]{}, ""));
                    }

                    @Override
                    public void onClick(TJPlacement placement) {
                    }
                });
        // Without this call, none of the listener methods above would run.
        offerWallPlacement.requestContent();
    }

}
