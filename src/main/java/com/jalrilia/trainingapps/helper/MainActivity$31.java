package com.jalrilia.trainingapps.helper;

public final class MainActivity$31 implements Runnable {
    final MainActivity this$0;

    public MainActivity$31(MainActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final void run() {
        // Removes every "/?userName=" occurrence, e.g. "/?userName=bob" becomes "bob".
        String userName = this.this$0.pendingText.replace("/?userName=", "");
        this.this$0.handleUserName(userName);
    }
}
