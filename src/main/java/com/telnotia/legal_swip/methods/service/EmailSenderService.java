/*
 * Sends an emergency email over and over while broadcasting is switched on. onStartCommand posts a
 * runnable to Loop_Handler after five minutes. Each run starts EmailSender_Async when LegalSwipe
 * reports the broadcast status as on, then posts itself again after the stored interval. onDestroy
 * removes the runnable that is still pending.
 */
package com.telnotia.legal_swip.methods.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;

import com.telnotia.legal_swip.LegalSwipe;
import com.telnotia.legal_swip.methods.Methods;
import com.telnotia.legal_swip.methods.WebServices;

/**
 * Permanent Background Service Module
 */

public class EmailSenderService extends Service {

    Handler Loop_Handler=new Handler();
    /**
     * Delay before the first tick only: 5 × 60 × 1000 = 300000 ms; later ticks use the stored
     * interval.
     */
    long time=5*60L * 1000L;
    Runnable Loop_Runnable;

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
        // START_STICKY asks the system to recreate the service after it is killed, which starts
        // the loop again.
        return START_STICKY;
    }

    private void Thread_looper(long value)
    {
        Loop_Runnable = new Runnable() {
            @Override
            public void run() {
                if(LegalSwipe.getBroadcastStatus(EmailSenderService.this)){
                    new EmailSender_Async().execute();
                }
                // Drops any other posting of this runnable before the next one is scheduled.
                Loop_Handler.removeCallbacks(this);
                //Recalling Loop after the stored broadcast interval in minutes, 10 when none is stored
                String interval = LegalSwipe.getBroadcastIntervalTime(EmailSenderService.this);
                // A stored "3" gives 3 × 60000 = 180000 ms; an empty value gives 600000 ms (10
                // minutes), and a non-numeric value makes parseLong throw.
                time = interval.equals("") ? 600000 : Long.parseLong(interval) * 60000;
                Thread_looper(time);
            }
        };
        Loop_Handler.postDelayed(Loop_Runnable, value);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Loop_Handler.removeCallbacks(Loop_Runnable);
    }

    private class EmailSender_Async extends AsyncTask<Void, Void, String>
    {
        @Override
        protected String doInBackground(Void... strings) {

            Methods methods=new Methods();
            // Body is the stored emergency message, the address from Methods, then the sender's
            // name and phone.
            String Body=LegalSwipe.getEmergencyMessage(EmailSenderService.this) + "  \n"
                    + methods.getAddress(EmailSenderService.this)
                    +" - From :"+ LegalSwipe.getSenderInfoUserName(EmailSenderService.this)+" / "+ LegalSwipe.getSenderInfoUserPhone(EmailSenderService.this)
                    +"  (sent via legalswipe)";
            String Subject="Legalswipe - Emergency Broadcast- "+LegalSwipe.getSenderInfoUserName(EmailSenderService.this);
            String Email=LegalSwipe.getOtherEmail(EmailSenderService.this);

            WebServices ws = new WebServices();
            // Sends to the address stored as the other email and returns the service response
            // string.
            return ws.EmailSender_Service(EmailSenderService.this ,Email ,Subject ,Body, 0);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            Methods methods=new Methods();
            if(methods.isJSONValid(s)){
            }

        }
    }

}
