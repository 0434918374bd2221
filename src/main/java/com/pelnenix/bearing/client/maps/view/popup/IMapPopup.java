/*
 * Describes one popup cycle: setItem picks the item, show fills the view from the last item set
 * and returns it, and dismiss hides it.
 */
package com.pelnenix.bearing.client.maps.view.popup;

import android.view.View;

import com.pelnenix.bearing.client.maps.view.overlay.ILocationItem;

/**
 * A popup that a map shows for one of its items.
 */
public interface IMapPopup {

    void setItem(ILocationItem item);

    /**
     * Fills the popup for the current item and returns its view.
     */
    View show(View parent);

    void dismiss();
}
