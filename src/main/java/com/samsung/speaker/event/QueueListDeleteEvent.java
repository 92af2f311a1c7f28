package com.samsung.speaker.event;

/**
 * Asks the queue to remove the song at a position (the delete action of a queue row).
 */
public class QueueListDeleteEvent {

    int position;

    /**
     * A row index, valid only while the queue keeps the same order.
     */
    public QueueListDeleteEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
