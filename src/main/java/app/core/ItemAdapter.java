package app.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class ItemAdapter extends CheckableAdapter {
	public abstract class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
		protected Context context;
		protected View rootView;

		public ItemViewHolder(Context context, View itemView) {
			super(itemView);
			this.context = context;
			this.rootView = itemView;
			itemView.setOnClickListener(this);
			itemView.setOnLongClickListener(this);
		}

		@Override
		public boolean onLongClick(View v) {
			getLayoutPosition();
			resolveTag(ItemAdapter.this);
			return true;
		}

		@Override
		public void onClick(View v) {
			int position = getLayoutPosition();
			if (itemClickListener != null) {
				itemClickListener.onItemClick(position);
			}
		}
	}

	public interface ItemTag {

	}

	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	public interface OnSelectionChangedListener {
		void onSelectionChanged(int position, int selectionCount);
	}

	protected OnItemClickListener itemClickListener;
	protected OnSelectionChangedListener selectionListener;
	private Context context;
	private boolean enabled = true;
	private List items;
	private int layoutResId;

	public ItemAdapter(Context context, List items, int layoutResId) {
		this.items = items;
		this.context = context;
		this.layoutResId = layoutResId;
	}

	static ItemTag resolveTag(ItemAdapter adapter) {
		return null;
	}

	public Context getContext() {
		return context;
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public View inflateItemView(ViewGroup parent) {
		return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
	}

	public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
		selectionListener = listener;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}
}
