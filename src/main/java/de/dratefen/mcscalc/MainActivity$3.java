package de.dratefen.mcscalc;

import android.view.View;

class MainActivity$3 implements View.OnLongClickListener {
    final MainActivity this$0;

    MainActivity$3(MainActivity this$0) {
        this.this$0 = this$0;
    }

    /**
     * Closes the activity. Returning true stops a click from following the long press.
     */
    public boolean onLongClick(View view) {
        this.this$0.finish();
        return true;
    }
}
