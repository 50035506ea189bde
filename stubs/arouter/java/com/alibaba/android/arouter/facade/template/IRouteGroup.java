package com.alibaba.android.arouter.facade.template;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import java.util.Map;

/** Stand-in for ARouter's group table interface: path to route. */
public interface IRouteGroup {
    void loadInto(Map<String, RouteMeta> atlas);
}
