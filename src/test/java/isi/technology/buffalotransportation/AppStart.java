/*
 * Drives DriverApp to one screen and dumps it. start() picks launch or signIn by whether a user
 * property is set. print() then walks the shown activity's decor view depth first, printing views
 * that carry an app resource id or show text.
 */
package isi.technology.buffalotransportation;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * The app's start under Robolectric, its host here (README): `mvn test -Dtest=AppStart` starts the
 * dispatch server's replacement and LaunchActivity, and prints the screen that follows. With
 * -Dstart.plate, -Dstart.user and -Dstart.password the driver pairs and signs in (seed.json holds
 * the drivers and vehicles) and the main screen is printed instead.
 */
public class AppStart extends DriverApp {

    @Test
    public void start() throws Exception {
        System.out.println("Dispatch server's replacement at " + server.getBaseUrl());
        String user = System.getProperty("start.user");
        // Without start.user only the launch sequence runs, ending on the login screen. Otherwise
        // plate, user and password all go to signIn, which pairs, logs in and returns
        // MainActivity.
        Activity shown = user == null ? launch()
                : signIn(System.getProperty("start.plate"), user, System.getProperty("start.password"));
        System.out.println(shown.getClass().getSimpleName() + " shows:");
        print(shown.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // A view that is invisible or gone is skipped together with its whole subtree, so hidden
        // panels never appear in the dump.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only a positive id whose top byte (id >>> 24) is 0x7f is turned into an entry name. Any
        // other id, including NO_ID (-1), prints with an empty name, so getResourceEntryName is
        // never asked about it.
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (!id.isEmpty() || view instanceof TextView) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id
                    + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Indentation grows only below a named view. Unnamed wrapper groups pass their
                // indent straight through, so deep anonymous layouts do not push the dump to the
                // right.
                print(((ViewGroup) view).getChildAt(i), indent + (id.isEmpty() ? "" : "  "));
            }
        }
    }
}
