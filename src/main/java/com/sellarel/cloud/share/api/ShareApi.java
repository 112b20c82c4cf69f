package com.sellarel.cloud.share.api;

import com.sellarel.cloud.share.model.ShareResult;

import f.b.c_2;
import f.b.e_2;
import f.b.o;

import g.d_2;

/**
 * 分享API
 */

public interface ShareApi {

    /**
     * 生成分享需要的信息
     *
     * @param accessToken accesskey
     * @param type        分享类别
     * @param serviceid   会话ID
     * @return ShareResult
     */
    @e_2
    @o(a = "/doctor/inviteRequest")
    d_2<ShareResult> inviteRequest(@c_2(a = "access_token") String accessToken, @c_2(a = "type") String type, @c_2(a = "serviceid") Integer serviceid);

    /**
     * 生成分享需要的信息
     *
     * @param accessToken accesskey
     * @param type        分享类别
     * @param serviceid   会话ID
     * @param articleid   文章ID
     * @return ShareResult
     */
    @e_2
    @o(a = "/doctor/inviteRequest")
    d_2<ShareResult> inviteRequest(@c_2(a = "access_token") String accessToken, @c_2(a = "type") String type, @c_2(a = "serviceid") Integer serviceid,
                                           @c_2(a = "articleid") Integer articleid);

}
