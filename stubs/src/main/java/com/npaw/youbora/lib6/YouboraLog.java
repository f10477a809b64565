// Stand-in for the Youbora (NPAW) analytics library's log (lib6 is not served): prints the
// messages at their level.
package com.npaw.youbora.lib6;

public final class YouboraLog {
    private YouboraLog() {
    }

    public static void notice(String message) {
        System.out.println("Youbora notice: " + message);
    }

    public static void debug(String message) {
        System.out.println("Youbora debug: " + message);
    }
}
