/*
 * Builds and shows a title-less Dialog from the dialog_alert layout. Callers chain Builder
 * setters, each storing one value and returning the builder, then call build. build reads the
 * stored values once, applies them to the views and shows the dialog, so changing the builder
 * afterwards does not touch a dialog already built. Unset values keep Java defaults: type 0, image
 * 0, and null texts, listeners and animation.
 */
package com.elbedor.utilities.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbedor.R;

/**
 * The app's message dialog: an image, a title, a message and up to two buttons. Each button
 * closes the dialog, then runs its listener (a null listener only closes).
 */
public class AlertDialog {

    /**
     * Type of a confirmation (the one every caller uses): it closes only through its buttons or
     * back, not by a tap outside.
     */
    public static final int CONFIRMATION = 10;

    public static class Builder {

        private final Activity activity;
        /**
         * Compared only with CONFIRMATION; the default 0, or any other value, lets a tap outside
         * close the dialog.
         */
        private int type;
        private String title;
        private String message;
        /**
         * A drawable resource id; 0, the default, means no image.
         */
        private int image;
        private Animation animation;
        private String negativeText;
        private OnClickListener negativeListener;
        private String positiveText;
        private OnClickListener positiveListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setImage(int image) {
            this.image = image;
            return this;
        }

        public Builder setAnimation(Animation animation) {
            this.animation = animation;
            return this;
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Builds the dialog and shows it.
         */
        public Dialog build() {
            final Dialog dialog = new Dialog(activity);
            // This has to come before setContentView, since a window feature can't be requested
            // once content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_alert);
            dialog.setCanceledOnTouchOutside(type != CONFIRMATION);
            if (animation != null) {
                // Without an animation, the window keeps the theme's default animations.
                dialog.getWindow().setWindowAnimations(animation.style);
            }

            ImageView imageView = dialog.findViewById(R.id.dialog_image);
            if (image != 0) {
                imageView.setImageResource(image);
            } else {
                // GONE rather than INVISIBLE, so an absent image takes no space.
                imageView.setVisibility(View.GONE);
            }
            ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
            ((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);

            // Each button is configured on its own, so only buttons given text are shown: a dialog
            // built with setPositiveButton alone has a single button.
            setButton(dialog, (Button) dialog.findViewById(R.id.dialog_negative), negativeText, negativeListener);
            setButton(dialog, (Button) dialog.findViewById(R.id.dialog_positive), positiveText, positiveListener);

            dialog.show();
            return dialog;
        }

        private static void setButton(final Dialog dialog, Button button, String text, final OnClickListener listener) {
            // A null text is the only thing that hides a button; an empty text still shows an
            // empty button with its listener.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first means the dialog is closed even if the listener throws.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick();
                    }
                }
            });
        }
    }
}
