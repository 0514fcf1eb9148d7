/*
 * Collects user feedback: at least one of four reason checkboxes, a non-empty issue description
 * and an optional contact field, which together become a plain-text body passed to
 * DeviceInfo.sendFeedback. The confirm and submit buttons run the same validate-then-send path
 * through the static helpers and show a toast when validation fails. collectReasons fills
 * selectedReasons as a side effect of validation, so sendFeedback depends on validateInput having
 * run first. After the views are bound, a banner for ad slot 5 is loaded, and it follows the
 * activity's pause, resume and destroy.
 */
package com.daldelia.enlargevpn.screen;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.AdView;
import com.daldelia.enlargevpn.ads.EnumAdMode;
import com.daldelia.enlargevpn.models.ModelServerSettingItem;
import com.google.android.gms.ads.AdSize;

import ads.AdMobBanner;
import app.cache.AdSettings;
import app.cache.AppCache;
import app.core.BaseActivity;
import app.core.ToastUtils;
import ads.callbacks.AdLoadListener;
import app.vpn.DeviceInfo;
import app.vpn.Logger;

import res.LayoutIds;
import res.ViewIds;

public class FBAK extends BaseActivity {

    ImageView logoImage;
    EditText issueEdit;
    EditText contactEdit;
    ImageView closeButton;
    Button submitButton;

    CheckBox reasonBoxOne;
    CheckBox reasonBoxTwo;
    CheckBox reasonBoxThree;
    CheckBox reasonBoxFour;

    boolean pending = false;

    /**
     * The labels of the checked reasons, joined by pipes and rebuilt on every validation; an empty
     * value means no box is checked.
     */
    String selectedReasons = "";


    private void bindViews() {
        logoImage = findViewById(ViewIds.iv_logo);

        issueEdit = findViewById(ViewIds.et_issue);
        contactEdit = findViewById(ViewIds.et_contact);

        closeButton = findViewById(ViewIds.iv_close);
        submitButton = findViewById(ViewIds.btn_confirm);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs the same check and send as the submit button below, so both buttons behave
                // the same way.
                if (isFormValid(FBAK.this))
                    submitFromClick(FBAK.this);
                else
                    ToastUtils.showCustomToast(instance, "Please check input!");
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(ViewIds.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFormValid(FBAK.this))
                    submitFromClick(FBAK.this);
                else
                    ToastUtils.showCustomToast(instance, "Please check input!");
            }
        });

        reasonBoxOne = findViewById(ViewIds.cb_reason1);
        reasonBoxTwo = findViewById(ViewIds.cb_reason2);
        reasonBoxThree = findViewById(ViewIds.cb_reason3);
        reasonBoxFour = findViewById(ViewIds.cb_reason4);

    }

    static boolean isFormValid(FBAK activity) {
        return activity.validateInput();
    }

    static void submitFromClick(FBAK activity) {
        activity.sendFeedback();
    }

    private boolean validateInput() {
        // Reasons are checked first, so when no box is ticked the issue field is never inspected
        // or focused.
        if (!collectReasons()) return false;
        // Text made only of whitespace counts as empty after trim. Focus moves to the field so the
        // user can see what is missing.
        if (TextUtils.isEmpty(issueEdit.getText().toString().trim())) {
            issueEdit.requestFocus();
            return false;
        }
        return true;
    }

    private void sendFeedback() {
        //extra info
        String emailBody = "";
        // For example, reasons "A|C", issue "Slow" and contact "x" give three lines, "Issues :
        // A|C", "Slow" and "Contact : x", each ending with a newline.
        emailBody += "Issues : " + selectedReasons + "\n";

        emailBody += issueEdit.getText().toString() + "\n";
        emailBody += "Contact : " + contactEdit.getText().toString() + "\n";

        DeviceInfo.sendFeedback(emailBody);
    }

    private boolean collectReasons() {
        // Reset on every call, so unticking a box after a failed attempt drops it from the list.
        selectedReasons = "";
        if (reasonBoxOne.isChecked()) {
            // The first checked label is taken as it is, and later ones are appended after a "|".
            // Ticking boxes one and three, labelled "A" and "C", gives "A|C" with no leading
            // separator.
            selectedReasons = TextUtils.isEmpty(selectedReasons) ? reasonBoxOne.getText().toString() : selectedReasons + "|" + reasonBoxOne.getText().toString();
        }

        if (reasonBoxTwo.isChecked()) {
            selectedReasons = TextUtils.isEmpty(selectedReasons) ? reasonBoxTwo.getText().toString() : selectedReasons + "|" + reasonBoxTwo.getText().toString();
        }

        if (reasonBoxThree.isChecked()) {
            selectedReasons = TextUtils.isEmpty(selectedReasons) ? reasonBoxThree.getText().toString() : selectedReasons + "|" + reasonBoxThree.getText().toString();
        }

        if (reasonBoxFour.isChecked()) {
            selectedReasons = TextUtils.isEmpty(selectedReasons) ? reasonBoxFour.getText().toString() : selectedReasons + "|" + reasonBoxFour.getText().toString();
        }

        Logger.debug("+++", "reason=" + selectedReasons);
        // Returns true only when at least one box was checked.
        return !TextUtils.isEmpty(selectedReasons);
    }

    @Override
    protected void setupLayout() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(LayoutIds.activity_feedback);
        setupToolbar("Feedback");
        bindViews();
        loadAds();
    }

    private AdView facebookAdView;

    private AdMobBanner adBanner;
    private LinearLayout adContainer;

    /**
     * Uses ad slot 5 and picks AdMob or Facebook from AdSettings.adMode. An empty unit id returns
     * before any banner is created.
     */
    private void loadAds() {

        adContainer = findViewById(ViewIds.ad_container);

        if (AdSettings.adMode == EnumAdMode.ADMOB) {
            if (AppCache.getServerSetting().isOptEnabled(5)) {
                ModelServerSettingItem adItem = AppCache.getServerSetting().getUnitId(EnumAdMode.ADMOB, "" + 5);
                if (adItem.isEmpty()) return;
                String unitId = adItem.getSValue();
                adBanner = new AdMobBanner(this, unitId, AdSize.SMART_BANNER, new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                    }
                });
                adBanner.setContainer(adContainer);
                adContainer.setVisibility(View.VISIBLE);
                adBanner.load();
            }
        } else if (AdSettings.adMode == EnumAdMode.FACEBOOK) {
            if (AppCache.getServerSetting().isFOptEnabled(5)) {
                ModelServerSettingItem adItem = AppCache.getServerSetting().getFUnitId(EnumAdMode.FACEBOOK, "" + 5);
                if (adItem.isEmpty()) return;
                String unitId = adItem.getSValue();

                this.facebookAdView = new AdView(this, unitId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                adContainer.addView(facebookAdView);
                facebookAdView.loadAd();
            }
        } else {
            if (AppCache.getServerSetting().isFOptEnabled(5)) {
                AppCache.getServerSetting().getMUnitId(EnumAdMode.MAX, "" + 5);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (facebookAdView != null)
            facebookAdView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Hides any soft keyboard opened by the text fields before the screen goes to the
        // background.
        DeviceInfo.hideKeyboard(this);
        if (adBanner != null)
            adBanner.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (adBanner != null)
            adBanner.resume();
        super.onResume();
    }
}
