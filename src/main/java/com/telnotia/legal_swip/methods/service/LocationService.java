/*
 * Keeps a stored location up to date with one-off fixes. The first tick runs 30 seconds after
 * onStartCommand and later ticks every 3 minutes. Each tick picks the best enabled provider for
 * fine accuracy and asks for a single update, which onLocationChanged saves as latitude and
 * longitude strings through LegalSwipe.setLocation. A 20-second timer then cancels the request if
 * no fix has arrived. When neither location permission is granted, a tick does nothing and posts
 * no further tick, so polling stops until onStartCommand runs again.
 */
package com.telnotia.legal_swip.methods.service;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.telnotia.legal_swip.LegalSwipe;

import java.util.ArrayList;

/**
 * Permanent Background Service Module
 */

public class LocationService extends Service implements LocationListener {

    Handler Loop_Handler=new Handler();
    /**
     * Delay before the first tick; each later tick is scheduled 3 minutes apart.
     */
    long time=30L * 1000L;
    Runnable Loop_Runnable;

    LocationManager locationManager;
    Location mylocation;


    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Thread_looper(time);

        return START_STICKY;
    }

    private void Thread_looper(long value)
    {
        Loop_Runnable = new Runnable() {
            @Override
            public void run() {
                // Before Android M permissions are granted at install, so only newer versions
                // check at run time; either fine or coarse access is enough.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                        ContextCompat.checkSelfPermission(LocationService.this , Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(LocationService.this , Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                {
                    // Clears the previous fix so only an update from this tick is stored.
                    mylocation=null;
                    locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
                    Criteria criteria = new Criteria();
                    criteria.setPowerRequirement(Criteria.POWER_MEDIUM);
                    criteria.setAccuracy(Criteria.ACCURACY_FINE);
                    // true limits the choice to enabled providers, so this is null when location
                    // is switched off.
                    String provider = locationManager.getBestProvider(criteria, true);
                    // The tick runs on Loop_Handler's looper, the thread the service was created
                    // on, so updates and the timeout are delivered there too.
                    Looper looper = Looper.myLooper();
                    // The fix, if any, arrives in onLocationChanged. With location switched off
                    // there is no provider, so no fix is asked for until a later tick.
                    if (provider != null)
                        locationManager.requestSingleUpdate(provider, LocationService.this, looper);
                    final Handler terminate_location_handler = new Handler(looper);
                    // Stops waiting for the single update after 20 seconds
                    Runnable terminate_location_runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                                    ContextCompat.checkSelfPermission(LocationService.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                    || ContextCompat.checkSelfPermission(LocationService.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                            {
                                // Cancels the single update if it is still outstanding; after a
                                // fix has been delivered this has nothing left to remove.
                                locationManager.removeUpdates(LocationService.this);
                                terminate_location_handler.removeCallbacks(this);
                            }
                        }
                    };

                    terminate_location_handler.postDelayed(terminate_location_runnable, 20000);

                    // Removes the current posting before scheduling the next tick, so only one
                    // tick is pending at a time.
                    Loop_Handler.removeCallbacks(Loop_Runnable);
                    //Recalling Loop every 3 minute
                    time=3*60L * 1000L;
                    Thread_looper(time);

                }
            }
        };
        Loop_Handler.postDelayed(Loop_Runnable, value);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Loop_Handler.removeCallbacks(Loop_Runnable);
    }

    @Override
    public void onLocationChanged(Location location) {
        // A fix of 12.5, -3.25 is stored as the list ["12.5", "-3.25"], latitude first.
        mylocation =location;
        if(mylocation!=null)
        {
            ArrayList<String> loca=new ArrayList<String>();
            loca.add(""+ mylocation.getLatitude());
            loca.add("" + mylocation.getLongitude());
            LegalSwipe.setLocation(LocationService.this, loca);
        }
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }
}
