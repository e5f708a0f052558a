/*
 * Handles download broadcasts. It looks up the download in the system DownloadManager and, if the
 * download finished successfully, is an Android package and carries the updater's description tag,
 * opens an install prompt for the file. The file path is built from the download title under
 * Config.APP_DOWNLOAD_LOCATION.
 */
package com.ixdevia.update.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

public class AppDownloadReceiever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle extras = intent.getExtras();
        DownloadManager.Query q = new DownloadManager.Query();
        // The download id is read from the broadcast extras, so an intent reaching this point must
        // carry extras.
        q.setFilterById(extras.getLong(DownloadManager.EXTRA_DOWNLOAD_ID));
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor c = manager.query(q);
        if(DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())){

            // moveToFirst returns false when no row matches the id, and then nothing is done.
            if(c.moveToFirst()){
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                if(status == DownloadManager.STATUS_SUCCESSFUL){

                    String title = c.getString(c.getColumnIndex(DownloadManager.COLUMN_TITLE));
                    String mime_type = c.getString(c.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
                    String des = c.getString(c.getColumnIndex(DownloadManager.COLUMN_DESCRIPTION));

                    // Both values must equal what AppDownloader puts on its request, so downloads
                    // with any other type or description are ignored.
                    if(mime_type.equals("application/vnd.android.package-archive") && des.equals("com.alritor.updatemanager")){

                        Intent promptInstall = new Intent(Intent.ACTION_VIEW);
                        // The title is the app name that AppDownloader sets, so for an app named X
                        // the path is the base location, then X/files/X.apk.
                        File file = new File(Config.APP_DOWNLOAD_LOCATION+title+"/files/"+title+".apk");
                        promptInstall.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                        // NEW_TASK is needed because the activity is started from a receiver's
                        // context, not from an activity.
                        promptInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(promptInstall);

                    }
                }
            }
        }
    }
}
