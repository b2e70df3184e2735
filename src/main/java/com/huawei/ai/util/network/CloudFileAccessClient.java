/*
 * Each transfer method runs its network work on CloudAccessClient's shared executor and reports
 * through a callback, so callers never block on the network. A request builds the file address
 * from the bucket and object id, opens a connection with fixed timeouts, maps the HTTP status to a
 * result code and disconnects in a finally block. Both downloads share one GET helper whose return
 * value tells three outcomes apart: the content, a shared empty sentinel for a missing file, and
 * null for any other failure.
 */
package com.huawei.ai.util.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.huawei.ai.model.interfaces.BaseResponseCallback;
import com.huawei.ai.model.interfaces.BitmapDownloadCallback;
import com.huawei.commoblib.util.LogUtil;
import com.huawei.hwfairy.periodreport.net.NspQueryInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

/**
 * Client of the skin cloud's file storage: a stored file lives at the cloud's address followed by
 * "files/<bucket>/<object id>" and is read with GET, written with PUT and removed with DELETE.
 * Answers reach the callback on the main thread (0 success, 1 no such file, 100 cloud not reached).
 */
public class CloudFileAccessClient {
    private static final String TAG = "CloudFileAccessClient";

    private static final int ERROR_CODE_NOT_FOUND = 1;

    /**
     * Used as both the connect and the read timeout in milliseconds, so each stage of a request
     * waits at most 10 seconds.
     */
    private static final int TIMEOUT = 10000;

    /**
     * Sentinel for a missing file, recognised by identity (==) rather than by content, so only
     * this one array means HTTP 404.
     */
    private static final byte[] NOT_FOUND = new byte[0];

    private static CloudFileAccessClient instance;

    private CloudFileAccessClient() {
    }

    /**
     * Creates the single instance on first use; synchronized so two threads calling at once cannot
     * each create one.
     */
    public static synchronized CloudFileAccessClient getInstance() {
        if (instance == null) {
            instance = new CloudFileAccessClient();
        }
        return instance;
    }

    private static String encode(String segment) throws UnsupportedEncodingException {
        // URLEncoder does form encoding, which turns a space into "+", so that is rewritten for a
        // path segment: "my photo.jpg" becomes "my+photo.jpg", then "my%20photo.jpg". A literal
        // "+" in the input is already "%2B" and is not touched.
        return URLEncoder.encode(segment, "UTF-8").replace("+", "%20");
    }

    private String fileUrl(String bucket, String objectId) throws UnsupportedEncodingException {
        // The base address is appended as it is, with no separator added before "files/".
        StringBuilder builder = new StringBuilder(CloudAccessClient.getInstance().getBaseUrl());
        builder.append("files/").append(encode(bucket));
        // Each segment is encoded on its own so slashes in the object id stay path separators, and
        // empty segments are dropped: "a//b c/" adds "/a/b%20c". The bucket is encoded whole, so a
        // slash in it becomes "%2F".
        for (String segment : objectId.split("/")) {
            if (!segment.isEmpty()) {
                builder.append('/').append(encode(segment));
            }
        }
        return builder.toString();
    }

    private HttpURLConnection open(String bucket, String objectId, String method) throws IOException {
        // The connection is only configured here; the request goes out at getResponseCode or
        // getOutputStream, and the caller must disconnect it.
        HttpURLConnection connection = (HttpURLConnection) new URL(fileUrl(bucket, objectId)).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        connection.setRequestMethod(method);
        return connection;
    }

    private static int codeOf(int httpCode) {
        if (httpCode == HttpURLConnection.HTTP_OK) {
            return 0;
        }
        // Only 200 counts as success and 404 gives 1; every other status, including other 2xx
        // codes such as 201 or 204, gives the network code.
        return httpCode == HttpURLConnection.HTTP_NOT_FOUND ? ERROR_CODE_NOT_FOUND : CloudAccessClient.ERROR_CODE_NETWORK;
    }

    /**
     * Reads a stored file; NOT_FOUND when it is missing, null when the cloud is not reached.
     */
    private byte[] download(String bucket, String objectId) {
        // A null bucket or object id ends as null, which callers report as the network code.
        if (bucket == null || objectId == null) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = open(bucket, objectId, "GET");
            int httpCode = connection.getResponseCode();
            if (httpCode != HttpURLConnection.HTTP_OK) {
                // 404 returns the shared sentinel so callers can answer 1; any other non-200
                // status is treated like an unreachable cloud.
                return httpCode == HttpURLConnection.HTTP_NOT_FOUND ? NOT_FOUND : null;
            }
            try (InputStream in = connection.getInputStream()) {
                return CloudAccessClient.readAll(in);
            }
        } catch (IOException e) {
            LogUtil.e(TAG, "download " + objectId + " failed: " + e.getMessage());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void answer(BaseResponseCallback callback, int code, Object object) {
        if (callback != null) {
            CloudAccessClient.getInstance().deliver(() -> callback.onResponse(code, object));
        }
    }

    public void downloadBitmapFromNsp(String bucket, String imgId, BitmapDownloadCallback callback) {
        CloudAccessClient.getInstance().getExecutor().execute(() -> {
            byte[] bytes = download(bucket, imgId);
            Bitmap bitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // The sentinel test must come first: a missing file also leaves the bitmap null and
            // would otherwise be reported as a network failure. Bytes that do not decode to an
            // image are reported with the network code.
            int code = bytes == NOT_FOUND ? ERROR_CODE_NOT_FOUND
                    : bitmap == null ? CloudAccessClient.ERROR_CODE_NETWORK : 0;
            CloudAccessClient.getInstance().deliver(() -> callback.onResponse(code, bitmap));
        });
    }

    public void downloadFileFromNsp(File file, NspQueryInfo queryInfo, BaseResponseCallback callback) {
        CloudAccessClient.getInstance().getExecutor().execute(() -> {
            byte[] bytes = download(queryInfo.getBucket(), queryInfo.getObjectId());
            // Both the missing and the unreachable case return before the target file is opened,
            // so an existing local file is left untouched.
            if (bytes == null || bytes == NOT_FOUND) {
                answer(callback, bytes == null ? CloudAccessClient.ERROR_CODE_NETWORK : ERROR_CODE_NOT_FOUND, null);
                return;
            }
            File parent = file.getParentFile();
            // A failure to create the directories is only logged; the FileOutputStream below then
            // fails and is answered with the network code.
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                LogUtil.e(TAG, "cannot create " + parent);
            }
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
                // Success is answered only after the whole content is written, and the callback
                // receives the File itself.
                answer(callback, 0, file);
            } catch (IOException e) {
                LogUtil.e(TAG, "write " + file + " failed: " + e.getMessage());
                answer(callback, CloudAccessClient.ERROR_CODE_NETWORK, null);
            }
        });
    }

    /**
     * Answers the address the stored file can be read from; 1 when there is no such file.
     */
    public void getNspFileDownloadUrl(NspQueryInfo queryInfo, BaseResponseCallback callback) {
        CloudAccessClient.getInstance().getExecutor().execute(() -> {
            HttpURLConnection connection = null;
            try {
                // The address is built separately because it is the answer; it comes from the same
                // inputs that open uses.
                String url = fileUrl(queryInfo.getBucket(), queryInfo.getObjectId());
                // HEAD checks that the file exists without fetching its body.
                connection = open(queryInfo.getBucket(), queryInfo.getObjectId(), "HEAD");
                int code = codeOf(connection.getResponseCode());
                answer(callback, code, code == 0 ? url : null);
            } catch (IOException | RuntimeException e) {
                LogUtil.e(TAG, "url query failed: " + e.getMessage());
                answer(callback, CloudAccessClient.ERROR_CODE_NETWORK, null);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
    }

    /**
     * Stores the file under the new name in the bucket; answers the new name.
     */
    public void uploadFileToCloudRenamed(File file, String newName, String bucket, BaseResponseCallback callback) {
        CloudAccessClient.getInstance().getExecutor().execute(() -> {
            HttpURLConnection connection = null;
            try {
                // The whole file is read into memory before connecting, so a missing or unreadable
                // file fails before any request is sent.
                byte[] bytes = Files.readAllBytes(file.toPath());
                connection = open(bucket, newName, "PUT");
                connection.setDoOutput(true);
                // Closing the stream finishes the request body before getResponseCode waits for
                // the answer.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(bytes);
                }
                // newName is used as the object id, so slashes in it create path segments; it is
                // answered only on HTTP 200.
                int code = codeOf(connection.getResponseCode());
                answer(callback, code, code == 0 ? newName : null);
            } catch (IOException | RuntimeException e) {
                LogUtil.e(TAG, "upload " + file + " failed: " + e.getMessage());
                answer(callback, CloudAccessClient.ERROR_CODE_NETWORK, null);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
    }

    public void deleteBucketObject(NspQueryInfo queryInfo, BaseResponseCallback callback) {
        CloudAccessClient.getInstance().getExecutor().execute(() -> {
            HttpURLConnection connection = null;
            try {
                connection = open(queryInfo.getBucket(), queryInfo.getObjectId(), "DELETE");
                // A delete of a missing file answers 1 through codeOf, and the object passed to
                // the callback is always null.
                answer(callback, codeOf(connection.getResponseCode()), null);
            } catch (IOException | RuntimeException e) {
                LogUtil.e(TAG, "delete failed: " + e.getMessage());
                answer(callback, CloudAccessClient.ERROR_CODE_NETWORK, null);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
    }
}
