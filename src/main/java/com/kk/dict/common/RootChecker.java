/*
 * Runs shell commands in a child "su" or "sh" process and reports its exit code and captured
 * output. Every public entry point funnels into runCommandArray. It writes the commands to the
 * shell's stdin one per line and appends an exit command. It then drains stdout and stderr and
 * waits for the exit code. The exec variants always keep the output text, while the run variants
 * let the caller drop it, as isRootAvailable does.
 */
package com.kk.dict.common;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class RootChecker {

  /**
   * Throws so this holder of static members cannot be instantiated, even when the constructor is
   * invoked through reflection.
   */
  private RootChecker() {
    throw new AssertionError();
  }

  public static boolean isRootAvailable() {
    // Root counts as available only when a su shell starts and exits with 0. A failure to start
    // leaves the code at -1, so this returns false.
    return runCommand("echo root", true, false).exitCode == 0;
  }

  public static CommandResult execCommand(String command, boolean isRoot) {
    return runCommandArray(new String[] { command }, isRoot, true);
  }

  public static CommandResult execCommandList(List<String> commands, boolean isRoot) {
    // A null list is passed on as null, which runCommandArray answers with exit code -1.
    return runCommandArray(commands == null ? null : commands.toArray(new String[] {}), isRoot, true);
  }

  public static CommandResult execCommandArray(String[] commands, boolean isRoot) {
    return runCommandArray(commands, isRoot, true);
  }

  public static CommandResult runCommand(String command, boolean isRoot, boolean isNeedResultMsg) {
    return runCommandArray(new String[] { command }, isRoot, isNeedResultMsg);
  }

  public static CommandResult runCommandList(List<String> commands, boolean isRoot,
      boolean isNeedResultMsg) {
    return runCommandArray(commands == null ? null : commands.toArray(new String[] {}), isRoot,
        isNeedResultMsg);
  }

  public static CommandResult runCommandArray(String[] commands, boolean isRoot,
      boolean isNeedResultMsg) {
    // Stays -1 when there are no commands, when the shell fails to start, or when anything throws
    // before waitFor returns.
    int result = -1;
    if (commands == null || commands.length == 0) {
      return new CommandResult(result, null, null);
    }
    Process process = null;
    BufferedReader successResult = null;
    BufferedReader errorResult = null;
    StringBuilder successMsg = null;
    StringBuilder errorMsg = null;
    DataOutputStream os = null;
    try {
      process = Runtime.getRuntime().exec(isRoot ? SU_CMD : SH_CMD);
      os = new DataOutputStream(process.getOutputStream());
      for (String command : commands) {
        // Null entries are skipped, so ["ls", null] sends just "ls\n" followed by "exit\n".
        if (command == null) {
          continue;
        }
        os.write(command.getBytes());
        os.writeBytes(LINE_SEP);
        os.flush();
      }
      // The trailing exit ends the shell after the last command, which lets the stdout loop below
      // reach end of stream.
      os.writeBytes(EXIT_CMD);
      os.flush();
      // Both pipes are drained before waitFor (stderr on its own thread), else a child that
      // fills either pipe blocks and never exits.
      successMsg = new StringBuilder();
      errorMsg = new StringBuilder();
      successResult = new BufferedReader(new InputStreamReader(process.getInputStream()));
      errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream()));
      final BufferedReader errorReader = errorResult;
      final StringBuilder errorText = errorMsg;
      Thread errorDrain = new Thread() {
        @Override
        public void run() {
          try {
            String line;
            while ((line = errorReader.readLine()) != null) {
              errorText.append(line);
            }
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      };
      errorDrain.start();
      String line;
      while ((line = successResult.readLine()) != null) {
        // readLine strips line terminators and none are added back, so output lines "a" and "b"
        // come back as "ab".
        successMsg.append(line);
      }
      errorDrain.join();
      result = process.waitFor();
    } catch (IOException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        if (os != null) {
          os.close();
        }
        if (successResult != null) {
          successResult.close();
        }
        if (errorResult != null) {
          errorResult.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
      if (process != null) {
        // The process is destroyed even after a normal exit, so no child outlives the call.
        process.destroy();
      }
    }
    // When isNeedResultMsg is false, stdout and stderr stay null in the result.
    return new CommandResult(result,
        !isNeedResultMsg || successMsg == null ? null : successMsg.toString(),
        !isNeedResultMsg || errorMsg == null ? null : errorMsg.toString());
  }

  public static class CommandResult {
    public int exitCode;

    public String stdout;

    public String stderr;

    public CommandResult(int result) {
      this.exitCode = result;
    }

    public CommandResult(int result, String successMsg, String errorMsg) {
      this.exitCode = result;
      this.stdout = successMsg;
      this.stderr = errorMsg;
    }
  }

  public static final String SU_CMD = "su";

  public static final String SH_CMD = "sh";

  public static final String EXIT_CMD = "exit\n";

  public static final String LINE_SEP = "\n";
}
