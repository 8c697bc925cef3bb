/*
 * Shows the settings screen: four switches whose values are read from and written to the API
 * shared preferences, buttons that open sub-screens or log out, and a version line. onCreateView
 * binds the views, then initToggles restores the saved values before initOnCheckedListeners
 * attaches the save listeners, so restoring writes nothing back and shows no dialog. Logging out
 * clears the access token, then getSportsAndLiveStream reloads sports and the live stream and
 * restarts MainActivity as a new task. A failed reload offers only a retry, through this class's
 * own non-cancelable showOkDialogMessage.
 */
package com.mivirex.app.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kyleduo.switchbutton.SwitchButton;
import com.mivirex.app.App;
import com.mivirex.app.MainActivity;
import com.mivirex.app.R;
import com.mivirex.app.api.APISubscriber;
import com.mivirex.app.api.VSINAPI;
import com.mivirex.app.api.models.LiveStream;
import com.mivirex.app.controls.ApiLoader;
import com.mivirex.app.controls.ButtonEx;
import com.mivirex.app.controls.TextViewEx;
import com.mivirex.app.fragments.about.AboutFragment;
import com.mivirex.app.util.SharedPreferencesAdapter;

/**
 * The click and toggle listeners cast getActivity() to MainActivity, so the host activity must be
 * a MainActivity.
 */
public class SettingsFragment extends Fragment
{

    /**
     * Each setting is a label paired with a switch; initButtons makes a tap on the label flip its
     * switch.
     */
    @BindView(R.id.fragment_settings_cellular_data_label)
    TextViewEx cellularDataLabel;

    @BindView(R.id.fragment_settings_cellular_data_toggle)
    SwitchButton cellularDataToggle;

    @BindView(R.id.fragment_settings_play_livestream_label)
    TextViewEx playLiveStreamAutomaticallyLabel;

    @BindView(R.id.fragment_settings_play_livestream_toggle)
    SwitchButton playLiveStreamAutomaticallyToggle;

    @BindView(R.id.fragment_settings_pause_video_label)
    TextViewEx pauseVideoOnArticleLabel;

    @BindView(R.id.fragment_settings_pause_video_toggle)
    SwitchButton pauseVideoOnArticleToggle;

    @BindView(R.id.fragment_settings_play_in_background_label)
    TextViewEx playInBackgroundLabel;

    @BindView(R.id.fragment_settings_play_in_background_toggle)
    SwitchButton playInBackgroundToggle;

    @BindView(R.id.fragment_settings_favorite_sports_button)
    ButtonEx favoriteSportsButton;

    @BindView(R.id.fragment_settings_about_button)
    ButtonEx aboutButton;

    @BindView(R.id.fragment_settings_logout_button)
    ButtonEx logoutButton;

    @BindView(R.id.fragment_settings_version)
    TextViewEx versionInfo;

    /**
     * Progress overlay shown while the reload after logout is running.
     */
    @BindView(R.id.fragment_api_loader)
    ApiLoader mApiLoader;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // Fills every @BindView field through SettingsFragment_ViewBinding; all field uses below
        // depend on this running first.
        ButterKnife.bind(this, view);

        // Logout is offered only when an access token exists at the moment the view is created;
        // the visibility is not updated while the screen stays open.
        if (VSINAPI.getInstance().getAccessToken() != null)
            logoutButton.setVisibility(View.VISIBLE);
        else
            logoutButton.setVisibility(View.GONE);

        // initToggles also attaches the checked-change listeners that the label taps set up in
        // initButtons rely on to save values.
        initToggles();
        initButtons();

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reports this screen to Firebase Analytics on every resume, including a return from the
        // About or sports screens.
        App.getFirebaseAnalytics().setCurrentScreen(getActivity(), "SettingsFragment", "SettingsFragment");
    }

    private void initButtons()
    {
        // Sub-screens go into MainActivity's settings container with a back-stack entry, so Back
        // returns to this screen.
        favoriteSportsButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((MainActivity) getActivity()).addFragmentWithBackStack(new SportsSettingFragment(), "SportsSettings", R.id.main_activity_settings_container);
            }
        });

        aboutButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((MainActivity) getActivity()).addFragmentWithBackStack(new AboutFragment(), "About", R.id.main_activity_settings_container);
            }
        });

        logoutButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only Yes logs out; No has an empty listener and changes nothing.
                new AlertDialog.Builder(getActivity()).setTitle(R.string.logout)
                        .setMessage(R.string.do_you_want_to_exit_the_application)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // The token is dropped before the reload; when the restarted
                                // MainActivity shows this screen again, onCreateView finds it null
                                // and hides the logout button.
                                VSINAPI.getInstance().setAccessToken(null);
                                getSportsAndLiveStream();
                            }
                        }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {

                    }
                }).show();
            }
        });

        pauseVideoOnArticleLabel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // setChecked runs the switch's checked-change listener, so a label tap saves the
                // new value just like a tap on the switch itself.
                pauseVideoOnArticleToggle.setChecked(!pauseVideoOnArticleToggle.isChecked());
            }
        });

        playLiveStreamAutomaticallyLabel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                playLiveStreamAutomaticallyToggle.setChecked(!playLiveStreamAutomaticallyToggle.isChecked());
            }
        });

        cellularDataLabel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cellularDataToggle.setChecked(!cellularDataToggle.isChecked());
            }
        });

        playInBackgroundLabel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Turning background play on through its label also shows the heads-up dialog from
                // that switch's listener.
                playInBackgroundToggle.setChecked(!playInBackgroundToggle.isChecked());
            }
        });

        // For a version name of 2.4 the text is the powered_by string followed by " v2.4".
        String versionText = getString(R.string.powered_by) + " v" + App.getVersionName();
        versionInfo.setText(versionText);
    }

    /**
     * Restores each switch from its preference key in App.getApiPreferences(); when load returns
     * null, the switch keeps the state set in the layout.
     */
    private void initToggles()
    {
        //Cellular data
        Boolean playOnCellularData = (Boolean)
                new SharedPreferencesAdapter<>(App.getApiPreferences())
                        .load(App.PLAY_VIDEO_ON_DATA_SHARED_PREFERENCES_KEY, Boolean.class);

        // The null check is required, since unboxing a null Boolean for setChecked(boolean) throws
        // NullPointerException.
        if (playOnCellularData != null)
            cellularDataToggle.setChecked(playOnCellularData);

        //Play livestream automatically
        Boolean playLiveStreamAutomatically = (Boolean)
                new SharedPreferencesAdapter<>(App.getApiPreferences())
                        .load(App.PLAY_VIDEO_ON_START_SHARED_PREFERENCES_KEY, Boolean.class);

        if (playLiveStreamAutomatically != null)
            playLiveStreamAutomaticallyToggle.setChecked(playLiveStreamAutomatically);

        //Pause livestream on article click
        Boolean pauseVideoOnArticleClick = (Boolean)
                new SharedPreferencesAdapter<>(App.getApiPreferences())
                        .load(App.PAUSE_VIDEO_ON_ARTICLE_SHARED_PREFERENCES_KEY, Boolean.class);

        if (pauseVideoOnArticleClick != null)
            pauseVideoOnArticleToggle.setChecked(pauseVideoOnArticleClick);

        //Play Video in Background
        Boolean playVideoInBackground = (Boolean)
                new SharedPreferencesAdapter<>(App.getApiPreferences())
                        .load(App.PLAY_VIDEO_IN_BACKGROUND_SHARED_PREFERENCES_KEY, Boolean.class);
        if (playVideoInBackground != null)
            playInBackgroundToggle.setChecked(playVideoInBackground);

        // Listeners are attached only after all four switches are set, so the restoring setChecked
        // calls neither save the loaded values again nor show the background-play dialog.
        initOnCheckedListeners();
    }

    /**
     * Each listener saves under the same key initToggles reads, so the screen reopens showing the
     * last choice.
     */
    private void initOnCheckedListeners()
    {
        //Play video on cellular data toggle
        cellularDataToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // A new adapter per change saves isChecked as a Boolean under the cellular-data
                // key.
                new SharedPreferencesAdapter<>(App.getApiPreferences())
                        .save(isChecked, App.PLAY_VIDEO_ON_DATA_SHARED_PREFERENCES_KEY, Boolean.class);
            }
        });

        //Play livestream automatically toggle
        playLiveStreamAutomaticallyToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                new SharedPreferencesAdapter<>(App.getApiPreferences())
                        .save(isChecked, App.PLAY_VIDEO_ON_START_SHARED_PREFERENCES_KEY, Boolean.class);

            }
        });

        //Pause video on article toggle
        pauseVideoOnArticleToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                new SharedPreferencesAdapter<>(App.getApiPreferences())
                        .save(isChecked, App.PAUSE_VIDEO_ON_ARTICLE_SHARED_PREFERENCES_KEY, Boolean.class);
            }
        });

        //Play Video in Background toggle
        playInBackgroundToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {

                // Only switching on shows the hint; switching off saves without a dialog.
                if (isChecked)
                    ((MainActivity) getActivity()).showOkDialogMessage("Heads Up", "To enable this feature, exit the app by tapping your device's home button while a video is playing", "OK", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {

                        }
                    });

                // The value is saved right away, whether or not the hint is shown and before the
                // user dismisses it.
                new SharedPreferencesAdapter<>(App.getApiPreferences())
                        .save(isChecked, App.PLAY_VIDEO_IN_BACKGROUND_SHARED_PREFERENCES_KEY, Boolean.class);
            }
        });
    }

    /**
     * Reloads sports and the live stream after logout: onStart shows progress, onFailure hides it
     * and offers a retry, and onSuccess stores the results and restarts MainActivity.
     */
    private void getSportsAndLiveStream()
    {
        APISubscriber<LiveStream> subscriber = new APISubscriber<LiveStream>()
        {
            @Override
            public void onStart()
            {
                super.onStart();
                mApiLoader.showProgress(true);
            }

            @Override
            public void onFailure(Throwable e)
            {
                mApiLoader.showProgress(false);
                // The dialog can't be cancelled, so Retry is the only way out; it calls this
                // method again with a new subscriber.
                showOkDialogMessage("Connection Error", "There was an error retrieving data from the servers, please retry to continue", "Retry", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        getSportsAndLiveStream();
                    }
                });
            }

            @Override
            public void onSuccess(LiveStream liveStream)
            {

                // The sports list and the expired-account message go into App's static state
                // before MainActivity is restarted.
                App.setAllSports(liveStream.getSportList());
                App.setExpiredAccountMessage(liveStream.getExpiredAccountMessage());
                // NEW_TASK together with CLEAR_TASK finishes the activities of the current task,
                // this screen's included, and starts MainActivity as the new root with the stream
                // URL under the "LiveStream" extra.
                getActivity().startActivity(MainActivity.getActivityIntent(getActivity())
                        .putExtra("LiveStream", liveStream.getLiveStreamURL())
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                // Progress is hidden only after the restart has been requested.
                mApiLoader.showProgress(false);
            }

            @Override
            public void onCompleted()
            {
                super.onCompleted();
            }
        };

        VSINAPI.getInstance().getLiveStreamWithSports(subscriber);
    }

    /**
     * Adds the title, message and button only when each is non-empty, and the button also needs a
     * non-null listener; all three strings must be non-null, because equals is called on them.
     * Since the dialog can't be cancelled by Back or by an outside tap, a dialog without a button
     * can't be dismissed by the user.
     */
    public void showOkDialogMessage(String title, String message, String buttonText, DialogInterface.OnClickListener listener)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);

        if (!title.equals(""))
            builder.setTitle(title);

        if (!message.equals(""))
            builder.setMessage(message);

        if (!buttonText.equals("") && listener != null)
            builder.setPositiveButton(buttonText, listener);

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }
}
