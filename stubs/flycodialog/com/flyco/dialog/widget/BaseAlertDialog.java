/*
 * Stand-in for the FlycoDialog library (com.flyco.dialog): a dialog with a title, a text and a
 * row of buttons, set up through chained calls. Button i shows btnText's i-th text and calls the
 * i-th listener of setOnBtnClickL; a button without a listener closes the dialog.
 */
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;

@SuppressWarnings("unchecked")
public abstract class BaseAlertDialog<T extends BaseAlertDialog<T>> extends Dialog {

    private String mTitle = "";
    private String mContent = "";
    private int mBtnNum = 2;
    private String[] mBtnTexts = {"取消", "确定"};
    private float mTitleTextSize = 18;
    private float mContentTextSize = 15;
    private OnBtnClickL[] mListeners = new OnBtnClickL[0];

    protected BaseAlertDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public T title(String title) {
        mTitle = title;
        return (T) this;
    }

    public T content(String content) {
        mContent = content;
        return (T) this;
    }

    /**
     * Any count is taken here, including zero or more than three. The library accepts only one to
     * three buttons and throws otherwise.
     */
    public T btnNum(int btnNum) {
        mBtnNum = btnNum;
        return (T) this;
    }

    public T btnText(String... btnTexts) {
        mBtnTexts = btnTexts;
        return (T) this;
    }

    public T titleTextSize(float size) {
        mTitleTextSize = size;
        return (T) this;
    }

    public T contentTextSize(float size) {
        mContentTextSize = size;
        return (T) this;
    }

    /** The look of the dialog; both looks show the same parts here. */
    public T style(int style) {
        return (T) this;
    }

    public void setOnBtnClickL(OnBtnClickL... listeners) {
        mListeners = listeners;
    }

    @Override
    public void show() {
        Context context = getContext();
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        root.setBackgroundColor(0xFFFFFFFF);
        if (!mTitle.isEmpty()) {
            TextView title = new TextView(context);
            title.setText(mTitle);
            title.setTextSize(mTitleTextSize);
            title.setTextColor(0xFF222222);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            root.addView(title);
        }
        TextView content = new TextView(context);
        content.setText(mContent);
        content.setTextSize(mContentTextSize);
        content.setTextColor(0xFF444444);
        content.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(content);
        LinearLayout buttons = new LinearLayout(context);
        for (int i = 0; i < mBtnNum; i++) {
            final int index = i;
            Button button = new Button(context);
            button.setText(i < mBtnTexts.length ? mBtnTexts[i] : "确定");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index < mListeners.length && mListeners[index] != null) {
                        mListeners[index].onBtnClick();
                    } else {
                        dismiss();
                    }
                }
            });
            buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(buttons);
        setContentView(root);
        super.show();
    }
}
