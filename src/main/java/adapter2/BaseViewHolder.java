/*
 * Common holder type that BaseRecyclerAdapter creates and binds; it only wraps the item view.
 */
package adapter2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
