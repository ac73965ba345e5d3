package com.android.python27;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Map;

/**
 * Runs a command line and hands back what it printed.
 */
public class CommandProcess {

    /**
     * Splits command on whitespace, runs it with env added to the process environment and returns
     * its output and errors together, line by line. When the command cannot be run, the error's
     * text is returned instead.
     */
    public static String executeCommand(String command, Map<String, String> env) {
        StringBuilder output = new StringBuilder();
        try {
            ProcessBuilder builder = new ProcessBuilder(command.trim().split("\\s+"));
            builder.environment().putAll(env);
            builder.redirectErrorStream(true);
            Process process = builder.start();
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line).append("\n");
            }
            reader.close();
            process.waitFor();
        } catch (Exception e) {
            return String.valueOf(e.getMessage());
        }
        return output.toString();
    }
}
