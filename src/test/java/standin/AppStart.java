package standin;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The start command (README): in the Robolectric host, brings up the stand-ins, launches the
 * manifest's launcher activity, runs the main looper and prints the screen. Each line on standard
 * input is then one user step, printed after: "tap TEXT", "type HINT TEXT", "wait MS", "back".
 */
public class AppStart {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Run.class).wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void run() throws Exception {
            Host.start();
            Context context = RuntimeEnvironment.getApplication();
            Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Screen screen = Screen.launch(launcher);
            System.out.println(screen.text());
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                String[] step = line.trim().split(" ", 3);
                try {
                    switch (step[0]) {
                        case "tap": screen.tap(line.trim().substring(4)); break;
                        case "type": screen.type(step[1], step.length > 2 ? step[2] : ""); break;
                        case "back": screen.back(); break;
                        case "wait": Host.idleFor(Long.parseLong(step[1])); break;
                        default: continue;
                    }
                } catch (AssertionError e) {
                    System.out.println(e.getMessage());
                    continue;
                }
                System.out.println("> " + line.trim() + "\n" + screen.text());
            }
        }
    }
}
