/*
 * Runs asynchronous keyword place searches and shows each successful result as the new contents of
 * the given address-list adapter. search starts a query, and the search library later calls
 * onPoiSearched with the results. Each hit becomes a PositionEntity row carrying its position,
 * title, city and snippet.
 */
package com.cymelio.passenger.task;

import android.content.Context;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.cymelio.passenger.adapter.RecomandAdapter;
import com.cymelio.passenger.bean.PositionEntity;

import java.util.ArrayList;

/**
 * Searches places by keyword and shows the results in the address list.
 */
public class PoiSearchTask implements PoiSearch.OnPoiSearchListener {

    private final Context mContext;
    private final RecomandAdapter mRecomandAdapter;

    public PoiSearchTask(Context context, RecomandAdapter recomandAdapter) {
        mContext = context;
        mRecomandAdapter = recomandAdapter;
    }

    /** Searches for the keyword within the city (a province or city name; any when null). */
    public void search(String keyword, String city) {
        // The empty second argument leaves the category open, so only the keyword and the city
        // narrow the search. Each call builds a new search object, so overlapping searches each
        // report back, and whichever answers last fills the list.
        PoiSearch poiSearch = new PoiSearch(mContext, new PoiSearch.Query(keyword, "", city));
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // 1000 is the library's success code; on any other code or a null result the list keeps
        // its previous rows.
        if (rCode != 1000 || result == null) {
            return;
        }
        ArrayList<PositionEntity> entities = new ArrayList<>();
        for (PoiItem item : result.getPois()) {
            PositionEntity entity = new PositionEntity(item.getLatLonPoint().getLatitude(),
                    item.getLatLonPoint().getLongitude(), item.getTitle(), item.getCityName());
            entity.snippet = item.getSnippet();
            entities.add(entity);
        }
        // The adapter's whole list is replaced before it is told to redraw.
        mRecomandAdapter.setPositionEntities(entities);
        mRecomandAdapter.notifyDataSetChanged();
    }
}
