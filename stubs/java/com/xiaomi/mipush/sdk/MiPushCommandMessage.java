// Stand-in for the Xiaomi push SDK's command result (proprietary, not served), e.g. "register"
// with the regId as its first argument; result code 0 is success.
package com.xiaomi.mipush.sdk;

import java.util.List;

public class MiPushCommandMessage {
    private String command;
    private List<String> commandArguments;
    private long resultCode;

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }

    public void setCommandArguments(List<String> commandArguments) {
        this.commandArguments = commandArguments;
    }

    public long getResultCode() {
        return resultCode;
    }
}
