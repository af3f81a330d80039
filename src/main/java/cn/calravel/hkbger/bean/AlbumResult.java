/*
 * Holds one static, process-wide list of album grid items shared by every caller.
 */
package cn.calravel.hkbger.bean;

import java.util.ArrayList;

public class AlbumResult {
    public static ArrayList<BgerAlbumGridViewItem> albums = new ArrayList<>();

    public static void addAlbum(BgerAlbumGridViewItem albumGridViewItem) {
        albums.add(albumGridViewItem);
    }

    public static void removeAlbum(int albumPosition) {
        removeAlbum(albums.get(albumPosition));
    }

    /**
     * The size is read once, so each pass removes whatever item currently sits at index 0.
     */
    public static void removeAll() {
        int size = albums.size();
        for (int i = 0; i < size; i++) {
            removeAlbum(0);
        }
    }

    /**
     * Removal goes by equals and drops only the first matching entry.
     */
    public static void removeAlbum(BgerAlbumGridViewItem albumGridViewItem) {
        albums.remove(albumGridViewItem);
    }
}
