// Stand-in for the Umeng social share SDK, which no public registry serves: the share service's
// entity, named by its descriptor.
package com.umeng.socialize.bean;

public class SocializeEntity {
    private final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public String toString() {
        return descriptor;
    }
}
