/*
 * Turns a DeviceInfo query into a Lookup. The params are passed to DeviceInfo.answer under a fixed
 * key.
 */
package com.mob.tools.lookup;

class StringLookupA extends DeviceInfo.Lookup {
    final DeviceInfo owner;

    StringLookupA(DeviceInfo owner, Object... params) {
        owner.super(params);
        this.owner = owner;
    }

    @Override
    Object lookup(Object[] params) {
        return resolveString(params);
    }

    String resolveString(Object[] params) {
        // This cast throws ClassCastException on a non-String result, while null passes through.
        return (String) result(DeviceInfo.answer(owner, "gscsz", params));
    }
}
