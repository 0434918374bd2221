/*
 * Gives popups one way to reach the BaseLocation behind a map item, so they need nothing else from
 * the item.
 */
package com.pelnenix.bearing.client.maps.view.overlay;

import com.pelnenix.bearing.client.maps.model.location.LocationWrapperFactory;

/**
 * An item shown on the map, as the map hands it to a popup.
 */
public interface ILocationItem {

    LocationWrapperFactory.BaseLocation getLocation();
}
