package com.alibaba.android.arouter.facade.template;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import java.util.Map;

/** Stand-in for ARouter's provider table interface. */
public interface IProviderGroup {
    void loadInto(Map<String, RouteMeta> providers);
}
