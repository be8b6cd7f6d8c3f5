/*
 * Stand-in for the AMap search service (com.amap.api.services), a server that can't be had: the small table of places
 * that its answers come from, and the searches over it: by name within a province or city, and
 * the places nearest a point.
 */
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class PlaceTable {

    /** name, province, city, district, township, road, latitude, longitude (GCJ-02) */
    private static final Object[][] PLACES = {
            {"厦门火车站", "福建省", "厦门市", "思明区", "文灶街道", "厦禾路", 24.4690, 118.1160},
            {"厦门市政府", "福建省", "厦门市", "思明区", "筼筜街道", "湖滨北路", 24.4800, 118.0890},
            {"中山公园", "福建省", "厦门市", "思明区", "中华街道", "公园南路", 24.4652, 118.0960},
            {"轮渡码头", "福建省", "厦门市", "思明区", "鹭江街道", "鹭江道", 24.4518, 118.0719},
            {"厦门大学", "福建省", "厦门市", "思明区", "嘉莲街道", "思明南路", 24.4380, 118.0980},
            {"曾厝垵", "福建省", "厦门市", "思明区", "滨海街道", "环岛南路", 24.4320, 118.1270},
            {"会展中心", "福建省", "厦门市", "思明区", "莲前街道", "环岛东路", 24.4690, 118.1800},
            {"软件园二期", "福建省", "厦门市", "思明区", "莲前街道", "观日路", 24.4905, 118.1830},
            {"观音山", "福建省", "厦门市", "思明区", "莲前街道", "环岛东路", 24.4950, 118.1950},
            {"莲坂", "福建省", "厦门市", "思明区", "莲前街道", "嘉禾路", 24.4850, 118.1290},
            {"SM城市广场", "福建省", "厦门市", "湖里区", "江头街道", "嘉禾路", 24.5010, 118.1290},
            {"厦门高崎国际机场", "福建省", "厦门市", "湖里区", "金山街道", "翔云一路", 24.5440, 118.1280},
            {"集美学村", "福建省", "厦门市", "集美区", "集美街道", "嘉庚路", 24.5750, 118.0990},
            {"海沧行政中心", "福建省", "厦门市", "海沧区", "海沧街道", "钟林路", 24.4840, 117.9970},
            {"福州火车站", "福建省", "福州市", "晋安区", "茶园街道", "华林路", 26.1137, 119.3115},
            {"上饶站", "江西省", "上饶市", "信州区", "北门街道", "站前路", 28.4473, 117.9796},
    };

    public static final int NAME = 0, PROVINCE = 1, CITY = 2, DISTRICT = 3, TOWNSHIP = 4, ROAD = 5;

    private PlaceTable() {
    }

    public static String snippet(Object[] place) {
        return place[CITY] + "" + place[DISTRICT] + place[ROAD];
    }

    public static PoiItem poi(Object[] place) {
        return new PoiItem((String) place[NAME], snippet(place),
                new LatLonPoint((Double) place[6], (Double) place[7]), (String) place[CITY]);
    }

    /** Places whose name holds the keyword, in the province or city named by area (any when empty). */
    public static List<Object[]> search(String keyword, String area) {
        List<Object[]> found = new ArrayList<>();
        for (Object[] place : PLACES) {
            boolean inArea = area == null || area.isEmpty() || area.equals(place[PROVINCE]) || area.equals(place[CITY]);
            if (inArea && ((String) place[NAME]).contains(keyword)) {
                found.add(place);
            }
        }
        return found;
    }

    /** Metres between two points. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.sin(Math.toRadians(lat1 - lat2) / 2);
        double b = Math.sin(Math.toRadians(lng1 - lng2) / 2);
        double h = a * a + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * b * b;
        return 2 * 6378137 * Math.asin(Math.sqrt(h));
    }

    /** Every place, nearest to the point first. */
    public static List<Object[]> nearest(final double lat, final double lng) {
        List<Object[]> all = new ArrayList<>();
        Collections.addAll(all, PLACES);
        Collections.sort(all, new Comparator<Object[]>() {
            @Override
            public int compare(Object[] a, Object[] b) {
                return Double.compare(distance(lat, lng, (Double) a[6], (Double) a[7]),
                        distance(lat, lng, (Double) b[6], (Double) b[7]));
            }
        });
        return all;
    }
}
