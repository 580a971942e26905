// Stand-in for Google Play services' Filters.
package com.google.android.gms.drive.query;

public final class Filters {
    private Filters() {
    }

    public static Filter eq(SearchableField field, Object value) {
        return new Filter(field, value);
    }
}
