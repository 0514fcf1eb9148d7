/*
 * Binds FAQ rows for a RecyclerView on ItemAdapter, showing only each entry's title.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldelia.enlargevpn.models.ModelFaq;

import app.core.ItemAdapter;

import res.LayoutIds;
import res.ViewIds;

import java.util.List;

public class FaqListAdapter  extends ItemAdapter {
	public FaqListAdapter(Context c, List list) {
		super(c, list, LayoutIds.itemFaq);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindFaq((FaqViewHolder) holder, position);
	}

	public void bindFaq(FaqViewHolder holder, int position) {
		// The cast assumes every item in the list given to the constructor is a ModelFaq; any
		// other type throws ClassCastException here.
		ModelFaq faq = (ModelFaq) getItem(position);
		holder.title.setText(faq.getTitle());
	}

	public FaqViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new FaqViewHolder(getContext(), inflateItemView(parent));
	}


	class FaqViewHolder extends ItemViewHolder {
		TextView title;

		FaqViewHolder(Context context, View v) {
			super(context, v);
			// The holder resolves the title view once, so binding only sets text.
			title = v.findViewById(ViewIds.faqTitle);
		}
	}
}
