/*
 * Binds country rows for a RecyclerView on top of ItemAdapter, which supplies the item list, the
 * row layout and the holder base. Each row shows the country name, an optional city, a flag loaded
 * through ImageLoader and one of four signal icons.
 */
package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldelia.enlargevpn.models.ModelCountry;

import app.core.ItemAdapter;
import app.vpn.ImageLoader;

import res.DrawableIds;
import res.LayoutIds;
import res.ViewIds;

import java.util.List;

public class CountryListAdapter extends ItemAdapter {

	public CountryListAdapter(Context c, List list) {
		super(c, list, LayoutIds.itemCountry);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindCountry((CountryViewHolder) holder, position);
	}

	public void bindCountry(CountryViewHolder holder, int position) {
		ModelCountry model = (ModelCountry) getItem(position);
		holder.name.setText(model.getCountry());
		// Visibility is set on both branches because holders are recycled, so a row that hid its
		// city for one item must show it again for the next.
		if (TextUtils.isEmpty(model.getCity())) {
			holder.city.setVisibility(View.GONE);
		} else {
			holder.city.setVisibility(View.VISIBLE);
			holder.city.setText(model.getCity());
		}
		ImageLoader.loadImage(model.getFlag(), holder.flag);
		// getSignalStep turns the raw signal into a step; steps 0 to 3 each pick an icon, and any
		// other step sets none, leaving the holder's previous image in place.
		switch (model.getSignalStep(model.getSignal())) {
			case 0:
				holder.signal.setImageResource(DrawableIds.signalLevel0);
				break;
			case 1:
				holder.signal.setImageResource(DrawableIds.signalLevel1);
				break;
			case 2:
				holder.signal.setImageResource(DrawableIds.signalLevel2);
				break;
			case 3:
				holder.signal.setImageResource(DrawableIds.signalLevel3);
				break;
		}
	}

	@Override
	public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new CountryViewHolder(getContext(), inflateItemView(parent));
	}

	class CountryViewHolder extends ItemViewHolder {
		ImageView flag;
		TextView name, city, label;
		ImageView signal;

		CountryViewHolder(Context context, View v) {
			super(context, v);
			findViews(v);
		}

		private void findViews(View v) {
			flag = v.findViewById(ViewIds.countryFlag);
			name = v.findViewById(ViewIds.countryName);
			city = v.findViewById(ViewIds.countryCity);
			label = v.findViewById(ViewIds.countryLabel);
			signal = v.findViewById(ViewIds.countrySignal);
		}
	}
}
