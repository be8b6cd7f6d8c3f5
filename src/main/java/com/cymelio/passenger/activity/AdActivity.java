/*
 * Shows a full-screen pager of three fixed drawables and closes on any tap. One click listener is
 * shared by the close view and by every page, so a tap anywhere finishes the activity. The adapter
 * builds each page as a new ImageView when the pager asks for it and removes it in destroyItem, so
 * the pager alone decides how many pages exist at once.
 */
package com.cymelio.passenger.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cymelio.passenger.R;
import com.cymelio.passenger.base.BaseActivity;
import com.cymelio.passenger.widget.CubeOutTransformer;

/**
 * The ad screen shown over the main screen on each start: its pages turn with the cube
 * transformer, and a tap on a page or on the close button closes it.
 */
public class AdActivity extends BaseActivity {

    /**
     * Array order is page order. getCount and instantiateItem both index it, so adding a drawable
     * here adds a page.
     */
    private static final int[] PAGES = {R.drawable.ad_page_1, R.drawable.ad_page_2, R.drawable.ad_page_3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        final View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        findViewById(R.id.tvCloseAd).setOnClickListener(close);
        ViewPager pager = findViewById(R.id.vpAd);
        // true makes the pager draw its pages in reverse order while the cube transformer runs.
        pager.setPageTransformer(true, new CubeOutTransformer());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is returned as its own key in instantiateItem, so the view and the
                // object are the same instance.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView page = new ImageView(AdActivity.this);
                // FIT_XY stretches each image to fill the page, ignoring its aspect ratio.
                page.setScaleType(ImageView.ScaleType.FIT_XY);
                page.setImageResource(PAGES[position]);
                page.setOnClickListener(close);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
