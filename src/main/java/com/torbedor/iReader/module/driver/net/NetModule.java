/*
 * Supplies a NetBinder to the module system through IModule; attach and dettach do nothing, and
 * getBinder is the only method that returns a value.
 */
package com.torbedor.iReader.module.driver.net;

import com.torbedor.iReader.module.idriver.IModule;

import fa.NetBinder;

import java.util.ArrayList;

public class NetModule implements IModule<NetBinder> {
    @Override
    public void attach() {

    }

    @Override
    public void dettach() {

    }

    @Override
    public ArrayList<String> dependency() {
        return null;
    }

    @Override
    public NetBinder getBinder() {
        // Builds a new NetBinder on each call, so no two callers share one instance.
        return new NetBinder();
    }

    @Override
    public String getEnterName(String enter) {
        return null;
    }


}
