/*
 * Shows car types in an adapter view, each with an icon, a ring and a name, drawn as selected or
 * not from a flag map owned by the caller. The caller supplies parallel collections indexed by
 * position: normal and selected drawable ids, selection flags and car type codes. Names come from
 * the system codes cached in SharedPreferences when that JSON parses with error number 0, and
 * otherwise from the built-in lookup in Utils.
 */
package com.cymelio.passenger.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.cymelio.passenger.HttpResultBean.GetSysCodeResult;
import com.cymelio.passenger.R;
import com.cymelio.passenger.utils.JsonUtil;
import com.cymelio.passenger.utils.SharedPreferencesUtils;
import com.cymelio.passenger.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CarTypeAdapter extends BaseAdapter {

    /**
     * Drawable ids for unselected icons. Its size sets the row count, so lstSel, selPosition and
     * mCarTypes each need an entry for every index below it.
     */
    private ArrayList<Integer> lst;
    private ArrayList<Integer> lstSel;
    /**
     * Selection flag for each position, kept by reference, so the caller's edits to the map show
     * on the next bind.
     */
    private HashMap<Integer, Boolean> selPosition;
    private Context context;
    private List<Integer> mCarTypes;
    private List<GetSysCodeResult.Codes> lstCodes;
    private String json;

    public CarTypeAdapter(Context context, ArrayList<Integer> lst, ArrayList<Integer> lstSel, HashMap<Integer, Boolean> selPosition, List<Integer> carTypes) {
        this.lst = lst;
        this.lstSel = lstSel;
        this.selPosition = selPosition;
        this.context = context;
        this.mCarTypes = carTypes;
        // The cached JSON is read once for the null check and again for parsing. lstCodes stays
        // null when there is no cache or its error number is not 0.
        if(SharedPreferencesUtils.getSysCode(context)!=null){
            //获取Sharedpreferences里的SysCode
            json = SharedPreferencesUtils.getSysCode(context);
            GetSysCodeResult getSysCodeResult = JsonUtil.fromJson(json, GetSysCodeResult.class);
            if(getSysCodeResult.getErrNo()==0){
                lstCodes = getSysCodeResult.getCodes();
            }
        }
    }

    @Override
    public int getCount() {
        return lst.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_car_type, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // With no car type list, the name text is left untouched, so a reused row keeps its
        // previous name.
        if(mCarTypes!=null && mCarTypes.size()!=0){
            // A null lstCodes selects the built-in naming overload; otherwise names come from the
            // cached codes.
            if(lstCodes == null){
                viewHolder.mTvCarType.setText(Utils.getCarTypeName(mCarTypes.get(position)));
            }else {
                viewHolder.mTvCarType.setText(Utils.getCarTypeName(lstCodes,mCarTypes.get(position)));
            }

        }

        // Unboxing needs a key for each position; a missing key yields null and throws
        // NullPointerException.
        if (selPosition.get(position)) {
            // Selected rows get the icon from lstSel, the selected ring and light blue text. The
            // else branch restores the normal set, so a recycled row does not keep a stale look.
            viewHolder.imCarType.setBackgroundResource(lstSel.get(position));
            viewHolder.imCircle.setBackgroundResource(R.drawable.bt_chexing_sel);
            viewHolder.mTvCarType.setTextColor(ContextCompat.getColor(context,R.color.lignt_blue));
        } else {
            viewHolder.imCarType.setBackgroundResource(lst.get(position));
            viewHolder.imCircle.setBackgroundResource(R.drawable.bt_chexing_nor);
            viewHolder.mTvCarType.setTextColor(ContextCompat.getColor(context,R.color.gray_text));
        }


        return convertView;
    }

    class ViewHolder {
        @InjectView(R.id.imCarType)
        ImageView imCarType;
        @InjectView(R.id.imCircle)
        ImageView imCircle;
        @InjectView(R.id.tvCarType)
        TextView mTvCarType;

        public ViewHolder(View view) {
            ButterKnife.inject(this,view);
        }
    }

}
