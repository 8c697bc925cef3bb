// Stand-in for AndroidPdfViewer's OnLoadCompleteListener (the served viewer needs native Android libraries
// that cannot load here). Written from this app's callers only.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {

    void loadComplete(int nbPages);
}
