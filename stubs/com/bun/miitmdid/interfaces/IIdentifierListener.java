package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the OAID service's listener (see com.bun.miitmdid.core.MdidService).
 */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}
