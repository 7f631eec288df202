/*
 * Builds and shows a loading dialog entirely in code. The dialog is a horizontal rounded container
 * holding an indeterminate spinner and a one-line message. The window is narrowed to 280 dp with a
 * transparent background, so only the rounded container is visible. It is shown only while the
 * activity is alive, but it is returned in every case so the caller can dismiss it.
 */
package app.analytics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.codec.XorDecoder;

public class LoadingDialogHelper {
    @SuppressLint("")
    public static Dialog createLoadingDialog(Activity activity) {
        Dialog loadingDialog = new Dialog(activity);

        // main container
        LinearLayout container = new LinearLayout(activity);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, // match parent
                ViewGroup.LayoutParams.WRAP_CONTENT); // wrap content

        container.setOrientation(LinearLayout.HORIZONTAL); // horizontal
        containerParams.setMargins(0, 0, 0, 0);
        container.setLayoutParams(containerParams);
        // Padding and the corner radius below are raw pixels, not dp, so they look smaller on
        // dense screens.
        container.setPadding(16, 20, 16, 20); // padding

        // rounded rectangle
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(8); // corner radius
        shape.setColor(Color.parseColor(
                XorDecoder.decode(new byte[]{}, "")));
        container.setBackground(shape);

        // progress bar ================>
        ProgressBar progressBar =
                new ProgressBar(activity, null, android.R.attr.progressBarStyle);

        progressBar.setIndeterminate(true);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        progressBar.setLayoutParams(progressParams);

        // text setting =================>
        TextView messageView = new TextView(activity);

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f
        );

        textParams.gravity = Gravity.CENTER_VERTICAL;
        // Pixel gap between the spinner and the text.
        textParams.leftMargin = 24;
        messageView.setLayoutParams(textParams);
        messageView.setText(XorDecoder.decode(new byte[]{}, ""));

        // finally joint
        container.addView(progressBar); // add progress bar
        container.addView(messageView); // add text

        // set final container
        loadingDialog.setContentView(container);

        // SET FIXED WIDTH (DIALOG NOT FULL SCREEN)
        Window dialogWindow = loadingDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // A fixed width stops the dialog from stretching to the screen edges; 280 dp is converted
        // to pixels for this activity.
        lp.width = DeviceHelper.dpToPx(activity, 280);

        dialogWindow.setAttributes(lp);
        // Removes the default dialog frame so only the rounded shape shows.
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // show only while the activity is alive
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                loadingDialog.show();
            }
        } else {
            if (!activity.isFinishing()) {
                loadingDialog.show();
            }
        }

        // Returned even when it was not shown.
        return loadingDialog;
    }
}
