package com.alibaba.android.arouter.facade.template;

import java.util.Map;

/** Stand-in for ARouter's root table interface: group name to group table. */
public interface IRouteRoot {
    void loadInto(Map<String, Class<? extends IRouteGroup>> routes);
}
