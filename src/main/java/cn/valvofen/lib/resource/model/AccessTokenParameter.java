/*
 * The access token request body; resourceType keeps the numeric value of the chosen ResourceType.
 */
package cn.valvofen.lib.resource.model;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of the access token request: {"resourceType": 1|2, "resources": [...]}.
 */
@Keep
public class AccessTokenParameter {
    private int resourceType;
    private final List<AccessTokenResource> resources = new ArrayList<>();

    public int getResourceType() {
        return resourceType;
    }

    /**
     * Stores resourceType.getValue(), so the argument must not be null.
     */
    public void setResourceType(ResourceType resourceType) {
        this.resourceType = resourceType.getValue();
    }

    public List<AccessTokenResource> getResources() {
        return resources;
    }

    public void addResource(AccessTokenResource resource) {
        // Appends to the live list that getResources returns; duplicates are kept.
        resources.add(resource);
    }
}
