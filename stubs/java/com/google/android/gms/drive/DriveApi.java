// Stand-in for Google Play services' DriveApi: its Drive is a folder on this machine.
package com.google.android.gms.drive;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.File;
import java.io.IOException;

public final class DriveApi {

    public static final class DriveContentsResult implements Result {
        private final Status status;
        private final DriveContents contents;

        DriveContentsResult(Status status, DriveContents contents) {
            this.status = status;
            this.contents = contents;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        public DriveContents getDriveContents() {
            return contents;
        }
    }

    public static final class MetadataBufferResult implements Result {
        private final Status status;
        private final MetadataBuffer buffer;

        MetadataBufferResult(Status status, MetadataBuffer buffer) {
            this.status = status;
            this.buffer = buffer;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        public MetadataBuffer getMetadataBuffer() {
            return buffer;
        }
    }

    DriveApi() {
    }

    /** The folder named by the system property "legalswipe.drive.root", by default "drive" in the app's files. */
    public DriveFolder getRootFolder(GoogleApiClient client) {
        Context context = client.getContext();
        File root = new File(System.getProperty("legalswipe.drive.root",
                new File(context.getFilesDir(), "drive").getPath()));
        root.mkdirs();
        return new DriveFolder(new DriveId(root));
    }

    /** New, empty contents, kept in a temporary file until a file is created from them. */
    public PendingResult<DriveContentsResult> newDriveContents(GoogleApiClient client) {
        if (!client.isConnected()) {
            return new PendingResult<>(new DriveContentsResult(Status.FAILURE, null));
        }
        try {
            return new PendingResult<>(new DriveContentsResult(Status.SUCCESS,
                    new DriveContents(File.createTempFile("drive", ".contents"))));
        } catch (IOException e) {
            return new PendingResult<>(new DriveContentsResult(Status.FAILURE, null));
        }
    }
}
