/*
 * Reports whether the device looks rooted by running three checks in order and returning true on
 * the first hit. The checks are a marker in Build.TAGS, the existence of any path in a fixed list,
 * and a shell command that prints any output. It returns false only when all three fail.
 */
package app.analytics;

import android.os.Build;

import app.codec.XorDecoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class RootDetector {
    /**
     * Check if device is rooted?<br/>
     *
     * @return true if is rooted, otherwise return false.
     */
    public static boolean isRooted() {
        //check tag
        String tag = android.os.Build.TAGS;

        if (tag != null && tag.contains(
                XorDecoder.decode(new byte[]{}, ""))) {
            return true;
        }

        //check paths
        String[] paths = new String[] {
                XorDecoder.decode(new byte[]{}, ""),
                XorDecoder.decode(new byte[]{}, ""),
                XorDecoder.decode(new byte[]{}, ""),
                XorDecoder.decode(new byte[]{}, ""),
                XorDecoder.decode(new byte[]{}, ""),
                XorDecoder.decode(new byte[]{}, ""),
                XorDecoder.decode(new byte[]{}, ""),
                XorDecoder.decode(new byte[]{}, ""),
                XorDecoder.decode(new byte[]{}, ""),
                XorDecoder.decode(new byte[]{}, ""),
        };

        // If a file check throws, for example on a permission error, the rest of the path loop is
        // skipped and the command check still runs.
        try {
            for (String path : paths) {
                File file = new File(path);

                if (file.exists())
                    return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //check commands
        ArrayList<String> result = runCommand(new String[] {
                XorDecoder.decode(new byte[]{}, ""),
                XorDecoder.decode(new byte[]{}, "")});

        // Any output line counts as rooted; a null result means the command could not be started.
        return result != null && result.size() > 0;
    }

    private static ArrayList<String> runCommand(String[] commands) {

        Process process;

        try {
            process = Runtime.getRuntime().exec(commands);
        } catch (Exception e) {
            // Null signals that the process never started, which differs from an empty list for a
            // command with no output.
            return null;
        }

        // get inputStream information
        ArrayList<String> resultStrings = new ArrayList<>();
        String line = null;
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

        try {
            // Reads standard output to end of stream; a read error keeps the lines already
            // collected.
            while ((line = bufferedReader.readLine()) != null) {
                resultStrings.add(line);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Kills the process once its output is read or reading fails.
            process.destroy();
        }
        return resultStrings;
    }
}
