package com.mivirex.app.fragments.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivirex.app.App;
import com.mivirex.app.MainActivity;
import com.mivirex.app.R;
import com.mivirex.app.controls.ApiLoader;
import com.mivirex.app.controls.ButtonEx;
import com.mivirex.app.controls.TextViewEx;
import com.mivirex.app.fragments.videos.VideosFragment;
import com.mivirex.app.fragments.videos.VideosPresenter;
import com.mivirex.app.fragments.weeklyTipSheet.WeeklyTipSheetFragment;
import com.mivirex.app.fragments.weeklyTipSheet.WeeklyTipSheetPresenter;
import com.mivirex.app.util.ActivityUtils;

/**
 * Login form in front of the member content: the member videos for newInstance(true), the weekly
 * tip sheets for newInstance(). Once logged in, or when a token is already stored, the member
 * content replaces this screen.
 */
public class LoginFragment extends Fragment implements LoginContract.View {

    private static final String MEMBER_VIDEOS_KEY = "memberVideos";

    @BindView(R.id.fragment_login_username)
    EditText username;
    @BindView(R.id.fragment_login_password)
    EditText password;
    @BindView(R.id.fragment_login_message)
    TextViewEx message;
    @BindView(R.id.fragment_login_login_button)
    ButtonEx loginButton;
    @BindView(R.id.fragment_login_forgot_password_button)
    ButtonEx forgotPasswordButton;
    @BindView(R.id.fragment_login_api_loader)
    ApiLoader mApiLoader;

    private LoginContract.Presenter mPresenter;

    public static LoginFragment newInstance() {
        return newInstance(false);
    }

    /**
     * true opens the member videos after login, false the weekly tip sheets.
     */
    public static LoginFragment newInstance(boolean memberVideos) {
        LoginFragment fragment = new LoginFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(MEMBER_VIDEOS_KEY, memberVideos);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_login, container, false);
        ButterKnife.bind(this, root);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                message.setVisibility(View.GONE);
                mPresenter.login(username.getText().toString(), password.getText().toString());
            }
        });

        // The username field holds the member's e-mail address.
        forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                message.setVisibility(View.GONE);
                mPresenter.forgotPassword(username.getText().toString());
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Goes straight on to the member content when a token is stored.
        mPresenter.start();
        App.getFirebaseAnalytics().setCurrentScreen(getActivity(), "LoginFragment", "LoginFragment");
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        // A null presenter leaves the current one in place.
        if (presenter != null)
            mPresenter = presenter;
    }

    @Override
    public void setProgressIndicator(boolean active) {
        mApiLoader.showProgress(active);
    }

    @Override
    public void showErrorMessage(String errorMessage) {
        message.setVisibility(View.VISIBLE);
        message.setText(errorMessage);
    }

    @Override
    public void showForgotPasswordResult(boolean success) {
        showErrorMessage(success ? "An e-mail to reset your password has been sent"
                : "No password e-mail could be sent for this address");
    }

    @Override
    public void showMemberContent() {
        // An answer that arrives after the screen was left changes nothing on screen.
        if (!isAdded())
            return;

        // The last tab follows the login state.
        ((MainActivity) getActivity()).updateBottomNavigation();

        Fragment memberContent;
        if (getArguments() != null && getArguments().getBoolean(MEMBER_VIDEOS_KEY)) {
            VideosFragment videosFragment = VideosFragment.newInstance();
            new VideosPresenter(videosFragment);
            memberContent = videosFragment;
        } else {
            WeeklyTipSheetFragment weeklyTipSheetFragment = WeeklyTipSheetFragment.newInstance();
            new WeeklyTipSheetPresenter(weeklyTipSheetFragment);
            memberContent = weeklyTipSheetFragment;
        }
        ActivityUtils.replaceFragmentInActivity(getActivity().getSupportFragmentManager(), memberContent, R.id.main_activity_container);
    }
}
