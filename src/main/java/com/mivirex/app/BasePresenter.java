/*
 * Contract for a presenter whose start method begins its work.
 */
package com.mivirex.app;

public interface BasePresenter {

    void start();
}
