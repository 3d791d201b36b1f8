/*
 * Stand-in for the native library "bspatch" that com.umeng.update.a.a_2 loads: its merge is
 * handed to Debian's bspatch (package bsdiff). Returns bspatch's exit status, 0 when the new
 * file was written.
 */
#include <jni.h>
#include <sys/wait.h>
#include <unistd.h>

JNIEXPORT jint JNICALL Java_com_umeng_update_a_a_12_b(JNIEnv *env, jclass cls,
		jstring oldFile, jstring patchFile, jstring newFile) {
	const char *oldPath = (*env)->GetStringUTFChars(env, oldFile, NULL);
	const char *patchPath = (*env)->GetStringUTFChars(env, patchFile, NULL);
	const char *newPath = (*env)->GetStringUTFChars(env, newFile, NULL);
	int status = -1;
	pid_t pid = fork();
	if (pid == 0) {
		execlp("bspatch", "bspatch", oldPath, newPath, patchPath, (char *) NULL);
		_exit(127);
	}
	if (pid > 0 && waitpid(pid, &status, 0) == pid) {
		status = WIFEXITED(status) ? WEXITSTATUS(status) : -1;
	} else {
		status = -1;
	}
	(*env)->ReleaseStringUTFChars(env, oldFile, oldPath);
	(*env)->ReleaseStringUTFChars(env, patchFile, patchPath);
	(*env)->ReleaseStringUTFChars(env, newFile, newPath);
	return status;
}
