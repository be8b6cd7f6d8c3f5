/*
 * Turns a latitude and longitude into a readable place for the listener, using the AMap geocoder's
 * asynchronous reverse lookup. search() stores the point and sends the query. The geocoder then
 * calls onRegeocodeSearched on this object, which builds a PositionEntity from the stored point
 * and the returned address parts. The coordinates attached to a reply are therefore those of the
 * most recent search() call.
 */
package com.cymelio.passenger.task;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.RegeocodeRoad;
import com.cymelio.passenger.base.OnLocationGetListener;
import com.cymelio.passenger.bean.PositionEntity;

/**
 * @Description: 逆地理编码请求类
 */

public class RegeocodeTask implements GeocodeSearch.OnGeocodeSearchListener {

    private static final float SEARCH_RADIUS = 50F;// 搜索查询半径
    private GeocodeSearch mGeocodeSearch;
    private OnLocationGetListener mOnLocationGetListener;
    /**
     * Point of the latest search. The reply handler copies its coordinates into the result instead
     * of reading them from the reply.
     */
    private LatLonPoint latLng;

    public RegeocodeTask(Context context) {
        // Registering this object as the listener is what routes replies to onRegeocodeSearched
        // below.
        mGeocodeSearch = new GeocodeSearch(context);
        mGeocodeSearch.setOnGeocodeSearchListener(this);
    }

    public void search(double latitude, double longitude) {
        latLng = new LatLonPoint(latitude, longitude);
        // 第一个参数表示一个Latlng点，第二个参数表示范围多少米，第三个参数表示坐标系。
        RegeocodeQuery regecodeQuery = new RegeocodeQuery(latLng, 50F, GeocodeSearch.AMAP);
        /**
         * 参数:RegeocodeQuery，类型
         * RegeocodeQuery表示逆地理编码查询参数属性，参数1表示所需查询的经纬度点，参数2表示搜索半径，参数3表示坐标系，其中GPS坐标是传入默认GPS。
         */
        mGeocodeSearch.getFromLocationAsyn(regecodeQuery);
    }

    /**
     * Without a listener, successful replies are discarded.
     */
    public void setOnLocationGetListener(OnLocationGetListener listener) {
        mOnLocationGetListener = listener;
    }

    /**
     * Forward-geocode replies are ignored, because this class only sends reverse queries.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int Change) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeReult,
                                    int rCode) {
        if (rCode == 1000) {//返回值等于1000是有结果了，否则没结果
            if (regeocodeReult != null && regeocodeReult.getRegeocodeAddress() != null && mOnLocationGetListener != null) {
                RegeocodeAddress regeocodeAddress = regeocodeReult.getRegeocodeAddress();
                String longAddress = regeocodeAddress.getFormatAddress();
                String province = regeocodeAddress.getProvince();//省
                String city = regeocodeAddress.getCity();//城市
                String district = regeocodeAddress.getDistrict();//区or县
                String town = regeocodeAddress.getTownship();//乡镇
                String street = "";
                // Street stays empty when no road comes back, so the snippet is then just the city
                // followed by the township.
                if (regeocodeAddress.getRoads().size() != 0) {
                    RegeocodeRoad regeocodeRoad = regeocodeAddress.getRoads().get(0);
                    street = regeocodeRoad.getName();//街道
                }
                String address;
                // Prefers the first POI title. Otherwise it strips the province, city, district
                // and township from the formatted address, so "ProvinceCityDistrictTownRoad 5"
                // leaves "Road 5".
                if (regeocodeAddress.getPois().size() != 0) {
                    address = regeocodeAddress.getPois().get(0).getTitle();//得到一个POI数据
                } else {
                    address = longAddress.replace(province, "").replace(city, "").replace(district, "").replace(town, "");
                }
                PositionEntity centerEntity = new PositionEntity();
                centerEntity.latitue = latLng.getLatitude();
                centerEntity.longitude = latLng.getLongitude();
                centerEntity.longAddress = longAddress;
                centerEntity.address = address;
                // The parts are joined with no separators.
                centerEntity.snippet = city + town + street;
                centerEntity.city = city;
                mOnLocationGetListener.onRegecodeGet(centerEntity);
            }
        }
    }
}
