/*
 * Keeps a name-keyed registry of plugin class loaders built from jar files in the app's private
 * libs directory, and creates instances from their classes by reflection. init must run first: it
 * stores the context and libs path, clears the registry and registers the update jar; initCore
 * then registers the core jar from the same directory. Registration is skipped when the name is
 * already taken or the jar file is absent, so later lookups by that name yield null. Load methods
 * catch any exception and return null, most of them after a short toast.
 */
package com.c3733.sdk.utils;

import android.app.Activity;
import android.content.Context;

import com.c3733.sdk.ProxyActivity;
import com.c3733.sdk.SDKInterface;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.util.HashMap;

public class DexLoader
{

    private static DexLoader instance;
    public static final String CLASS_LOADER_CORE = "core";
    public static final String CLASS_LOADER_UPDATE = "update";
    /**
     * Maps a loader name ("core" or "update") to its PluginClassLoader. checkSDKUpdate and
     * loadCoreApi read entries back as DexClassLoader.
     */
    private HashMap loaders;
    private Context context;
    /**
     * Set by init; initCore and addLoader by path build their jar paths and loaders from this, so
     * they need init to have run.
     */
    private String libsDir;

    private DexLoader()
    {
        loaders = new HashMap();
    }

    public static DexLoader getInstance()
    {
        if(instance == null)
            instance = new DexLoader();
        return instance;
    }

    public static String getLibsDir(Context context)
    {
        // Context.getDir creates the private directory if it does not exist and returns it, so the
        // path is always usable for writing.
        return context.getDir("libs", Context.MODE_PRIVATE).getAbsolutePath();
    }

    /**
     * The first registration for a name wins; later calls with the same name are ignored rather
     * than replacing the entry.
     */
    public void addLoader(String name, PluginClassLoader pluginclassloader)
    {
        if(loaders.containsKey(name))
            return;
        loaders.put(name, pluginclassloader);
    }

    public void addLoader(String name, String jarPath)
    {
        if(loaders.containsKey(name))
            return;
        File file = new File(jarPath);
        // A missing jar leaves the name unregistered, so getClassLoader and the load methods later
        // return null for it.
        if(!file.exists())
        {
            return;
        } else
        {
            // The app's own class loader is passed last, as the parent the plugin loader is built
            // on.
            PluginClassLoader pluginclassloader = new PluginClassLoader(jarPath, libsDir, null, context.getClassLoader());
            loaders.put(name, pluginclassloader);
            return;
        }
    }

    /**
     * Constructs the update class with the given context purely for its side effects. It does
     * nothing if no update loader is registered, and a failure goes to SDKUtil.initFailure instead
     * of a toast.
     */
    public void checkSDKUpdate(Context context)
    {
        try
        {
            DexClassLoader dexclassloader = (DexClassLoader)loaders.get(CLASS_LOADER_UPDATE);
            if(dexclassloader != null)
            {
                Class updateClass = dexclassloader.loadClass("com.c3733.sdk.update.Update");
                updateClass.getConstructor(new Class[] {
                    Context.class
                }).newInstance(new Object[] {
                    context
                });
            }
        }
        catch(Exception exception)
        {
            SDKUtil.initFailure("\u52A8\u6001\u5E93\u52A0\u8F7D\u5931\u8D25");
            exception.printStackTrace();
        }
    }

    /**
     * Returns null for a name that was never registered or whose jar was missing.
     */
    public PluginClassLoader getClassLoader(String name)
    {
        return (PluginClassLoader)loaders.get(name);
    }

    public DexLoader init(Context context)
    {
        this.context = context;
        // Clearing means a repeated init also drops a previously registered core loader, so
        // initCore must be called again afterwards.
        loaders.clear();
        libsDir = getLibsDir(context);
        addLoader(CLASS_LOADER_UPDATE, libsDir + File.separator + "update.jar");
        return this;
    }

    public DexLoader initCore()
    {
        addLoader(CLASS_LOADER_CORE, libsDir + File.separator + "core.jar");
        return this;
    }

    /**
     * Returns null both for an unknown loader name and for a failed load; only the failure shows a
     * toast.
     */
    public Class loadClass(String loaderName, String className)
    {
        try
        {
            PluginClassLoader pluginclassloader = (PluginClassLoader)loaders.get(loaderName);
            if(pluginclassloader != null)
            {
                return pluginclassloader.loadClass(className);
            }
        }
        catch(Exception exception)
        {
            ToastUtil.showShortToast("\u52A8\u6001\u5E93\u52A0\u8F7D\u5931\u8D25");
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike the other load methods, failures here are only printed with no toast. A null result
     * means either no core loader or a failed construction.
     */
    public SDKInterface loadCoreApi(Context context)
    {
        SDKInterface sdkinterface;
        try
        {
            DexClassLoader dexclassloader = (DexClassLoader)loaders.get(CLASS_LOADER_CORE);
            sdkinterface = null;
            if(dexclassloader != null)
            {
                Class coreApiClass = dexclassloader.loadClass("com.c3733.sdk.core.CoreApi");
                sdkinterface = (SDKInterface)coreApiClass.getConstructor(new Class[] {
                    Context.class
                }).newInstance(new Object[] {
                    context
                });
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            return null;
        }
        return sdkinterface;
    }

    public Object loadObject(String loaderName, String className)
    {
        try
        {
            PluginClassLoader pluginclassloader = (PluginClassLoader)loaders.get(loaderName);
            if(pluginclassloader != null)
            {
                // Class.newInstance needs an accessible no-argument constructor; otherwise the
                // exception is caught and null is returned.
                return pluginclassloader.loadClass(className).newInstance();
            }
        }
        catch(Exception exception)
        {
            ToastUtil.showShortToast("\u52A8\u6001\u5E93\u52A0\u8F7D\u5931\u8D25");
            exception.printStackTrace();
        }
        return null;
    }

    public Object loadObject(String loaderName, String className, Class[] parameterTypes, Object[] args)
    {
        try
        {
            PluginClassLoader pluginclassloader = (PluginClassLoader)loaders.get(loaderName);
            if(pluginclassloader != null)
            {
                // getConstructor finds only a public constructor whose declared parameter types
                // match parameterTypes exactly, in order.
                return pluginclassloader.loadClass(className).getConstructor(parameterTypes).newInstance(args);
            }
        }
        catch(Exception exception)
        {
            ToastUtil.showShortToast("\u52A8\u6001\u5E93\u52A0\u8F7D\u5931\u8D25");
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the core loader.
     */
    public ProxyActivity loadProxy(Activity activity, String className)
    {
        return loadProxy(activity, CLASS_LOADER_CORE, className);
    }

    public ProxyActivity loadProxy(Activity activity, String loaderName, String className)
    {
        try
        {
            PluginClassLoader pluginclassloader = (PluginClassLoader)loaders.get(loaderName);
            if(pluginclassloader != null)
            {
                Class proxyClass = pluginclassloader.loadClass(className);
                ProxyActivity proxyactivity = (ProxyActivity)proxyClass.getConstructor(new Class[0]).newInstance(new Object[0]);
                // The proxy is built with its no-argument constructor and then bound to the host
                // activity before it is returned.
                proxyactivity.init(activity);
                return proxyactivity;
            }
        }
        catch(Exception exception)
        {
            ToastUtil.showShortToast("\u52A8\u6001\u5E93\u52A0\u8F7D\u5931\u8D25");
            exception.printStackTrace();
        }
        return null;
    }
}
