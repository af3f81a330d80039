/*
 * Describes one media file shown in an album grid: its duration, size, modification date and type
 * code, plus click, selection and usefulness flags. Each field has a plain getter and setter.
 * Width and height are the exception: they are stored as strings and parsed to int when read. The
 * class is Serializable, and its File field is Serializable too.
 */
package cn.calravel.hkbger.bean;

import java.io.File;
import java.io.Serializable;

public class BgerAlbumGridViewItem implements Serializable {
    public long albumDuration;
    public String dateModified;
    public int eventCode;
    public File file;
    public int fileType;
    public String height;
    public boolean isClicked;
    public boolean isSelected;
    public boolean isUsefulFile;
    public int position;
    public String width;

    public BgerAlbumGridViewItem(File file) {
        // position and eventCode start at -1 until a setter assigns them, while all other fields
        // keep Java defaults.
        this.position = -1;
        this.eventCode = -1;
        this.file = file;
    }

    public long getAlbumDuration() {
        return this.albumDuration;
    }

    public String getDateModified() {
        return this.dateModified;
    }

    public int getEventCode() {
        return this.eventCode;
    }

    public File getFile() {
        return this.file;
    }

    public int getFileType() {
        return this.fileType;
    }

    /**
     * Integer.parseInt throws NumberFormatException when height is null or not a whole number, so
     * setHeight must be given a numeric string first.
     */
    public int getHeight() {
        return Integer.parseInt(this.height);
    }

    public int getPosition() {
        return this.position;
    }

    /**
     * The same rule as getHeight applies: width must hold a numeric string, so "1080" reads as
     * 1080.
     */
    public int getWidth() {
        return Integer.parseInt(this.width);
    }

    public boolean isClicked() {
        return this.isClicked;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public boolean isUsefulFile() {
        return this.isUsefulFile;
    }

    public void setAlbumDuration(long albumDuration) {
        this.albumDuration = albumDuration;
    }

    public void setClicked(boolean isClicked) {
        this.isClicked = isClicked;
    }

    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }

    public void setEventCode(int eventCode) {
        this.eventCode = eventCode;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setUsefulFile(boolean isUsefulFile) {
        this.isUsefulFile = isUsefulFile;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
