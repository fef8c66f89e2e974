/*
 * Binds Phone objects to single-text rows inflated from item_phone. onBindViewHolder writes the
 * phone string or clears it. Each holder's click listener passes the phone found at its current
 * adapter position to OnPhoneClickListener.onItemClick, and skips the tap when getItem finds
 * nothing there.
 */
package com.elbedor.ui.adapters.gym;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedor.R;
import com.elbedor.data.model.Phone;
import com.elbedor.ui.interfaces.OnPhoneClickListener;

import java.util.List;

/**
 * The gym's phone numbers, one row each; tapping a row hands its phone to the listener.
 */
public class PhoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private List<Phone> mValues;
    OnPhoneClickListener onPhoneClickListener;

    public PhoneAdapter(List<Phone> items, Context context, OnPhoneClickListener onPhoneClickListener) {
        mValues = items;
        mContext = context;
        this.onPhoneClickListener = onPhoneClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_phone, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final ViewHolder holder = (ViewHolder) viewHolder;

        // An empty or null number leaves the row blank instead of showing the recycled row's
        // number.
        if (mValues.get(position).getPhone() != null && !mValues.get(position).getPhone().isEmpty()) {
            holder.phone.setText(mValues.get(position).getPhone());
        } else {
            holder.phone.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports 0 rows, so onBindViewHolder is never reached to read from it.
        if (mValues != null)
            return mValues.size();
        return 0;
    }

    private Phone getItem(int i) {
        // Out-of-range positions, including RecyclerView.NO_POSITION (-1), give null, which the
        // click listener treats as "no row".
        if (mValues != null && mValues.size() > i && i >= 0) {
            return mValues.get(i);
        }
        return null;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final View mView;
        private final TextView phone;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            phone = mView.findViewById(R.id.phone);

            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getItem(getAdapterPosition()) != null) {
                        // The position given is the adapter's current one, which can differ from
                        // the bind-time position if rows were inserted or removed since.
                        onPhoneClickListener.onItemClick(getItem(getAdapterPosition()), getAdapterPosition());
                    }
                }
            });
        }
    }
}
