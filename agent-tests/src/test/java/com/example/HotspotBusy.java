package com.example;

/** A busy method outside the packages the hotspot sampler leaves out of its samples. */
public class HotspotBusy {
    public static double spin(long millis) {
        double sum = 0;
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            sum += Math.sqrt(sum + 1);
        }
        return sum;
    }
}
