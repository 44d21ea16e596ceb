package com.mm.dogidentifier.feed.utils;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;
import org.apache.commons.net.ntp.TimeStamp;

/**
 * Runs off the main thread and yields true when the device clock matches NTP time to the minute.
 */
public class DeviceTimeCheckTask extends AsyncTask<Void, Void, Boolean>
{
    private Exception exception;

    @Override
    protected Boolean doInBackground(Void... params)
    {
        boolean result = true;
        NTPUDPClient timeClient = new NTPUDPClient();
        String TIME_SERVER = "pool.ntp.org";
        // Waits at most 10 seconds for the NTP reply.
        timeClient.setDefaultTimeout(10000);
        TimeInfo timeInfo = null;
        InetAddress inetAddress = null;
        try {
            inetAddress = InetAddress.getByName(TIME_SERVER);

        } catch (UnknownHostException e) {
            e.printStackTrace();

        }
        try {
            // Without the host's address (offline) there is no query to make.
            if (inetAddress != null) {
                timeInfo = timeClient.getTime(inetAddress);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            timeClient.close();
        }
        // The server's time is the transmit time of its reply. If the lookup or the query failed,
        // time 0 stands in, so the check fails instead of throwing.
        TimeStamp serverTime = timeInfo != null ? timeInfo.getMessage().getTransmitTimeStamp() : TimeStamp.getNtpTime(0);
        Log.e("FormatterUtil", "System time:" + serverTime  + "  " + serverTime.toUTCString());

        SimpleDateFormat formatter = FormatterUtil.getFirebaseDateFormatWithHours();
        // The formatted string is discarded.
        formatter.format(serverTime.getDate());

        TimeStamp timeStamp = TimeStamp.getCurrentTime();
        Log.e("FormatterUtil", "System time:" + timeStamp  + "  " + timeStamp.toDateString());


        // Minute precision, so clocks that differ only by seconds still match, except across a
        // minute boundary.
        SimpleDateFormat localDeviceFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
        String localDeviceDate = localDeviceFormatter.format(Calendar.getInstance().getTime());


        // Device time is considered correct when it matches the NTP time to the minute
        if (!localDeviceDate.equals(localDeviceFormatter.format(serverTime.getDate()))) {
            result = false;
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean isDeviceTimeRight) {
        super.onPostExecute(isDeviceTimeRight);
    }
}
