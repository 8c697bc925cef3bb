// Stand-in for the MaterialShowcaseView library's MaterialShowcaseSequence (not served). Written from this
// app's callers only. Each item is a plain overlay over the whole window; the target view is not highlighted.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A walkthrough shown once per id. start() shows the items in turn, each after the config's delay, as an
 * overlay (a FrameLayout in the mask colour added to the activity's decor view) holding the content text
 * and a dismiss button; the button removes the overlay and schedules the next item. The id is recorded
 * in the app's SharedPreferences file PREFS_NAME when the first item appears, so later start() calls with
 * the same id show nothing.
 */
public class MaterialShowcaseSequence {

    static final String PREFS_NAME = "material_showcase_sequences";

    private final Activity activity;
    private final String id;
    /** Each item as {content, dismissText}. */
    private final List<String[]> items = new ArrayList<>();
    private ShowcaseConfig config = new ShowcaseConfig();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int next;

    public MaterialShowcaseSequence(Activity activity, String id) {
        this.activity = activity;
        this.id = id;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public void addSequenceItem(View target, String content, String dismissText) {
        items.add(new String[]{content, dismissText});
    }

    public void start() {
        if (prefs().getBoolean(id, false)) {
            return;
        }
        next = 0;
        scheduleNext();
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private void scheduleNext() {
        if (next >= items.size()) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    showItem(next++);
                }
            }
        }, config.getDelay());
    }

    private void showItem(int position) {
        if (position == 0) {
            prefs().edit().putBoolean(id, true).apply();
        }
        String[] item = items.get(position);

        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final FrameLayout overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(config.getMaskColor());
        // Takes the touches meant for the views below while it shows.
        overlay.setClickable(true);

        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView content = new TextView(activity);
        content.setText(item[0]);
        box.addView(content);

        Button dismiss = new Button(activity);
        dismiss.setText(item[1]);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decor.removeView(overlay);
                scheduleNext();
            }
        });
        box.addView(dismiss);

        overlay.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
