/*
 * Binds Gallery items to news rows inflated from item_news. Each row shows a name, a date
 * converted from the created_at string by Tools.convertToDateTime, and an image fetched with
 * Picasso from the app's image base URL plus the item's image path. The click contract is the
 * nested OnNewsClickListener. Each row's listener resolves its item through getItem at the current
 * adapter position and calls the listener only when an item exists there.
 */
package com.elbedor.ui.adapters.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedor.R;
import com.elbedor.app.Constants;
import com.elbedor.data.model.Gallery;
import com.elbedor.tools.Tools;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The gym's news: image, title and date of each item; tapping a row hands the item to the
 * listener (which opens its details).
 */
public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Declared inside the adapter, unlike the gym adapters' listeners in ui.interfaces; the
     * position is the row's adapter position at tap time.
     */
    public interface OnNewsClickListener {
        void onItemClick(Gallery news, int position);
    }

    private final Context mContext;
    private List<Gallery> mValues;
    OnNewsClickListener onNewsClickListener;

    public NewsAdapter(List<Gallery> items, Context context, OnNewsClickListener onNewsClickListener) {
        mValues = items;
        mContext = context;
        this.onNewsClickListener = onNewsClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        Gallery news = mValues.get(position);

        if (news.getName() != null && !news.getName().isEmpty()) {
            holder.name.setText(news.getName());
        } else {
            // Cleared so a recycled row does not keep the previous item's title.
            holder.name.setText("");
        }

        // Only a non-empty created_at is converted, so Tools.convertToDateTime never sees null or
        // an empty string. Otherwise the date field is cleared for the recycled row.
        if (news.getCreated_at() != null && !news.getCreated_at().isEmpty()) {
            holder.date_tv.setText(Tools.convertToDateTime(news.getCreated_at()));
        } else {
            holder.date_tv.setText("");
        }

        if (news.getImage() != null && !news.getImage().isEmpty()) {
            // Picasso shows the logo while loading. The URL is a plain concatenation, so an image
            // value of "x.jpg" is appended right after APP_BASE_IMAGE_URL.
            Picasso.with(mContext)
                    .load(Constants.APP_BASE_IMAGE_URL + news.getImage())
                    .placeholder(R.drawable.logo)
                    .into(holder.image);
        } else {
            // Without this, a recycled row would keep the previous item's image.
            holder.image.setImageResource(R.drawable.logo);
        }
    }

    @Override
    public int getItemCount() {
        if (mValues != null)
            return mValues.size();
        return 0;
    }

    private Gallery getItem(int i) {
        // Positions outside 0..size-1, such as RecyclerView.NO_POSITION (-1), give null, so taps
        // during rebinding are dropped.
        if (mValues != null && mValues.size() > i && i >= 0) {
            return mValues.get(i);
        }
        return null;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final View mView;
        private final TextView name;
        private final TextView date_tv;
        private final AppCompatImageView image;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            name = mView.findViewById(R.id.name);
            date_tv = mView.findViewById(R.id.date_tv);
            image = mView.findViewById(R.id.image);

            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getItem(getAdapterPosition()) != null) {
                        onNewsClickListener.onItemClick(getItem(getAdapterPosition()), getAdapterPosition());
                    }
                }
            });
        }
    }
}
