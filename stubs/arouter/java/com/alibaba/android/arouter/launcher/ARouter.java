package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;

/**
 * Stand-in for ARouter's launcher (the real one scans dex files, which the JVM has none of):
 * init finds the generated ARouter$$Root$$* tables on the class path, groups load on first use,
 * activity routes start their activity with the postcard's extras.
 */
public final class ARouter {
    private static final String TAG = "ARouter";
    private static final String ROUTES = "com/alibaba/android/arouter/routes";
    private static final ARouter INSTANCE = new ARouter();
    private static final Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
    private static final Map<String, RouteMeta> routes = new HashMap<>();
    private static Application app;

    private ARouter() {
    }

    public static synchronized void init(Application application) {
        app = application;
        groups.clear();
        routes.clear();
        try {
            for (String name : rootTables()) {
                Class<?> table = Class.forName(name);
                if (IRouteRoot.class.isAssignableFrom(table)) {
                    ((IRouteRoot) table.getDeclaredConstructor().newInstance()).loadInto(groups);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("ARouter init failed", e);
        }
    }

    public static ARouter getInstance() {
        // A missing init throws IllegalStateException here, while ARouter itself throws its own
        // InitException with this message.
        if (app == null) throw new IllegalStateException("ARouter::Init::Invoke init(context) first!");
        return INSTANCE;
    }

    /**
     * The path is taken as given, whereas ARouter rejects an empty path with a HandlerException
     * and first runs any path-replace service.
     */
    public Postcard build(String path) {
        return new Postcard(path);
    }

    /** Starts the route's activity; an unknown path is logged and goes nowhere. */
    public synchronized Object navigation(Context context, Postcard postcard) {
        RouteMeta meta = find(postcard.getPath());
        // Provider and fragment routes count as unmatched here, while ARouter returns the provider
        // or a new fragment; no interceptors, degrade service or lost-route callback run either.
        if (meta == null || meta.getType() != RouteType.ACTIVITY) {
            Log.w(TAG, "There is no route matched the path [" + postcard.getPath() + "]");
            return null;
        }
        Context ctx = context == null ? app : context;
        Intent intent = new Intent(ctx, meta.getDestination()).putExtras(postcard.getExtras());
        if (!(ctx instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
        return null;
    }

    private RouteMeta find(String path) {
        if (!routes.containsKey(path) && path != null && path.startsWith("/")) {
            String group = path.substring(1).split("/")[0];
            Class<? extends IRouteGroup> table = groups.remove(group);
            if (table != null) {
                try {
                    table.getDeclaredConstructor().newInstance().loadInto(routes);
                } catch (Exception e) {
                    throw new IllegalStateException("ARouter group " + group + " failed", e);
                }
            }
        }
        return routes.get(path);
    }

    /** Class names of ARouter$$Root$$* in the routes package, from directories and jars. */
    private static List<String> rootTables() throws Exception {
        List<String> names = new ArrayList<>();
        Enumeration<URL> urls = ARouter.class.getClassLoader().getResources(ROUTES);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            List<String> files = new ArrayList<>();
            if ("jar".equals(url.getProtocol())) {
                Enumeration<JarEntry> entries = ((JarURLConnection) url.openConnection()).getJarFile().entries();
                while (entries.hasMoreElements()) files.add(entries.nextElement().getName());
            } else {
                String[] list = new File(url.toURI()).list();
                if (list != null) for (String f : list) files.add(ROUTES + "/" + f);
            }
            for (String f : files) {
                if (f.startsWith(ROUTES + "/ARouter$$Root$$") && f.endsWith(".class")) {
                    names.add(f.substring(0, f.length() - 6).replace('/', '.'));
                }
            }
        }
        return names;
    }
}
