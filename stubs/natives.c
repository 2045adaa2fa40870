/* Stand-in for the game's native engine and renderer (libnatives), which is not rebuilt here:
 * it defines the native methods of Natives so the Java side runs, and does nothing else. */
#include <jni.h>

#define NATIVE(name) JNIEXPORT void JNICALL Java_com_selterel_fruitslayer_Natives_##name

NATIVE(nativeOnDrawFrame)(JNIEnv *env, jclass natives, jfloat dt) {}
NATIVE(nativeOnTouch)(JNIEnv *env, jclass natives, jint event, jint finger, jfloat x, jfloat y) {}
NATIVE(setTextures)(JNIEnv *env, jclass natives, jintArray textures) {}
NATIVE(reset)(JNIEnv *env, jclass natives) {}
NATIVE(nativeOnBackPressed)(JNIEnv *env, jclass natives) {}
NATIVE(nativeOnMenuPressed)(JNIEnv *env, jclass natives) {}
NATIVE(nativeOnActivityPaused)(JNIEnv *env, jclass natives) {}
