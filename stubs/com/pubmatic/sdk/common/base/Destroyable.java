// Stand-in for the PubMatic SDK's Destroyable.
package com.pubmatic.sdk.common.base;

public interface Destroyable {
    void destroy();
}
