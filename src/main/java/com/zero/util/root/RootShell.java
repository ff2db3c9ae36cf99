/*
 * Runs a batch of shell commands in one su or sh process and collects the lines it prints on
 * standard output. runCommands writes each command, then a final exit, into the shell's stdin.
 * Meanwhile two background threads drain stdout into a shared list and discard stderr, so neither
 * pipe fills up and stalls the shell. Past the timeout the process is destroyed and whatever lines
 * were already read are returned.
 */
package com.zero.util.root;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 通过 su（或 sh）执行 shell 命令
 */
public final class RootShell {

	/** 默认超时（毫秒） */
	public static int defaultTimeout = 20000;

	/** 查找 su 的目录列表，与环境变量 PATH 的格式相同 */
	public static String path = System.getenv("PATH");

	/** 本机是否有 su */
	public static boolean isRootAvailable() {
		return findSu() != null;
	}

	private static String findSu() {
		if (path != null) {
			// Each PATH entry is checked for an executable regular file named su, and the first
			// match wins; a null PATH means no su.
			for (String dir : path.split(File.pathSeparator)) {
				File su = new File(dir, "su");
				if (su.isFile() && su.canExecute()) {
					return su.getPath();
				}
			}
		}
		return null;
	}

	/**
	 * 依次执行命令，返回标准输出的各行；超时则结束进程，返回已读到的行
	 * @param root true 时用 su 执行，否则用 sh
	 */
	public static List<String> runCommands(String[] commands, boolean root, int timeout) throws Exception {
		String shell = root ? findSu() : "sh";
		if (shell == null) {
			throw new IOException("su not found");
		}
		Process process = Runtime.getRuntime().exec(shell);
		final List<String> lines = new ArrayList<String>();
		final BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
		Thread readerThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String line;
					while ((line = reader.readLine()) != null) {
						// The list is shared with the calling thread, which copies it under the
						// same lock.
						synchronized (lines) {
							lines.add(line);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		readerThread.start();
		final InputStream err = process.getErrorStream();
		Thread errorThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					byte[] buffer = new byte[1024];
					while (err.read(buffer) != -1) {
					}
				} catch (IOException e) {
				}
			}
		});
		errorThread.start();
		OutputStream out = process.getOutputStream();
		for (String command : commands) {
			out.write((command + "\n").getBytes());
		}
		// exit ends the shell after the commands, and closing stdin also gives it end of input.
		out.write("exit\n".getBytes());
		out.flush();
		out.close();
		if (!process.waitFor(timeout, TimeUnit.MILLISECONDS)) {
			process.destroy();
		}
		// Each join waits at most one second, so a reader still blocked on a pipe can't hold up
		// the return.
		readerThread.join(1000);
		errorThread.join(1000);
		process.getInputStream().close();
		err.close();
		synchronized (lines) {
			return new ArrayList<String>(lines);
		}
	}
}
