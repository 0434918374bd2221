/*
 * Builds a display address by joining the set parts of contact data in three passes, inner to
 * outer, skipping null or empty parts at each step so no stray separators appear.
 */
package com.pelnenix.bearing.client.model.formatter;

import com.pelnenix.bearing.client.model.IContactInfo;
import com.pelnenix.util.StringUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * Formats contact data for display.
 */
public class InformationFormatter {

    /**
     * Joins the address parts that are set, for example "1 Main St\nSpringfield, IL 62701".
     *
     * @param data The contact data
     * @return The address, or an empty string when no part is set
     */
    public static String formatAddress(final IContactInfo data) {
        final String region = joinSetParts(" ", data.getState(), data.getZip());
        // An empty region is skipped here too: with city "Springfield" and no state or zip,
        // locality is just "Springfield".
        final String locality = joinSetParts(", ", data.getCity(), region);
        return joinSetParts("\n", data.getAddress(), locality);
    }

    /**
     * Drops null and empty parts, then joins the rest; all parts empty gives an empty string.
     */
    private static String joinSetParts(final String separator, final String... parts) {
        final List<String> setParts = new ArrayList<String>();
        for (String part : parts) {
            if (!StringUtility.isNullOrEmpty(part)) {
                setParts.add(part);
            }
        }
        return StringUtility.componentsJoinedByString(setParts, separator);
    }
}
