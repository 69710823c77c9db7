/*
 * Splits the calls property on ';' and each call at its first space into a method name and its
 * argument text. The argument text is split on ',' into as many pieces as the method has
 * parameters, and each piece is converted by parameter type. After every call, the main looper is
 * idled, then the return value and any log lines added since the previous print are written out.
 * For example, -Dcalls="internalCreateBilling coin_199#noads;internalBilling noads".
 */
package com.Quavetia.FencingSwordPlay;

import static com.Quavetia.FencingSwordPlay.MainActivityTest.idle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Plays the part of the game's Unity scripts: starts MainActivity and calls its public methods by
 * name, as given in -Dcalls="method arg;method arg", printing what each returns and what reached
 * Unity and the stand-ins. Its name keeps it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityCallsExample {
    /**
     * Lines under any other tag are skipped.
     */
    private static final List<String> TAGS = List.of("Unity", "Platform", "DoodleAds", "DoodleStore", "Flurry");
    /**
     * Number of ShadowLog entries already looked at, so each printLogs call only considers lines
     * added since the last one.
     */
    private int printed;

    @Test
    public void run() throws Exception {
        MainActivity activity = MainActivityTest.start();
        printLogs();
        // An unset property splits into one empty string, which is skipped below, and so is an
        // empty piece after a trailing ';'.
        for (String call : System.getProperty("calls", "").split(";")) {
            String[] parts = call.trim().split(" ", 2);
            if (parts[0].isEmpty()) {
                continue;
            }
            Method method = find(parts[0]);
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            // The limit keeps further commas inside the last value: for a one-parameter method,
            // "a,b" stays "a,b". If fewer values are given than there are parameters, values[i]
            // throws ArrayIndexOutOfBoundsException.
            String[] values = parts.length > 1 ? parts[1].split(",", types.length) : new String[0];
            for (int i = 0; i < types.length; i++) {
                String value = values[i].trim();
                // Boolean.valueOf turns anything except "true" (in any case) into false.
                // Integer.valueOf throws on text that is not a number. For other types, the word
                // null gives null and anything else is passed as the string.
                args[i] = types[i] == boolean.class ? Boolean.valueOf(value)
                        : types[i] == int.class ? Integer.valueOf(value)
                        : "null".equals(value) ? null : value;
            }
            Object result = method.invoke(activity, args);
            idle();
            // A method with a return value prints it, for example "> CheckNetworkAccess = true".
            System.out.println("> " + call.trim()
                    + (method.getReturnType() == void.class ? "" : " = " + result));
            printLogs();
        }
    }

    private static Method find(String name) {
        // getMethods also returns public methods inherited from Activity. For overloads, whichever
        // one comes first is used, and that order is unspecified.
        for (Method method : MainActivity.class.getMethods()) {
            if (method.getName().equals(name)) {
                return method;
            }
        }
        // An unknown name ends the run with this exception.
        throw new IllegalArgumentException("no public method " + name);
    }

    private void printLogs() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; printed < logs.size(); printed++) {
            if (TAGS.contains(logs.get(printed).tag)) {
                System.out.println("  [" + logs.get(printed).tag + "] " + logs.get(printed).msg);
            }
        }
    }
}
