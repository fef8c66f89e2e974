/*
 * Binds a RecyclerView of Customer members, each showing a name, an optional member ID, a photo
 * and a set of status icons. onBindViewHolder fills the text, then loads the photo with Picasso
 * from Constants.APP_BASE_IMAGE_URL plus the image path. It tries the cache only first and the
 * network if that fails, showing a progress view until either attempt settles. Whether the cancel,
 * approve or pending icons show depends on Tools.getRoleID and the customer's status. The holder
 * binds approve, cancel and whole-row taps once, and each resolves the current item by adapter
 * position before calling OnClassUsersClickListener.
 */
package com.elbedor.ui.adapters.users;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedor.R;
import com.elbedor.app.Constants;
import com.elbedor.data.model.Customer;
import com.elbedor.tools.Settings;
import com.elbedor.tools.Tools;
import com.elbedor.ui.interfaces.OnClassUsersClickListener;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import io.github.sporklibrary.Spork;

import java.util.List;

public class TeamUsersAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity mContext;
    private List<Customer> mValues;
    OnClassUsersClickListener onUsersClickListener;
    Settings settings;

    public TeamUsersAdapter(List<Customer> items, Activity context, OnClassUsersClickListener onUsersClickListener) {
        mValues = items;
        mContext = context;
        this.onUsersClickListener = onUsersClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_user, parent, false);
        Spork.bind(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final ViewHolder holder = (ViewHolder) viewHolder;

        if (mValues.get(position).getName() != null && !mValues.get(position).getName().isEmpty()) {
            holder.name.setText(mValues.get(position).getName());
        }
        else {
            holder.name.setText("");
        }
        // The member ID is shown with a leading # (123 gives "#123"), and the view is hidden
        // rather than cleared when the ID is absent.
        if (mValues.get(position).getMember_id() != null && !mValues.get(position).getMember_id().isEmpty()) {
            holder.member.setText("#" +mValues.get(position).getMember_id());
            holder.member.setVisibility(View.VISIBLE);
        }
        else {
            holder.member.setVisibility(View.GONE);
        }


        // getItem serves here as a bounds-checked guard before the image path is read.
        if(getItem(position)!= null && getItem(position).getImage()!=null && !getItem(position).getImage().isEmpty()) {
            // The progress view shows while the photo loads, and every callback path below hides
            // it again.
            holder.progress.setVisibility(View.VISIBLE);
            // The first attempt uses NetworkPolicy.OFFLINE, so Picasso only serves the image from
            // its cache, and any failure lands in onError.
            Picasso.with(mContext)
                    .load(Constants.APP_BASE_IMAGE_URL+ mValues.get(position).getImage()).networkPolicy(NetworkPolicy.OFFLINE)
                    .placeholder(R.drawable.personalpic).into(holder.image, new Callback() {
                @Override
                public void onSuccess() {
                    holder.progress.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    // The retry checks the item at the position captured when binding, not the
                    // holder's current adapter position. It repeats the load without the offline
                    // policy, so Picasso may fetch over the network.
                    if(getItem(position) != null && getItem(position).getImage()!=null && !getItem(position).getImage().isEmpty()){
                        Picasso.with(mContext)
                                .load(Constants.APP_BASE_IMAGE_URL + mValues.get(position).getImage())
                                .placeholder(R.drawable.personalpic)
                                .into(holder.image, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        holder.progress.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onError() {
                                        // When both the cache and the network attempts fail, the
                                        // placeholder drawable is set directly so the row still
                                        // shows a picture.
                                        holder.image.setImageResource(R.drawable.personalpic);
                                        holder.progress.setVisibility(View.GONE);
                                    }
                                });
                    }
                }
            });
        }
        else {
            // With no image the placeholder is set explicitly, and the load a recycled row may still
            // have running is cancelled, so it does not show another member's photo.
            Picasso.with(mContext).cancelRequest(holder.image);
            holder.progress.setVisibility(View.GONE);
            holder.image.setImageResource(R.drawable.personalpic);
        }

        // Role ID 2 sees approve and cancel for status 0, and other roles see only the pending
        // icon for status 0. Any non-zero status hides all three icons for every role, and each
        // branch sets all three so a reused holder carries nothing over.
        if (Tools.getRoleID(mContext)==2) {
            if(mValues.get(position).getStatus()==0){
                holder.cancel_btn.setVisibility(View.VISIBLE);
                holder.approve_btn.setVisibility(View.VISIBLE);
                holder.pending_btn.setVisibility(View.GONE);
            }
            else {
                holder.cancel_btn.setVisibility(View.GONE);
                holder.approve_btn.setVisibility(View.GONE);
                holder.pending_btn.setVisibility(View.GONE);
            }

        }
        else {
            if(mValues.get(position).getStatus()==0){
                holder.cancel_btn.setVisibility(View.GONE);
                holder.approve_btn.setVisibility(View.GONE);
                holder.pending_btn.setVisibility(View.VISIBLE);
            }
            else {
                holder.cancel_btn.setVisibility(View.GONE);
                holder.approve_btn.setVisibility(View.GONE);
                holder.pending_btn.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        if(mValues!=null)
            return mValues.size();
        return 0;
    }

    /**
     * Returns null for positions outside 0..size-1, so a tap on a row whose adapter position is -1
     * is ignored rather than throwing.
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
        private final TextView member;
        private final AppCompatImageView image;
        private final ProgressBar progress;
        private final AppCompatImageView cancel_btn;
        private final AppCompatImageView approve_btn;
        private final AppCompatImageView pending_btn;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            name = mView.findViewById(R.id.name);
            member = mView.findViewById(R.id.member);
            image = mView.findViewById(R.id.image);
            progress = mView.findViewById(R.id.progress);
            cancel_btn = mView.findViewById(R.id.cancel_btn);
            approve_btn = mView.findViewById(R.id.approve_btn);
            pending_btn = mView.findViewById(R.id.pending_btn);
            // Listeners are wired once when the holder is created and find the item at click time,
            // so rebinding a recycled holder needs no new listeners.
            bindListener();
        }

        /**
         * pending_btn gets no listener of its own. Only approve, cancel and the whole row report
         * to the callback.
         */
        private void bindListener() {
            approve_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getItem(getAdapterPosition()) != null) {
                        onUsersClickListener.onApproveClick(getItem(getAdapterPosition()), getAdapterPosition());
                    }
                }
            });
            cancel_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getItem(getAdapterPosition()) != null) {
                        onUsersClickListener.onCancelClick(getItem(getAdapterPosition()), getAdapterPosition());
                    }
                }
            });
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getItem(getAdapterPosition()) != null) {
                        onUsersClickListener.onItemClick(getItem(getAdapterPosition()), getAdapterPosition());
                    }
                }
            });
        }
    }
}
