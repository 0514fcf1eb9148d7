/*
 * Shows the terms screen the user must accept. The agree button records acceptance in the cached
 * app settings and moves on to SpA. The underlined terms label opens Privacy, and the exit button
 * ends the task through finishTask. All of this wiring happens once, in initViews, which onCreate
 * calls after the layout is set.
 */
package com.daldelia.enlargevpn.screen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import app.cache.AppCache;
import app.core.BaseActivity;

import res.LayoutIds;
import res.ViewIds;

public class DIRE extends BaseActivity {
    TextView termsText;

    public static Intent createIntent(Context context) {
        return new Intent(context, DIRE.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById lookup there reads
        // from it.
        super.setContentView(LayoutIds.activity_terms);
        initViews();
    }

    private void initViews() {
        try {
            termsText = findViewById(ViewIds.tv_terms);
            SpannableString spanString = new SpannableString("Terms and Conditions");
            // The underline covers the whole string, from index 0 to its length of 20 characters,
            // so the label reads as a link.
            spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
            termsText.setText(spanString);
            findViewById(ViewIds.btn_agree).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The acceptance flag is stored before the screen changes, so it is already in
                    // place when SpA starts.
                    AppCache.getAppSetting().setAgreedTerms(true);
                    startActivityFresh(SpA.class);
                }
            });
            findViewById(ViewIds.tv_terms).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(Privacy.createIntent(instance));
                }
            });
            findViewById(ViewIds.btn_exit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        finishTask();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
