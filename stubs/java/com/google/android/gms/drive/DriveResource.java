// Stand-in for Google Play services' DriveResource: a file or folder of the Drive.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class DriveResource {

    public static final class MetadataResult extends ValueResult<Metadata> {
        MetadataResult(Status status, Metadata metadata) {
            super(status, metadata);
        }

        public Metadata getMetadata() {
            return value;
        }
    }

    final DriveId id;

    DriveResource(DriveId id) {
        this.id = id;
    }

    public DriveId getDriveId() {
        return id;
    }

    public PendingResult<MetadataResult> getMetadata(GoogleApiClient client) {
        // Read at once from disk, a missing file giving FAILURE; Play services fetches this
        // asynchronously.
        boolean ok = client.isConnected() && id.file.exists();
        return new PendingResult<>(new MetadataResult(ok ? Status.SUCCESS : Status.FAILURE,
                ok ? new Metadata(id.file) : null));
    }
}
