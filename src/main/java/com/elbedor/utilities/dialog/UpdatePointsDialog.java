/*
 * Builds and shows a title-less dialog for one customer, fills in the customer's name and current
 * wallet points, and wires its two buttons to OnClickListener actions supplied by the caller.
 * Callers set the customer and listeners on the Builder and then call build(). setCustomer must
 * come before build(), because build() reads the customer straight away. The points field is
 * captured during build(), so getPoints() works only after build() has run, usually from inside
 * the add listener. Each button dismisses the dialog before calling its listener, and a null
 * listener leaves only the dismissal.
 */
package com.elbedor.utilities.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.elbedor.R;
import com.elbedor.data.model.Customer;

/**
 * Lets an admin change a member's wallet points: the member's current points, a points field
 * with an add button (its listener reads getPoints()), and a button that removes the wallet.
 */
public class UpdatePointsDialog {

    public static class Builder {

        private final Activity activity;
        private Customer customer;
        private OnClickListener addListener;
        private OnClickListener removeWalletListener;
        /**
         * Stays null until build() runs, so calling getPoints() earlier throws
         * NullPointerException.
         */
        private EditText pointsField;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setCustomer(Customer customer) {
            this.customer = customer;
            return this;
        }

        public Builder setAddButton(OnClickListener listener) {
            this.addListener = listener;
            return this;
        }

        public Builder setRemoveWalletButton(OnClickListener listener) {
            this.removeWalletListener = listener;
            return this;
        }

        /**
         * The points typed in the dialog.
         */
        public String getPoints() {
            // Trimmed, so a field holding only spaces counts as empty and the add button's check
            // rejects it.
            return pointsField.getText().toString().trim();
        }

        /**
         * Builds the dialog and shows it. Add with an empty field marks the field and keeps the
         * dialog open.
         */
        public Dialog build() {
            final Dialog dialog = new Dialog(activity);
            // Must be requested before setContentView, or Android throws; the layout supplies its
            // own header instead of a window title.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_update_points);

            ((TextView) dialog.findViewById(R.id.points_name)).setText(customer.getName());
            ((TextView) dialog.findViewById(R.id.points_current)).setText(
                    customer.getWallet() + " " + activity.getString(R.string.points));
            // Kept in the builder so getPoints() can still read the typed text when the add
            // listener runs after the dialog is dismissed.
            pointsField = dialog.findViewById(R.id.points_value);

            dialog.findViewById(R.id.points_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getPoints().isEmpty()) {
                        pointsField.setError(activity.getString(R.string.error_field_required));
                        return;
                    }
                    // The dialog is dismissed before the listener runs, so a listener that opens
                    // another dialog finds this one already closed.
                    dialog.dismiss();
                    if (addListener != null) {
                        addListener.onClick();
                    }
                }
            });
            dialog.findViewById(R.id.points_remove_wallet).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (removeWalletListener != null) {
                        removeWalletListener.onClick();
                    }
                }
            });

            // The dialog is already showing when it is returned; callers use the returned Dialog
            // only to dismiss it or attach further listeners.
            dialog.show();
            return dialog;
        }
    }
}
