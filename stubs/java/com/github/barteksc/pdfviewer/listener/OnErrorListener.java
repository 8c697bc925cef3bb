// Stand-in for AndroidPdfViewer's OnErrorListener (the served viewer needs native Android libraries that
// cannot load here). Written from this app's callers only.
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {

    void onError(Throwable t);
}
