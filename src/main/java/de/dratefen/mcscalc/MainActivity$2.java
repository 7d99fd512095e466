package de.dratefen.mcscalc;

import android.view.View;

class MainActivity$2 implements View.OnLongClickListener {
    final MainActivity this$0;

    MainActivity$2(MainActivity mainActivity) {
        this.this$0 = mainActivity;
    }

    /**
     * Closes the activity. Returning true stops a click from following the long press.
     */
    public boolean onLongClick(View view) {
        this.this$0.finish();
        return true;
    }
}
