/*
 * Binds Customer records to selectable user rows, showing the name, a remote photo and a selected
 * mark that mirrors each customer's isSelected flag. Tapping a row flips that flag on the customer
 * object in the shared list, then asks RecyclerView to rebind only that row so the mark updates.
 * After that it passes the customer to the OnUsersClickListener. Because the flag lives on the
 * list's own objects, a caller reading the same list sees the current selection without the
 * adapter keeping any extra state.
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
import com.elbedor.ui.interfaces.OnUsersClickListener;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import io.github.sporklibrary.Spork;

import java.util.List;

public class UsersPushAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference; selection toggles write into these same Customer objects. A null list
     * means zero rows.
     */
    private List<Customer> mValues;
    private final Context mContext;

    OnUsersClickListener onUsersClickListener;

    public UsersPushAdapter(List<Customer> items, Context context,OnUsersClickListener onUsersClickListener) {
        mValues = items;
        mContext = context;
        this.onUsersClickListener = onUsersClickListener;
    }

    @Override
    public UsersPushAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_user_push, parent, false);
        Spork.bind(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final ViewHolder holder = (ViewHolder) viewHolder;

        // Reloads the loader resource into the progress view on every bind, before its visibility
        // is set by the image branch.
        Glide.with(mContext).load(R.raw.loader2).into(holder.progress2);

        // An empty name clears the recycled row's old text.
        if(mValues.get(position).getName()!=null && !mValues.get(position).getName().isEmpty())
            holder.name.setText(mValues.get(position).getName());
        else
            holder.name.setText("");

        // A null, empty or out-of-range image skips loading entirely. Otherwise the cached copy is
        // tried first, and a cache miss retries with network access allowed.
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
                            // Runs after the offline attempt fails, so it checks the item again
                            // before retrying. A second failure shows the placeholder and hides
                            // the spinner.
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
            // Cancels any load still running for the customer this view showed before it was
            // recycled, then shows the placeholder.
            Picasso.with(mContext).cancelRequest(holder.image);
            holder.progress2.setVisibility(View.GONE);
            holder.image.setImageResource(R.drawable.personalpic);
        }



        // Both branches set visibility because a recycled holder may still show the previous row's
        // mark.
        if (mValues.get(position).isSelected()){
            holder.customer_photo_selected.setVisibility(View.VISIBLE);
        }else {
            holder.customer_photo_selected.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        if (mValues != null) {
            return mValues.size();
        } else {
            return 0;
        }

    }

    /**
     * Bounds-checked lookup that returns null for a null list or an out-of-range position, such as
     * the -1 getAdapterPosition gives while a row has no position.
     */
    private Customer getItem(int position) {
        if (mValues != null && mValues.size() > position && position >= 0) {
            return mValues.get(position);
        } else {
            return null;
        }
    }

    /**
     * An inner class, so its tap handler can reach mValues, notifyItemChanged and the listener on
     * the adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final View mView;

        private final View customer_photo_selected;

        private final TextView name;
        private final AppCompatImageView image;
        private final AppCompatImageView progress2;

        public ViewHolder(final View itemView) {
            super(itemView);

            mView = itemView;

            name = itemView.findViewById(R.id.name);
            customer_photo_selected = itemView.findViewById(R.id.customer_photo_selected);
            image = itemView.findViewById(R.id.customer_photo);
            progress2 = itemView.findViewById(R.id.progress2);

            bindListener();
        }

        private void bindListener() {
            // The position is read at tap time, not at bind time, so a recycled holder acts on the
            // customer it shows now.
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getItem(getAdapterPosition()) != null){
                        
                        // Toggle the selection state of the tapped customer
                        if(getItem(getAdapterPosition()).isSelected()){
                            getItem(getAdapterPosition()).setSelected(false);
                            mValues.get(getAdapterPosition()).setSelected(false);
                            notifyItemChanged(getAdapterPosition());
                        }else {
                            getItem(getAdapterPosition()).setSelected(true);
                            mValues.get(getAdapterPosition()).setSelected(true);
                            notifyItemChanged(getAdapterPosition());
                        }


                        // Called after the flip, so the listener receives the customer already
                        // carrying its new selection state.
                        onUsersClickListener.onUser(getItem(getAdapterPosition()),getAdapterPosition());
                    }
                }
            });


        }
    }








}
