package com.mivirex.app.interfaces;

public interface PointSpreadDownloadClick {
    /**
     * Called with the URL of the point spread PDF whose download was clicked.
     */
    void downloadClicked(String pdfUrl);
}
