/*
 * Receives the push SDK's callbacks and keeps the latest registration id, alias, topic, user
 * account, accept-time window, message content and extras in instance fields. Command results
 * update these fields only when the result code is 0. Arrived and pass-through messages only
 * update and log them. A click, or a successful registration with a non-empty id, is forwarded to
 * the PushListener held by the PushManager singleton, if one is set. Values carry over between
 * callbacks only while the same receiver instance handles them.
 */
package cn.valvofen.lib.push.receiver;

import android.content.Context;
import android.text.TextUtils;

import cn.valvofen.lib.util.model.LogModule;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pushcore.PushManager;

import cn.valvofen.lib.util.log.Logger;

import pushmodel.PushMessage;

import pushcallback.PushListener;

import cn.valvofen.lib.util.text.StringUtils;

public class MessageReceiver extends PushMessageReceiver {

    private String mRegId;
    private String mUserAccount;
    private String mAlias;
    private String mTopic;
    private String mStartTime;
    private String mEndTime;
    private String mCommand;
    private String mMessage;
    private long mResultCode = -1;
    private String mReason;
    /**
     * Each message callback replaces this map with the message's extras rather than merging them.
     */
    private Map<String, String> mExtraMap = new HashMap<>();

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Guards against null or short argument lists. For example, arguments ["abc"] give cmdArg1
        // "abc" and cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Each branch stores its argument only on result code 0. A failed command leaves the
        // earlier value in place.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            // accept-time carries two arguments, the window's start and end, which are stored as
            // given.
            if (message.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        // Only the first non-empty value of topic, alias and user account is taken, in that order.
        // For example, a message with topic "news" and alias "a" updates only mTopic, and the
        // alias keeps its value from an earlier message.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
        mExtraMap = message.getExtra();
        Logger.info(LogModule.PUSH, "onNotificationMessageArrived, mUserAccount: [%s], mAlias: [%s], mTopic: [%s], mMessage: [%s], mExtraMap: [%s]",
            mUserAccount, mAlias, mTopic, mMessage, mExtraMap);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }

        mExtraMap = message.getExtra();
        Logger.info(LogModule.PUSH, "onNotificationMessageClicked, mUserAccount: [%s], mAlias: [%s], mTopic: [%s], mMessage: [%s], mExtraMap: [%s]",
            mUserAccount, mAlias, mTopic, mMessage, mExtraMap);
        // The PushMessage is built from the instance fields. Its alias, topic or account may
        // therefore come from an earlier message when this one did not carry them.
        PushManager manager = PushManager.getInstance();
        PushListener receiver = manager.getListener();
        if (receiver != null) {
            PushMessage pushMessage = new PushMessage();
            pushMessage.setAlias(mAlias);
            pushMessage.setTopic(mTopic);
            pushMessage.setUserAccount(mUserAccount);
            pushMessage.setMessage(mMessage);
            pushMessage.setExtra(mExtraMap);
            receiver.onMessageClicked(pushMessage);
        }
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
        mExtraMap = message.getExtra();
        Logger.info(LogModule.PUSH, "onReceivePassThroughMessage, mUserAccount: [%s], mAlias: [%s], mTopic: [%s], mMessage: [%s], mExtraMap: [%s]",
            mUserAccount, mAlias, mTopic, mMessage, mExtraMap);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // The arguments are logged before the command is checked, so non-register results are
        // logged as well.
        Logger.info(LogModule.PUSH, "onReceiveRegisterResult, cmdArg1: [%s], cmdArg2: [%s]", cmdArg1, cmdArg2);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                // The listener is told only about a non-empty id. It is not called when
                // registration fails or returns an empty id.
                if (StringUtils.isNotEmpty(mRegId)) {
                    PushManager manager = PushManager.getInstance();
                    PushListener receiver = manager.getListener();
                    Logger.info(LogModule.PUSH, "onReceiveRegisterResult, regId: [%s], receiver: [%s]", mRegId, receiver);
                    if (receiver != null) {
                        receiver.onRegIdReceived(mRegId);
                    }
                }
            }
        }
    }
}
