/*
 * A sticky service that does nothing when started; its two public methods each start an
 * UploadFileTaskGoogleD that uploads pending files to Google Drive. setDropBoxApi starts the task
 * without any check, while setGDriveApi starts it only when the given client is connected. Binding
 * is not supported and throws.
 */
package com.telnotia.legal_swip.methods.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.google.android.gms.common.api.GoogleApiClient;
import com.telnotia.legal_swip.LegalSwipe;
import com.telnotia.legal_swip.methods.dropbox.UploadFileTaskGoogleD;

/**
 * Permanent Background Service Module
 */

public class UploadingService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
           return START_STICKY;
    }

    /**
     * Starts an upload without checking the connection; the task itself uses LegalSwipe's static
     * client.
     */
    public void setDropBoxApi(Context context)
    {
        UploadFileTaskGoogleD fileUploader=new UploadFileTaskGoogleD(context, LegalSwipe.mGoogleApiClient);
        fileUploader.execute();
    }
    public void setGDriveApi(Context context, GoogleApiClient mGoogleApiClient)
    {
        // A null or unconnected client starts nothing; the task itself still uses LegalSwipe's
        // static client.
        if(mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            new UploadFileTaskGoogleD(context, mGoogleApiClient).execute();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
