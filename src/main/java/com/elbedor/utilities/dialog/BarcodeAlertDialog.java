/*
 * Renders a customer's member_id as a barcode bitmap and shows it in a dialog from the
 * dialog_barcode layout, next to the customer's name and the code text. The Builder collects the
 * customer and an optional OK listener. build reads them, fills the views, wires the OK button and
 * shows the dialog. The static barcode method encodes with ZXing and turns the resulting bit
 * matrix into an ARGB bitmap pixel by pixel.
 */
package com.elbedor.utilities.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbedor.R;
import com.elbedor.data.model.Customer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * Shows a member their own code: the member_id as a Code 128 barcode (what the staff's scanner
 * reads and Tools.getMemberValue turns back into the member_id) and as text.
 */
public class BarcodeAlertDialog {

    /**
     * Requested size in pixels. The matrix can come back wider when the code needs more room, so
     * barcode reads the real size back from the matrix.
     */
    private static final int BARCODE_WIDTH = 600;
    private static final int BARCODE_HEIGHT = 200;

    public static class Builder {

        private final Activity activity;
        /**
         * Must be set before build, which reads it without a null check.
         */
        private Customer customer;
        private OnClickListener positiveListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setCustomer(Customer customer) {
            this.customer = customer;
            return this;
        }

        public Builder setPositiveButton(OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        /**
         * Builds the dialog and shows it. A member without a member_id gets no barcode.
         */
        public Dialog build() {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_barcode);

            String code = customer.getMember_id();
            ((TextView) dialog.findViewById(R.id.barcode_name)).setText(customer.getName());
            ImageView image = dialog.findViewById(R.id.barcode_image);
            // Without a code, only the image is hidden; the code text view is not written and
            // keeps what the layout gives it.
            if (code != null && !code.isEmpty()) {
                ((TextView) dialog.findViewById(R.id.barcode_code)).setText(code);
                image.setImageBitmap(barcode(code));
            } else {
                image.setVisibility(View.GONE);
            }

            dialog.findViewById(R.id.barcode_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The listener is optional: OK always closes the dialog first and then runs
                    // the listener.
                    if (positiveListener != null) {
                        positiveListener.onClick();
                    }
                }
            });

            dialog.show();
            return dialog;
        }
    }

    static Bitmap barcode(String code) {
        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(code, BarcodeFormat.CODE_128, BARCODE_WIDTH, BARCODE_HEIGHT);
        } catch (WriterException e) {
            // The checked WriterException becomes an unchecked IllegalArgumentException, so build
            // needs no try block, but a code that can't be encoded ends build with that exception.
            throw new IllegalArgumentException("can't encode " + code, e);
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major layout: pixel (x, y) goes to y * width + x, so in a 600-wide matrix
                // (10, 2) lands at index 1210. Set bits become black bars and clear ones white.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Offset 0 and a stride equal to width match the row-major array filled above.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
