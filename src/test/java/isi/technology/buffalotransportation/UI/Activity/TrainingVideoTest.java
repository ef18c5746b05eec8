/*
 * Signs in a driver who has not seen the training video and follows the video from its start at
 * sign-in to its replay from the menu. The server record and the stored profile are both awaited
 * as seen before Skip is pressed, so the post has finished on both sides. The second half reopens
 * the video from the first item of MenuDialog and waits for Skip again.
 */
package isi.technology.buffalotransportation.UI.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import isi.technology.buffalotransportation.DriverApp;
import isi.technology.buffalotransportation.R;
import isi.technology.buffalotransportation.Singleton.SharedPreferencesManager;
import isi.technology.buffalotransportation.UI.Dialogs.MenuDialog;

import org.junit.Test;

/**
 * J28: a driver who has not seen the training video gets it at the start; at its end the app
 * posts accounts/training_video_seen/ and Skip closes it. The menu's first item plays it again.
 */
public class TrainingVideoTest extends DriverApp {

    @Test
    public void videoAtStartThenFromTheMenu() throws Exception {
        MainActivity main = signIn("HXB5678", "mgarcia", "wheel-8");
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        YouTubeVideoActivity video = next(main, YouTubeVideoActivity.class);
        View skip = video.findViewById(R.id.btn_skip);
        // Skip becomes visible some time after the video opens, so the test waits for it.
        waitFor(() -> skip.getVisibility() == View.VISIBLE);
        waitFor(() -> server.find("drivers", "username", "mgarcia").getAsJsonObject("profile").get("training_video_seen").getAsBoolean());
        waitFor(() -> SharedPreferencesManager.getInstance().getUserProfile().getProfile().isTraining_video_seen());
        skip.performClick();
        assertTrue(video.isFinishing());

        main.findViewById(R.id.img_menu).performClick();
        // The menu list fills later, hence the wait for at least one child before item 0 is read.
        RecyclerView menu = shownDialog(MenuDialog.class).findViewById(R.id.recycler_menu);
        waitFor(() -> menu.getChildCount() > 0);
        assertEquals("Training video", text(menu.getChildAt(0).findViewById(R.id.tv_menu)));
        menu.getChildAt(0).performClick();
        // The replay is started by MainActivity, not by the finished video, so the next activity
        // is read from main.
        YouTubeVideoActivity again = next(main, YouTubeVideoActivity.class);
        waitFor(() -> again.findViewById(R.id.btn_skip).getVisibility() == View.VISIBLE);
    }
}
