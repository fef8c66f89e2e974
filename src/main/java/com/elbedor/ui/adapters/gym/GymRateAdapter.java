/*
 * Binds Comment objects to rows inflated from item_comment: the writer's name taken from the
 * comment's user, the comment text, and the rate set on a rating bar. A row tap re-reads the
 * comment at the holder's current adapter position through getItem. getItem returns null outside
 * the list's bounds, and only when it finds a comment does the tap reach OnCommentClickListener
 * with that comment and position.
 */
package com.elbedor.ui.adapters.gym;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedor.R;
import com.elbedor.data.model.Comment;
import com.elbedor.ui.interfaces.OnCommentClickListener;

import java.util.List;

/**
 * The gym's reviews: who wrote it, the rate they gave and their comment; tapping a row hands the
 * comment to the listener (which opens the writer's profile).
 */
public class GymRateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private List<Comment> mValues;
    OnCommentClickListener onCommentClickListener;

    public GymRateAdapter(List<Comment> items, Context context, OnCommentClickListener onCommentClickListener) {
        mValues = items;
        mContext = context;
        this.onCommentClickListener = onCommentClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        // RecyclerView binds only positions below getItemCount, so this get does not run when
        // mValues is null.
        Comment comment = mValues.get(position);

        // Both the user and its name may be absent. Unlike the gym name, an empty name is passed
        // through as is, which looks the same as the cleared text.
        if (comment.getUser() != null && comment.getUser().getName() != null) {
            holder.name.setText(comment.getUser().getName());
        } else {
            // Cleared so a recycled row doesn't keep the previous writer's name.
            holder.name.setText("");
        }

        if (comment.getComment() != null) {
            holder.comment.setText(comment.getComment());
        } else {
            // Same recycling reason: a comment without text must not show the previous row's
            // comment.
            holder.comment.setText("");
        }

        // Set on every bind with no fallback, so each bind replaces the rating left by a recycled
        // holder.
        holder.rate.setRating(comment.getRate());
    }

    @Override
    public int getItemCount() {
        if (mValues != null)
            return mValues.size();
        return 0;
    }

    private Comment getItem(int i) {
        // Example: with 3 comments, positions 0 to 2 return a comment, while -1 (no position
        // during a relayout) or 3 return null.
        if (mValues != null && mValues.size() > i && i >= 0) {
            return mValues.get(i);
        }
        return null;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final View mView;
        private final TextView name;
        private final TextView comment;
        private final AppCompatRatingBar rate;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            name = mView.findViewById(R.id.name);
            comment = mView.findViewById(R.id.comment);
            rate = mView.findViewById(R.id.rate);

            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getItem(getAdapterPosition()) != null) {
                        onCommentClickListener.onItemClick(getItem(getAdapterPosition()), getAdapterPosition());
                    }
                }
            });
        }
    }
}
