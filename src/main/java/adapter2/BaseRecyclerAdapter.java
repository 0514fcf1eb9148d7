/*
 * Adapts RecyclerView's three callbacks to abstract hooks: onCreateViewHolder forwards to
 * createHolder, getItemCount to countItems, and onBindViewHolder casts the holder and reaches
 * bindItem through bindViewHolder. Subclasses supply only those hooks and inherit the context and
 * a LayoutInflater built from it.
 */
package adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter {
    protected Context context;
    protected LayoutInflater inflater;



    /**
     * The host argument is accepted but not stored.
     */
    public BaseRecyclerAdapter(Context context, AdapterHost mHost){
        this.context = context;
        this.inflater = LayoutInflater.from(context);

    }

    public abstract int countItems();

    public abstract void bindItem(BaseViewHolder holder, int position);

    public abstract BaseViewHolder createHolder(ViewGroup parent, int viewType);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void bindViewHolder(BaseViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return countItems();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns what createHolder made, which is
        // typed BaseViewHolder.
        bindViewHolder((BaseViewHolder) holder, position);
    }

    public interface AdapterHost {
    }
}
