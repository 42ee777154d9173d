/*
 * Uploads one file through a chain of asynchronous steps. upload checks the source path, and
 * prepareFile compresses images and computes the md5 on a background task. requestAccessToken then
 * posts to the token URL, and handleTokenResponse stores the token and hands the file to a
 * FileUploader. On success notifyServer posts the server token, and handleNotifyResponse reports
 * the result, first resolving a URL for private resources. A failing step reports
 * onFileUploadComplete(false) to the listener. The URLs are static and shared by all instances,
 * while the file being uploaded sits in one instance field that every step reads, so a second
 * upload on the same instance replaces it.
 */
package cn.valvofen.lib.resource;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import uploading.FileUploader;
import uploading.UploadListener;
import uploading.UploaderFactory;

import cn.valvofen.lib.network.net.entity.ContentType;
import cn.valvofen.lib.network.net.entity.HttpMethod;
import cn.valvofen.lib.network.net.entity.HttpResponse;
import cn.valvofen.lib.network.net.entity.RequestBody;
import cn.valvofen.lib.network.net.entity.ResponseStatus;
import cn.valvofen.lib.resource.model.AccessTokenParameter;
import cn.valvofen.lib.resource.model.AccessTokenResource;
import cn.valvofen.lib.resource.model.AccessTokenResponse;
import cn.valvofen.lib.resource.model.FileType;
import cn.valvofen.lib.resource.model.ResourceType;
import cn.valvofen.lib.resource.model.UploadFile;
import cn.valvofen.lib.util.model.LogModule;
import cn.valvofen.lib.util.task.BackgroundTask;
import cn.valvofen.lib.util.utils.JsonUtils;

import cn.valvofen.lib.util.text.StringUtils;

import hashing.StringHasher;
import cn.valvofen.lib.util.io.FileUtils;

import http.HttpRequest;

import imaging.ImageUtils;

import cn.valvofen.lib.util.log.Logger;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * OSS上传工具类
 */

public class OSSManager implements HttpRequest.Listener {

    /**
     * All three URLs are static, so setUrls affects every existing and future instance.
     */
    private static String requestTokenUrl; // 请求token地址

    private static String uploadUrl; // 上传地址

    private static String notifyServerUrl; // 通知服务器地址

    /**
     * Only the application context is kept, so a manager outliving an Activity does not hold that
     * Activity.
     */
    private final Context appContext;

    private FileUploader uploader;

    private HttpRequest notifyRequest;

    private HttpRequest accessTokenRequest; // 请求token

    private final String ownerId; // 所有者 id

    private UploadFile uploadFile; // 要上传的文件信息

    /**
     * Held weakly, so the manager does not keep the listener alive. If the listener is collected,
     * results are dropped silently.
     */
    private final WeakReference<UploadListener> listenerRef; // 文件上传监听

    public OSSManager(Context context, String ownerId, @Nullable UploadListener listener) {
        appContext = context.getApplicationContext();
        // Only the token and notify URLs are required here. uploadUrl may still be null and is
        // passed to UploaderFactory.create as it is.
        Objects.requireNonNull(requestTokenUrl, "requestTokenUrl can not null");
        Objects.requireNonNull(notifyServerUrl, "notifyServerUrl can not null");
        this.ownerId = ownerId;
        listenerRef = new WeakReference<>(listener);
    }

    /**
     * 设置上传地址, 创建实例前必须完成设置 requestTokenUrl, notifyServerUrl
     *
     */
    public static void setUrls(String requestTokenUrl, String uploadUrl, String notifyServerUrl) {
        OSSManager.requestTokenUrl = requestTokenUrl;
        OSSManager.uploadUrl = uploadUrl;
        OSSManager.notifyServerUrl = notifyServerUrl;
    }

    /**
     * 如果需要将临时文件删除，需要删除临时文件(压缩)
     *
     */
    public static void deleteTargetFile(@NonNull UploadFile uploadFile) {
        // Deletes only when the file is flagged and has a non-empty target path. After
        // prepareFile, a non-image file's target path is its source path, so with the flag set
        // this deletes the source file itself.
        if (uploadFile != null && uploadFile.isUploadSuccessDeleteTargetFile() && !TextUtils.isEmpty(uploadFile.getTargetFilePath())) {
            File targetFile = new File(uploadFile.getTargetFilePath());
            if (targetFile.exists()) {
                boolean result = targetFile.delete();
                Logger.info(LogModule.UPLOAD, "Upload file success, delete temporary file, srcFilePath: [%s], targetFilePath: [%s], deleteResult: [%s]", uploadFile.getSrcFilePath(), uploadFile.getTargetFilePath(), String.valueOf(result));
            }
        }
    }

    /**
     * 上传文件
     *
     */
    public void upload(@NonNull UploadFile file) {
        // The file is stored before the path check so that notifyUploadFailed can report this file
        // even on the first failure.
        this.uploadFile = file;
        if (StringUtils.isEmpty(file.getSrcFilePath())) {
            Logger.error(LogModule.UPLOAD, "srcFilePath can not null");
            notifyUploadFailed();
            return;
        }
        prepareFile(file);
    }

    /**
     * 压缩图片并计算 md5
     *
     */
    private void prepareFile(@NonNull UploadFile file) {
        new BackgroundTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                String targetFilePath = null;
                // For images, an existing target path is reused only if width and height are both
                // already known. Otherwise the image is compressed again, which also sets the
                // dimensions.
                if (file.isImageFile()) {
                    if (!TextUtils.isEmpty(file.getTargetFilePath()) && file.getImageWidth() > 0 && file.getImageHeight() > 0) {
                        targetFilePath = file.getTargetFilePath();
                    } else {
                        targetFilePath = compressImage();
                    }
                } else {
                    targetFilePath = file.getSrcFilePath();
                }
                // A null target path, meaning compression failed, leaves the file's target path
                // and md5 untouched. onPostExecute then decides based on whatever the file already
                // holds.
                if (!TextUtils.isEmpty(targetFilePath)) {
                    file.setTargetFilePath(targetFilePath);
                    // An md5 already on the file is kept; it is computed here only when missing, from
                    // the file's bytes (the server checks the upload against it).
                    if (StringUtils.isEmpty(file.getMd5())) {
                        file.setMd5(fileMd5(targetFilePath));
                    }
                    Logger.info(LogModule.UPLOAD, "Calculation file md5, srcFilePath: [%s], md5: [%s]", file.getSrcFilePath(), file.getMd5());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // The chain continues only if a target path, an md5 and the isUseAliyunOSS flag
                // are all present. Any of them missing ends the upload as a failure.
                if (!TextUtils.isEmpty(file.getTargetFilePath()) && !TextUtils.isEmpty(file.getMd5()) && file.isUseAliyunOSS()) {
                    requestAccessToken(file);
                } else {
                    Logger.info(LogModule.UPLOAD, "Compress image failed, srcFilePath: [%s], targetFilePath: [%s]", file.getSrcFilePath(), file.getTargetFilePath());
                    notifyUploadFailed();
                }
            }

            /**
             * 压缩图片
             *
             */
            private String compressImage() {
                Logger.info(LogModule.UPLOAD, "Start compressing image, srcFilePath: [%s], targetFilePath: [%s]", file.getSrcFilePath(), file.getTargetFilePath());
                // Compression output is read back to record its real dimensions, with size[0] as
                // width and size[1] as height, on the file for later steps.
                File result = ImageUtils.compressFile(appContext, new File(file.getSrcFilePath()));
                if (result != null && result.exists()) {
                    int[] size = ImageUtils.getImageSize(result.getAbsolutePath());
                    file.setImageWidth(size[0]);
                    file.setImageHeight(size[1]);
                    return result.getAbsolutePath();
                }
                return null;
            }

        }.execute();
    }

    /**
     * Reads the whole file into memory. A failed read returns null, which leaves the md5 empty so
     * that onPostExecute fails the upload.
     */
    private static String fileMd5(String path) {
        byte[] bytes = FileUtils.readBytes(new File(path));
        return bytes == null ? null : StringHasher.md5(bytes);
    }

    /**
     * 请求 token
     *
     */
    private void requestAccessToken(UploadFile uploadFile) {
        // Builds a token request for a single resource. The server file name is built with
        // StringUtils.concat from the md5 and the extension, or is the md5 alone when there is no
        // extension.
        AccessTokenParameter parameter = new AccessTokenParameter();
        parameter.setResourceType(uploadFile.getResourceType());

        AccessTokenResource tokenResource = new AccessTokenResource();
        tokenResource.setCompanyId(uploadFile.getCompanyId());
        tokenResource.setBusinessType(uploadFile.getBusinessType());
        tokenResource.setOwnerId(ownerId);
        // getOwnerType() must be non-null here, because getValue() is called on it directly.
        tokenResource.setOwnerType(uploadFile.getOwnerType().getValue());
        // The file type is sent as the image type for every file, whatever isImageFile returns.
        tokenResource.setFileType(FileType.IMAGE.getValue());
        tokenResource.setFileHash(uploadFile.getMd5());
        if (StringUtils.isNotEmpty(uploadFile.getExtension())) {
            tokenResource.setFileName(StringUtils.concat(uploadFile.getMd5(), uploadFile.getExtension()));
        } else {
            tokenResource.setFileName(uploadFile.getMd5());
        }

        parameter.addResource(tokenResource);
        String params = JsonUtils.toJson(parameter);
        Logger.info(LogModule.UPLOAD, "Request accessToken, parameter: [%s]", params);
        // callback(this) routes the response to onDidCompleted. The request is kept in a field so
        // that response can be matched to it.
        accessTokenRequest = new HttpRequest.Builder().url(requestTokenUrl).method(HttpMethod.HttpPost).callback(this).requireAuth(true).tag("requestAccessTokenApi").body(RequestBody.create(ContentType.JSON, params)).build();
        accessTokenRequest.execute();
    }

    /**
     * 拿到 tokeen 上传到 oss
     *
     */
    private void uploadToOss(@NonNull final UploadFile file) {
        // A new uploader is created on each call. It uploads using the access token that
        // handleTokenResponse stored on the file.
        uploader = UploaderFactory.create(uploadUrl);
        uploader.upload(appContext, file, new UploadListener() {
            @Override
            public void onFileUploadComplete(boolean success, @NonNull UploadFile file) {
                if (success) {
                    // 上传完成后通知服务器
                    notifyServer();
                } else {
                    notifyUploadFailed();
                }
            }

            // Progress is ignored, so the outer listener never receives progress updates.
            @Override
            public void onFileUploadProgress(@NonNull UploadFile file, float percent) {

            }
        });
    }

    /**
     * 上传完成后通知服务器
     *
     */
    private void notifyServer() {
        Logger.info(LogModule.UPLOAD, "Begin notify server upload complete, uploadFile: %s", uploadFile);
        Map<String, String> params = new HashMap<>();
        // Requires the access token to have been set on the file, which handleTokenResponse does
        // before the upload starts.
        params.put("serverToken", uploadFile.getAccessToken().getServerToken());
        String body = JsonUtils.toJson(params);
        notifyRequest = new HttpRequest.Builder().url(notifyServerUrl).method(HttpMethod.HttpPost).callback(this).requireAuth(true).tag("notifyServerApi").body(RequestBody.create(ContentType.JSON, body)).build();
        notifyRequest.execute();
    }

    @Override
    public boolean paramsForApi(@NonNull HttpRequest request, @NonNull Map<String, String> params) {
        return true;
    }

    @Override
    public void onWillStart(@NonNull HttpRequest request) {

    }

    @Override
    public void onDidCompleted(@NonNull HttpRequest request, @NonNull HttpResponse response) {
        // Both requests share this callback, and isSame tells them apart. A response matching
        // neither stored request is ignored.
        if (request.isSame(accessTokenRequest)) {
            handleTokenResponse(response);
        } else if (request.isSame(notifyRequest)) {
            handleNotifyResponse(request, response);
        }
    }

    /**
     * 处理 token 回调
     *
     */
    private void handleTokenResponse(@NonNull HttpResponse response) {
        AccessTokenResponse tokenResponse = null;
        // A non-success status and a parse failure both leave tokenResponse null, and either one
        // ends the upload as a failure.
        if (response.getStatus() == ResponseStatus.Success) {
            try {
                tokenResponse = JsonUtils.fromJson(response.body, AccessTokenResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (tokenResponse != null) {
            uploadFile.setAccessToken(tokenResponse);
            Logger.info(LogModule.UPLOAD, "Request accessToke success, srcFilePath: [%s], targetFilePath: [%s]", uploadFile.getSrcFilePath(), uploadFile.getTargetFilePath());
            uploadToOss(uploadFile);
        } else {
            Logger.info(LogModule.UPLOAD, "Request accessToke failed, srcFilePath: [%s], targetFilePath: [%s]", uploadFile.getSrcFilePath(), uploadFile.getTargetFilePath());
            notifyUploadFailed();
        }
    }

    /**
     * 处理通知服务回调
     *
     */
    private void handleNotifyResponse(@NonNull HttpRequest request, @NonNull HttpResponse response) {
        // With no live listener, nothing is reported and the private-resource URL lookup is
        // skipped as well.
        if (listenerRef != null) {
            final UploadListener listener = listenerRef.get();
            if (listener != null) {
                boolean success = false;
                if (response.getStatus() == ResponseStatus.Success) {
                    // Success requires both an HTTP success status and a true success field in the
                    // body. A missing or unparsable body counts as failure.
                    NotifyServerResponse result = JsonUtils.fromJson(response.body, NotifyServerResponse.class);
                    if (result != null) {
                        success = result.isSuccess();
                    }
                }
                Logger.info(LogModule.UPLOAD, "Notify server upload complete result, success: %s, url: %s", success, uploadFile.getFileUrl());
                // For a private resource, the stored file URL is exchanged through ResourceManager
                // for a usable one. An empty result is reported as a failure even though the
                // upload itself succeeded.
                if (success && uploadFile.getResourceType() == ResourceType.PRIVATE_RESOURCE) {
                    ResourceManager.getInstance().requestUrl(uploadFile.getFileUrl(), new ResourceUrlCallback() {
                        @Override
                        public void onResolved(String key, String url) {
                            if (StringUtils.isNotEmpty(url)) {
                                uploadFile.setFileUrl(url);
                                listener.onFileUploadComplete(true, uploadFile);
                            } else {
                                listener.onFileUploadComplete(false, uploadFile);
                            }
                        }
                    });
                } else {
                    listener.onFileUploadComplete(success, uploadFile);
                }

            }
        }
    }

    /**
     * 通知上传失败
     *
     */
    private void notifyUploadFailed() {
        // The listener is looked up at call time. If it has been collected, the failure goes
        // unreported.
        UploadListener listener = getListener();
        if (listener != null) {
            listener.onFileUploadComplete(false, uploadFile);
        }
    }

    /**
     * 获取监听
     *
     * @return 监听
     */
    private UploadListener getListener() {
        if (listenerRef != null) {
            return listenerRef.get();
        }
        return null;
    }

    /**
     * 通知服务器返回信息
     *
     */
    @Keep
    private static class NotifyServerResponse {
        private boolean success;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }
}
