/*
 * Carries out the game's platform calls on Android through the launcher activity it is given as a
 * context. UI work such as toasts and the exit prompt is posted to a Handler bound to the thread
 * that built the resolver. The exit prompt works as a two-step back press: the first call shows
 * the given text at the bottom of the layout and arms isRealyExitFlag, and a second call while it
 * is armed closes the game. The fade-out at the end disarms the flag and removes the view. Most
 * methods cast the context to AndroidLauncher, so it must be one.
 */
package com.mirera.commandozx.resolvers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.games.Games;
import com.mirera.commandozx.AndroidLauncher;
import com.mirera.commandozx.MyApplication;
import com.mirera.commandozx.R;
import com.mirera.commandozx.handlers.AdvertisingHandler;
import com.mirera.commandozx.interfaces.IAdsGameListener;
import com.mirera.commandozx.platform.IMainActionResolver;
import com.mirera.commandozx.utils.basegameutils.GameHelper;

import java.util.List;

public class MainPlatformResolver implements IMainActionResolver {

    /**
     * Created with no arguments, so it runs posted work on the Looper of the thread that
     * constructs this resolver, and that thread must have one.
     */
    private Handler mHandler;
    private Context mContext;
    /**
     * True from 50 ms after the exit prompt appears until its fade-out ends; while it is true, the
     * next showExitToast closes the game.
     */
    private boolean isRealyExitFlag = false;
    /**
     * Built once by getExitTextView and reused for every exit prompt.
     */
    private TextView mExitTextView;
    /**
     * Request code passed with the email chooser, so the launcher's activity result for it arrives
     * with 1010.
     */
    public static final int REQUEST_CODE_EMAIL_CHOOSER = 1010;

    public MainPlatformResolver(Context context) {
        mHandler = new Handler();
        mContext = context;
    }

    @Override
    public boolean isDebuggableMode() {
        return false;
    }

    @Override
    public void showToast(final CharSequence charSequence) {
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, charSequence, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    public void showExitToast(final String toast) {
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    boolean isNotOpenedDialog = ((AndroidLauncher) mContext).isDialogNotOpened();
                    if (isNotOpenedDialog) {
                        if (!isRealyExitFlag) {
                            showExitTextViewAnimated(toast);
                        } else {
                            ((AndroidLauncher) mContext).closeGame();
                        }
                    } else {
                        ((AndroidLauncher) mContext).closeFocusedDialog();
                    }
                }
            });
        }
    }

    @Override
    public boolean isPaidVersion() {
        return MyApplication.getInstance().isPaidVersion();
    }

    @Override
    public boolean isFromMarket() {
        return MyApplication.getInstance().isInstalledFromGoogleMarket;
    }

    @Override
    public boolean is16ApiLess() {
        return MyApplication.getInstance().isApi16Less();
    }

    @Override
    public String getPackageName() {
        return mContext.getPackageName();
    }

    /**
     * Reads the installed versionCode; if the package lookup fails, it logs the stack trace and
     * returns the fixed default of 19.
     */
    @Override
    public int getVersionCode() {
        int verCode = 19;
        try {
            verCode = mContext.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verCode;
    }

    @Override
    public String callAndroidGetPackageName() {
        return null;
    }

    @Override
    public int callAndroidGetVersionCode() {
        return 0;
    }

    @Override
    public boolean isIntalledFromMarket() {
        return false;
    }

    /**
     * Appends the app's version name to the subject, so subject "Bug" with version "1.2" becomes
     * "Bug (v 1.2 )". The chooser is started only when at least one activity can handle the mail
     * intent, so on a device with no mail app nothing happens.
     */
    @Override
    public void callAndroidSendEmailIntent(String subject, String body) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@studio.example"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject + " (v " + getVersionApp() + " )");
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        if (mContext != null) {
            PackageManager pm = mContext.getPackageManager();
            if (pm != null) {
                List<ResolveInfo> infos = pm.queryIntentActivities(emailIntent, PackageManager.MATCH_DEFAULT_ONLY);
                boolean isIntentSafe = infos.size() > 0;
                if (isIntentSafe) {
                    String title = mContext.getString(R.string.send_email_title);
                    Intent chooser = Intent.createChooser(emailIntent, title);
                    // Verify the intent will resolve to at least one activity
                    if (emailIntent.resolveActivity(mContext.getPackageManager()) != null) {
                        ((AndroidLauncher) mContext).startActivityForResult(chooser, REQUEST_CODE_EMAIL_CHOOSER);
                    }
                }
            }
        }
    }


    /**
     * Opens the URL with ACTION_VIEW from the stored context; nothing happens when the context is
     * null.
     */
    @Override
    public void callAndroidShowInBrowser(String URL) {
        if (mContext != null) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
            mContext.startActivity(i);
        }
    }

    /**
     * Hands the listener to the launcher's advertising handler, with isVideo choosing banner or
     * video ads; it is skipped while the handler is not available.
     */
    @Override
    public void callAndroidRegisterAdsListener(IAdsGameListener listener, boolean isVideo) {
        AdvertisingHandler handler = ((AndroidLauncher) mContext).getAdvertisingHandler();
        if (handler != null) {
            handler.addListener(listener, isVideo);
        }
    }

    /**
     * Mirror of registration: removes the listener from the handler for the same isVideo choice.
     */
    @Override
    public void callAndroidUnregisterAdsListener(IAdsGameListener listener, boolean isVideo) {
        AdvertisingHandler handler = ((AndroidLauncher) mContext).getAdvertisingHandler();
        if (handler != null) {
            handler.removeListener(listener, isVideo);
        }
    }

    /**
     * Unlocks only while signed in to Google Play Games and not in the middle of connecting.
     * Levels 1 to 10 each map to one achievement id from string resources, so level 3 gives
     * g_play_achivement_sergeant_stuff; any other level leaves the id empty and nothing is
     * unlocked.
     */
    @Override
    public void callAndroidOpenLevelAchivement(int currentLevel) {
        if (mContext != null) {
            GameHelper mGameHelper = ((AndroidLauncher) mContext).getGameHelper();
            if (mGameHelper != null && mGameHelper.isSignedIn() && !mGameHelper.isConnecting()) {
                String achivement_key = "";
                switch (currentLevel) {
                    case 1:
                        achivement_key = mContext.getString(R.string.g_play_achivement_copral);
                        break;
                    case 2:
                        achivement_key = mContext.getString(R.string.g_play_achivement_sergeant);
                        break;
                    case 3:
                        achivement_key = mContext.getString(R.string.g_play_achivement_sergeant_stuff);
                        break;
                    case 4:
                        achivement_key = mContext.getString(R.string.g_play_achivement_lieutenant_2nd);
                        break;
                    case 5:
                        achivement_key = mContext.getString(R.string.g_play_achivement_lieutenant_1st);
                        break;
                    case 6:
                        achivement_key = mContext.getString(R.string.g_play_achivement_lieutenant_captain);
                        break;
                    case 7:
                        achivement_key = mContext.getString(R.string.g_play_achivement_lieutenant_mayor);
                        break;
                    case 8:
                        achivement_key = mContext.getString(R.string.g_play_achivement_lieutenant_colonel_lt);
                        break;
                    case 9:
                        achivement_key = mContext.getString(R.string.g_play_achivement_lieutenant_colonel);
                        break;
                    case 10:
                        achivement_key = mContext.getString(R.string.g_play_achivement_lieutenant_general);
                        break;
                }

                if (!TextUtils.isEmpty(achivement_key)) {
                    Games.Achievements.unlock(mGameHelper.getApiClient(), achivement_key);
                }
            }
        }
    }


    /**
     * Returns the installed versionName, or an empty string when there is no context or the
     * package lookup fails.
     */
    private String getVersionApp() {
        String versionName = "";
        try {
            if (mContext != null) {
                PackageInfo pinfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                int versionNumber = pinfo.versionCode;
                versionName = pinfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * The text is always updated, but the tag check keeps a second call from adding the view again
     * while it is still attached.
     */
    private void showExitTextViewAnimated(String toast) {
        if (mContext != null) {
            final ViewGroup mainActivityView = ((AndroidLauncher) mContext).layout;

            if (mainActivityView != null) {
                final Animation animationFadeOut = AnimationUtils.loadAnimation(mContext,
                        R.anim.fade_out);

                Animation.AnimationListener mExitTextviewAnimationListener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    // Removing the view and disarming happen only when this fade-out ends, so the
                    // prompt stays armed from 50 ms until about 2 s plus the fade duration.
                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        if (arg0 == animationFadeOut) {
                            isRealyExitFlag = false;
                            ((AndroidLauncher) mContext).layout.removeView(mExitTextView);
                        }
                    }
                };
                if (getExitTextView() != null) {
                    mExitTextView.setText(toast);
                    if (mainActivityView.findViewWithTag("exit") == null) {

                        mainActivityView.addView(mExitTextView);

                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mExitTextView.startAnimation(animationFadeOut);
                            }
                        }, 2000);

                        // Arming is delayed 50 ms, so a back press handled within that window
                        // finds the view attached and is ignored rather than closing the game at
                        // once.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isRealyExitFlag = true;
                            }
                        }, 50);
                    }
                    // The listener goes on this call's animation object, the same one the delayed
                    // runnable starts, which the identity check in onAnimationEnd relies on.
                    animationFadeOut.setAnimationListener(mExitTextviewAnimationListener);
                }
            }
        }
    }

    /**
     * Built lazily on first use. measure(0, 0) measures with an unspecified size so the text
     * height is known before layout. The bottom margin is the soft-button bar height plus that
     * height, so a 126 px bar and 40 px of text give 166 px.
     */
    private TextView getExitTextView() {
        if (mExitTextView == null) {
            mExitTextView = new TextView(mContext);
            mExitTextView.setText("ReallyExit?");
            mExitTextView.measure(0, 0);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            params.setMargins(0, 0, 0, getSoftbuttonsbarHeight() + mExitTextView.getMeasuredHeight());
            mExitTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            // The "exit" tag is what showExitTextViewAnimated searches for to tell whether the
            // prompt is already shown.
            mExitTextView.setTag("exit");
            mExitTextView.setShadowLayer(1, 3, 3, Color.parseColor("#30000000"));
            mExitTextView.setPadding(6, 0, 6, 2);
            mExitTextView.setTextColor(mContext.getResources().getColor(R.color.toast_exit_text));
            mExitTextView.setBackgroundResource(R.drawable.mycustom_toast_border);
            mExitTextView.setLayoutParams(params);
            mExitTextView.setFocusable(false);
            mExitTextView.setClickable(false);
        }
        return mExitTextView;
    }

    /**
     * On API 17 and up, the bar height is the real display height minus the usable one, so 1920
     * and 1794 give 126 px; it is 0 when they match or on older versions.
     */
    @SuppressLint("NewApi")
    private int getSoftbuttonsbarHeight() {
        int result = 0;
        if (Build.VERSION.SDK_INT >= 17) {
            DisplayMetrics metrics = new DisplayMetrics();
            ((AndroidLauncher) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int usableHeight = metrics.heightPixels;
            ((AndroidLauncher) mContext).getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            int realHeight = metrics.heightPixels;
            result = realHeight > usableHeight ? realHeight - usableHeight : 0;
            return result;
        }
        return result;
    }
}
