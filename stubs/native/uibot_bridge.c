/*
 * Stand-in for the bridge's native library (in production a Windows DLL, not in this repository).
 * Built by the Maven build as UiBotJavaBridgeImpl_x64.dll beside the classes, where
 * UiBotJavaBridgeImpl.loadAccessBridgeDll finds it. On X11 a native window handle is the X window id.
 * JNI_OnLoad opens a UDP socket on 127.0.0.1 (port from UIBOT_BRIDGE_UDP_PORT; unset or 0: any free
 * port) and starts one thread that hands each datagram to theAccessBridge.onMessage and sends the reply
 * back to the sender.
 */
#include <jni.h>
#include <jawt.h>
#include <arpa/inet.h>
#include <netinet/in.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <sys/socket.h>
#include <unistd.h>

/* The first member of JAWT_X11DrawingSurfaceInfo (jawt_md.h), without the X11 headers. */
typedef struct { unsigned long drawable; } X11SurfaceInfo;

static JavaVM *jvm;
static jclass bridgeClass;
static jfieldID bridgeField;
static jmethodID onMessage;
static int sock = -1;
static int udpPort;

static jobject awaitBridge(JNIEnv *env)
{
    jobject bridge;
    while ((bridge = (*env)->GetStaticObjectField(env, bridgeClass, bridgeField)) == NULL) {
        usleep(100000);
    }
    return bridge;
}

static void *serve(void *unused)
{
    JNIEnv *env;
    unsigned char buf[65536];
    (*jvm)->AttachCurrentThreadAsDaemon(jvm, (void **)&env, NULL);
    jobject bridge = awaitBridge(env);
    for (;;) {
        struct sockaddr_in from;
        socklen_t fromLen = sizeof(from);
        ssize_t n = recvfrom(sock, buf, sizeof(buf), 0, (struct sockaddr *)&from, &fromLen);
        if (n < 0) {
            continue;
        }
        jbyteArray req = (*env)->NewByteArray(env, (jsize)n);
        (*env)->SetByteArrayRegion(env, req, 0, (jsize)n, (jbyte *)buf);
        jbyteArray reply = (*env)->CallObjectMethod(env, bridge, onMessage, req, (jint)n);
        jsize len = 0;
        jbyte *bytes = NULL;
        if ((*env)->ExceptionCheck(env)) {
            (*env)->ExceptionClear(env);
        } else if (reply != NULL) {
            len = (*env)->GetArrayLength(env, reply);
            bytes = (*env)->GetByteArrayElements(env, reply, NULL);
        }
        sendto(sock, bytes, len, 0, (struct sockaddr *)&from, fromLen);
        if (bytes != NULL) {
            (*env)->ReleaseByteArrayElements(env, reply, bytes, JNI_ABORT);
        }
        (*env)->DeleteLocalRef(env, reply);
        (*env)->DeleteLocalRef(env, req);
    }
    return NULL;
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    JNIEnv *env;
    jvm = vm;
    (*vm)->GetEnv(vm, (void **)&env, JNI_VERSION_1_8);
    jclass cls = (*env)->FindClass(env, "com/zalretec/UiBotJavaBridgeImpl");
    if (cls == NULL) {
        (*env)->ExceptionClear(env);
        return JNI_VERSION_1_8;
    }
    bridgeClass = (*env)->NewGlobalRef(env, cls);
    bridgeField = (*env)->GetStaticFieldID(env, cls, "theAccessBridge", "Lcom/zalretec/UiBotJavaBridgeImpl;");
    onMessage = (*env)->GetMethodID(env, cls, "onMessage", "([BI)[B");

    struct sockaddr_in addr = {0};
    socklen_t len = sizeof(addr);
    const char *port = getenv("UIBOT_BRIDGE_UDP_PORT");
    addr.sin_family = AF_INET;
    addr.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
    addr.sin_port = htons(port ? atoi(port) : 0);
    sock = socket(AF_INET, SOCK_DGRAM, 0);
    if (sock < 0 || bind(sock, (struct sockaddr *)&addr, sizeof(addr)) != 0) {
        perror("UiBotJavaBridge stand-in: UDP socket");
        return JNI_VERSION_1_8;
    }
    getsockname(sock, (struct sockaddr *)&addr, &len);
    udpPort = ntohs(addr.sin_port);
    printf("UiBotJavaBridge stand-in: UDP port %d\n", udpPort);
    fflush(stdout);

    pthread_t thread;
    pthread_create(&thread, NULL, serve, NULL);
    pthread_detach(thread);
    return JNI_VERSION_1_8;
}

JNIEXPORT jint JNICALL Java_com_zalretec_UiBotJavaBridgeImpl_getUdpPort(JNIEnv *env, jobject self)
{
    return udpPort;
}

JNIEXPORT jint JNICALL Java_com_zalretec_UiBotJavaBridgeImpl_jawtGetNativeWindowHandleFromComponent(
        JNIEnv *env, jobject self, jobject comp)
{
    JAWT awt;
    jint handle = 0;
    awt.version = JAWT_VERSION_1_4;
    jclass cls = (*env)->FindClass(env, "java/awt/Component");
    jmethodID isLightweight = (*env)->GetMethodID(env, cls, "isLightweight", "()Z");
    /* a lightweight component has no window of its own */
    if (comp == NULL || (*env)->CallBooleanMethod(env, comp, isLightweight) || !JAWT_GetAWT(env, &awt)) {
        return 0;
    }
    JAWT_DrawingSurface *ds = awt.GetDrawingSurface(env, comp);
    if (ds == NULL) {
        return 0;
    }
    if ((ds->Lock(ds) & JAWT_LOCK_ERROR) == 0) {
        JAWT_DrawingSurfaceInfo *dsi = ds->GetDrawingSurfaceInfo(ds);
        if (dsi != NULL) {
            handle = (jint)((X11SurfaceInfo *)dsi->platformInfo)->drawable;
            ds->FreeDrawingSurfaceInfo(dsi);
        }
        ds->Unlock(ds);
    }
    awt.FreeDrawingSurface(ds);
    return handle;
}

JNIEXPORT jobject JNICALL Java_com_zalretec_UiBotJavaBridgeImpl_jawtGetComponentFromNativeWindowHandle(
        JNIEnv *env, jobject self, jint handle)
{
    JAWT awt;
    awt.version = JAWT_VERSION_1_4;
    if (!JAWT_GetAWT(env, &awt)) {
        return NULL;
    }
    jobject comp = awt.GetComponent(env, (void *)(uintptr_t)(unsigned int)handle);
    /* an id that is no component's window leaves an exception pending */
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    return comp;
}

JNIEXPORT void JNICALL Java_com_zalretec_UiBotTrace_trace(JNIEnv *env, jclass cls, jstring info, jint level)
{
    const char *text = info ? (*env)->GetStringUTFChars(env, info, NULL) : NULL;
    fprintf(stderr, "[%d] %s\n", level, text ? text : "null");
    if (text != NULL) {
        (*env)->ReleaseStringUTFChars(env, info, text);
    }
}
