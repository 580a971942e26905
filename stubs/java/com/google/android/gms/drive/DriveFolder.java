// Stand-in for Google Play services' DriveFolder: a folder on this machine; children found by title, created under their title.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.query.Query;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DriveFolder extends DriveResource {

    public static final class DriveFolderResult extends ValueResult<DriveFolder> {
        DriveFolderResult(Status status, DriveFolder folder) {
            super(status, folder);
        }

        public DriveFolder getDriveFolder() {
            return value;
        }
    }

    public static final class DriveFileResult extends ValueResult<DriveFile> {
        DriveFileResult(Status status, DriveFile file) {
            super(status, file);
        }

        public DriveFile getDriveFile() {
            return value;
        }
    }

    DriveFolder(DriveId id) {
        super(id);
    }

    /** The children of this folder that the query matches, by name. */
    public PendingResult<DriveApi.MetadataBufferResult> queryChildren(GoogleApiClient client, Query query) {
        // All the work runs at once on the calling thread, and only the callback may be posted;
        // Play services runs Drive queries asynchronously.
        File[] children = id.file.listFiles();
        if (!client.isConnected() || children == null) {
            return new PendingResult<>(new DriveApi.MetadataBufferResult(Status.FAILURE, new MetadataBuffer(new ArrayList<Metadata>())));
        }
        Arrays.sort(children);
        List<Metadata> found = new ArrayList<>();
        for (File child : children) {
            Metadata metadata = new Metadata(child);
            if (query.matches(metadata)) {
                found.add(metadata);
            }
        }
        return new PendingResult<>(new DriveApi.MetadataBufferResult(Status.SUCCESS, new MetadataBuffer(found)));
    }

    /** Fails when the title is missing or a file or folder of that title is already here. */
    public PendingResult<DriveFolderResult> createFolder(GoogleApiClient client, MetadataChangeSet changeSet) {
        File folder = changeSet.title == null ? null : new File(id.file, changeSet.title);
        // Here mkdir fails when the name already exists, so titles stay unique; Drive itself lets
        // a folder hold several items with the same title.
        boolean ok = client.isConnected() && folder != null && folder.mkdir();
        return new PendingResult<>(new DriveFolderResult(ok ? Status.SUCCESS : Status.FAILURE,
                ok ? new DriveFolder(new DriveId(folder)) : null));
    }

    /** Writes the contents into this folder under the change set's title. */
    public PendingResult<DriveFileResult> createFile(GoogleApiClient client, MetadataChangeSet changeSet, DriveContents contents) {
        File file = changeSet.title == null ? null : new File(id.file, changeSet.title);
        boolean ok = client.isConnected() && file != null && id.file.isDirectory();
        if (ok) {
            try {
                // An existing file with the same title is replaced here, whereas Drive would keep
                // both as separate files.
                contents.commitTo(file);
            } catch (IOException e) {
                ok = false;
            }
        }
        return new PendingResult<>(new DriveFileResult(ok ? Status.SUCCESS : Status.FAILURE,
                ok ? new DriveFile(new DriveId(file)) : null));
    }
}
