package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the OAID service's identifiers (see com.bun.miitmdid.core.MdidService).
 */
public interface IdSupplier {
    String getOAID();
}
