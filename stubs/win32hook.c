/*
 * STAND-IN for the Windows system hooks behind Win32Hook and Win32Hook1 (the native methods run,
 * installFocusEventHook, unInstallFocusEventHook, installFocusEventHook1 and
 * unInstallFocusEventHook1). Windows hooks do not exist on Linux: this library does the same work
 * on the X display. It is built twice: libWin32Hook.so with Win32Hook's methods, and, with
 * -DWIN32HOOK1, libWin32Hook1.so with Win32Hook1's (each library keeps its own install flags, so
 * each class's methods must come from one library).
 *
 * Win32Hook.run records the display's pointer and key events (X RECORD extension) and, between
 * install and uninstall only, calls back focusEventHook(x, y, code) with screen coordinates
 * ('L'/'U' left button down/up, 'R'/'P' right, 'X'/'Y' middle, 'M' move; installFocusEventHook)
 * and focusKeyHook(key, 'U') on a key release with the java.awt.event.KeyEvent code
 * (installFocusEventHook1).
 * Win32Hook1.run follows the input focus (polled every 100 ms) and, between install and uninstall, calls back
 * focusEventHook(title) with the title of each top-level window focused after the install.
 * Both run loops block, as the thread's run() must; callbacks come on that thread, one at a time
 * across both libraries (each holds the monitor of the class Win32Hook), as the Windows hooks
 * delivered them.
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <X11/Xlib.h>
#include <X11/Xproto.h>
#include <X11/XKBlib.h>
#include <X11/keysym.h>
#include <X11/extensions/record.h>
#include <xcb/xcb.h>

/* the install flags of one hook object; Win32Hook1's focused top-level window */
typedef struct {
    jobject ref;
    volatile int mouse;
    volatile int keys;
    xcb_window_t focus;
} Hook;

#define MAX_HOOKS 32
static Hook hooks[MAX_HOOKS];
static int nhooks = 0;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static Hook *hookFor(JNIEnv *env, jobject obj)
{
    Hook *h = NULL;
    int i;
    pthread_mutex_lock(&lock);
    for (i = 0; i < nhooks && h == NULL; i++)
        if ((*env)->IsSameObject(env, hooks[i].ref, obj)) h = &hooks[i];
    if (h == NULL && nhooks < MAX_HOOKS) {
        h = &hooks[nhooks++];
        h->ref = (*env)->NewGlobalRef(env, obj);
        h->mouse = h->keys = 0;
        h->focus = XCB_NONE;
    }
    pthread_mutex_unlock(&lock);
    return h;
}

static void setFlags(JNIEnv *env, jobject obj, int mouse, int keys)
{
    Hook *h = hookFor(env, obj);
    if (h == NULL) return;
    if (mouse >= 0) h->mouse = mouse;
    if (keys >= 0) h->keys = keys;
}

#ifndef WIN32HOOK1
/* ------------------------------------------------------------- Win32Hook */

typedef struct {
    JNIEnv *env;
    jobject obj;
    jmethodID mouse;
    jmethodID key;
    Hook *hook;
    Display *dpy;
    jclass serial;
} Recorder;

/* the java.awt.event.KeyEvent code of a key, or 0 */
static int javaKey(KeySym ks)
{
    if (ks >= XK_a && ks <= XK_z) return 'A' + (int) (ks - XK_a);
    if (ks >= XK_A && ks <= XK_Z) return 'A' + (int) (ks - XK_A);
    if (ks >= XK_0 && ks <= XK_9) return '0' + (int) (ks - XK_0);
    if (ks >= XK_F1 && ks <= XK_F12) return 112 + (int) (ks - XK_F1);
    switch (ks) {
    case XK_space: return 32;
    case XK_Return: case XK_KP_Enter: return 10;
    case XK_BackSpace: return 8;
    case XK_Tab: return 9;
    case XK_Escape: return 27;
    case XK_Delete: return 127;
    case XK_Shift_L: case XK_Shift_R: return 16;
    case XK_Control_L: case XK_Control_R: return 17;
    case XK_Alt_L: case XK_Alt_R: return 18;
    case XK_Home: return 36;
    case XK_End: return 35;
    case XK_Left: return 37;
    case XK_Up: return 38;
    case XK_Right: return 39;
    case XK_Down: return 40;
    case XK_comma: return 44;
    case XK_minus: return 45;
    case XK_period: return 46;
    case XK_slash: return 47;
    case XK_semicolon: return 59;
    case XK_equal: return 61;
    case XK_apostrophe: return 222;
    case XK_bracketleft: return 91;
    case XK_backslash: return 92;
    case XK_bracketright: return 93;
    case XK_grave: return 192;
    case XK_less: return 153;
    case XK_Caps_Lock: return 20;
    case XK_Prior: case XK_KP_Prior: return 33;
    case XK_Next: case XK_KP_Next: return 34;
    case XK_Insert: case XK_KP_Insert: return 155;
    case XK_KP_Delete: return 127;
    case XK_KP_Home: return 36;
    case XK_KP_End: return 35;
    case XK_KP_Left: return 37;
    case XK_KP_Up: return 38;
    case XK_KP_Right: return 39;
    case XK_KP_Down: return 40;
    case XK_KP_Begin: return 65368;
    case XK_KP_Multiply: return 106;
    case XK_KP_Add: return 107;
    case XK_KP_Subtract: return 109;
    case XK_KP_Divide: return 111;
    case XK_Num_Lock: return 144;
    case XK_Scroll_Lock: return 145;
    case XK_Pause: return 19;
    case XK_Print: return 154;
    case XK_Super_L: case XK_Super_R: return 524;
    case XK_Menu: return 525;
    case XK_ISO_Level3_Shift: return 65406;
    }
    return 0;
}

static void recorded(XPointer closure, XRecordInterceptData *d)
{
    Recorder *r = (Recorder *) closure;
    if (d->category == XRecordFromServer && d->data != NULL) {
        xEvent *ev = (xEvent *) d->data;
        int type = ev->u.u.type & 0x7f;
        int detail = ev->u.u.detail;
        int x = ev->u.keyButtonPointer.rootX, y = ev->u.keyButtonPointer.rootY;
        char code = 0;
        int key = type == KeyRelease && r->hook->keys
            ? javaKey(XkbKeycodeToKeysym(r->dpy, (KeyCode) detail, 0, 0)) : 0;
        if (type == ButtonPress) code = detail == 1 ? 'L' : detail == 3 ? 'R' : detail == 2 ? 'X' : 0;
        else if (type == ButtonRelease) code = detail == 1 ? 'U' : detail == 3 ? 'P' : detail == 2 ? 'Y' : 0;
        else if (type == MotionNotify) code = 'M';
        if (!r->hook->mouse) code = 0;
        if (code != 0 || key != 0) {
            (*r->env)->MonitorEnter(r->env, r->serial);
            if (code != 0)
                (*r->env)->CallVoidMethod(r->env, r->obj, r->mouse, x, y, (jchar) code);
            else
                (*r->env)->CallVoidMethod(r->env, r->obj, r->key, key, (jchar) 'U');
            if ((*r->env)->ExceptionCheck(r->env)) (*r->env)->ExceptionClear(r->env);
            (*r->env)->MonitorExit(r->env, r->serial);
        }
    }
    XRecordFreeData(d);
}

JNIEXPORT void JNICALL Java_Win32Hook_run(JNIEnv *env, jobject obj)
{
    Recorder r;
    XRecordRange *range;
    XRecordClientSpec clients = XRecordAllClients;
    XRecordContext ctx;
    Display *data;
    jclass cls = (*env)->GetObjectClass(env, obj);

    r.env = env;
    r.obj = obj;
    r.mouse = (*env)->GetMethodID(env, cls, "focusEventHook", "(IIC)V");
    r.key = (*env)->GetMethodID(env, cls, "focusKeyHook", "(IC)V");
    r.hook = hookFor(env, obj);
    r.serial = (*env)->FindClass(env, "Win32Hook");
    r.dpy = XOpenDisplay(NULL);
    data = XOpenDisplay(NULL);
    if (r.mouse == NULL || r.key == NULL || r.hook == NULL || r.serial == NULL || r.dpy == NULL || data == NULL) return;
    range = XRecordAllocRange();
    range->device_events.first = KeyPress;
    range->device_events.last = MotionNotify;
    ctx = XRecordCreateContext(r.dpy, 0, &clients, 1, &range, 1);
    XSync(r.dpy, False);
    XRecordEnableContext(data, ctx, recorded, (XPointer) &r);
}

JNIEXPORT void JNICALL Java_Win32Hook_installFocusEventHook(JNIEnv *env, jobject obj)
{
    setFlags(env, obj, 1, -1);
}

JNIEXPORT void JNICALL Java_Win32Hook_unInstallFocusEventHook(JNIEnv *env, jobject obj)
{
    setFlags(env, obj, 0, -1);
}

JNIEXPORT void JNICALL Java_Win32Hook_installFocusEventHook1(JNIEnv *env, jobject obj)
{
    setFlags(env, obj, -1, 1);
}

JNIEXPORT void JNICALL Java_Win32Hook_unInstallFocusEventHook1(JNIEnv *env, jobject obj)
{
    setFlags(env, obj, -1, 0);
}

#else
/* ------------------------------------------------------------- Win32Hook1 */
/* XCB, so that a window closing between two requests gives an error reply, not a call of the
   process-wide Xlib error handler. */

/* the child of the root that holds w, or 0 */
static xcb_window_t topLevel(xcb_connection_t *c, xcb_window_t w)
{
    while (w != XCB_NONE && w != XCB_INPUT_FOCUS_POINTER_ROOT) {
        xcb_query_tree_reply_t *t = xcb_query_tree_reply(c, xcb_query_tree(c, w), NULL);
        xcb_window_t root, parent;
        if (t == NULL) return XCB_NONE;
        root = t->root;
        parent = t->parent;
        free(t);
        if (parent == root) return w;
        w = parent;
    }
    return XCB_NONE;
}

static xcb_atom_t atom(xcb_connection_t *c, const char *name)
{
    xcb_intern_atom_reply_t *r = xcb_intern_atom_reply(c, xcb_intern_atom(c, 0, strlen(name), name), NULL);
    xcb_atom_t a = r ? r->atom : XCB_NONE;
    free(r);
    return a;
}

/* the window's title (_NET_WM_NAME, else WM_NAME) in buf, empty when it has none */
static void title(xcb_connection_t *c, xcb_window_t w, xcb_atom_t netName, char *buf, int size)
{
    xcb_atom_t names[2];
    int i;
    names[0] = netName;
    names[1] = XCB_ATOM_WM_NAME;
    buf[0] = 0;
    for (i = 0; i < 2 && buf[0] == 0; i++) {
        xcb_get_property_reply_t *p = xcb_get_property_reply(c,
            xcb_get_property(c, 0, w, names[i], XCB_GET_PROPERTY_TYPE_ANY, 0, 1024), NULL);
        if (p != NULL) {
            int n = xcb_get_property_value_length(p);
            if (n > size - 1) n = size - 1;
            memcpy(buf, xcb_get_property_value(p), n);
            buf[n] = 0;
            free(p);
        }
    }
}

/* the top-level window that has the input focus, or 0 */
static xcb_window_t focusedTop(xcb_connection_t *c)
{
    xcb_get_input_focus_reply_t *f = xcb_get_input_focus_reply(c, xcb_get_input_focus(c), NULL);
    xcb_window_t top = f ? topLevel(c, f->focus) : XCB_NONE;
    free(f);
    return top;
}

JNIEXPORT void JNICALL Java_Win32Hook1_run(JNIEnv *env, jobject obj)
{
    jclass cls = (*env)->GetObjectClass(env, obj);
    jmethodID cb = (*env)->GetMethodID(env, cls, "focusEventHook", "(Ljava/lang/String;)V");
    jclass serial = (*env)->FindClass(env, "Win32Hook");
    Hook *hook = hookFor(env, obj);
    xcb_connection_t *c = xcb_connect(NULL, NULL);
    xcb_atom_t netName;
    char buf[512];

    if (cb == NULL || serial == NULL || hook == NULL || xcb_connection_has_error(c)) return;
    netName = atom(c, "_NET_WM_NAME");
    while (1) {
        int report = 0;
        pthread_mutex_lock(&lock);
        xcb_window_t top = focusedTop(c);
        if (top != XCB_NONE && top != hook->focus) {
            hook->focus = top;
            title(c, top, netName, buf, sizeof buf);
            report = hook->mouse && buf[0] != 0;
        }
        pthread_mutex_unlock(&lock);
        if (report) {
            jstring s = (*env)->NewStringUTF(env, buf);
            (*env)->MonitorEnter(env, serial);
            (*env)->CallVoidMethod(env, obj, cb, s);
            if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
            (*env)->MonitorExit(env, serial);
            (*env)->DeleteLocalRef(env, s);
        }
        usleep(100000);
    }
}

/* Focus changes are reported from here on: the window focused now is not one of them. */
JNIEXPORT void JNICALL Java_Win32Hook1_installFocusEventHook(JNIEnv *env, jobject obj)
{
    Hook *h = hookFor(env, obj);
    xcb_connection_t *c;
    if (h == NULL) return;
    c = xcb_connect(NULL, NULL);
    pthread_mutex_lock(&lock);
    if (!xcb_connection_has_error(c)) h->focus = focusedTop(c);
    h->mouse = 1;
    pthread_mutex_unlock(&lock);
    xcb_disconnect(c);
}

JNIEXPORT void JNICALL Java_Win32Hook1_unInstallFocusEventHook(JNIEnv *env, jobject obj)
{
    setFlags(env, obj, 0, -1);
}
#endif
