/*
 * Mutable holder for one install's path, replace flag, package name, id and callback; it has no
 * behavior.
 */
package com.zero.util.root.install;

/** 静默安装请求 */
public final class RootInstallRequest {
	public String filePath;
	public boolean replaceExisting;
	public String packageName;
	public long id;
	public IRootInstallCallback callback;
}
