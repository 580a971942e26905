// Stand-in for Google Play services' DriveResource: a file or folder of the Drive.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class DriveResource {

    public static final class MetadataResult implements Result {
        private final Status status;
        private final Metadata metadata;

        MetadataResult(Status status, Metadata metadata) {
            this.status = status;
            this.metadata = metadata;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        public Metadata getMetadata() {
            return metadata;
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
        boolean ok = client.isConnected() && id.file.exists();
        return new PendingResult<>(new MetadataResult(ok ? Status.SUCCESS : Status.FAILURE,
                ok ? new Metadata(id.file) : null));
    }
}
