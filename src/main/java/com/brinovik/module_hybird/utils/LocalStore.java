/*
 * Keeps login keys per account in memory for the whole process, through a lazily created
 * singleton; entries are lost when the process ends.
 */
package com.brinovik.module_hybird.utils;

import java.util.HashMap;

public class LocalStore {
    private HashMap<String, String> storeLogin= new HashMap<>();


    public static boolean isH5HomePage= false;

    private static LocalStore localStore;

    public static LocalStore getInstance(){
        if(localStore==null){
            synchronized (LocalStore.class){
                if(localStore==null){
                    localStore = new LocalStore();
                }
            }
        }
        return localStore;
    }

    /**
     * Overwrites any earlier key for the same account and hands the stored key back.
     */
    public String addLogin(String account,String key){
        storeLogin.put(account,key);
        return key;
    }

    public void clearLogin(){
        storeLogin.clear();
    }

    public String getLogin(String account){
        String s = storeLogin.get(account);
        return s;
    }
}
