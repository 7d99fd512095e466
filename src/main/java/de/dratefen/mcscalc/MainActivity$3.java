/*
 * Long-click listener that ends the given activity through finish, consuming the long press.
 */
package de.dratefen.mcscalc;

import android.view.View;

class MainActivity$3 implements View.OnLongClickListener {
    final MainActivity activity;

    MainActivity$3(MainActivity activity) {
        this.activity = activity;
    }

    public boolean onLongClick(View view) {
        this.activity.finish();
        return true;
    }
}
