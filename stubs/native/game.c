/*
 * Stand-in for libgame.so, the cocos2d-x engine and the game (not rebuilt here).
 * NativeInterface.callC, the shell's call into the game, writes "function param" to
 * android.util.Log under the tag "game" and returns "".
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

JNIEXPORT jstring JNICALL Java_com_priviren_NativeInterface_callC(JNIEnv *env, jclass cls,
		jstring function, jstring param) {
	const char *f = function ? (*env)->GetStringUTFChars(env, function, NULL) : "null";
	const char *p = param ? (*env)->GetStringUTFChars(env, param, NULL) : "null";
	char *line = malloc(strlen(f) + strlen(p) + 2);
	strcpy(line, f);
	strcat(line, " ");
	strcat(line, p);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "game"),
			(*env)->NewStringUTF(env, line));
	free(line);
	if (function) (*env)->ReleaseStringUTFChars(env, function, f);
	if (param) (*env)->ReleaseStringUTFChars(env, param, p);
	return (*env)->NewStringUTF(env, "");
}
