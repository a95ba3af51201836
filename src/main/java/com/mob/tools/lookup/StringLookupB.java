package com.mob.tools.lookup;

class StringLookupB extends f.a_2 {
    final f owner;

    StringLookupB(f owner, Object... params) {
        owner.super(params);
        this.owner = owner;
    }

    @Override
    Object b(Object[] params) {
        return resolveString(params);
    }

    String resolveString(Object[] params) {
        return (String) a(f.access$5000(owner, "gneyp", params));
    }
}
