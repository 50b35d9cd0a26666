// Stand-in for com.huawei.mateinfo.service.http.servlet.DispatcherRunnable (Huawei MateInfo), not the product.
package com.huawei.mateinfo.service.http.servlet;

/** The work a servlet dispatches to another thread. */
public class DispatcherRunnable implements Runnable {
    private final Runnable work;

    public DispatcherRunnable(Runnable work) {
        this.work = work;
    }

    @Override
    public void run() {
        work.run();
    }
}
