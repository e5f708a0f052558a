/*
 * Checks download_app against Robolectric's DownloadManager. It must delete an APK left over from
 * an earlier run and enqueue a request with the URL, title and description. When a successful
 * download is broadcast, it must open the installer only for the APK media type. DownloadServer is
 * registered through @Config so that queries return each request's media type, which the stock
 * shadow's cursor omits. complete() acts as the download server by setting the type and status and
 * sending the completion broadcast.
 */
package com.ixdevia.update.utils;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppDownloaderTest.DownloadServer.class)
public class AppDownloaderTest {

    private static final String APK = "application/vnd.android.package-archive";
    private static final String URL = "http://localhost/update.apk";

    /** Robolectric's DownloadManager, whose cursor lacks the media type that the server sends. */
    @Implements(DownloadManager.class)
    public static class DownloadServer extends ShadowDownloadManager {
        @Implementation
        protected Cursor query(DownloadManager.Query query) {
            // One row per queried id, with status, title, media type and description read from the
            // stored request.
            MatrixCursor cursor = new MatrixCursor(new String[] {DownloadManager.COLUMN_STATUS,
                    DownloadManager.COLUMN_TITLE, DownloadManager.COLUMN_MEDIA_TYPE, DownloadManager.COLUMN_DESCRIPTION});
            for (long id : ((ShadowQuery) Shadow.extract(query)).getIds()) {
                ShadowRequest request = Shadow.extract(getRequest(id));
                cursor.addRow(new Object[] {request.getStatus(), request.getTitle(), request.getMimeType(),
                        request.getDescription()});
            }
            return cursor;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** Downloads the app's own APK; returns the request, the first one enqueued. */
    private DownloadManager.Request download() {
        AppDownloader.download_app(app, URL, app.getPackageName(), "2.0", true);
        // Index 0 is the first request enqueued in this test's fresh download manager.
        return shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(0);
    }

    /** Plays the download server: the download ends well, with the given type. */
    private Intent complete(DownloadManager.Request request, String mimeType) {
        request.setMimeType(mimeType);
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Download id 0 matches the request at index 0, so the receiver's query returns that
        // request's type and status.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        // Idling delivers the broadcast before the started activity is read; null means nothing
        // was launched.
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void downloadEnqueuesRequestAndDeletesOldApk() throws IOException {
        // Config here is the update library's class, fully qualified because Robolectric's Config
        // annotation is imported.
        File old = new File(com.ixdevia.update.utils.Config.APP_DOWNLOAD_LOCATION
                + "com.alritor.appmanager/files/com.alritor.appmanager.apk");
        old.getParentFile().mkdirs();
        assertTrue(old.createNewFile());
        ShadowDownloadManager.ShadowRequest request = shadowOf(download());
        // The old file must be gone right after the call, before any download completes.
        assertFalse(old.exists());
        assertEquals(URL, request.getUri().toString());
        assertEquals("com.alritor.appmanager", request.getTitle());
        assertEquals("com.alritor.updatemanager", request.getDescription());
    }

    @Test
    public void completedApkOpensInstallerAndOtherTypeNothing() {
        DownloadManager.Request request = download();
        // Any type other than the APK type opens nothing, even though the status is successful.
        assertNull(complete(request, "text/html"));

        // The same request is completed again with only its type changed, so the type alone
        // decides whether the installer opens.
        Intent install = complete(request, APK);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(APK, install.getType());
        // where download_app saves on a device: the app's external files folder
        assertTrue(install.getData().getPath().endsWith(
                "/Android/data/com.alritor.appmanager/files/com.alritor.appmanager.apk"));
    }
}
