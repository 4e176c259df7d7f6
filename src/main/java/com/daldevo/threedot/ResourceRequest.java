/*
 * Pairs a ResourceType with an asset path for ResourceLoader to process.
 */
package com.daldevo.threedot;

public final class ResourceRequest {

    ResourceType type;
    String       path;
    public ResourceRequest (ResourceType type, String path) {
        this.type = type;
        this.path = path; }
}
