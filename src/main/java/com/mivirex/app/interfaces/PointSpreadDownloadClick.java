package com.mivirex.app.interfaces;

public interface PointSpreadDownloadClick {
    /**
     * Called with the id of the ticket point spread whose download was clicked.
     */
    void downloadClicked(String ticketPointSpreadId);
}
