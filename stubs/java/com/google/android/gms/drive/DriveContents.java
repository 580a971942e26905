// Stand-in for Google Play services' DriveContents: bytes written to a temporary file, moved into the Drive on createFile.
package com.google.android.gms.drive;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class DriveContents {
    private final File file;
    private FileOutputStream out;

    DriveContents(File file) {
        this.file = file;
    }

    public synchronized OutputStream getOutputStream() {
        if (out == null) {
            try {
                out = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return out;
    }

    /** Closes the contents and moves them to target, replacing a file of the same name. */
    synchronized void commitTo(File target) throws IOException {
        if (out != null) {
            out.close();
        }
        Files.move(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
