/*
 * Has the same Lookup shape as StringLookupA, but queries DeviceInfo.answer under a different
 * fixed key.
 */
package com.mob.tools.lookup;

class StringLookupB extends DeviceInfo.Lookup {
    final DeviceInfo owner;

    StringLookupB(DeviceInfo owner, Object... params) {
        // Lookup is an inner class of DeviceInfo, so its constructor needs owner as the enclosing
        // instance.
        owner.super(params);
        this.owner = owner;
    }

    @Override
    Object lookup(Object[] params) {
        return resolveString(params);
    }

    String resolveString(Object[] params) {
        return (String) result(DeviceInfo.answer(owner, "gneyp", params));
    }
}
