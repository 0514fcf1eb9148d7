/*
 * Lists the FAQ entries from ModelFaq.getDataList in a RecyclerView and opens FaCaA for the entry
 * that is tapped. setupList builds and wires the adapter, and onCreate calls it after the layout
 * and toolbar are set.
 */
package com.daldelia.enlargevpn.screen;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldelia.enlargevpn.models.ModelFaq;

import adapter.FaqListAdapter;
import app.core.BaseActivity;
import app.core.ItemAdapter;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

public class FaaA extends BaseActivity {

    protected RecyclerView listView;
    FaqListAdapter faqAdapter;

    private void setupList() {
        listView = findViewById(ViewIds.rv_faq);
        faqAdapter = new FaqListAdapter(instance, ModelFaq.getDataList());
        faqAdapter.setOnItemClickListener(new ItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A tap at position 9 opens nothing. Any other position passes its adapter item,
                // cast to ModelFaq, to FaCaA.
                if (position != 9) {
                    startActivity(FaCaA.createIntent(instance, (ModelFaq) faqAdapter.getItem(position)));
                }
            }
        });
        // LinearLayoutManager lays the rows out vertically, one row per entry.
        listView.setLayoutManager(new LinearLayoutManager(instance));
        listView.setAdapter(faqAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(LayoutIds.activity_faq);
        setupToolbar(getString(StringIds.faq));
        setupList();
    }
}
