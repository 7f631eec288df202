/*
 * Shared base for offerwall providers: it holds the host Activity and one loading dialog, which
 * subclasses show before opening a wall and hide from provider callbacks.
 */
package app.offerwall;

import android.app.Activity;
import android.app.Dialog;

import app.analytics.LoadingDialogHelper;

public abstract class BaseOfferwall {
    public Activity activity;
    private Dialog mDialog;

    public BaseOfferwall(Activity activity) {
        this.activity = activity;
    }

    public void showLoading() {
        mDialog = createDialog();
    }

    /**
     * Can be called repeatedly or before showLoading: a null dialog is skipped and any exception
     * thrown by dismiss is ignored.
     */
    public void hideLoading() {
        if (mDialog != null) {
            try {
                mDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    private Dialog createDialog() {
        return LoadingDialogHelper.createLoadingDialog(activity);
    }

    public void onOpen() {
    }
}
