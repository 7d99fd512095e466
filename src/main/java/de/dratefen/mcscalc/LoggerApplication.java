/*
 * Application that calls Logger.initialize with itself once the app process starts, before any
 * activity is created.
 */
package de.dratefen.mcscalc;

import android.app.Application;

public class LoggerApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Logger.initialize(this);
    }
}
