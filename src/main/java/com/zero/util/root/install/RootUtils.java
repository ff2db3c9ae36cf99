/*
 * Runs shell commands through RootShell and judges the result from its output lines. Every command
 * list is prefixed with id, so a line containing uid=0 shows the shell ran as root; installs also
 * count lines containing Success or success.
 */
package com.zero.util.root.install;

import android.util.Log;

import com.zero.util.root.RootShell;

import java.util.List;

public final class RootUtils {

	/** 安装apk
	 * 
	 * @param packageLocalPaths
	 *            安装包路径列表
	 */
	public static boolean installPackages(String[] packageLocalPaths) {
		// 执行安装命令列表
		String[] installCommands = new String[packageLocalPaths.length];
		for (int i = 0; i < packageLocalPaths.length; i++) {
			// 路径加单引号转义，防止被 shell 解释
			String path = String.valueOf(packageLocalPaths[i]);
			// Example: /sdcard/a'b.apk becomes pm install -r '/sdcard/a'\''b.apk', where each
			// inner quote closes the quoted text, adds an escaped quote and reopens it. A null
			// entry becomes the text null.
			installCommands[i] = "pm install -r '" + path.replace("'", "'\\''") + "'";
		}
		return runInstallCommands(installCommands);
	}

	/** 执行检测root权限 */
	public static boolean hasRootPermission() {
		String[] addonCommands = new String[0];
		// With no extra commands only id runs, under RootShell's default timeout.
		return checkRootUid(addonCommands, RootShell.defaultTimeout);
	}

	private static boolean checkRootUid(String[] commands, int timeOut) {
		boolean rootState = false;
		String[] installCommands = new String[commands.length + 1];
		installCommands[0] = "id";

		// 拼接命令数组
		for (int i = 1; i < installCommands.length; i++) {
			installCommands[i] = commands[i - 1];
		}

		try {
			List<String> strs = RootShell.runCommands(installCommands,
					true, timeOut);
			if (strs != null) {
				for (String str : strs) {
					Log.i("lch", "返回str：" + str);
					if (str.indexOf("uid=0") != -1) {
						rootState = true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// False when the output is null, no line holds uid=0, or the run throws.
		return rootState;
	}
	
	private static boolean runInstallCommands(String[] commands) {
		boolean isSuccessRunCommand = false; // 执行命令结果
		int successCount = 0; // 安装成功数量
		boolean hasRootPermission = false; // 是否获取root权限
		// 拼接额外命令数组
		String[] installCommands = new String[commands.length + 1];
		installCommands[0] = "id";

		for (int i = 1; i < installCommands.length; i++) {
			installCommands[i] = commands[i - 1];
		}

		try {
			List<String> strs = RootShell.runCommands(installCommands,
					true, 60000);
			if (strs != null) {
				for (String str : strs) {
					Log.i("lch", "返回str：" + str);
					if (str.indexOf("uid=0") != -1) {
						hasRootPermission = true;
					} else if (str.contains("Success") || str.contains("success")) {
						isSuccessRunCommand = true;
						successCount++;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Needs root plus at least one success line per install command: for two paths, output
		// uid=0(root), Success, Success gives a count of 2 and true, while a single Success gives
		// false.
		return hasRootPermission && isSuccessRunCommand
				&& successCount >= commands.length ? true : false;
	}

}
