/* Stand-in for the app's native library native-lib: each of CPApp's hidden strings is read from a
 * setting of this machine (CP_BASE_URL, CP_BASE_LINK, CP_NONCE, CP_PWD), empty when unset. */
#include <jni.h>
#include <stdlib.h>

static jstring setting(JNIEnv *env, const char *name) {
    const char *value = getenv(name);
    return (*env)->NewStringUTF(env, value ? value : "");
}

JNIEXPORT jstring JNICALL Java_com_ralnevio_pay_CPApp_BaseUrl(JNIEnv *env, jobject self) {
    return setting(env, "CP_BASE_URL");
}

JNIEXPORT jstring JNICALL Java_com_ralnevio_pay_CPApp_BaseLink(JNIEnv *env, jobject self) {
    return setting(env, "CP_BASE_LINK");
}

JNIEXPORT jstring JNICALL Java_com_ralnevio_pay_CPApp_ZenderNonce(JNIEnv *env, jobject self) {
    return setting(env, "CP_NONCE");
}

JNIEXPORT jstring JNICALL Java_com_ralnevio_pay_CPApp_getPWD(JNIEnv *env, jclass cls) {
    return setting(env, "CP_PWD");
}
