/*
 * Binds a list of gym Setting objects to cards inflated from item_gym. Each card shows a name and
 * a cover that Picasso loads from the app's image base URL plus the gym's cover path.
 * onCreateViewHolder makes the one holder type and onBindViewHolder fills it for a position. Each
 * holder's click listener looks the tapped row up again through getItem before calling
 * OnGymClickListener.
 */
package com.elbedor.ui.adapters.gym;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedor.R;
import com.elbedor.app.Constants;
import com.elbedor.data.model.Setting;
import com.elbedor.ui.interfaces.OnGymClickListener;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The gyms to choose from: each card shows the gym's cover and name; tapping it hands the gym to
 * the listener.
 */
public class GymAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    /**
     * The list is kept as given, not copied. A null list counts as empty in getItemCount, so
     * RecyclerView never asks to bind a position while it is null.
     */
    private List<Setting> mValues;
    OnGymClickListener onGymClickListener;

    public GymAdapter(List<Setting> items, Context context, OnGymClickListener onGymClickListener) {
        mValues = items;
        mContext = context;
        this.onGymClickListener = onGymClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gym, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates this ViewHolder type.
        final ViewHolder holder = (ViewHolder) viewHolder;
        Setting gym = mValues.get(position);

        if (gym.getName() != null && !gym.getName().isEmpty()) {
            holder.name.setText(gym.getName());
        } else {
            // Clearing the text matters because holders are recycled: without it, a gym with no
            // name would show the previous row's name.
            holder.name.setText("");
        }

        if (gym.getCover() != null && !gym.getCover().isEmpty()) {
            // Picasso uses the stored context. The URL is a plain concatenation, so a cover of
            // "a.jpg" is appended straight after APP_BASE_IMAGE_URL.
            Picasso.with(mContext)
                    .load(Constants.APP_BASE_IMAGE_URL + gym.getCover())
                    .placeholder(R.drawable.logo)
                    .into(holder.image);
        } else {
            // Set explicitly for the same recycling reason; the logo is also the placeholder while
            // a cover loads.
            holder.image.setImageResource(R.drawable.logo);
        }
    }

    @Override
    public int getItemCount() {
        if (mValues != null)
            return mValues.size();
        return 0;
    }

    private Setting getItem(int i) {
        // The bounds check covers getAdapterPosition returning RecyclerView.NO_POSITION (-1) while
        // rows are rebound: getItem(-1) gives null and the tap is dropped.
        if (mValues != null && mValues.size() > i && i >= 0) {
            return mValues.get(i);
        }
        return null;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final View mView;
        private final TextView name;
        private final AppCompatImageView image;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            name = mView.findViewById(R.id.name);
            image = mView.findViewById(R.id.image);

            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getItem(getAdapterPosition()) != null) {
                        // The position passed is the adapter position at tap time, which can
                        // differ from the one used when the row was bound.
                        onGymClickListener.onItemClick(getItem(getAdapterPosition()), getAdapterPosition());
                    }
                }
            });
        }
    }
}
