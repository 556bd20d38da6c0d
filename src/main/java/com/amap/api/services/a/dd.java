/*
 * Single shared manager that runs requests through dc connections and reports the outcome. b(de)
 * is the blocking path. b(de, boolean) picks a mode from dc.a and may make one more attempt with
 * mode 3. b(de, boolean, int) makes a single attempt. The task in dd$1 hands each outcome to
 * postSuccess or postFailure, which queue messages for the nested Handler, so the callback's last
 * call runs on that handler's looper.
 */
package com.amap.api.services.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class dd extends da {
    /**
     * Created lazily by a(boolean, int), so every caller gets this same object.
     */
    private static dd instance;
    /**
     * Set only when a caller passes z as true; once set, a(boolean, int) never replaces it.
     */
    private ec ecHelper;
    /**
     * Bound to the constructing thread's looper, or to the main looper when that thread has none.
     */
    private Handler handler;

    // Accessors for the asynchronous request task
    static void postFailure(dd manager, bf error, df callback) {
        manager.a(error, callback);
    }

    static void postSuccess(dd manager, dg result, df callback) {
        manager.a(result, callback);
    }

    public static dd a(boolean z) {
        return a(z, 5);
    }

    /**
     * Builds the instance on the first call. On later calls with z true, it adds the ec only if it
     * is still missing, which is the only case where a later i is used. Failures are printed and
     * swallowed.
     */
    private static synchronized dd a(boolean z, int i) {
        synchronized (dd.class) {
            try {
                if (instance == null) {
                    instance = new dd(z, i);
                } else if (z && instance.ecHelper == null) {
                    instance.ecHelper = ec.a(i);
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
            try {
                if (bk.b() == null) {
                    bk.a(bv.a());
                }
            } catch (Throwable th2) {
            }
        }
        return instance;
    }

    private dd(boolean z, int i) {
        try {
            if (z) {
                this.ecHelper = ec.a(i);
            }
            // A Handler needs a Looper, so a thread without one falls back to the main looper.
            if (Looper.myLooper() == null) {
                this.handler = new a(Looper.getMainLooper());
            } else {
                this.handler = new a();
            }
        } catch (Throwable th) {
            cf.c(th, "NetManger", "NetManger1");
            th.printStackTrace();
        }
    }

    @Override
    public byte[] b(de request) throws bf {
        try {
            dg result = a(request, false);
            if (result != null) {
                return result.a;
            }
        } catch (bf e) {
            throw e;
        } catch (Throwable th) {
            th.printStackTrace();
            cf.d().b(th, "NetManager", "makeSyncPostRequest");
            throw new bf("未知的错误");
        }
        return null;
    }

    /**
     * A bf from the first try is rethrown only when dc.a(mode) is false. If the first try gives a
     * null result, or a null or empty a, and dc.a(mode) is true, a second try with mode 3 is
     * returned instead. For example, a zero-length a with dc.a(mode) true leads to the mode 3
     * call.
     */
    public dg b(de request, boolean z) throws bf {
        int mode = dc.a(2, request);
        dg result;
        try {
            result = b(request, z, mode);
        } catch (bf e) {
            if (!dc.a(mode)) {
                throw e;
            }
            result = null;
        }
        if (!(result == null || result.a == null || result.a.length <= 0) || !dc.a(mode)) {
            return result;
        }
        try {
            return b(request, z, 3);
        } catch (bf e) {
            throw e;
        }
    }

    public dg b(de request, boolean z, int i) throws bf {
        try {
            c(request);
            dc connection = new dc(request.f, request.g, request.h == null ? null : request.h, z);
            return connection.a(request.i(), request.p(), request.r(), request.q(), request.e(), request.d(), request.s(), i);
        } catch (bf e) {
            throw e;
        } catch (Throwable th) {
            th.printStackTrace();
            // Turning every other Throwable into a bf means callers only have to catch bf.
            throw new bf("未知的错误");
        }
    }

    /**
     * The error and the callback travel together in a dh with what set to 1, so callback.a(error)
     * runs on the handler's thread.
     */
    private void a(bf error, df callback) {
        dh holder = new dh();
        holder.a = error;
        holder.b = callback;
        Message message = Message.obtain();
        message.obj = holder;
        message.what = 1;
        this.handler.sendMessage(message);
    }

    private void a(dg result, df callback) {
        // The response is handed over on the calling thread; only the what 0 notice goes through
        // the handler. A null result throws here.
        callback.a(result.b, result.a);
        dh holder = new dh();
        holder.b = callback;
        Message message = Message.obtain();
        message.obj = holder;
        message.what = 0;
        this.handler.sendMessage(message);
    }

    /**
     * what 0 calls the callback's a() with no arguments, what 1 passes the stored error, and other
     * values are ignored. A Throwable from a callback is printed, so it does not escape the
     * looper.
     */
    static class a extends Handler {
        public a() {
        }

        private a(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            try {
                switch (message.what) {
                    case 0:
                        ((dh) message.obj).b.a();
                        return;
                    case 1:
                        dh holder = (dh) message.obj;
                        holder.b.a(holder.a);
                        return;
                    default:
                        return;
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }
}
