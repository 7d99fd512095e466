/*
 * Launches MainActivity through Robolectric and clicks its buttons by their visible text; type
 * starts a fresh activity for each key string, while press acts on an activity that is already
 * running.
 */
package de.dratefen.mcscalc;

import android.view.View;
import android.widget.Button;

import org.robolectric.Robolectric;

import java.util.ArrayList;

/**
 * Starts MainActivity as the host does and taps its keys by their labels: "√" names the
 * "√ \n π" key, and "long:X" long-presses the key X.
 */
final class Keys {
    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static MainActivity type(String keys) {
        MainActivity activity = start();
        // Trimming first keeps leading blanks from producing an empty token, but a blank string
        // still yields one empty token, which the check below skips.
        for (String key : keys.trim().split("\\s+")) {
            if (!key.isEmpty()) {
                press(activity, key);
            }
        }
        return activity;
    }

    static void press(MainActivity activity, String key) {
        boolean longPress = key.startsWith("long:");
        String label = longPress ? key.substring("long:".length()) : key;
        if (label.equals("√")) {
            label = "√ \n π";
        }
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            // The text search also returns views whose text merely contains the label, ignoring
            // case, so only a Button with exactly this text is clicked, and the first one found
            // wins.
            if (view instanceof Button && ((Button) view).getText().toString().equals(label)) {
                if (longPress) {
                    view.performLongClick();
                } else {
                    view.performClick();
                }
                return;
            }
        }
        // A label with no exactly matching button fails the test rather than being skipped.
        throw new IllegalArgumentException("No key " + key);
    }
}
