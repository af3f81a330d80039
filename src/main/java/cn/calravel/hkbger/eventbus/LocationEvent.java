/*
 * Pairs an int exData with a city entity; both are public and are set by the constructor.
 */
package cn.calravel.hkbger.eventbus;

import cn.calravel.hkbger.bean.CityEntity;

public class LocationEvent {
    public int exData;
    public CityEntity cityEntity;

    public LocationEvent(int exData, CityEntity entity) {
        this.exData = exData;
        this.cityEntity = entity;
    }
}
