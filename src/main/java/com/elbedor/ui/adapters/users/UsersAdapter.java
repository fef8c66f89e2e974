/*
 * Binds a list of Customer records to user rows in a RecyclerView, filling in the name, member or
 * mobile text, a remote photo and a more button whose visibility depends on the stored role. Each
 * row's ViewHolder looks up its views once and attaches click handlers. At tap time those handlers
 * re-read the customer at the holder's current adapter position and pass it to the
 * OnUsersClickListener given to the constructor. The list is kept by reference, so changes the
 * caller makes to it show up after a notify call.
 */
package com.elbedor.ui.adapters.users;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedor.R;
import com.elbedor.app.Constants;
import com.elbedor.data.model.Customer;
import com.elbedor.tools.Tools;
import com.elbedor.ui.interfaces.OnUsersClickListener;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import io.github.sporklibrary.Spork;

import java.util.List;

public class UsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference from the constructor. It may be null, in which case getItemCount reports
     * zero rows.
     */
    private List<Customer> mValues;
    private final Activity mContext;

    /**
     * Receives both row taps and more-button taps, so it must be set before any row can be tapped.
     */
    OnUsersClickListener onUsersClickListener;

    public UsersAdapter(List<Customer> items, Activity context,OnUsersClickListener onUsersClickListener) {
        mValues = items;
        mContext = context;
        this.onUsersClickListener = onUsersClickListener;
    }

    @Override
    public UsersAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the layout's own size parameters apply.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_user, parent, false);
        Spork.bind(this);
        return new ViewHolder(view);
    }

    /**
     * Runs for each newly shown or recycled row. Every field is set on every branch so nothing
     * carries over from the customer the holder showed before.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final ViewHolder holder = (ViewHolder) viewHolder;

        // Reloads the loader resource into the progress view on every bind, before the image
        // branch below decides whether that view stays visible.
        Glide.with(mContext).load(R.raw.loader2).into(holder.progress2);

        // A null or empty name clears the text, so a recycled row does not keep the previous
        // customer's name.
        if(mValues.get(position).getName()!=null && !mValues.get(position).getName().isEmpty())
            holder.name.setText(mValues.get(position).getName());
        else
            holder.name.setText("");

        // The member id wins over the mobile; with both empty the field is cleared. Example: id
        // "42" shows "#42".
        if(mValues.get(position).getMember_id() != null && !mValues.get(position).getMember_id().isEmpty())
            holder.member.setText("#"+mValues.get(position).getMember_id());
        else if(mValues.get(position).getMobile() != null && !mValues.get(position).getMobile().isEmpty())
            holder.member.setText(""+mValues.get(position).getMobile());
        else
            holder.member.setText("");

        // getItem returns null for a position outside the list, so that case also takes the
        // placeholder path, as does a null or empty image name. For example, image "a.jpg" is
        // requested as APP_BASE_IMAGE_URL + "a.jpg".
        if (getItem(position) !=null && getItem(position).getImage() != null && !getItem(position).getImage().isEmpty()) {
            holder.progress2.setVisibility(View.VISIBLE);
            // Try the cached image first, then fall back to loading it from the network
            Picasso.with(mContext)
                    .load(Constants.APP_BASE_IMAGE_URL + mValues.get(position).getImage())
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .placeholder(R.drawable.personalpic)
                    .into(holder.image, new Callback() {
                        @Override
                        public void onSuccess() {
                            holder.progress2.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            // Runs later, after the cache-only attempt fails, so it checks the
                            // item again. The retry drops the offline policy so Picasso may fetch
                            // from the network; a second failure leaves the placeholder with the
                            // spinner hidden.
                            if (getItem(position) != null && getItem(position).getImage() != null && !getItem(position).getImage().isEmpty())
                                Picasso.with(mContext).load(Constants.APP_BASE_IMAGE_URL + mValues.get(position).getImage()).placeholder(R.drawable.personalpic).into(holder.image,
                                        new Callback() {
                                            @Override
                                            public void onSuccess() {
                                                holder.progress2.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onError() {
                                                holder.image.setImageResource(R.drawable.personalpic);
                                                holder.progress2.setVisibility(View.GONE);

                                            }
                                        });
                        }
                    });
        } else {
            // Cancelling any pending load on this recycled view stops an earlier customer's photo
            // from landing on top of the placeholder.
            Picasso.with(mContext).cancelRequest(holder.image);
            holder.progress2.setVisibility(View.GONE);
            holder.image.setImageResource(R.drawable.personalpic);
        }

        // The more button shows only when the stored role id equals 2, and any other value hides
        // it. Both branches run on every bind because views are reused.
        if (Tools.getRoleID(mContext)==2){
            holder.more_btn.setVisibility(View.VISIBLE);
        }else {
            holder.more_btn.setVisibility(View.GONE);
        }


    }

    /**
     * A null list gives zero rows, so RecyclerView never asks to bind against it.
     */
    @Override
    public int getItemCount() {
        if (mValues != null) {
            return mValues.size();
        } else {
            return 0;
        }

    }

    /**
     * Returns null instead of throwing when the list is null or the position is outside 0..size-1.
     * With three items, positions 3 and -1 both give null; -1 is what getAdapterPosition returns
     * while a row has no position.
     */
    private Customer getItem(int position) {
        if (mValues != null && mValues.size() > position && position >= 0) {
            return mValues.get(position);
        } else {
            return null;
        }
    }

    /**
     * Non-static so its click handlers can reach getItem and onUsersClickListener on the enclosing
     * adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final View mView;

        private final TextView name;
        private final TextView member;

        private final View more_btn;

        private final AppCompatImageView image;
        private final AppCompatImageView progress2;

        public ViewHolder(final View itemView) {
            super(itemView);

            mView = itemView;

            name = itemView.findViewById(R.id.name);
            member = itemView.findViewById(R.id.member);
            more_btn = itemView.findViewById(R.id.more_btn);
            image = itemView.findViewById(R.id.customer_photo);
            progress2 = itemView.findViewById(R.id.progress2);

            // Listeners are attached once per holder, not on every bind. Because they read the
            // position at click time, they act on whichever customer the recycled row shows now.
            bindListener();
        }

        private void bindListener() {

            more_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getItem(getAdapterPosition()) != null){
                        // Passes the button view itself, along with the customer and its current
                        // position.
                        onUsersClickListener.onMore(getItem(getAdapterPosition()),getAdapterPosition(),more_btn);
                    }

                }
            });

            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getItem(getAdapterPosition()) != null){
                        onUsersClickListener.onUser(getItem(getAdapterPosition()),getAdapterPosition());
                    }
                }
            });


        }
    }








}
