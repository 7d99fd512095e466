package de.dratefen.mcscalc;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric, the host here, creates the Application and MainActivity from the
 * manifest, then the keys in the system property "keys" are tapped, one line printed for each:
 * mvn -q test -Dtest=Launch -Dkeys="7 × 6 ="
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() {
        MainActivity activity = Keys.start();
        TextView inputField = activity.findViewById(R.id.inputField);
        TextView resultField = activity.findViewById(R.id.resultField);
        System.out.println("started: field [" + inputField.getText() + "] result [" + resultField.getText() + "]");
        for (String key : System.getProperty("keys", "").trim().split("\\s+")) {
            if (key.isEmpty()) {
                continue;
            }
            Keys.press(activity, key);
            System.out.println(key + ": field [" + inputField.getText() + "] result [" + resultField.getText() + "]");
            if (activity.isFinishing()) {
                System.out.println("the activity is finishing");
                return;
            }
        }
    }
}
