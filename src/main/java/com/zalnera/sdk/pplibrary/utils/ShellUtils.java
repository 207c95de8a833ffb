/*
 * Runs a list of shell commands synchronously and reports the shell's exit code.
 */
package com.zalnera.sdk.pplibrary.utils;

import java.io.DataOutputStream;
import java.util.List;

public class ShellUtils {

    /**
     * Runs the commands in one shell ("su" when isRoot) and returns its exit code, -1 on failure.
     */
    public static int execCommand(List<String> commands, boolean isRoot) {
        if (commands == null || commands.isEmpty()) {
            return -1;
        }
        Process process = null;
        try {
            // One shell process receives all commands on its stdin, so state such as the working
            // directory carries from one command to the next.
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                // null entries are skipped, and each remaining command ends with a newline so it
                // runs as its own line.
                if (command == null) {
                    continue;
                }
                os.write(command.getBytes());
                os.writeBytes("\n");
            }
            // exit ends the shell after the last command, so waitFor can return.
            os.writeBytes("exit\n");
            os.flush();
            os.close();
            // Blocks the calling thread until the shell ends.
            return process.waitFor();
        } catch (Exception e) {
            TLog.e("ShellUtils", "execCommand error: " + e.getMessage());
            return -1;
        } finally {
            if (process != null) {
                // Destroyed on every path, including when writing the commands failed.
                process.destroy();
            }
        }
    }
}
