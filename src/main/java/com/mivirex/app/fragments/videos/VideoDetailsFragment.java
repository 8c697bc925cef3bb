/*
 * Dialog that shows one Video's title and summary, read from the "video" argument, with Play and
 * Cancel buttons. onCreateView binds the views and pulls the video out of the arguments before
 * setting listeners and text, because both read currentVideo. Play logs an analytics event and
 * hands the URL and title to MainActivity.playVideo before closing. Cancel and any configuration
 * change simply close the dialog.
 */
package com.mivirex.app.fragments.videos;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mivirex.app.App;
import com.mivirex.app.MainActivity;
import com.mivirex.app.R;
import com.mivirex.app.api.models.Video;
import com.mivirex.app.controls.ButtonEx;
import com.mivirex.app.controls.TextViewEx;

public class VideoDetailsFragment extends DialogFragment {

    @BindView(R.id.fragment_video_details_summary)
    TextViewEx videoSummary;
    @BindView(R.id.fragment_video_details_title)
    TextViewEx videoTitle;
    @BindView(R.id.fragment_video_details_play)
    ButtonEx playButton;
    @BindView(R.id.fragment_video_details_cancel)
    ButtonEx cancelButton;
    /**
     * Filled from the "video" argument in onCreateView, and stays null when that argument is
     * absent.
     */
    Video currentVideo;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_video_details, container, false);
        ButterKnife.bind(this, root);
        Bundle bundle = getArguments();
        // VideosFragment.itemClicked puts this argument, and the cast expects the stored
        // Serializable to be a Video.
        if (bundle.getSerializable("video") != null){
            currentVideo = (Video) bundle.getSerializable("video");
        }
        initButtons();
        initTextViews();
        return root;
    }

    private void initButtons(){
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty URL makes Play do nothing and leaves the dialog open.
                if (!currentVideo.getVideoUrl().equals("")){
                    Bundle bundle = new Bundle();
                    // The title goes into both the standard content-type param and a custom
                    // replayTitle param of the replaySelected event.
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, currentVideo.getVideoTitle());
                    bundle.putString("replayTitle", currentVideo.getVideoTitle());
                    App.getFirebaseAnalytics().logEvent("replaySelected", bundle);
                    ((MainActivity)getActivity()).playVideo(currentVideo.getVideoUrl(), currentVideo.getVideoTitle());
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        // Any configuration change the fragment is told about closes the dialog instead of keeping
        // it on screen.
        this.dismiss();
    }

    private void initTextViews(){
        videoTitle.setText(currentVideo.getVideoTitle());
        videoSummary.setText(currentVideo.getVideoSummary());
    }
}
