// Stand-in for Google Play services' MetadataChangeSet: the title a new file or folder gets.
package com.google.android.gms.drive;

public final class MetadataChangeSet {
    final String title;

    private MetadataChangeSet(String title) {
        this.title = title;
    }

    public static final class Builder {
        private String title;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /** A folder on disk holds no description: accepted and not kept. */
        public Builder setDescription(String description) {
            return this;
        }

        /** A folder on disk holds no star: accepted and not kept. */
        public Builder setStarred(boolean starred) {
            return this;
        }

        public MetadataChangeSet build() {
            return new MetadataChangeSet(title);
        }
    }
}
