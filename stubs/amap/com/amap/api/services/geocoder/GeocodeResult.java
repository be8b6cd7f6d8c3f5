/*
 * Stand-in for the AMap search service (com.amap.api.services), a server that can't be had: the result of a forward
 * geocode, which the app never asks for.
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
