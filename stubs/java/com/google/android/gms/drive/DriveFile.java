// Stand-in for Google Play services' DriveFile: a file of the Drive.
package com.google.android.gms.drive;

public final class DriveFile extends DriveResource {
    DriveFile(DriveId id) {
        super(id);
    }
}
