package cn.valvofen.android.msg;

import androidx.annotation.NonNull;

import cn.valvofen.lib.network.net.entity.ContentType;
import cn.valvofen.lib.network.net.entity.HttpMethod;
import cn.valvofen.lib.network.net.entity.HttpResponse;
import cn.valvofen.lib.network.net.entity.RequestBody;
import cn.valvofen.lib.util.log.Logger;
import cn.valvofen.lib.util.model.LogModule;
import cn.valvofen.lib.util.utils.DomainManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import http.HttpRequest;
import http.HttpRequestCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息: asks the server for the signed-in user's unread message count and posts it as an
 * {@link UnreadMessageEvent}. A failed request posts nothing, so the last count stays shown.
 */
public class MessageManager {

    private static final MessageManager INSTANCE = new MessageManager();

    public static MessageManager getInstance() {
        return INSTANCE;
    }

    public void requestUnreadMsgCount() {
        new HttpRequest.Builder()
                .url(DomainManager.buildApiUrl("/message/unreadCount"))
                .method(HttpMethod.HttpPost)
                .body(RequestBody.create(ContentType.JSON, "{}"))
                .requireAuth(true)
                .apiName("unreadCount")
                .callback(new HttpRequestCallback() {
                    @Override
                    public void onDidCompleted(@NonNull HttpRequest request, @NonNull HttpResponse response) {
                        if (!response.isSuccess() || response.getCode() != 0) {
                            return;
                        }
                        JSONObject data = JSON.parseObject(response.getData());
                        int count = data == null ? 0 : data.getIntValue("unreadCount");
                        Logger.info(LogModule.APP, "unread message count: [%s]", count);
                        EventBus.getDefault().post(new UnreadMessageEvent(count));
                    }
                })
                .build()
                .execute();
    }
}
