package com.renlatro.seek.adapter;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter of one row layout: subclasses fill a row from its model.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<SmartViewHolder> {

    private final int mLayoutId;
    private final List<T> mList = new ArrayList<>();
    private AdapterView.OnItemClickListener mListener;
    private boolean mOpenAnimationEnable = true;
    private int mLastPosition = -1;

    /**
     * Every row is inflated from this one layout; the adapter has a single view type.
     */
    public BaseRecyclerAdapter(@LayoutRes int layoutId) {
        mLayoutId = layoutId;
    }

    /**
     * Fills one row. It is called from the framework bind with the model already looked up by
     * position.
     */
    protected abstract void onBindViewHolder(SmartViewHolder holder, T model, int position);

    @Override
    public SmartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final SmartViewHolder holder = new SmartViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not at bind time, because the row may have
                // moved since it was bound. It is NO_POSITION while the row is being removed or
                // before layout.
                int position = holder.getAdapterPosition();
                if (mListener != null && position != RecyclerView.NO_POSITION) {
                    // The parent argument is always null here, so listeners must not use it.
                    mListener.onItemClick(null, v, position, getItemId(position));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(SmartViewHolder holder, int position) {
        onBindViewHolder(holder, mList.get(position), position);
        // Rows fade in the first time they appear, unless the animation is turned off.
        if (mOpenAnimationEnable && position > mLastPosition) {
            holder.itemView.setAlpha(0f);
            holder.itemView.animate().alpha(1f).setDuration(300).start();
            // This keeps the highest position animated so far, so rows shown again while scrolling
            // back up do not fade.
            mLastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public BaseRecyclerAdapter<T> setOpenAnimationEnable(boolean enable) {
        mOpenAnimationEnable = enable;
        return this;
    }

    public BaseRecyclerAdapter<T> setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Replaces the rows with a copy of the given models.
     */
    public BaseRecyclerAdapter<T> refresh(Collection<T> collection) {
        mList.clear();
        mList.addAll(collection);
        // Reset so the new rows fade in again from position 0.
        mLastPosition = -1;
        notifyDataSetChanged();
        return this;
    }
}
