package com.mivirex.app.fragments.login;

import com.mivirex.app.BasePresenter;
import com.mivirex.app.BaseView;

/**
 * MVP contract between the login screen and its presenter.
 */
public interface LoginContract {
    interface View extends BaseView<Presenter> {
        void setProgressIndicator(boolean active);

        /**
         * Replaces the login form with the member content it was opened for.
         */
        void showMemberContent();

        void showForgotPasswordResult(boolean success);
    }

    interface Presenter extends BasePresenter {
        void login(String username, String password);

        void forgotPassword(String email);
    }
}
