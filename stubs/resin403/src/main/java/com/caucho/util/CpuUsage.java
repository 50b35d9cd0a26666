// Stand-in for Resin 4.0.3 (com.caucho), not Resin: present only as the class that 096 looks for.
package com.caucho.util;

/** Resin 4.0.3's CPU usage meter: nothing calls it here. */
public class CpuUsage {
}
