package com.elbedor.ui.interfaces;

import com.elbedor.data.model.Comment;

/**
 * A tap on a gym comment row.
 */
public interface OnCommentClickListener {

    /**
     * position is the tapped row's adapter position.
     */
    void onItemClick(Comment comment, int position);
}
