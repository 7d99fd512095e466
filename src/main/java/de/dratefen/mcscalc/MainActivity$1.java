/*
 * Long-click listener that uses MainActivity's static accessors to append the decimal text of
 * Math.PI to its input string, then shows that string in the input field.
 */
package de.dratefen.mcscalc;

import android.view.View;

class MainActivity$1 implements View.OnLongClickListener {
    final MainActivity activity;

    MainActivity$1(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public boolean onLongClick(View view) {
        MainActivity.access$084(this.activity, String.valueOf(Math.PI));
        MainActivity.access$100(this.activity).setText(MainActivity.access$000(this.activity));
        return true;
    }
}
