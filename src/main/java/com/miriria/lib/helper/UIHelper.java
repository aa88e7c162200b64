package com.miriria.lib.helper;

import android.os.Process;

public class UIHelper {

    /**
     * Ends the app's process. No caller asks for a restart, so isRestart changes nothing.
     */
    public static void killApp(boolean isRestart) {
        Process.killProcess(Process.myPid());
    }
}
