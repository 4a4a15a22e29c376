// Stand-in for 3733's PluginClassLoader, which loads its downloaded jars (the real SDK is not served by any registry).
package com.c3733.sdk.utils;

import dalvik.system.DexClassLoader;

public class PluginClassLoader extends DexClassLoader {

    public PluginClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }
}
