/*
 * Runs commands in one sh process and collects its standard output and error text, together with
 * the exit code, into a CommandResult. Each non-null command is written as its own line, followed
 * by exit, so the shell ends and both reads reach end of stream. From standard output, only lines
 * that hold both "Processor" and a colon are kept, as the trimmed text after the first colon.
 */
package com.mivaro.newstatistics.tools;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public final class ShellUtils {
    public static CommandResult exec2(final String[] commands) {
        int result = -1;
        BufferedReader bufferedReader = null;
        BufferedReader bufferedReader2 = null;
        if (commands == null || commands.length == 0) {
            // Null or empty input returns exit code -1 with null output and error text, without
            // starting a process.
            return new CommandResult(result, null, null);
        }
        Process process = null;
        DataOutputStream dataOutputStream = null;
        StringBuilder successMsg = null;
        StringBuilder errorMsg = null;
        try {
            process = Runtime.getRuntime().exec("sh");
            dataOutputStream = new DataOutputStream(process.getOutputStream());
            String[] allCommands = commands;
            for (String command : allCommands){
                // Null entries are skipped rather than sent as empty lines.
                if (command != null) {
                    dataOutputStream.write(command.getBytes());
                    dataOutputStream.writeBytes("\n");
                    dataOutputStream.flush();
                }
            }
            dataOutputStream.writeBytes("exit\n");
            dataOutputStream.flush();
            successMsg = new StringBuilder();
            errorMsg = new StringBuilder();
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            bufferedReader2 = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            StringBuilder arch = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                if (line.contains("Processor") &&  line.contains(":")) {
                    // For a line "Processor : X" this keeps "X". Several matching lines are joined
                    // with no separator.
                    line = line.substring(line.indexOf(":") + 1).trim();
                    successMsg.append(line);
                }
                //架构
                if (line.contains("architecture") && line.contains(":")){
                    arch.append(line.substring(line.indexOf(":") + 1).trim());
                }
            }
            while ((line = bufferedReader2.readLine()) != null) {
               // Error lines are joined without newlines.
               errorMsg.append(line);
            }
            // Waited for only once both outputs are read, so a command with long standard output
            // does not fill the pipe and block.
            result = process.waitFor();
        } catch (IOException e) {
            // On any exception the exit code stays -1. Output and error text are null if the
            // failure came before the builders were created; otherwise they hold what was read so
            // far.
            Logger.error("ShellUtils", e.toString(), e);
        } catch (Exception e) {
            Logger.error("ShellUtils", e.toString(), e);
        } finally {
            try {
                if (dataOutputStream != null) {
                    dataOutputStream.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (bufferedReader2 != null) {
                    bufferedReader2.close();
                }
            } catch (IOException e) {
                Logger.error("ShellUtils", e.toString(), e);
            }
            if (process != null) {
                // The process is destroyed in every case, including after an exception or a normal
                // exit.
                process.destroy();
            }
        }
        return new CommandResult(result, successMsg == null ? null : successMsg
                .toString(), errorMsg == null ? null : errorMsg.toString());
    }


    public static final class CommandResult {
        public String errorOutput;
        public int exitCode;
        public String output;

        public CommandResult(final int exitCode, final String output, final String erroroutput) {
            this.exitCode = exitCode;
            this.output = output;
            this.errorOutput = erroroutput;
        }
    }
}
