/*
 * Long-click listener that closes its activity with finish and returns true to mark the press
 * handled.
 */
package de.dratefen.mcscalc;

import android.view.View;

class MainActivity$2 implements View.OnLongClickListener {
    final MainActivity activity;

    MainActivity$2(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    public boolean onLongClick(View view) {
        this.activity.finish();
        return true;
    }
}
