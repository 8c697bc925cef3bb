/*
 * Base RxJava subscriber that turns stream events into onSuccess and onFailure callbacks for
 * subclasses. Errors are reworded first: being offline, an HTTP error whose body carries a
 * Message, and a 401 without one each get their own text. By default onFailure calls onCompleted,
 * so a subclass that overrides only onCompleted hears about both outcomes.
 */
package com.mivirex.app.api;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.mivirex.app.App;
import com.mivirex.app.util.Utils;

import java.io.IOException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public class APISubscriber<T> extends Subscriber<T> {

    @Override
    public final void onNext(T next) {
        onSuccess(next);
    }

    @Override
    public void onCompleted() {
        // Subclass override optional
    }

    @Override
    public final void onError(Throwable e) {
        // Connectivity is checked first, so any error raised while offline becomes the connection
        // message, HTTP errors included.
        if (!Utils.isOnline(App.getContext())) {
            onFailure(new Throwable("Please check your internet connection"));
        } else if (e instanceof HttpException) {
            String message = e.getMessage();
            try {
                Moshi moshi = new Moshi.Builder().build();
                JsonAdapter<ErrorResponse> adapter = moshi.adapter(ErrorResponse.class);
                ErrorResponse response = adapter
                        .fromJson(((HttpException) e).response().errorBody().string());
                if (response.getMessage()!=null && !response.getMessage().equals("")) {
                    message = response.getMessage();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
            // A 401 whose body gave no usable Message gets the session-expired text. A 401 with a
            // server message keeps that message.
            if (((HttpException) e).code()==401&&message.equals(e.getMessage())) {
                message = "Your session has expired. Please log in again.";
            }
            onFailure(new Exception(message));
        } else {
            onFailure(e);
        }
    }

    public void onSuccess(T model) {
        // Subclass override optional
    }

    public void onFailure(Throwable e) {
        // Subclass override optional
        onCompleted();
    }

}
