/*
 * Shows the cached notification list. Opening the screen clears the unread count in AppPrefs.
 * Tapping a row opens a message screen built from that item, and a row's delete removes the entry
 * from the AppCache list and then from the adapter by the same position.
 */
package com.daldelia.enlargevpn.screen;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.ServerListAdapter;

import app.cache.AppCache;
import app.cache.AppPrefs;
import app.core.BaseActivity;
import app.core.ItemAdapter;
import app.screen.ActivityLauncher;

import com.daldelia.enlargevpn.core.NotificationMessage;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import app.vpn.Logger;

public class NtA extends BaseActivity {

    protected RecyclerView notificationList;
    ServerListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(LayoutIds.activity_notifications);
        // Unread is cleared on creation, before the list is built, so opening the screen marks
        // everything as read.
        AppPrefs.clearUnread();
        setupToolbar(getString(StringIds.notifications_title));
        setupList();
    }

    private void setupList() {
        notificationList = findViewById(ViewIds.recycler_view);
        adapter = new ServerListAdapter(instance, AppCache.getNotificationList().getDataList());
        adapter.setOnItemClickListener(new ItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int itemIndex) {
                Logger.log("", "" + adapter.getItem(itemIndex));
                // Items are cast to NotificationMessage, so the cached list must hold that type.
                Intent i = ActivityLauncher.createMessageIntent(instance, (NotificationMessage) adapter.getItem(itemIndex));
                startActivity(i);
            }
        });

        // The row's Delete button reports its position, which is removed from the list and the view.
        adapter.setOnSelectionChangedListener(new ItemAdapter.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(int position, int selectionCount) {
                // The cache entry is deleted before the view is told, so the adapter's next bind
                // sees the shortened data at the same index.
                AppCache.getNotificationList().delete(position);
                adapter.notifyItemRemoved(position);
            }
        });

        notificationList.setLayoutManager(new LinearLayoutManager(instance));
        notificationList.setAdapter(adapter);
    }
}
