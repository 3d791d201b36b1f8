/*
 * Loads the native bspatch library once, when the class loads, and records whether that succeeded.
 * a() reports whether the native merge behind a(old, patch, new) can be called. b(Context) returns
 * an empty string when the installed package file is missing.
 */
package com.umeng.update.a;

import a.a.q;

import android.content.Context;

import java.io.File;

/*
 * 增量补丁工具类。调用库文件“bspatch”
 */
public class a_2 {

	private static boolean libraryLoaded;

	static {
		try {
			System.loadLibrary("bspatch");
			libraryLoaded = true;
		} catch (UnsatisfiedLinkError e) {
			libraryLoaded = false;
		}
	}

	public static native int b(String oldFile, String patchFile, String newFile);

	/* 补丁合并接口
	 */
	public static int a(String oldFile, String patchFile, String newFile) {
		return b(oldFile, patchFile, newFile);
	}
	/* 获取当前应用的安装包目录
	 */
	public static String a(Context context) {
		return context.getApplicationInfo().sourceDir;
	}

	public static String b(Context context) {
		File file = new File(a(context));
		if (!file.exists())
			return "";
		return q.a(file);
	}

	public static boolean a() {
		return libraryLoaded;
	}
}
