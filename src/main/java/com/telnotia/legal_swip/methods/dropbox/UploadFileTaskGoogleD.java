/*
 * Uploads every pending file recorded in the local database into a "Legalswipe" folder in Google
 * Drive, one file after another. doInBackground loads the rows whose status is "f" and calls
 * uploadDataToDrive. Its first call finds or creates the folder through checkFolderExists and
 * folderCreatedCallback. Each later call copies the file at currentFile into new Drive contents
 * and creates it in that folder. fileCallback then marks the row done, advances currentFile and
 * calls uploadDataToDrive again, so listOfFiles, currentFile, folderId and mFile are shared by
 * every callback in the chain.
 */
package com.telnotia.legal_swip.methods.dropbox;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.DriveResource;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.google.android.gms.drive.widget.DataBufferAdapter;
import com.telnotia.legal_swip.LegalSwipe;
import com.telnotia.legal_swip.details.ResultsAdapter;
import com.telnotia.legal_swip.objects.UploadingObject;
import com.telnotia.legal_swip.sqlite.DBHandler;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The task's Boolean result only reports whether starting the chain threw; the uploads themselves
 * finish later in Drive callbacks.
 */
public class UploadFileTaskGoogleD extends AsyncTask<Void, Long, Boolean> {

    /**
     * Taken from LegalSwipe's static client, not from the constructor argument.
     */
    protected GoogleApiClient mGoogleApiClient;
    /**
     * Holds the results of the folder-title query; checkFolderExists clears and refills it on each
     * lookup.
     */
    private DataBufferAdapter<Metadata> mResultsAdapter;
    private Context mContext;

    File mFile;
    /**
     * Index into listOfFiles of the file being uploaded; it moves on after a successful create or
     * an unreadable file.
     */
    int currentFile = 0;
    /**
     * Rows whose uploading status was "f" when the task started.
     */
    ArrayList<UploadingObject> listOfFiles;

    public UploadFileTaskGoogleD(Context context, GoogleApiClient mGoogleApiClient)
    {
        mContext = context;
        // The mGoogleApiClient parameter is not read; the shared static client is used instead.
        this.mGoogleApiClient=LegalSwipe.mGoogleApiClient;
        mResultsAdapter = new ResultsAdapter(mContext);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        DBHandler db=new DBHandler(mContext);
        // Status "f" selects files not yet uploaded; fileCallback writes "t" once a file reaches
        // Drive, so later runs skip it.
        listOfFiles =db.getAllUploadingDetail("f");
        db.close();
        try
        {
           currentFile=0;
            // With an empty list no Drive call is made and the task still returns true.
            if(listOfFiles.size() > 0)
                uploadDataToDrive();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return false;
        }
        // Reaching here means only that the first request was issued, since the rest runs in
        // callbacks.
        return true;
    }

    private void uploadDataToDrive() {

        DriveFolder rootfolder = Drive.DriveApi.getRootFolder(mGoogleApiClient);

        // Until folderId is known, checkFolderExists handles the result. It either sets folderId
        // to an existing folder or creates the folder, and then calls this again for the contents.
        Query query = new Query.Builder().addFilter(Filters.eq(SearchableField.TITLE, "Legalswipe")).build();
        if (folderId == null) {
            rootfolder.queryChildren(mGoogleApiClient, query).setResultCallback(checkFolderExists);
            return;
        }

        // Each file needs its own DriveContents. On failure the chain stops at this file, and the
        // rows from this one onward keep status "f" for the next run.
        Drive.DriveApi.newDriveContents(mGoogleApiClient).setResultCallback(new ResultCallback <DriveApi.DriveContentsResult>() {
            @Override
            public void onResult(DriveApi.DriveContentsResult result) {

                if (!result.getStatus().isSuccess())
                {
                    Log.e("Drive R.K", "Error creating new file contents");
                    return;
                }
                else
                {
                    final DriveContents driveContents = result.getDriveContents();
                    new Thread()
                    {
                        @Override
                        public void run()
                        {
                            // Perform I/O off the UI thread.
                            File f = new File(listOfFiles.get(currentFile).getUploadingLocation());
                            // addFileToOutputStream reads the file from this field, so it must be
                            // set before that call.
                            mFile = f;
                            // write content to DriveContents
                            OutputStream outputStream = driveContents.getOutputStream();
                            // A file that cannot be read stays pending, and the next one goes.
                            if (!addFileToOutputStream(outputStream)) {
                                // If the unreadable file was the last one, the chain ends here
                                // without creating anything.
                                currentFile = currentFile + 1;
                                if (currentFile < listOfFiles.size())
                                    uploadDataToDrive();
                                return;
                            }

                            // create the file on GDrive
                                   MetadataChangeSet changeSet = new MetadataChangeSet.Builder().setTitle(f.getName())
                                        .setDescription("This is a data uploaded from device")
                                        .setStarred(true).build();

                            // The result goes to fileCallback, which moves on to the next file
                            // only on success.
                            folderId.asDriveFolder().createFile(mGoogleApiClient, changeSet, driveContents).setResultCallback(fileCallback);
                        }
                    }.start();
                }
            }
        });
    }

    /**
     * A failed create is ignored, so currentFile is not advanced and no further files are tried in
     * this run.
     */
    private final ResultCallback<DriveFolder.DriveFileResult> fileCallback = new ResultCallback<DriveFolder.DriveFileResult>() {

        @Override
        public void onResult(DriveFolder.DriveFileResult result) {
            if (result.getStatus().isSuccess())
            {
                Toast toast=Toast.makeText(mContext, "File successfully added to Google Drive", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0,0);
                toast.show();
                DBHandler dbHandler = new DBHandler(mContext);
                // Persists the "t" status so the "f" query of the next run no longer returns this
                // file.
                listOfFiles.get(currentFile).setUploadingStatus("t");
                dbHandler.updateUploadingDetail(listOfFiles.get(currentFile));
                dbHandler.close();

                // Reads the new file's metadata; its callback takes the DriveId into local
                // variables only.
                PendingResult<com.google.android.gms.drive.DriveResource.MetadataResult> metadataResult = result.getDriveFile().getMetadata(mGoogleApiClient);
                metadataResult.setResultCallback(new ResultCallback<DriveResource.MetadataResult>() {
                    @Override
                    public void onResult(DriveResource.MetadataResult metadataResult) {
                        Metadata des = metadataResult.getMetadata();
                        String rId = des.getDriveId().encodeToString();

                        DriveId drid = des.getDriveId();
                    }
                });

                // Each further call asks for new contents for the folder already found. The
                // chain ends once currentFile reaches the list size.
                currentFile =currentFile+1;
                if(currentFile < listOfFiles.size())
                    uploadDataToDrive();
            }
        }
    };

    /**
     * Copies mFile into the Drive contents in 1024-byte chunks. For example, a 2500-byte file is
     * written as 1024, 1024 and 452 bytes. Returns false when the file cannot be read whole.
     */
    private boolean addFileToOutputStream(OutputStream outputStream) {
        Log.e("Drive Robin", "adding text file to outputstream...");

        final int BUFFER_SIZE = 1024;

        byte[] buffer = new byte[BUFFER_SIZE];

        // Only the input stream is closed by try-with-resources; the output stream belongs to
        // driveContents, which createFile then commits.
        try (BufferedInputStream in= new BufferedInputStream(new FileInputStream(mFile))) {
            int n;
            // read returns up to 1024 bytes per pass and -1 at end of file, so only the n bytes
            // actually read are written.
            while ( (n=in.read(buffer)) != -1 ) {
                outputStream.write(buffer, 0, n);
            }
        } catch (IOException e1) {
            Log.e("Drive Robin", "problem converting input stream to output stream: " + e1);
            e1.printStackTrace();
            return false;
        }
        return true;
}

    protected void onPostExecute(final Boolean success)
    {
        if (success) {
        }
    }

    /**
     * Null until the folder is found or created; after that it stays set, so only the first file
     * of a run triggers the title query.
     */
    DriveId folderId;
    /**
     * Looks for a child of the root folder titled "Legalswipe"; when several match, the first one
     * in the results is used.
     */
    ResultCallback<DriveApi.MetadataBufferResult> checkFolderExists = new
            ResultCallback<DriveApi.MetadataBufferResult>() {
        @Override
        public void onResult(DriveApi.MetadataBufferResult result) {
            if (!result.getStatus().isSuccess())
            {
                Log.e("Drive Robin", "Problem while retrieving files");
                return;
            }
            // Clearing first keeps entries from an earlier query from being mistaken for a match.
            mResultsAdapter.clear();
            mResultsAdapter.append(result.getMetadataBuffer());
            // No match, so the folder is created and the chain continues in folderCreatedCallback.
            if (mResultsAdapter.getCount() <= 0) {
                MetadataChangeSet changeSet = new MetadataChangeSet.Builder().setTitle("Legalswipe").build();
                Drive.DriveApi.getRootFolder(mGoogleApiClient)
                        .createFolder(mGoogleApiClient, changeSet)
                        .setResultCallback(folderCreatedCallback);
            } else if(mResultsAdapter.getCount() > 0){
                Metadata de = mResultsAdapter.getItem(0);
                folderId= de.getDriveId();
                uploadDataToDrive();
            }
        }
    };

    ResultCallback<DriveFolder.DriveFolderResult> folderCreatedCallback = new
            ResultCallback<DriveFolder.DriveFolderResult>() {
        @Override
        public void onResult(DriveFolder.DriveFolderResult result) {
            // On failure folderId stays unset and the run ends.
            if (!result.getStatus().isSuccess()) {
                Log.e("jamie", "Error while trying to create the folder");
            } else {
                // Set before the call below so that uploadDataToDrive goes straight to uploading
                // instead of querying again.
                folderId = result.getDriveFolder().getDriveId();
                Log.e("r.k", "Created a folder: " + result.getDriveFolder().getDriveId());
                uploadDataToDrive();
            }
        }
    };

}
