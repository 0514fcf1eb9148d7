package app.core;

import android.util.SparseBooleanArray;

import androidx.recyclerview.widget.RecyclerView;

public abstract class CheckableAdapter extends RecyclerView.Adapter {
	private SparseBooleanArray checkedStates = new SparseBooleanArray();
}
