package com.cymelio.passenger.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Base of the pager transformers: keeps a page in place when paging is off, hides the pages more
 * than one page away, then hands the page to onTransform. Position runs from -1 (one
 * page left) through 0 (in front) to 1 (one page right).
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

    protected abstract void onTransform(View page, float position);

    /**
     * When false, each page is held in front while the pager scrolls, so onTransform alone moves it.
     */
    public boolean isPagingEnabled() {
        return false;
    }

    @Override
    public final void transformPage(View page, float position) {
        page.setTranslationX(isPagingEnabled() ? 0f : -page.getWidth() * position);
        page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
        onTransform(page, position);
    }
}
