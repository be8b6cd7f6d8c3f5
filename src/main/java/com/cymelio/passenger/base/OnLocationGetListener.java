/*
 * Three callbacks that each hand a PositionEntity to the implementer; which one fires depends on
 * the caller.
 */
package com.cymelio.passenger.base;

import com.cymelio.passenger.bean.PositionEntity;

public interface OnLocationGetListener {

    public void onLocationGet(PositionEntity positionEntity);

    public void onGeocodeGet(PositionEntity positionEntity);

    public void onRegecodeGet(PositionEntity positionEntity);
}
