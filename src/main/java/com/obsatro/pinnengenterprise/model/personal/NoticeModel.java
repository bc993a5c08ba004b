/*
 * Fetches notices and push messages: a filtered, paged notice list, the content of one notice, the
 * push history, and a mark-message call. The list method turns its typed filters into a string map
 * and leaves out any filter that is unset. The content method builds a map from its two ids. The
 * history method posts the caller's map. These three are JSON map posts to paths joined to
 * NetRequest.IP. The mark-message call instead sends the user id as a string body through
 * asynPostJsonString.
 */
package com.obsatro.pinnengenterprise.model.personal;

import com.obsatro.pinnengenterprise.net.NetRequest;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

public class NoticeModel implements INoticeModel{
    public static final String TAG = NoticeModel.class.getSimpleName();
    private NetRequest request;

    public NoticeModel() {
        this.request = NetRequest.getInstance();
    }

    @Override
    public void requestNoticeList(String userId,
                                  final String topic,
                                  final String status,
                                  final long begin,
                                  final long end,
                                  final int page,
                                  final int pageSize,
                                  Callback callback) {
        final Map<String, String> builder = new HashMap<>();
        builder.put("userId",userId);
        // A null topic or null status leaves its key out of the map entirely.
        if (null != topic) {
            builder.put("topic", topic);
        }
        if (null != status) {
            builder.put("status", status);
        }
        // Zero marks an unset time bound; for example, begin 0 with end 500 puts only "end": "500"
        // into the map.
        if (0 != begin) {
            builder.put("begin", begin + "");
        }
        if (0 != end) {
            builder.put("end", end + "");
        }
        // Paging keys are always sent, and "pagesize" is all lower case; for example, page 2 with
        // pageSize 20 gives "page": "2" and "pagesize": "20".
        builder.put("page", page + "");
        builder.put("pagesize", pageSize + "");
        request.asynPostJson(NetRequest.IP + "/systemNote/getUserNotes", builder, callback);
    }

    @Override
    public void requestNoticeContent(String noteid,String userId,Callback callback) {
        final Map<String, String> builder = new HashMap<>();
        builder.put("noteid",noteid);
        builder.put("userId", userId);
        request.asynPostJson(NetRequest.IP + "/systemNote/queryNote", builder, callback);
    }

    @Override
    public void requestInforMationList(Map<String, String> builder, Callback callback) {
        request.asynPostJson(NetRequest.IP + "/app/getPushHistoryMsgByUser", builder, callback);
    }

    @Override
    public void requestMarkMessage(String userId, Callback callback) {
        // Sends the user id itself as the body string rather than inside a map.
        request.asynPostJsonString("/app/markMessage", userId, callback);
    }


    @Override
    public void cancelTask(String tag) {
        request.cancelTagRequest(tag);
    }

    @Override
    public void cancelAllTask() {
        // Cancels only this model's pending requests in the shared NetRequest.
        for (String path : new String[]{"/systemNote/getUserNotes", "/systemNote/queryNote", "/app/getPushHistoryMsgByUser", "/app/markMessage"}) {
            request.cancelTagRequest(NetRequest.IP + path);
        }
    }
}
