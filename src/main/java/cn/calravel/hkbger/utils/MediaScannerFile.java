/*
 * Scans several file paths through one MediaScannerConnection, one path at a time. Connecting
 * starts the first scan, and each completion passes the result to the caller's listener and starts
 * the next scan. After the last path the connection is closed.
 */
package cn.calravel.hkbger.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

public class MediaScannerFile {

    public MediaScannerFile() {
    }

    public MediaScannerConnection scanFile(Context context, String[] paths, String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener callback) {
        MediaScannerFile.ClientProxy client = new MediaScannerFile.ClientProxy(paths, mimeTypes, callback);
        try {
            // Created from the application context, not the one passed in; any exception is
            // printed and null is returned.
            MediaScannerConnection connection=new MediaScannerConnection(context.getApplicationContext(), client);
            // Must be set before connect, because the connected callback scans through
            // mConnection.
            client.mConnection =connection;
            connection.connect();
            return connection;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public static class ClientProxy implements MediaScannerConnection.MediaScannerConnectionClient {
        public final String[] mPaths;
        public final String[] mMimeTypes;
        public final MediaScannerConnection.OnScanCompletedListener mClient;
        public MediaScannerConnection mConnection;
        /**
         * Index of the next path to scan; it starts at 0 and only grows.
         */
        public int mNextPath;

        public ClientProxy(String[] paths, String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener client) {
            this.mPaths = paths;
            this.mMimeTypes = mimeTypes;
            this.mClient = client;
        }
        @Override
        public void onMediaScannerConnected() {
            this.scanNextPath();
        }
        @Override
        public void onScanCompleted(String path, Uri uri) {
            if (this.mClient != null) {
                this.mClient.onScanCompleted(path, uri);
            }

            this.scanNextPath();
        }

        public void scanNextPath() {
            // An empty path array disconnects as soon as the connection is made.
            if (this.mNextPath >= this.mPaths.length) {

                this.mConnection.disconnect();
            } else {
                // When mimeTypes is given, it needs an entry for every path.
                String mime = this.mMimeTypes != null ? this.mMimeTypes[this.mNextPath] : null;
                this.mConnection.scanFile(this.mPaths[this.mNextPath], mime);
                // Advanced after the scan is queued, so the next call from onScanCompleted takes
                // the following path.
                ++this.mNextPath;
            }
        }
    }
}
