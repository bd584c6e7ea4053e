/*
 * Implements IModule for accounts; the lifecycle hooks are empty, getEnterName and dependency
 * return null, and only getBinder produces a value.
 */
package com.torbedor.iReader.module.driver.account;

import com.torbedor.iReader.module.idriver.IModule;

import java.util.ArrayList;

import accountbinder.AccountBinder;

public class AccountModule implements IModule<AccountBinder> {
    @Override
    public void attach() {
    }

    @Override
    public String getEnterName(String driverName) {
        return null;
    }

    @Override
    public ArrayList<String> dependency() {
        return null;
    }

    @Override
    public AccountBinder getBinder() {
        // No instance is cached here; every call builds a new AccountBinder.
        return new AccountBinder();
    }

    @Override
    public void dettach() {

    }
}
