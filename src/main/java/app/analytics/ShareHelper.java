/*
 * Starts text shares, either through a chooser for any app or aimed at one installed package, and
 * copies text to the clipboard. After each share it arms a 3.5 second timer on a shared Handler
 * that sets shareFinished, which callers poll with isShareFinished. Labels, package names and MIME
 * types are static strings set once in the static initializer. The public share fields hold state
 * for other code and are not read here.
 */
package app.analytics;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import app.codec.XorDecoder;

import com.ads.R;

import java.util.List;

public class ShareHelper {
    public static final String facebookLabel;
    public static final String instagramLabel;
    public static final String googleLabel;
    public static final String moreLabel;
    public static final String whatsappLabel;

    /**
     * Static initializers run in source order, so this literal and the two MIME type literals
     * below are overwritten by the static block.
     */
    public static String facebookPackage = "com.facebook.katana";
    public static final String googlePlusPackage;
    public static final String instagramPackage;
    public static final String whatsappPackage;

    private static String textMimeType = "text/plain";
    private static String imageMimeType = "image/*";

    static {
        facebookLabel = XorDecoder.decode(new byte[]{}, "");
        instagramLabel = XorDecoder.decode(new byte[]{}, "");
        googleLabel = XorDecoder.decode(new byte[]{}, "");
        moreLabel = XorDecoder.decode(new byte[]{}, "");
        whatsappLabel = XorDecoder.decode(new byte[]{}, "");

        facebookPackage = XorDecoder.decode(new byte[]{}, "");

        googlePlusPackage = XorDecoder.decode(new byte[]{}, "");
        instagramPackage = XorDecoder.decode(new byte[]{}, "");
        whatsappPackage = XorDecoder.decode(new byte[]{}, "");

        textMimeType = XorDecoder.decode(new byte[]{}, "");
        imageMimeType = XorDecoder.decode(new byte[]{}, "");
    }

    public static boolean shareEnabled = false;
    public static String shareUrl = null;
    public static String shareTitle = "";
    public static String shareDescription = "";
    public static String shareImage = "";

    private static Runnable runnable;
    private static boolean shareFinished = false;

    /**
     * Created during class initialization with the no-argument constructor, so it binds to the
     * looper of the thread that first loads this class, and that thread must have one.
     */
    private static final Handler HANDLER = new Handler();

    public static void copyToClipboard(Context context, String content, String message) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(XorDecoder.decode(new byte[]{}, ""));
        ClipData data = ClipData.newPlainText(XorDecoder.decode(new byte[]{}, ""), content);

        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(data);
            // The toast appears only when a clipboard manager exists and message is non-empty.
            if(!TextUtils.isEmpty(message))
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean share(Activity activity, String app, String content) {
        if (activity == null)
            return false;

        Intent intent;
        // A named app goes through findShareTarget and the method returns false if that package
        // has no share activity; null uses a plain text intent with no fixed target.
        if (app != null) {
            intent = findShareTarget(activity, app);
        } else {
            intent = createShareIntent(activity, textMimeType);
        }

        if (intent == null)
            return false;

        intent.putExtra(XorDecoder.decode(new byte[]{}, ""), content);
        // Request code 10 lets the activity recognise the chooser result in onActivityResult.
        activity.startActivityForResult(Intent.createChooser(intent, activity.getText(R.string.app_name)), 10);

        // Restarts the timer, so shareFinished reads false until 3.5 s after the latest share.
        resetShareState(activity);

        return true;
    }

    private static void resetShareState(Activity activity) {
        shareFinished = false;
        ShareHelper.startShare();
    }

    private static Intent createShareIntent(Context context, String type) {
        Intent intent = new Intent(XorDecoder.decode(new byte[]{}, ""));
        intent.setType(type);
        // Both extras carry the app name.
        intent.putExtra(XorDecoder.decode(new byte[]{}, ""), context.getString(R.string.app_name));
        intent.putExtra(XorDecoder.decode(new byte[]{}, ""), context.getString(R.string.app_name));
        // NEW_TASK allows starting it from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent findShareTarget(Context context, String packageName) {
        Intent intent = createShareIntent(context, textMimeType);
        List<ResolveInfo> infoList = context.getPackageManager().queryIntentActivities(intent, 0);

        Intent imgIntent = createShareIntent(context, imageMimeType);
        List<ResolveInfo> imgInfoList = context.getPackageManager().queryIntentActivities(imgIntent, 0);
        // Image handlers are searched first and text handlers after them, so a package that
        // handles both is matched by its image activity.
        imgInfoList.addAll(infoList);
        for (ResolveInfo info : imgInfoList) {
            ActivityInfo aInfo = info.activityInfo;
            if (TextUtils.equals(packageName, aInfo.packageName)) {
                // On a match the returned intent is always text-typed: a fresh one for the
                // facebook package, otherwise a copy of the text intent.
                if (TextUtils.equals(packageName, facebookPackage)) {
                    intent = createShareIntent(context, textMimeType);
                } else {
                    intent = new Intent(intent);
                }

                intent.setComponent(new ComponentName(
                        aInfo.applicationInfo.packageName,
                        aInfo.name)
                );

                return intent;
            }
        }

        return null;
    }

    public static boolean isShareFinished() {
        return shareFinished;
    }

    public static void startShare() {
        // Cancels any pending timer so only one runnable is ever queued.
        recycle();

        runnable = new Runnable() {
            @Override
            public void run() {
                shareFinished = true;
            }
        };

        // After 3500 ms, unless recycle runs first, shareFinished becomes true.
        HANDLER.postDelayed(runnable, 3500);
    }

    /**
     * Does nothing when no timer is pending; otherwise it cancels it and leaves shareFinished
     * unchanged.
     */
    public static void recycle() {
        if (runnable != null) {
            HANDLER.removeCallbacks(runnable);

            runnable = null;
        }
    }
}
