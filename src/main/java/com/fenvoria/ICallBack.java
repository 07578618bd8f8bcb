package com.fenvoria;

/**
 * Callback handed to the channel's extended functions.
 */
public interface ICallBack {
}
