package cn.valvofen.lib.util.event;

import java.util.List;

/**
 * Posted on the EventBus with the permissions just granted.
 */
public class PermissionEvent {

    private final List<String> permissions;

    public PermissionEvent(List<String> permissions) {
        this.permissions = permissions;
    }

    public List<String> getPermissions() {
        return permissions;
    }
}
