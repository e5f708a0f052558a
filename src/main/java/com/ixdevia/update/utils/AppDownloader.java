/*
 * Queues an app package download with the system DownloadManager. Before queuing, it deletes any
 * earlier file at the expected path, and when auto-install is requested it registers an
 * AppDownloadReceiever for completion broadcasts. The title and description set on the request are
 * the values that receiver later checks.
 */
package com.ixdevia.update.utils;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;

import java.io.File;

public class AppDownloader {

    /**
     * Holds the DownloadManager from the most recent call; each call overwrites it.
     */
    static DownloadManager mManager;

    //Request in to downloader archive manager , app location and response action

    @SuppressLint("NewApi")
    public static void download_app(Context context, String appUrl, String appName, String appVersion, boolean is_auto_install){
        File file = new File(Config.APP_DOWNLOAD_LOCATION+appName+"/files/"+appName+".apk");
        if(file.exists()){
            file.delete();
        }
        if(is_auto_install) {
            // A new receiver is registered on every call that requests auto-install.
            BroadcastReceiver receiver = new AppDownloadReceiever();
            context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
        mManager =(DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request mRqRequest = new DownloadManager.Request(
                Uri.parse(appUrl));
        mRqRequest.addRequestHeader("Content-Type","application/vnd.android.package-archive");
        mRqRequest.setTitle(appName);
        // This fixed tag marks the download as the updater's own, and AppDownloadReceiever only
        // acts on downloads that carry it.
        mRqRequest.setDescription("com.alritor.updatemanager");
        // A null type places the file directly in the app's external files directory, named
        // appName.apk.
        mRqRequest.setDestinationInExternalFilesDir(context,null,appName+".apk");
        mRqRequest.setVisibleInDownloadsUi(true);
        mRqRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        mManager.enqueue(mRqRequest);

    }
}
