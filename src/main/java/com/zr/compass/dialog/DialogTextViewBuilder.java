/*
 * Wraps AlertDialog.Builder for a message dialog with one required and one optional button,
 * forwarding clicks to a two-method listener.
 */
package com.zr.compass.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class DialogTextViewBuilder {

    public interface DialogOnClickListener {
        void oneClick();

        void twoClick();
    }

    /**
     * No-op default listener, so a dialog built without listener() does nothing on click beyond
     * the platform's own dismissal.
     */
    public static class ListenerRealize implements DialogOnClickListener {
        @Override
        public void oneClick() {
        }

        @Override
        public void twoClick() {
        }
    }

    public static class Builder {
        private final AlertDialog.Builder builder;
        private final String oneButton;
        private String twoButton;
        private DialogOnClickListener listener = new ListenerRealize();

        public Builder(Context context, String title, String content, String oneButton) {
            builder = new AlertDialog.Builder(context).setTitle(title).setMessage(content);
            this.oneButton = oneButton;
        }

        public Builder twoButton(String twoButton) {
            this.twoButton = twoButton;
            return this;
        }

        public Builder listener(DialogOnClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Shows the dialog at once and returns nothing. Passing false keeps back presses and
         * outside taps from closing it.
         */
        public void build(boolean cancelable) {
            builder.setCancelable(cancelable).setPositiveButton(oneButton, (dialog, which) -> listener.oneClick());
            // The second button is added, as the negative one, only when twoButton was called.
            if (twoButton != null) {
                builder.setNegativeButton(twoButton, (dialog, which) -> listener.twoClick());
            }
            builder.show();
        }
    }
}
