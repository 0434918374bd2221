/*
 * Holds BaseLocation, an immutable snapshot of one map location that a popup reads: the oids
 * merged into it, how many things it has, and the single thing's table, oid, name and date for
 * when there is just one. The has methods pick the case and the tally methods give its label text.
 */
package com.pelnenix.bearing.client.maps.model.location;

import java.util.List;

public class LocationWrapperFactory {

    /**
     * A map location: the locations merged into it, and the things (entities) found at it.
     */
    public static class BaseLocation {
        private final String locationOid;
        private final String name;
        /**
         * Kept as passed, not copied; every method that reads it throws NullPointerException if it
         * is null.
         */
        private final List<String> mergedLocationOids;
        private final int thingCount;
        private final boolean useListUrl;
        private final String entityTableName;
        private final String entityOid;
        private final String entityName;
        private final String startEndDate;

        /**
         * @param mergedLocationOids the oids of every location this one stands for, this one's too
         * @param thingCount         how many things are at the location
         * @param entityTableName    the table of the location's thing, read when it has one thing
         */
        public BaseLocation(String locationOid, String name, List<String> mergedLocationOids, int thingCount,
                boolean useListUrl, String entityTableName, String entityOid, String entityName, String startEndDate) {
            this.locationOid = locationOid;
            this.name = name;
            this.mergedLocationOids = mergedLocationOids;
            this.thingCount = thingCount;
            this.useListUrl = useListUrl;
            this.entityTableName = entityTableName;
            this.entityOid = entityOid;
            this.entityName = entityName;
            this.startEndDate = startEndDate;
        }

        /**
         * A list holding only this location's own oid counts as unmerged; for example two oids
         * give true and one gives false.
         */
        public boolean hasMergedLocations() {
            return mergedLocationOids.size() > 1;
        }

        /**
         * Counts the whole list, this location included: three oids give "3 locations".
         */
        public String tallyMergedLocations() {
            return mergedLocationOids.size() + " locations";
        }

        public List<String> getMergedLocationOids() {
            return mergedLocationOids;
        }

        /**
         * True from two things up; a thingCount of 0 or 1 gives false.
         */
        public boolean hasManyThings() {
            return thingCount > 1;
        }

        public String tallyThingsAtLocation() {
            return thingCount + " items";
        }

        /**
         * Returns the flag as given; this class does not derive it from the counts.
         */
        public boolean shouldUseListUrl() {
            return useListUrl;
        }

        public String getName() {
            return name;
        }

        public String getEntityName() {
            return entityName;
        }

        public String getStartEndDate() {
            return startEndDate;
        }

        public String getLocationOid() {
            return locationOid;
        }

        public String getEntityTableName() {
            return entityTableName;
        }

        public String getEntityOid() {
            return entityOid;
        }
    }
}
