/*
 * Binds a RecyclerView of Customer team members, each showing a name, a position as job, a price
 * in EGP, a photo and an admin-only more button. Each bind loads the raw loader2 resource into
 * progress2 with Glide and fills the text fields. It then loads the photo with Picasso, from the
 * cache first and from the network on failure. Every load outcome hides progress2 and applies the
 * admin check to more_btn again. The holder wires the more button and the whole row once, and both
 * resolve the item at the current adapter position and call OnUsersClickListener.onMore or onUser.
 */
package com.elbedor.ui.adapters.users;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedor.R;
import com.elbedor.app.Constants;
import com.elbedor.data.model.Customer;
import com.elbedor.tools.Settings;
import com.elbedor.ui.interfaces.OnUsersClickListener;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import io.github.sporklibrary.Spork;

import java.util.List;

public class TeamsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private List<Customer> mValues;
    OnUsersClickListener onUsersClickListener;
    Settings settings;

    public TeamsAdapter(List<Customer> items, Context context, OnUsersClickListener onUsersClickListener) {
        mValues = items;
        mContext = context;
        this.onUsersClickListener = onUsersClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_team, parent, false);
        Spork.bind(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final ViewHolder holder = (ViewHolder) viewHolder;

        // Glide loads the raw loader2 resource into progress2 on every bind. Whether progress2 is
        // visible is decided afterwards by the image branch below.
        Glide.with(mContext).load(R.raw.loader2).into(holder.progress2);
        // Name, job and price are set to empty when missing, so recycled rows do not show stale values.
        if (mValues.get(position).getName() != null && !mValues.get(position).getName().isEmpty()) {
            holder.name.setText(mValues.get(position).getName());
        }
        else {
            holder.name.setText("");
        }
        if (mValues.get(position).getPosition() != null && !mValues.get(position).getPosition().isEmpty()) {
            holder.job.setText(mValues.get(position).getPosition());
        }
        else {
            holder.job.setText("");
        }
        if (mValues.get(position).getPrice() != null && !mValues.get(position).getPrice().isEmpty()) {
            // The price is joined with the EGP string, so "150" becomes "150 " followed by that
            // resource's text.
            holder.price.setText( mValues.get(position).getPrice() + " " + mContext.getResources().getString(R.string.EGP));
        }
        else {
            holder.price.setText("");
        }

        // Settings is stored in the field because the Picasso callbacks below read it later, when
        // a load finishes.
        settings = new Settings(mContext);
        // more_btn is set here so it is correct even when no image load runs. The callbacks set
        // the same value again once a load ends.
        holder.more_btn.setVisibility(settings.isAdmin() ? View.VISIBLE : View.GONE);

        if(getItem(position)!= null && getItem(position).getImage()!=null && !getItem(position).getImage().isEmpty()) {
            holder.progress2.setVisibility(View.VISIBLE);
            // The offline-only policy tries Picasso's cache first, and any failure of that attempt
            // goes to onError.
            Picasso.with(mContext)
                    .load(Constants.APP_BASE_IMAGE_URL+ mValues.get(position).getImage()).networkPolicy(NetworkPolicy.OFFLINE)
                    .placeholder(R.drawable.personalpic).into(holder.image, new Callback() {
                @Override
                public void onSuccess() {
                    holder.progress2.setVisibility(View.GONE);
                    if (settings.isAdmin()) {
                        holder.more_btn.setVisibility(View.VISIBLE);
                    }
                    else {
                        holder.more_btn.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError() {

                    // The retry checks the item at the bind-time position and loads the same URL
                    // without the offline policy, so the network may be used.
                    if(getItem(position) != null && getItem(position).getImage()!=null && !getItem(position).getImage().isEmpty()){
                        Picasso.with(mContext)
                                .load(Constants.APP_BASE_IMAGE_URL + mValues.get(position).getImage())
                                .placeholder(R.drawable.personalpic)
                                .into(holder.image, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        holder.progress2.setVisibility(View.GONE);
                                        if (settings.isAdmin()) {
                                            holder.more_btn.setVisibility(View.VISIBLE);
                                        }
                                        else {
                                            holder.more_btn.setVisibility(View.GONE);
                                        }
                                    }

                                    @Override
                                    public void onError() {
                                        // After both attempts fail the placeholder is set by hand,
                                        // so the row does not stay blank.
                                        holder.image.setImageResource(R.drawable.personalpic);
                                        holder.progress2.setVisibility(View.GONE);
                                        if (settings.isAdmin()) {
                                            holder.more_btn.setVisibility(View.VISIBLE);
                                        }
                                        else {
                                            holder.more_btn.setVisibility(View.GONE);
                                        }
                                    }
                                });
                    }

                }
            });
        }
        else {
            // With no image URL the placeholder is set directly, after cancelling a recycled row's load.
            Picasso.with(mContext).cancelRequest(holder.image);
            holder.progress2.setVisibility(View.GONE);
            holder.image.setImageResource(R.drawable.personalpic);
        }

    }

    @Override
    public int getItemCount() {
        if(mValues!=null)
            return mValues.size();
        return 0;
    }

    /**
     * Returns null unless 0 <= i < size. With three members, positions 0 to 2 return a Customer,
     * while -1 or 3 return null, which the click handlers treat as a no-op.
     */
    private Customer getItem(int i) {
        if (mValues!=null && mValues.size()>i && i>=0) {
            return mValues.get(i);
        }
        return  null;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final View mView;
        private final TextView name;
        private final TextView price;
        private final TextView job;
        private final AppCompatImageView image;
        private final View more_btn;
        private final AppCompatImageView progress2;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            name = mView.findViewById(R.id.name);
            price = mView.findViewById(R.id.price);
            job = mView.findViewById(R.id.job);
            image = mView.findViewById(R.id.image);
            more_btn = mView.findViewById(R.id.more_btn);
            progress2 = mView.findViewById(R.id.progress2);

            bindListener();
        }

        private void bindListener() {
            // more_btn itself is passed to onMore along with the item and its position.
            more_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getItem(getAdapterPosition()) != null) {
                        onUsersClickListener.onMore(getItem(getAdapterPosition()), getAdapterPosition(), more_btn);
                    }
                }
            });
            // A tap anywhere else on the row reports the member through onUser.
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getItem(getAdapterPosition()) != null) {
                        onUsersClickListener.onUser(getItem(getAdapterPosition()), getAdapterPosition());
                    }
                }
            });
        }
    }
}
