/*
 * Holds one process-wide set of channel adapters. Each adapter is built lazily by a factory class
 * whose fully qualified name is read from the config key AdapterFactory and instantiated by
 * reflection through its no-argument constructor. The factory itself is made on the first adapter
 * request and reused after that. Every adapter getter is synchronized on the singleton, so the
 * factory() call inside it runs under the same lock.
 */
package com.fenvoria.utils;

import com.fenvoria.sdkadapter.IActivityAdapter;
import com.fenvoria.sdkadapter.IAdapterFactory;
import com.fenvoria.sdkadapter.IPayAdapter;
import com.fenvoria.sdkadapter.ISdkAdapter;
import com.fenvoria.sdkadapter.IUserAdapter;

/**
 * The channel's adapters, made once by the factory that the config names (key AdapterFactory).
 */
public class ChannelAdapter {
    private static ChannelAdapter instance;

    private IAdapterFactory factory;
    private IActivityAdapter activityAdapter;
    private ISdkAdapter sdkAdapter;
    private IUserAdapter userAdapter;
    private IPayAdapter payAdapter;

    public static synchronized ChannelAdapter getInstance() {
        if (instance == null) {
            instance = new ChannelAdapter();
        }
        return instance;
    }

    /**
     * A reflective failure becomes an IllegalStateException naming the class. The factory field
     * stays null in that case, so the next adapter request tries to create the factory again.
     */
    private IAdapterFactory factory() {
        if (factory == null) {
            String name = AppConfig.getInstance().getConfigValue("AdapterFactory");
            try {
                factory = (IAdapterFactory) Class.forName(name).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("channel adapter factory " + name, e);
            }
        }
        return factory;
    }

    /**
     * Each adapter is asked of the factory only once and then cached, so every caller shares the
     * same instance until the singleton itself is replaced.
     */
    public synchronized IActivityAdapter adapterActivity() {
        if (activityAdapter == null) activityAdapter = factory().adapterActivity();
        return activityAdapter;
    }

    public synchronized ISdkAdapter adapterSdk() {
        if (sdkAdapter == null) sdkAdapter = factory().adapterSdk();
        return sdkAdapter;
    }

    public synchronized IUserAdapter adapterUser() {
        if (userAdapter == null) userAdapter = factory().adapterUser();
        return userAdapter;
    }

    public synchronized IPayAdapter adapterPay() {
        if (payAdapter == null) payAdapter = factory().adapterPay();
        return payAdapter;
    }
}
