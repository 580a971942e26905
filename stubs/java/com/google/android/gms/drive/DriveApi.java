// Stand-in for Google Play services' DriveApi: its Drive is a folder on this machine.
package com.google.android.gms.drive;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.File;
import java.io.IOException;

public final class DriveApi {

    public static final class DriveContentsResult extends ValueResult<DriveContents> {
        DriveContentsResult(Status status, DriveContents contents) {
            super(status, contents);
        }

        public DriveContents getDriveContents() {
            return value;
        }
    }

    public static final class MetadataBufferResult extends ValueResult<MetadataBuffer> {
        MetadataBufferResult(Status status, MetadataBuffer buffer) {
            super(status, buffer);
        }

        public MetadataBuffer getMetadataBuffer() {
            return value;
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
