/*
 * Exercises a_2 from the update library. It checks merging a bsdiff patch back into the new file,
 * failing when the old file is missing, and reporting the installed package's MD5, or an empty
 * string when that package file is absent.
 */
package com.quaronia.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.umeng.update.a.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class PatchToolTest {
	@Test
	public void mergesBsdiffPatchAndFailsWithoutOldFile() throws Exception {
		// The no-argument a must return true before the merge checks run.
		assertTrue(a_2.a());
		File dir = Files.createTempDirectory("patch").toFile();
		File oldFile = new File(dir, "old");
		File newFile = new File(dir, "new");
		File patch = new File(dir, "patch");
		File merged = new File(dir, "merged");
		Files.write(oldFile.toPath(), "the old package, version one".getBytes());
		Files.write(newFile.toPath(), "the new package, version two, longer".getBytes());
		// Builds the patch with the bsdiff command, which must be on the PATH; exit code 0 means
		// it succeeded.
		assertEquals(0, new ProcessBuilder("bsdiff", oldFile.getPath(), newFile.getPath(),
				patch.getPath()).start().waitFor());

		// 0 reports a good merge, whose bytes must then equal the new file exactly.
		assertEquals(0, a_2.a(oldFile.getPath(), patch.getPath(), merged.getPath()));
		assertArrayEquals(Files.readAllBytes(newFile.toPath()), Files.readAllBytes(merged.toPath()));
		// A missing old file must give any nonzero result.
		assertNotEquals(0, a_2.a(new File(dir, "missing").getPath(), patch.getPath(),
				new File(dir, "other").getPath()));
	}

	@Test
	public void digestIsInstallPackageMd5OrEmptyWhenMissing() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		byte[] apk = Files.readAllBytes(new File(a_2.a(context)).toPath());
		// %032x keeps leading zeros, giving the 32 lowercase hex digits that b is expected to
		// return.
		String md5 = String.format("%032x",
				new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)));
		assertEquals(md5, a_2.b(context));

		// Pointing sourceDir at a file that does not exist makes b return an empty string.
		context.getApplicationInfo().sourceDir = "target/no-such-package.apk";
		assertEquals("", a_2.b(context));
	}
}
