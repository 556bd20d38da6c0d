/*
 * Calls manager.b(request, flag), then posts the result, or a thrown bf, through dd with the
 * callback. All four fields must be set before a() runs.
 */
package com.amap.api.services.a;

class dd$1 extends ed {
    de request;
    boolean flag;
    df callback;
    dd manager;

    dd$1() {
    }

    @Override
    public void a() {
        try {
            dg result = manager.b(request, flag);
            dd.postSuccess(manager, result, callback);
        } catch (bf e) {
            dd.postFailure(manager, e, callback);
        }
    }
}
