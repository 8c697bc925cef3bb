package com.mivirex.app.fragments.login;

import com.mivirex.app.api.APISubscriber;
import com.mivirex.app.api.VSINAPI;
import com.mivirex.app.api.models.AccessToken;
import com.mivirex.app.api.models.ForgotPasswordResponse;

/**
 * Logs the member in and stores the token, or asks the server to send a password e-mail.
 */
public class LoginPresenter implements LoginContract.Presenter {

    private LoginContract.View mLoginView = null;

    public LoginPresenter(LoginContract.View loginView) {
        // The presenter registers itself with the view, so the view has to exist first.
        if (loginView != null) {
            mLoginView = loginView;
            mLoginView.setPresenter(this);
        }
    }

    /**
     * With a token already stored the form is skipped.
     */
    @Override
    public void start() {
        if (VSINAPI.getInstance().getAccessToken() != null) {
            mLoginView.showMemberContent();
        }
    }

    @Override
    public void login(String username, String password) {
        APISubscriber<AccessToken> subscriber = new APISubscriber<AccessToken>() {

            @Override
            public void onStart() {
                super.onStart();
                mLoginView.setProgressIndicator(true);
            }

            @Override
            public void onFailure(Throwable e) {
                // The message is the one APISubscriber took from the server's answer.
                mLoginView.setProgressIndicator(false);
                mLoginView.showErrorMessage(e.getMessage());
            }

            @Override
            public void onSuccess(AccessToken accessToken) {
                VSINAPI.getInstance().setAccessToken(accessToken);
                mLoginView.showMemberContent();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mLoginView.setProgressIndicator(false);
            }
        };
        VSINAPI.getInstance().login(username, password, subscriber);
    }

    @Override
    public void forgotPassword(String email) {
        APISubscriber<ForgotPasswordResponse> subscriber = new APISubscriber<ForgotPasswordResponse>() {

            @Override
            public void onStart() {
                super.onStart();
                mLoginView.setProgressIndicator(true);
            }

            @Override
            public void onFailure(Throwable e) {
                mLoginView.setProgressIndicator(false);
                mLoginView.showErrorMessage(e.getMessage());
            }

            @Override
            public void onSuccess(ForgotPasswordResponse response) {
                mLoginView.showForgotPasswordResult(response != null && response.isSuccess());
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                mLoginView.setProgressIndicator(false);
            }
        };
        VSINAPI.getInstance().forgotPassword(email, subscriber);
    }
}
