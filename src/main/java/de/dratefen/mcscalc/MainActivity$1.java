package de.dratefen.mcscalc;

import android.view.View;

/**
 * Long-press listener tied to one MainActivity. Returning true consumes the press.
 */
class MainActivity$1 implements View.OnLongClickListener {
    final MainActivity this$0;

    MainActivity$1(MainActivity mainActivity) {
        this.this$0 = mainActivity;
    }

    public boolean onLongClick(View view) {
        MainActivity.access$084(this.this$0, String.valueOf(Math.PI));
        MainActivity.access$100(this.this$0).setText(MainActivity.access$000(this.this$0));
        return true;
    }
}
