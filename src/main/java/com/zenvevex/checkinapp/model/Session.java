/*
 * Holds one session as plain mutable fields: its item id, title, description, room name and start
 * and end times as UTCDate values. The setters store what they are given, with no check that the
 * end comes after the start.
 */
package com.zenvevex.checkinapp.model;

import com.zenvevex.checkinapp.common.time.UTCDate;

public class Session {

    /**
     * An int, so an unset id reads as 0.
     */
    private int itemId;
    private String title;
    private String description;
    private String roomName;
    private UTCDate startTime;
    private UTCDate endTime;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public UTCDate getStartTime() {
        return startTime;
    }

    public void setStartTime(UTCDate startTime) {
        this.startTime = startTime;
    }

    public UTCDate getEndTime() {
        return endTime;
    }

    public void setEndTime(UTCDate endTime) {
        this.endTime = endTime;
    }
}
