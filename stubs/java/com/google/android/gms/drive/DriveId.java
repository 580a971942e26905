// Stand-in for Google Play services' DriveId: here the path of a file or folder in the Drive's folder.
package com.google.android.gms.drive;

import java.io.File;

public final class DriveId {
    final File file;

    DriveId(File file) {
        this.file = file;
    }

    public DriveFolder asDriveFolder() {
        return new DriveFolder(this);
    }

    public String encodeToString() {
        return "DriveId:" + file.getPath();
    }

    @Override
    public String toString() {
        return encodeToString();
    }
}
