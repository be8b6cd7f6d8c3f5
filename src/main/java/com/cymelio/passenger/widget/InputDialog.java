/*
 * The Builder collects the title, hint, length limit, button texts and listeners. show() then
 * builds the layout in code, creates the dialog and displays it. Each button dismisses the dialog
 * and passes the input's current text to its listener. Cancelling the dialog itself goes instead
 * to the cancel listener, again with the text as typed.
 */
package com.cymelio.passenger.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog that asks for a short text: a title, one input of at most the given number of
 * characters, and two buttons that hand the typed text to their listeners.
 */
public class InputDialog extends Dialog {

    public interface ButtonActionListener {
        void onClick(CharSequence inputText);
    }

    public interface OnCancelListener {
        void onCancel(CharSequence inputText);
    }

    /**
     * The constructor is private, so dialogs come only from Builder.show(). The no-title feature
     * is requested here because Android accepts window features only before content is set.
     */
    private InputDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Context mContext;
        private String mTitle = "";
        /**
         * Integer.MAX_VALUE leaves the LengthFilter in effect unlimited until setInputMaxWords is
         * called; the filter counts characters.
         */
        private int mMaxWords = Integer.MAX_VALUE;
        private String mHint = "";
        private String mPositiveText, mNegativeText;
        private ButtonActionListener mPositive, mNegative;
        private OnCancelListener mOnCancel;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setInputMaxWords(int maxWords) {
            mMaxWords = maxWords;
            return this;
        }

        public Builder setInputHint(String hint) {
            mHint = hint;
            return this;
        }

        public Builder setPositiveButton(String text, ButtonActionListener listener) {
            mPositiveText = text;
            mPositive = listener;
            return this;
        }

        public Builder setNegativeButton(String text, ButtonActionListener listener) {
            mNegativeText = text;
            mNegative = listener;
            return this;
        }

        public Builder setOnCancelListener(OnCancelListener listener) {
            mOnCancel = listener;
            return this;
        }

        private Button button(final InputDialog dialog, final EditText input, String text, final ButtonActionListener listener) {
            Button button = new Button(mContext);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismiss comes first, and Dialog.dismiss does not fire the cancel listener,
                    // so a button tap reaches only this button's listener.
                    dialog.dismiss();
                    if (listener != null) {
                        // The listener gets the EditText's live Editable rather than a String.
                        listener.onClick(input.getText());
                    }
                }
            });
            return button;
        }

        public InputDialog show() {
            final InputDialog dialog = new InputDialog(mContext);
            // 16 dp converted to pixels: at density 2.0 the padding is 32 px on three sides and 16
            // px at the bottom.
            int pad = (int) (16 * mContext.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad / 2);
            root.setBackgroundColor(Color.WHITE);
            TextView title = new TextView(mContext);
            title.setText(mTitle);
            title.setTextSize(18);
            title.setTextColor(0xFF222222);
            root.addView(title);
            final EditText input = new EditText(mContext);
            input.setHint(mHint);
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxWords)});
            root.addView(input);
            LinearLayout buttons = new LinearLayout(mContext);
            LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            // A button appears only when its text was set. The negative one is added first so it
            // sits on the left. Each button takes an equal share of the row through weight 1.
            if (mNegativeText != null) {
                buttons.addView(button(dialog, input, mNegativeText, mNegative), half);
            }
            if (mPositiveText != null) {
                buttons.addView(button(dialog, input, mPositiveText, mPositive), half);
            }
            root.addView(buttons);
            dialog.setContentView(root);
            // Runs when the dialog is cancelled, for example by the back key, not after a button
            // tap, since the buttons only dismiss.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    if (mOnCancel != null) {
                        mOnCancel.onCancel(input.getText());
                    }
                }
            });
            dialog.show();
            return dialog;
        }
    }
}
