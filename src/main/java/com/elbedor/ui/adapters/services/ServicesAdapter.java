/*
 * Feeds a RecyclerView with a list of Services rows, each showing a name, a points line and a more
 * button. onCreateViewHolder inflates item_service and builds a ViewHolder whose constructor wires
 * the click listeners once. onBindViewHolder then fills the row for a position and shows the more
 * button only when Settings reports admin. Each click looks the item up again through getItem with
 * the holder's current adapter position and passes it to the OnServiceClickListener given to the
 * constructor: onMore for the button, onService for the row.
 */
package com.elbedor.ui.adapters.services;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedor.R;
import com.elbedor.data.model.Services;
import com.elbedor.tools.Settings;
import com.elbedor.ui.interfaces.OnServiceClickListener;

import io.github.sporklibrary.Spork;

import java.util.List;

public class ServicesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    /**
     * The adapter keeps the list reference it was given, so later edits to that list only reach
     * the screen after a RecyclerView notify call.
     */
    private List<Services> mValues;
    OnServiceClickListener onServiceClickListener;
    Settings settings;

    public ServicesAdapter(List<Services> items, Context context, OnServiceClickListener onServiceClickListener) {
        mValues = items;
        mContext = context;
        this.onServiceClickListener = onServiceClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service, parent, false);
        Spork.bind(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        // Settings is rebuilt from the context on each bind and then read for the admin check
        // below.
        settings = new Settings(mContext);

        // A null or empty name clears the text, so a recycled row does not keep the previous
        // item's name.
        if (mValues.get(i).getName() != null && !mValues.get(i).getName().isEmpty()) {
            holder.name.setText(mValues.get(i).getName());
        }
        else {
            holder.name.setText("");
        }

        // Points are joined with the localised points word, so 10 points becomes "10 " followed by
        // that string.
        holder.points.setText(mValues.get(i).getPoints() + " " + mContext.getResources().getString(R.string.points));
        // Both branches set visibility so a reused holder never keeps the value from an earlier
        // bind.
        if (settings.isAdmin()) {
            holder.more_btn.setVisibility(View.VISIBLE);
        }
        else {
            holder.more_btn.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        if(mValues!=null)
            return mValues.size();
        return 0;
    }
    /**
     * Returns null for a position outside the list, including RecyclerView.NO_POSITION (-1), which
     * getAdapterPosition gives while a row is detached or its update is pending. The click
     * handlers use that null to ignore the tap.
     */
    private Services getItem(int i) {
        if (mValues!=null && mValues.size()>i && i>=0) {
            return mValues.get(i);
        }
        return  null;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final View mView;
        private final TextView name;
        private final TextView points;
        private final View more_btn;
        public ViewHolder(View view) {
            super(view);
            mView = view;
            name = mView.findViewById(R.id.name);
            points = mView.findViewById(R.id.points);
            more_btn = mView.findViewById(R.id.more_btn);
            // Listeners are attached once per holder, not on each bind, so they read the position
            // at click time instead of capturing it.
            bindListener();
        }
        private void bindListener() {
            more_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getItem(getAdapterPosition())!=null) {
                        onServiceClickListener.onMore(getItem(getAdapterPosition()), getAdapterPosition(), more_btn);
                    }
                }
            });
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getItem(getAdapterPosition())!=null) {
                        onServiceClickListener.onService(getItem(getAdapterPosition()), getAdapterPosition());
                    }
                }
            });
        }
    }
}
