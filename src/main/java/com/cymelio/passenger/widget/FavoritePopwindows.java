/*
 * Full-screen popup that lists favourite addresses through an AddressPopWindowsAdapter. The list
 * is taken from AppBundle.getLstFAddress once, when the popup is constructed. Tapping a row
 * dismisses the popup and hands that Faddress to the listener set with
 * setmPopWindowsOnClickListener. Tapping the shaded background only dismisses it. showPopupWindow
 * refreshes the adapter over that same list object before showing, so changes made to it are
 * displayed, but a list that AppBundle later replaces is not.
 */
package com.cymelio.passenger.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.cymelio.passenger.R;
import com.cymelio.passenger.adapter.AddressPopWindowsAdapter;
import com.cymelio.passenger.app.AppBundle;
import com.cymelio.passenger.base.PopWindowsOnClickListener;
import com.cymelio.passenger.bean.Faddress;

import java.util.ArrayList;

/**
 * 文 件 名: FavoritePopwindows.java
 * 功    能: 常用地址选择弹框
 */

public class FavoritePopwindows implements PopWindowsOnClickListener{

	private Context context;
	private PopupWindow popupWindow;
	private View v;
	/**
	 * Starting with an empty list gives the adapter a non-null list when AppBundle has no
	 * addresses.
	 */
	private ArrayList<Faddress> lst = new ArrayList<Faddress>();
	private PopWindowsOnClickListener mPopWindowsOnClickListener;
	private AddressPopWindowsAdapter adapter;

	public FavoritePopwindows(Context context, View v) {
		this.context = context;
		this.v = v;
		initPopupWindow();
	}

	private void initPopupWindow() {
		View contentView = LayoutInflater.from(context).inflate(R.layout.activity_pop_favorite, null);
		ListView lvPopFavorite = (ListView) contentView.findViewById(R.id.lvPopFavorite);
		RelativeLayout rlFavoriteRoot = (RelativeLayout) contentView.findViewById(R.id.rlFavoriteRoot);
		rlFavoriteRoot.setOnClickListener(new View.OnClickListener() {//点击阴影处关闭弹窗
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		if (AppBundle.getLstFAddress() != null) {
			// The list returned here is the one the adapter shows and the one row clicks index
			// into, for the life of this popup.
			lst = AppBundle.getLstFAddress();
		}
		adapter = new AddressPopWindowsAdapter(context, lst);
		lvPopFavorite.setAdapter(adapter);
		lvPopFavorite.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				System.out.print("受到收到");
				popupWindow.dismiss();
				// position indexes lst, which the adapter displays. The listener must be set
				// before any row is tapped, or this call throws NullPointerException.
				mPopWindowsOnClickListener.onPopItemClick(lst.get(position));
			}

		});
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.pop_animation);//设置弹出动画
	}


	public void setmPopWindowsOnClickListener(PopWindowsOnClickListener mPopWindowsOnClickListener) {
		this.mPopWindowsOnClickListener = mPopWindowsOnClickListener;
	}

	public void showPopupWindow() {
		// notifyDataSetChanged makes the list show changes made to lst since the last time it was
		// shown.
		adapter.notifyDataSetChanged();
		popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * This empty implementation receives nothing, because row clicks go to
	 * mPopWindowsOnClickListener instead.
	 */
	@Override
	public void onPopItemClick(Faddress f) {

	}
}
