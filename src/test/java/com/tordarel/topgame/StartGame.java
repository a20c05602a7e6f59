package com.tordarel.topgame;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command: launches GameActivity under Robolectric and plays the steps given as
 * arguments, printing what the screen holds after each. Steps (pixels of the 800x480 view):
 * frames:N, swipe:x,y;x,y;..., tap:x,y, slice:I and beside:I (a swipe through the
 * I-th live unsliced item, or 60 pixels above it), throw:T (launch item type T in a round), type:TEXT, press (the open dialog's
 * button), pause, resume, restart (the activity is destroyed and built again).
 */
public class StartGame {
    public static void main(String[] args) {
        System.setProperty("startgame.steps", String.join("\n", args));
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void play() {
            GameDriver driver = new GameDriver();
            System.out.println("started: " + driver.gl.uploads + " textures bound, "
                    + driver.itemsLoaded() + " items loaded");
            System.out.print(driver.report());
            for (String step : System.getProperty("startgame.steps").split("\n")) {
                if (step.isEmpty()) {
                    continue;
                }
                driver = step(driver, step);
                System.out.println("> " + step);
                System.out.print(driver.report());
            }
        }

        private static GameDriver step(GameDriver driver, String step) {
            String name = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
            String value = step.substring(name.length() + (step.contains(":") ? 1 : 0));
            if (name.equals("frames")) {
                driver.frames(Integer.parseInt(value));
            } else if (name.equals("swipe") || name.equals("tap")) {
                String[] parts = value.split("[;,]");
                float[] xy = new float[parts.length];
                for (int i = 0; i < xy.length; i++) {
                    xy[i] = Float.parseFloat(parts[i].trim());
                }
                if (name.equals("tap")) {
                    driver.tap(xy[0], xy[1]);
                } else {
                    driver.swipe(xy);
                }
            } else if (name.equals("slice") || name.equals("beside")) {
                driver.swipeAcross(driver.wholeFruits()[Integer.parseInt(value)], name.equals("slice") ? 0f : -60f);
            } else if (name.equals("throw")) {
                ((BaseScene) driver.scene()).launchItem(Integer.parseInt(value), false);
                driver.frames(1);
            } else if (name.equals("type")) {
                driver.type(value);
            } else if (name.equals("press")) {
                driver.press();
            } else if (name.equals("pause")) {
                driver.controller.pause();
            } else if (name.equals("resume")) {
                driver.controller.resume();
                driver.frames(1);
            } else if (name.equals("restart")) {
                driver.controller.pause().stop().destroy();
                driver = new GameDriver();
            } else {
                throw new IllegalArgumentException("unknown step " + step);
            }
            return driver;
        }
    }
}
