/*
 * Plain holder for one named group of AppItem values; setApps stores the given list itself, and
 * getApps returns null until it is called.
 */
package com.misavio.mirror.json;

import java.util.ArrayList;

/**
 * An ordinary category of the remote list: its name and its apps.
 */
public class AppCategory {
    private String name;
    private ArrayList<AppItem> apps;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<AppItem> getApps() {
        return apps;
    }

    public void setApps(ArrayList<AppItem> apps) {
        this.apps = apps;
    }
}
