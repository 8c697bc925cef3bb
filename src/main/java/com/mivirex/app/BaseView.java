/*
 * Contract for a view that receives its presenter and shows error messages.
 */
package com.mivirex.app;

public interface BaseView<T> {

	void setPresenter(T presenter);

	void showErrorMessage(String message);
}
