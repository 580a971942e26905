// Stand-in for Google Play services' SearchableField: the metadata fields a query can test.
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

public abstract class SearchableField {
    public static final SearchableField TITLE = new SearchableField() {
        @Override
        Object valueOf(Metadata metadata) {
            return metadata.getTitle();
        }
    };

    SearchableField() {
    }

    abstract Object valueOf(Metadata metadata);
}
