/*
 * Shows a searchable list of apps, each with an icon, a name and a checkbox, on top of
 * BaseRecyclerAdapter. setApps must run first: it stores the shared disabled-package set, keeps
 * the given list as the visible list and copies its items into allApps. filter rebuilds the
 * visible list from allApps. A checkbox click toggles the package in the shared set, tells the
 * optional listener, then rebinds every row.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldelia.enlargevpn.models.AppInfo;

import adapter2.BaseRecyclerAdapter;
import adapter2.BaseViewHolder;

import res.LayoutIds;
import res.ViewIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Lists apps behind a search filter. A row is checked when its package is absent from
 * disabledPackages.
 */
public class AppListAdapter extends BaseRecyclerAdapter {

	private List<AppInfo> allApps = new ArrayList<>();
	/**
	 * Null until setApps runs, and while null the adapter reports no rows and getApp returns null.
	 * After setApps it is the very list passed in, so filter rewrites that list in place.
	 */
	private List<AppInfo> filteredApps = null;
	/**
	 * Set while filter runs, so a call that arrives during a rebuild returns without doing
	 * anything.
	 */
	private boolean filtering = false;
	private Set disabledPackages;
	private ItemSelectionListener itemListener;

	public AppListAdapter(Context context, AdapterHost adapterHost) {
		super(context, adapterHost);
	}

	@Override
	public void bindItem(BaseViewHolder holder, int position) {
		bindAppView((AppViewHolder) holder, position);
	}

	@Override
	public int countItems() {
		if (filteredApps == null) {
			return 0;
		}
		return filteredApps.size();
	}

	public void bindAppView(AppViewHolder holder, int position) {
		final AppInfo info = getApp(position);
		holder.icon.setBackground(info.getIcon());
		holder.name.setText(info.getAppName());
		holder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Routes row taps through the checkbox so both paths run the same toggle listener.
				holder.checkBox.performClick();
			}
		});

		boolean disabled = false;
		// disabled is true when the package is already in the set, and the checkbox shows the
		// inverse.
		if (disabledPackages != null && disabledPackages.contains(info.getPackageName())) {
			disabled = true;
		}

		holder.checkBox.setChecked(!disabled);
		// Captured at bind time; notifyDataSetChanged below rebinds the row, so the next click
		// sees the new state. Example: a package in the set shows unchecked, a click removes it,
		// and the rebind shows it checked.
		final boolean wasDisabled = disabled;
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (wasDisabled) { //if previous value is true
					disabledPackages.remove(info.getPackageName());
				} else {
					disabledPackages.add(info.getPackageName());
				}
				if (itemListener != null) {
					itemListener.onItemSelected(position);
				}
				notifyDataSetChanged();
			}
		});


	}

	@Override
	public AppViewHolder createHolder(ViewGroup parent, int viewType) {
		return new AppViewHolder(inflater.inflate(LayoutIds.itemApp, parent, false));
	}

	public void filter(String query) {
		try {
			if (filtering) {
				return;
			}
			filtering = true;
			query = query.toLowerCase();
			// Before setApps this throws because filteredApps is null, and a null query throws
			// just above; the catch resets filtering so later calls still run.
			filteredApps.clear();
			// An empty query restores every app; otherwise an app is kept on a case-insensitive
			// substring match of its app name or package name.
			if (query.length() == 0) {
				filteredApps.addAll(allApps);
			} else {
				for (AppInfo info : allApps) {
					if (info.getAppName().toLowerCase().contains(query) || info.getPackageName()
							.toLowerCase().contains(query)) {
						filteredApps.add(info);
					}
				}
			}
			notifyDataSetChanged();
			filtering = false;
		} catch (Exception e) {
			filtering = false;
			e.printStackTrace();
		}

	}

	public int getAllCount() {
		return allApps == null ? 0 : allApps.size();
	}

	public List<AppInfo> getAllApps() {
		return allApps;
	}

	public AppInfo getApp(int position) {
		return filteredApps == null ? null : filteredApps.get(position);
	}

	public void setApps(List<AppInfo> fullApps, Set disabledPackages) {
		this.disabledPackages = disabledPackages;
		this.filteredApps = fullApps;
		if(fullApps != null) {
			this.allApps.clear();
			this.allApps.addAll(fullApps);
		}
		notifyDataSetChanged();
	}

	public void setItemListener(ItemSelectionListener listener) {
		this.itemListener = listener;
	}

	public interface ItemSelectionListener {
		void onItemSelected(int position);
	}

	public class AppViewHolder extends BaseViewHolder {

		private ImageView icon;
		private TextView name;
		private CheckBox checkBox;
		private LinearLayout container;

		public AppViewHolder(View itemView) {
			super(itemView);
			container = itemView.findViewById(ViewIds.appContainer);
			icon = itemView.findViewById(ViewIds.appIcon);
			name = itemView.findViewById(ViewIds.appName);
			checkBox = itemView.findViewById(ViewIds.appCheckBox);
		}
	}
}
