/*
 * Holds the process-wide Application set by Ext.init and hands it out through app(), which returns
 * null until init has run.
 */
package com.melnetix.xutils;

import android.app.Application;

/**
 * 全局 Application 入口
 */
public final class x {

    private x() {
    }

    public static Application app() {
        return Ext.app;
    }

    public static class Ext {
        private static Application app;

        private Ext() {
        }

        public static void init(Application app) {
            Ext.app = app;
        }
    }
}
