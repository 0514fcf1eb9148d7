/*
 * Binds server rows for a RecyclerView on ItemAdapter. Each row shows its item's string form. Each
 * holder turns a single tap on the row into an item click, and a press on the action view into a
 * selection change, using listeners held by ItemAdapter.
 */
package adapter;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ItemAdapter;

import res.LayoutIds;
import res.ViewIds;

import java.util.List;

import app.vpn.Logger;

public class ServerListAdapter  extends ItemAdapter {
	public ServerListAdapter(Context c, List list) {
		super(c, list, LayoutIds.itemServer);
	}

	public void bindItem(GestureViewHolder holder, int position) {
		// Logs the item with an empty tag before showing String.valueOf of it, so a null item
		// shows the text null.
		Logger.log("", "" + getItem(position));
		holder.name.setText(String.valueOf(getItem(position)));
	}

	public GestureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new GestureViewHolder(getContext(), inflateItemView(parent));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem((GestureViewHolder) holder, position);
	}

	class GestureViewHolder extends ItemViewHolder {
		TextView name, city, label;
		GestureDetector gestureDetector;
		TextView flag;
		GestureViewHolder(Context context, View v) {
			super(context, v);
			name = v.findViewById(ViewIds.serverName);
			city = v.findViewById(ViewIds.serverCity);
			label = v.findViewById(ViewIds.serverLabel);
			flag = v.findViewById(ViewIds.serverFlag);
			// Of the gesture callbacks only onSingleTapUp acts; it reports the holder's current
			// layout position so the click matches the row as displayed.
			gestureDetector = new GestureDetector(ServerListAdapter.this.getContext(), new GestureDetector.OnGestureListener() {
				@Override
				public boolean onDown(MotionEvent e) {
					return false;
				}

				@Override
				public void onShowPress(MotionEvent e) {

				}

				@Override
				public boolean onSingleTapUp(MotionEvent e) {
					if(itemClickListener != null){
						itemClickListener.onItemClick(getLayoutPosition());
					}
					return true;
				}

				@Override
				public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
					return false;
				}

				@Override
				public void onLongPress(MotionEvent e) {

				}

				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
					return false;
				}
			});
			// The touch listener consumes an event only when the detector handles it, which leaves
			// other events to the view's normal handling.
			rootView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(gestureDetector.onTouchEvent(event))
						return true;
					return false;
				}
			});
			v.findViewById(ViewIds.serverAction).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = getLayoutPosition();
					if(selectionListener != null){
						// The second argument is always 0 for this action.
						selectionListener.onSelectionChanged(position, 0);
					}
				}
			});
		}
	}
}
