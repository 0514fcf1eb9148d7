/*
 * Drives the home screen's connect area through three states (DISCON, PENDING, CON) held in
 * status. The activity calls startConnecting, showStatus, onConnected or onConnectedAnimated, and
 * onDisconnected, and each of them swaps which of the power button, spinner, status text, timer
 * and panel are shown, then sets status. One Handler with one reusable Runnable drives a
 * once-per-second uptime timer. The timer counts only while status is CON and resets connectedAt
 * otherwise. Clicks on the connect frame, the connect area and the power button all go to
 * activity.onConnectClicked.
 */
package com.daldelia.enlargevpn.screen;

import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.cache.AppCache;

import com.daldelia.enlargevpn.models.ModelCountry;
import com.daldelia.enlargevpn.utils.VisibleUtils;

import res.DrawableIds;
import res.StringIds;
import res.ViewIds;

import app.vpn.DeviceInfo;
import app.vpn.ImageLoader;
import app.vpn.SpinnerView;

/**
 * Owns all Connect / status UI state for Home screen.
 */
public class HomeConnectViewController {

    private final HmA activity;

    private TextView titleText;
    ImageView statusIcon;
    ImageView powerButton;
    private TextView countryName;
    private ImageView countryFlag;
    private View panel;
    private ImageView animatedIcon;
    private ProgressBar progressBar;
    private FrameLayout connectFrame;
    private TextView statusText;
    private TextView timerText;
    /**
     * Set while startConnecting has a delayed spinner restart queued, so repeated calls within the
     * 500 ms queue only one restart.
     */
    private boolean spinnerRestartPending = false;
    /**
     * The time the timer started counting, 0 while not connected. One pending tick at most:
     * delayTimer replaces it.
     */
    private long connectedAt = 0;
    /**
     * Keeping one Runnable instance lets delayTimer remove the queued tick by identity before
     * posting a new one.
     */
    private final Handler timerHandler = new Handler();
    private final Runnable timerTick = new Runnable() {
        public void run() {
            updateTimer();
        }
    };

    /**
     * Starts as DISCON, so an onDisconnected call before any connect returns at once.
     */
    EnumRunningStatus status = EnumRunningStatus.DISCON;
    enum EnumRunningStatus {
       DISCON,PENDING,CON
    }

    public HomeConnectViewController(HmA activity) {
        this.activity = activity;
        // Every other method dereferences the views found here, so the lookup must finish in the
        // constructor.
        initViews();
    }

    private void initViews() {
        titleText = activity.findViewById(ViewIds.title_text);
        // A failure to set the title is printed and the remaining view lookups still run.
        try {
            titleText.setText(activity.getString(StringIds.home_title));
        }catch (Exception e){
            e.printStackTrace();
        }

        statusIcon = activity.findViewById(ViewIds.status_icon);
        powerButton = activity.findViewById(ViewIds.power_button);

        countryName = activity.findViewById(ViewIds.country_name);
        countryFlag = activity.findViewById(ViewIds.country_flag);

        panel = activity.findViewById(ViewIds.connected_panel);
        progressBar = activity.findViewById(ViewIds.progress_bar);
        connectFrame = activity.findViewById(ViewIds.connect_frame);

        connectFrame.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                activity.onConnectClicked();
            }
        });

        activity.findViewById(ViewIds.connect_area).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                activity.onConnectClicked();
            }
        });

        activity.findViewById(ViewIds.power_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                activity.onConnectClicked();
            }
        });

        statusText = activity.findViewById(ViewIds.status_text);
        timerText = activity.findViewById(ViewIds.timer_text);
        speedText = activity.findViewById(ViewIds.speed_text);
        animatedIcon = activity.findViewById(ViewIds.animated_icon);
    }


    /**
     * Hides both the animated icon and the ProgressBar; the SpinnerView wraps the same
     * animatedIcon on each call.
     */
    private void stopSpinner() {
        new SpinnerView(animatedIcon).hide();
        progressBar.setVisibility(View.GONE);
    }


    /**
     * Differs from onConnected only in hiding the status text first; applyConnectedUi then shows
     * it again with empty text.
     */
    public void onConnectedAnimated() {
        stopSpinner();
        statusText.setVisibility(View.GONE);
        applyConnectedUi();
    }

    public void onConnected() {
        stopSpinner();
        applyConnectedUi();
    }

    /**
     * The connected views show at once, but the connected label and the first timer tick wait 300
     * ms. status is set to CON synchronously at the end, so when the delayed updateTimer runs it
     * finds CON unless a disconnect came in between.
     */
    private void applyConnectedUi() {
        timerText.setVisibility(View.VISIBLE);
        panel.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
        statusText.setText("");
        VisibleUtils.hideWithFade(powerButton);
        statusIcon.setImageDrawable(activity.getResources().getDrawable(DrawableIds.connected));

        new Handler().postDelayed(new Runnable() {
            public void run() {
                statusText.setText(StringIds.connected);
                updateTimer();
            }
        }, 300);

        status = EnumRunningStatus.CON;
    }

    /**
     * When status is not CON it zeroes connectedAt and posts nothing, which ends the tick chain.
     * When status is CON, the first call stamps connectedAt, and each call shows whole elapsed
     * seconds and re-posts itself 1 s later. For example, 75 500 ms since the stamp passes 75 to
     * formatUptime.
     */
    private void updateTimer() {
        if (status != EnumRunningStatus.CON) {
            connectedAt = 0;
            return;
        }
        if (connectedAt == 0) connectedAt = SystemClock.elapsedRealtime();
        setTimerText(DeviceInfo.formatUptime((SystemClock.elapsedRealtime() - connectedAt) / 1000));
        delayTimer(1000);
    }

    /**
     * A spinner that is already visible is stopped and restarted 500 ms later. A second call
     * inside that window returns early, skipping showStatus and delayTimer as well. Because
     * statusText was just cleared, showStatus sees changed text and sets status to PENDING. The 5
     * s tick then finds a status other than CON and only resets connectedAt.
     */
    public void startConnecting() {
        VisibleUtils.hideWithFade(powerButton);
        timerText.setVisibility(View.GONE);
        panel.setVisibility(View.GONE);
        statusText.setText("");

        if (progressBar.getVisibility() == View.VISIBLE) {
            stopSpinner();

            if (spinnerRestartPending) return;

            spinnerRestartPending = true;

            new Handler().postDelayed(new Runnable() {
                public void run() {
                    spinnerRestartPending = false;
                    progressBar.setVisibility(View.VISIBLE);
                    new SpinnerView(animatedIcon).show();
                }
            }, 500);

        } else {
            progressBar.setVisibility(View.VISIBLE);
            new SpinnerView(animatedIcon).show();
        }

        showStatus(activity.getString(StringIds.connecting));
        delayTimer(5000);
    }

    /**
     * Removing the queued tick first keeps at most one tick pending, so a call from
     * startConnecting also cancels a running 1 s chain.
     */
    private void delayTimer(long ms){
        timerHandler.removeCallbacks(timerTick);
        timerHandler.postDelayed(timerTick, ms);
    }

    /**
     * status becomes DISCON immediately, while the view reset runs 700 ms later.
     */
    public void onDisconnected() {
        if(status== EnumRunningStatus.DISCON){
            return;
        }
        new Handler().postDelayed(new Runnable() {
            public void run() {
            }
        }, 400);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                // A connect started within the 700 ms keeps its views.
                if (status != EnumRunningStatus.DISCON) return;
                timerText.setVisibility(View.GONE);
                panel.setVisibility(View.GONE);
                statusText.setVisibility(View.GONE);

                // The timer text is reset so the next connect does not briefly show the previous
                // session's time.
                timerText.setText("00 : 00");
                statusText.setText("");

                if (progressBar.getVisibility() == View.VISIBLE) {
                    stopSpinner();
                }

                VisibleUtils.showWithFade(powerButton);
                statusIcon.setImageDrawable(activity.getResources().getDrawable(DrawableIds.disconnected));
                // With status DISCON this zeroes connectedAt and posts no further tick.
                updateTimer();
            }
        }, 700);

        status = EnumRunningStatus.DISCON;
    }

    /**
     * While connected, only the status_ignored_when_connected string is dropped. Otherwise the
     * disconnected look is always applied. The text is set and status moves to PENDING only when
     * the text differs from what is shown, so repeating the same text leaves status unchanged.
     */
    public void showStatus(String text) {
        if(status== EnumRunningStatus.CON){
            if(TextUtils.equals(text,activity.getString(StringIds.status_ignored_when_connected))){
                return;
            }
        }

        String oldText = statusText.getText().toString();

        VisibleUtils.hideWithFade(powerButton);
        statusIcon.setImageDrawable(activity.getResources().getDrawable(DrawableIds.disconnected));

        timerText.setVisibility(View.GONE);
        panel.setVisibility(View.GONE);
        statusText.setVisibility(View.VISIBLE);

        if (TextUtils.equals(oldText, text)) {
            return;
        }

        statusText.setText(text);
        status = EnumRunningStatus.PENDING;
    }

    public boolean isConnected() {
        return status == EnumRunningStatus.CON;
    }


    public void updateCountry() {
        // The result is dereferenced with no null check, so a country must be set in AppCache
        // before this runs.
        ModelCountry country = AppCache.getCountry();

        // The match is on the raw name. Both reserved names use the best-choice icon. Any other
        // value, including null, goes to ImageLoader.
        if (TextUtils.equals(country.getCountry(), "Best Choice")) {
            countryName.setText(StringIds.best_choice);
            countryFlag.setImageResource(DrawableIds.best_choice);
        } else if (TextUtils.equals(country.getCountry(), "Premium")) {
            countryName.setText(StringIds.premium);
            countryFlag.setImageResource(DrawableIds.best_choice);
        } else {
            countryName.setText(country.getCountry());
            ImageLoader.loadImage(country.getFlag(), countryFlag);
        }
    }

    private TextView speedText;
    /**
     * Writes text only; updateTimer calls it each tick, and the visibility is set by the state
     * methods.
     */
    public void setTimerText(String timeString) {
        timerText.setText(timeString);
    }
}
