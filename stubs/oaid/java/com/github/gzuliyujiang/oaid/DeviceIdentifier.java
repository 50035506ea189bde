package com.github.gzuliyujiang.oaid;

import android.app.Application;

/** Stand-in for the OAID library's registration (the stand-in needs no set-up). */
public final class DeviceIdentifier {
    public static void register(Application app) {
    }
}
