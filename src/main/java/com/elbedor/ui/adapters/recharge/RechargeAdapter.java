/*
 * Binds Recharge packages to rows inflated from item_recharge, filling the name, a points label, a
 * price label and a card image loaded by Picasso. The labels are built from the package values
 * plus localized suffixes read from string resources through mContext, which the adapter also
 * hands to Picasso. Taps resolve the package at the holder's current adapter position with getItem
 * and report it through the nested OnRechargeClickListener.onRecharge.
 */
package com.elbedor.ui.adapters.recharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedor.R;
import com.elbedor.app.Constants;
import com.elbedor.data.model.Recharge;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Adapter for the wallet packages: each row shows the card image, name, points and price; tapping
 * a row reports its package.
 */
public class RechargeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Taps report the package and its adapter position at tap time.
     */
    public interface OnRechargeClickListener {
        void onRecharge(Recharge recharge, int position);
    }

    private final Context mContext;
    private List<Recharge> mValues;
    OnRechargeClickListener onRechargeClickListener;

    public RechargeAdapter(List<Recharge> items, Context context, OnRechargeClickListener onRechargeClickListener) {
        mValues = items;
        mContext = context;
        this.onRechargeClickListener = onRechargeClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        Recharge recharge = mValues.get(i);

        // The name is set with no null or empty check, unlike the image path below.
        holder.name.setText(recharge.getName());
        // Built as value, space, localized word: a package with 100 points shows "100 " followed
        // by the points string, and the price line works the same way with the EGP string.
        holder.points.setText(recharge.getPoints() + " " + mContext.getResources().getString(R.string.points));
        holder.price.setText(recharge.getPrice() + " " + mContext.getResources().getString(R.string.EGP));

        if (recharge.getImage() != null && !recharge.getImage().isEmpty()) {
            // The card-holder drawable is both the loading placeholder and, below, the image for
            // packages without one, so recycled rows never keep another package's card.
            Picasso.with(mContext).load(Constants.APP_BASE_IMAGE_URL + recharge.getImage())
                    .placeholder(R.drawable.ic_card_holder2).into(holder.image);
        } else {
            holder.image.setImageResource(R.drawable.ic_card_holder2);
        }
    }

    @Override
    public int getItemCount() {
        if (mValues != null)
            return mValues.size();
        return 0;
    }

    private Recharge getItem(int i) {
        // Returns null for positions outside 0..size-1, such as RecyclerView.NO_POSITION (-1), so
        // the click listener drops taps that arrive while rows are being rebound.
        if (mValues != null && mValues.size() > i && i >= 0) {
            return mValues.get(i);
        }
        return null;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final View mView;
        private final ImageView image;
        private final TextView name;
        private final TextView points;
        private final TextView price;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            image = mView.findViewById(R.id.image);
            name = mView.findViewById(R.id.name);
            points = mView.findViewById(R.id.points);
            price = mView.findViewById(R.id.price);
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getItem(getAdapterPosition()) != null) {
                        onRechargeClickListener.onRecharge(getItem(getAdapterPosition()), getAdapterPosition());
                    }
                }
            });
        }
    }
}
