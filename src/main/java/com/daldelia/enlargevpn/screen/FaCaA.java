/*
 * Shows the title and text of one FAQ entry passed in by the caller. createIntent stores the entry
 * both in the static field and in the intent. onCreate then reloads the static field from the
 * intent before the toolbar and the content view read it.
 */
package com.daldelia.enlargevpn.screen;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.daldelia.enlargevpn.models.ModelFaq;

import app.core.BaseActivity;

import res.LayoutIds;
import res.ViewIds;

public class FaCaA extends BaseActivity {
    protected TextView contentView;

    private void bindContent() {
        contentView = findViewById(ViewIds.tv_content);
        contentView.setText(faq.getContent());
    }

    private static ModelFaq faq;

    public static Intent createIntent(BaseActivity context, ModelFaq question) {
        faq = question;
        // The intent carries the entry too, so a screen rebuilt in a new process still has it.
        return new Intent(context, FaCaA.class).putExtra("faq", question);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(LayoutIds.activity_faq_content);
        // Because the entry is read back with getSerializableExtra, ModelFaq must travel as a
        // Serializable extra. Without a "faq" extra the field is null when getTitle is called.
        faq = (ModelFaq) getIntent().getSerializableExtra("faq");
        setupToolbar(faq.getTitle());
        bindContent();
    }
}
