/*
 * Runnable that removes every "/?userName=" from pendingText and hands the rest to handleUserName;
 * for example, "/?userName=runner1" gives "runner1".
 */
package com.jalrilia.trainingapps.helper;

public final class MainActivity$31 implements Runnable {
    final MainActivity mainActivity;

    public MainActivity$31(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void run() {
        String userName = this.mainActivity.pendingText.replace("/?userName=", "");
        this.mainActivity.handleUserName(userName);
    }
}
