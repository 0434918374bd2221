/*
 * Checks what SummaryPopup shows for merged locations, for many or one thing, and on dismiss, by
 * filling one popup with a location and reading back its three text views and the URL it keeps as
 * the view tag.
 */
package com.pelnenix.bearing.client.maps.view.popup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelnenix.appjxkhASbfLf.R;
import com.pelnenix.bearing.client.ApplicationDelegate;
import com.pelnenix.bearing.client.maps.model.location.LocationWrapperFactory.BaseLocation;
import com.pelnenix.bearing.client.maps.view.overlay.ILocationItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SummaryPopupTest {
    private final FrameLayout parent = new FrameLayout(ApplicationDelegate.getContext());
    /**
     * The map oid "m9" reappears as map_oid in every itemsAtLocation URL the tests expect.
     */
    private final IMapPopup popup = new SummaryPopup(ApplicationDelegate.getContext(), "m9");

    /**
     * Wraps the location in an ILocationItem before showing, since show fills from the item set
     * before it.
     */
    private View show(final BaseLocation location) {
        popup.setItem(new ILocationItem() {
            public BaseLocation getLocation() {
                return location;
            }
        });
        return popup.show(parent);
    }

    /**
     * Reports "(gone)" for any text view that is not VISIBLE, so a hidden view reads differently
     * from an empty one.
     */
    private static String shown(View view, int id) {
        TextView text = (TextView) view.findViewById(id);
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "(gone)";
    }

    private static String describe(View view) {
        return shown(view, R.id.list_item_title) + "|" + shown(view, R.id.list_item_subtitle) + "|"
                + shown(view, R.id.list_item_extra_text) + "|" + view.getTag();
    }

    @Test
    public void mergedLocationShowsTallyAndItemsUrl() {
        // Three merged oids win over the thing count and the URL flag: only "3 locations" shows,
        // and the URL lists all oids joined by commas.
        View view = show(new BaseLocation("l1", "Park", Arrays.asList("l1", "l2", "l3"), 4, false, "events", "e1", "Fair", "May 1"));
        assertEquals("(gone)|3 locations|(gone)|nx://itemsAtLocation?location_oids=l1,l2,l3&map_oid=m9", describe(view));
    }

    @Test
    public void manyOrOneThingFollowTheirOwnUrlChoice() {
        View view = show(new BaseLocation("l1", "Park", Collections.singletonList("l1"), 2, false, "events", "e1", "Fair", "May 1"));
        // One location with two things and the flag off: the name as title, "2 items" as subtitle,
        // and a detail URL built from table and oid.
        assertEquals("Park|2 items|(gone)|nx://detail?table_name=events&oid=e1", describe(view));
        view = show(new BaseLocation("l2", "Hall", Collections.singletonList("l2"), 1, true, "events", "e2", "Show", ""));
        // One thing with the flag on: the thing's name as title, the location name as extra text,
        // the empty date left hidden, and an itemsAtLocation URL with the single location_oid.
        assertEquals("Show|(gone)|Hall|nx://itemsAtLocation?location_oid=l2&map_oid=m9", describe(view));
    }

    @Test
    public void dismissFadesOutThenHidesUntilShownAgain() {
        View view = show(new BaseLocation("l1", "Park", Collections.singletonList("l1"), 1, false, "events", "e1", "Fair", "May 1"));
        popup.dismiss();
        // Dismiss fades rather than hiding at once, so the view stays visible until the animation
        // time has passed.
        assertEquals(View.VISIBLE, view.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, view.getAlpha(), 0f);
        assertEquals(View.GONE, view.getVisibility());
        show(new BaseLocation("l2", "Hall", Collections.singletonList("l2"), 1, false, "events", "e2", "Show", ""));
        // Showing again reuses the same view, checked through the first reference, now visible at
        // full alpha.
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(1f, view.getAlpha(), 0f);
    }
}
