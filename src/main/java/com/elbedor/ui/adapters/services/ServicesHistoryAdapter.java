/*
 * Shows a RecyclerView list of past Services entries as a title, a localised subtitle built from
 * points and name, a formatted date, and a refund card. onBindViewHolder fills each row from the
 * list held by reference. The refund card appears only when Tools.getRoleID returns 2 and the
 * entry's is_refunded is 0. The holder wires a single listener, on the refund view, which fetches
 * the item again by its current adapter position and hands it to OnServiceClickListener.onService.
 */
package com.elbedor.ui.adapters.services;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedor.R;
import com.elbedor.data.model.Services;
import com.elbedor.tools.Settings;
import com.elbedor.tools.Tools;
import com.elbedor.ui.interfaces.OnServiceClickListener;

import io.github.sporklibrary.Spork;

import java.util.List;

public class ServicesHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity mContext;
    private List<Services> mValues;
    OnServiceClickListener onServiceClickListener;
    Settings settings;

    public ServicesHistoryAdapter(List<Services> items, Activity context, OnServiceClickListener onServiceClickListener) {
        mValues = items;
        mContext = context;
        this.onServiceClickListener = onServiceClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_services_history, parent, false);
        Spork.bind(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        // Settings is read here for the language code that picks the subtitle word order.
        settings = new Settings(mContext);

        if (mValues.get(i).getName() != null && !mValues.get(i).getName().isEmpty()) {
            holder.title_tv.setText(mValues.get(i).getName());
        }
        else {
            holder.title_tv.setText("");
        }
        // The subtitle needs the name, so with no name the subtitle is cleared, just like the
        // title.
        if (mValues.get(i).getName() != null && !mValues.get(i).getName().isEmpty()) {
            // Word order depends on the language. For "en" with 5 points and name X the text is "5
            // " + points_deducted_due_to + " X". Otherwise it is points_deducted_due_to + " 5 " +
            // points_for + " X".
            if(settings.getLanguage().equals("en")){
                holder.subTitle_tv.setText(mValues.get(i).getPoints() + " " +
                        mContext.getResources().getString(R.string.points_deducted_due_to) + " " +
                        mValues.get(i).getName());
            }
            else {
                holder.subTitle_tv.setText(
                        mContext.getResources().getString(R.string.points_deducted_due_to) + " " +
                                mValues.get(i).getPoints() + " " + mContext.getResources().getString(R.string.points_for) + " " +
                                mValues.get(i).getName());
            }
        }
        else {
            holder.subTitle_tv.setText("");
        }
        // With no creation date the date text is cleared, so a recycled row does not show an old
        // date.
        if (mValues.get(i).getCreated_at() != null && !mValues.get(i).getCreated_at().isEmpty()) {
            // Tools.convertToDateTime turns the stored created_at string into display text, and
            // only non-empty values are passed to it.
            holder.date_tv.setText(Tools.convertToDateTime(mValues.get(i).getCreated_at()));
        }
        else {
            holder.date_tv.setText("");
        }
        // The card needs both conditions, so either a different role ID or a non-zero is_refunded
        // hides it. GONE also removes its space from the row.
        if (Tools.getRoleID(mContext)==2 && mValues.get(i).getIs_refunded()==0) {
            holder.refund_card.setVisibility(View.VISIBLE);
        }
        else {
            holder.refund_card.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        if(mValues!=null)
            return mValues.size();
        return 0;
    }
    /**
     * The bounds check turns an out-of-range position, such as -1 from getAdapterPosition when the
     * row is no longer bound, into null.
     */
    private Services getItem(int i) {
        if (mValues.size()>i && i>=0) {
            return  mValues.get(i);
        }
        return null;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final View mView;
        private final TextView title_tv;
        private final TextView subTitle_tv;
        private final TextView date_tv;
        private final TextView refund;
        private final CardView refund_card;
        public ViewHolder(View view) {
            super(view);
            mView = view;
            title_tv = mView.findViewById(R.id.title_tv);
            subTitle_tv = mView.findViewById(R.id.subTitle_tv);
            date_tv = mView.findViewById(R.id.date_tv);
            refund = mView.findViewById(R.id.refund);
            refund_card = mView.findViewById(R.id.refund_card);

            bindListener();
        }
        private void bindListener() {
            // Only the refund view gets a listener, and its click reports through onService, the
            // same callback ServicesAdapter uses for a row tap.
            refund.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getItem(getAdapterPosition())!=null){
                        onServiceClickListener.onService(getItem(getAdapterPosition()), getAdapterPosition());
                    }
                }
            });
        }
    }
}
