/*
 * Supplies a MainBinder to the module system through IModule; attach and dettach do nothing, and
 * getBinder is the only method that returns a value.
 */
package com.torbedor.iReader.module.driver.main;

import com.torbedor.iReader.module.idriver.IModule;

import ea.MainBinder;

import java.util.ArrayList;

public class MainModule implements IModule<MainBinder> {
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
    public MainBinder getBinder() {
        // Builds a new MainBinder on each call, so no two callers share one instance.
        return new MainBinder();
    }

    @Override
    public String getEnterName(String enter) {
        return null;
    }


}
