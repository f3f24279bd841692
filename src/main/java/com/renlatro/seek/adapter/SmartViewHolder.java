package com.renlatro.seek.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * Row holder of BaseRecyclerAdapter: finds the row's views by id.
 */
public class SmartViewHolder extends RecyclerView.ViewHolder {

    public SmartViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        // Returns null when the row has no view with this id. The lookup runs again on every call.
        return itemView.findViewById(id);
    }

    /**
     * Sets the text of the TextView with this id.
     */
    public SmartViewHolder text(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }
}
