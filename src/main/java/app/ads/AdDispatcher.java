/*
 * Creates at most one IronSourceOfferwall and one TapjoyOfferwall for an activity, each only when
 * its own decoded setting is non-empty. It then routes a provider name to the matching wall's
 * onOpen.
 */
package app.ads;

import android.app.Activity;
import android.text.TextUtils;

import app.codec.XorDecoder;
import app.offerwall.IronSourceOfferwall;
import app.offerwall.TapjoyOfferwall;

public class AdDispatcher {
    private Activity activity;

    private IronSourceOfferwall ironSourceOfferwall;
    private TapjoyOfferwall tapjoyOfferwall;

    public AdDispatcher(Activity activity){
        this.activity = activity;

        if(!TextUtils.isEmpty(XorDecoder.decode(new byte[]{}, ""))){
            ironSourceOfferwall = new IronSourceOfferwall(activity);
        }

        if(!TextUtils.isEmpty(XorDecoder.decode(new byte[]{}, ""))){
            tapjoyOfferwall = new TapjoyOfferwall(activity);
        }

    }

    /**
     * The provider is compared with two decoded names in turn, so a name that matches neither does
     * nothing. A matched wall that was never created also does nothing, and a null provider throws
     * NullPointerException.
     */
    public void dispatch(String provider){
        if (provider.equals(XorDecoder.decode(new byte[]{}, ""))) {
            if (ironSourceOfferwall != null) {
                ironSourceOfferwall.onOpen();
            }
        } else if (provider.equals(XorDecoder.decode(new byte[]{}, ""))) {
            if (tapjoyOfferwall != null) {
                tapjoyOfferwall.onOpen();
            }
        }

    }

}
