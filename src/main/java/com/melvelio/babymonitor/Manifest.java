/*
 * Holds this app's custom permission name strings as constants, grouped in a nested class so
 * callers write Manifest.permission.NAME.
 */
package com.melvelio.babymonitor;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.melvelio.babymonitor.permission.MIPUSH_RECEIVE";

    public static final String PROCESS_PUSH_MSG = "com.melvelio.babymonitor.permission.PROCESS_PUSH_MSG";

    public static final String PUSH_PROVIDER = "com.melvelio.babymonitor.permission.PUSH_PROVIDER";

    public static final String PUSH_WRITE_PROVIDER = "com.melvelio.babymonitor.permission.PUSH_WRITE_PROVIDER";
  }
}
