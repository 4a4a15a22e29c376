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
    private HashMap loaders;
    private Context context;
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
        return context.getDir("libs", 0).getAbsolutePath();
    }

    public void addLoader(String s, PluginClassLoader pluginclassloader)
    {
        if(loaders.containsKey(s))
            return;
        loaders.put(s, pluginclassloader);
    }

    public void addLoader(String s, String s1)
    {
        if(loaders.containsKey(s))
            return;
        File file = new File(s1);
        if(!file.exists())
        {
            return;
        } else
        {
            PluginClassLoader pluginclassloader = new PluginClassLoader(s1, libsDir, null, context.getClassLoader());
            loaders.put(s, pluginclassloader);
            return;
        }
    }

    public void checkSDKUpdate(Context context1)
    {
        try
        {
            DexClassLoader dexclassloader = (DexClassLoader)loaders.get("update");
            if(dexclassloader != null)
            {
                Class class1 = dexclassloader.loadClass("com.c3733.sdk.update.Update");
                class1.getConstructor(new Class[] {
                    Context.class
                }).newInstance(new Object[] {
                    context1
                });
            }
        }
        catch(Exception exception)
        {
            SDKUtil.initFailure("\u52A8\u6001\u5E93\u52A0\u8F7D\u5931\u8D25");
            exception.printStackTrace();
        }
    }

    public PluginClassLoader getClassLoader(String s)
    {
        return (PluginClassLoader)loaders.get(s);
    }

    public DexLoader init(Context context1)
    {
        context = context1;
        loaders.clear();
        libsDir = getLibsDir(context1);
        String s = (new StringBuilder(String.valueOf(libsDir))).append(File.separator).append("update.jar").toString();
        addLoader("update", s);
        return this;
    }

    public DexLoader initCore()
    {
        String s = (new StringBuilder(String.valueOf(libsDir))).append(File.separator).append("core.jar").toString();
        addLoader("core", s);
        return this;
    }

    public Class loadClass(String s, String s1)
    {
        try
        {
            PluginClassLoader pluginclassloader = (PluginClassLoader)loaders.get(s);
            if(pluginclassloader != null)
            {
                Class class1 = pluginclassloader.loadClass(s1);
                return class1;
            }
        }
        catch(Exception exception)
        {
            ToastUtil.showShortToast("\u52A8\u6001\u5E93\u52A0\u8F7D\u5931\u8D25");
            exception.printStackTrace();
        }
        return null;
    }

    public SDKInterface loadCoreApi(Context context1)
    {
        SDKInterface sdkinterface;
        try
        {
            DexClassLoader dexclassloader = (DexClassLoader)loaders.get("core");
            sdkinterface = null;
            if(dexclassloader != null)
            {
                Class class1 = dexclassloader.loadClass("com.c3733.sdk.core.CoreApi");
                sdkinterface = (SDKInterface)class1.getConstructor(new Class[] {
                    Context.class
                }).newInstance(new Object[] {
                    context1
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

    public Object loadObject(String s, String s1)
    {
        try
        {
            PluginClassLoader pluginclassloader = (PluginClassLoader)loaders.get(s);
            if(pluginclassloader != null)
            {
                Class class1 = pluginclassloader.loadClass(s1);
                Object obj = class1.newInstance();
                return obj;
            }
        }
        catch(Exception exception)
        {
            ToastUtil.showShortToast("\u52A8\u6001\u5E93\u52A0\u8F7D\u5931\u8D25");
            exception.printStackTrace();
        }
        return null;
    }

    public Object loadObject(String s, String s1, Class aclass[], Object aobj[])
    {
        try
        {
            PluginClassLoader pluginclassloader = (PluginClassLoader)loaders.get(s);
            if(pluginclassloader != null)
            {
                Class class1 = pluginclassloader.loadClass(s1);
                Object obj = class1.getConstructor(aclass).newInstance(aobj);
                return obj;
            }
        }
        catch(Exception exception)
        {
            ToastUtil.showShortToast("\u52A8\u6001\u5E93\u52A0\u8F7D\u5931\u8D25");
            exception.printStackTrace();
        }
        return null;
    }

    public ProxyActivity loadProxy(Activity activity, String s)
    {
        return loadProxy(activity, "core", s);
    }

    public ProxyActivity loadProxy(Activity activity, String s, String s1)
    {
        try
        {
            PluginClassLoader pluginclassloader = (PluginClassLoader)loaders.get(s);
            if(pluginclassloader != null)
            {
                Class class1 = pluginclassloader.loadClass(s1);
                ProxyActivity proxyactivity = (ProxyActivity)class1.getConstructor(new Class[0]).newInstance(new Object[0]);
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
